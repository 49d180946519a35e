package ch.cid.ihandler.comobj;

import ch.cid.ihandler.Field;
import ch.cid.ihandler.FieldType;
import ch.cid.ihandler.InterfaceException;

import java.io.Serializable;

import org.jdom.Document;

/**
 * A com object based on the {@link AbstractCommunicationObject} representing an exception.
 *
 */
public class ExceptionObject extends AbstractCommunicationObject implements Serializable{

	/** The id for identification of the serializable */
	private static final long serialVersionUID = 4451304806433810141L;
	/** The request object belonging to the exception object */
	private RequestObject reqObject = null;

	/**
	 * @return The request object belonging to this exception object.
	 */
	public RequestObject getRequestObject(){
		return this.reqObject;
	}
	
	/**
	 * Creates an exception object from an instance of {@link InterfaceException}
	 * @param e The {@link InterfaceException} from which the error is taken
	 */
	public ExceptionObject(InterfaceException e){
		// Placeholder routing values; the request-aware constructor overwrites component, module
		// and id after this one runs.
		this.componentName = "Error";
		this.modulName = "Error";
		this.id = "ID";
		this.typ = "exception";
		this.addField(new Field("errorNumber", String.valueOf(e.getErrorNumber()), FieldType.Integer));
		this.addField(new Field("message", e.getUserfriendlyMessage(), FieldType.String));
		this.addField(new Field("javaMessage", e.getLocalizedMessage(), FieldType.String));
		// Frames are appended in getStackTrace order, each indented by eight spaces and followed by a newline.
		String stacktrace = " \n";
		if(e.getStackTrace()!=null){
			for(StackTraceElement st : e.getStackTrace()){
				stacktrace = stacktrace+"        "+st.toString()+"\n";
			}
			this.addField(new Field("stacktrace", stacktrace, FieldType.String));
		}
		// Fields carried by the exception are added after the four standard fields.
		if(e.getFields()!=null){
			for(Field f : e.getFields()){
				this.addField(f);
			}
			
		}
	}
	
	/**
	 * @param doc
	 * @throws InterfaceException
	 */
	public ExceptionObject(Document doc) throws InterfaceException {
		// The type is forced to "exception" after parsing, whatever the document says.
		super(doc);
		this.typ = "exception";
	}
	
	/**
	 * @param req
	 * @param e
	 */
	public ExceptionObject(RequestObject req, InterfaceException e) {
		// The exception fields are built first, then the request's routing values replace the
		// "Error"/"ID" defaults. A null request throws NullPointerException on the next lines.
		this(e);
		this.reqObject = req;
		this.componentName = req.getComponentName();
		this.modulName = req.getModulName();
		this.id = req.getId();
	}

	/**
	 * @param id
	 * @param componentName
	 * @param modulName
	 */
	public ExceptionObject(String id, String componentName, String modulName) {
		this(id);
		this.componentName = componentName;
		this.modulName = modulName;
	}

	/**
	 * @param id
	 */
	public ExceptionObject(String id) {
		this.id = id;
	}

	
}
