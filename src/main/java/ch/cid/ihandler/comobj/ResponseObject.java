package ch.cid.ihandler.comobj;

import ch.cid.ihandler.Field;
import ch.cid.ihandler.InterfaceException;

import java.io.Serializable;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Vector;

import org.jdom.Document;

/**
 * A com object based on the {@link AbstractCommunicationObject} representing a response to a request.
 * 
 */
public class ResponseObject extends AbstractCommunicationObject implements Serializable{


	/** The id for identification of the serializable */
	private static final long serialVersionUID = 4451304806433810141L;
	
	/** The request object belonging to the response object */
	private RequestObject reqObject = null;

	/**
	 * @return The request object belonging to this response object.
	 */
	public RequestObject getRequestObject(){
		return this.reqObject;
	}
	/**
	 * Crates a response object for a given a request object
	 * @param req the request object
	 */
	public ResponseObject(RequestObject req) {
		// The request is kept by reference and its routing values and credentials are copied.
		// Fields, source and timestamp are not taken over.
		this.reqObject = req;
		this.componentName = req.getComponentName();
		this.modulName = req.getModulName();
		this.username = req.getUsername();
		this.password = req.getPassword();
		this.id = req.getId();
		
		this.typ = "response";
	}
	
	/**
	 * @param id
	 * @param componentName
	 * @param modulName
	 */
	public ResponseObject(String id, String componentName, String modulName) {
		this(id);
		this.componentName = componentName;
		this.modulName = modulName;
		this.typ = "response";
	}
	
	/**
	 * @param id
	 */
	public ResponseObject(String id) {
		this.id = id;
		this.typ = "response";
	}
	
	/**
	 * @param doc
	 * @throws InterfaceException
	 */
	public ResponseObject(Document doc) throws InterfaceException {
		super(doc);
		this.typ = "response";
	}
	
	/**
	 * @return a copy of this response with its own field tables
	 */
	@Override
	public ResponseObject clone(){
		// Same per-table copy as RequestObject.clone: new maps, shared Field instances.
		Vector<Map<String, Field>> cloneFieldList = new Vector<Map<String, Field>>();
		int i = 0;
		for(Map<String, Field> tables : this.fieldList){
			cloneFieldList.add(i, Collections.synchronizedMap(new LinkedHashMap<String, Field>()));
			for (Map.Entry<String, Field> e : tables.entrySet()) { 
				cloneFieldList.get(i).put(e.getKey()	, e.getValue());
			}
			i++;
		}
				
		// This constructor sets no timestamp, so the one set below is the only one.
		ResponseObject clone = new ResponseObject(id, componentName, modulName);
		clone.setFieldList(cloneFieldList);
		clone.setUsername(username);
		clone.setPassword(password);
		clone.setTyp("response");
		clone.setSource(source);
		clone.setXmlField(xmlField);
		clone.setTimestamp(timestamp);
		// The clone has no request object; getRequestObject returns null on it.
		clone.setHash(hash);
		return clone;
	}


}
