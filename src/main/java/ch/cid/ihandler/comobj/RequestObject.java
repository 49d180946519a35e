package ch.cid.ihandler.comobj;

import ch.cid.ihandler.Field;
import ch.cid.ihandler.InterfaceException;

import java.io.Serializable;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Vector;

import org.jdom.Document;

/**
 * A communication object containing a request for some service. It has a uniquge id, a user and a password.
 * 
 */
public class RequestObject extends AbstractCommunicationObject implements Serializable{

	/** The id for identification of the serializable */
	private static final long serialVersionUID = 7538338041467413143L;
	
	/**
	 * @return A copy of this request object with its own field tables.
	 */
	@Override
	public RequestObject clone(){
		// Each table gets a new synchronized LinkedHashMap, so key order is kept and adding or
		// removing keys in the clone leaves the original alone. The Field values themselves are
		// shared, so changing a Field shows in both objects.
		Vector<Map<String, Field>> cloneFieldList = new Vector<Map<String, Field>>();
		int i = 0;
		for(Map<String, Field> tables : this.fieldList){
			cloneFieldList.add(i, Collections.synchronizedMap(new LinkedHashMap<String, Field>()));
			for (Map.Entry<String, Field> e : tables.entrySet()) { 
				cloneFieldList.get(i).put(e.getKey()	, e.getValue());
			}
			i++;
		}
		
		// This constructor stamps the current time; the original timestamp is restored a few lines
		// below.
		RequestObject clone = new RequestObject(id, componentName, modulName, source);
		clone.setFieldList(cloneFieldList);
		clone.setUsername(username);
		clone.setPassword(password);
		clone.setTyp("request");
		clone.setSource(source);
		clone.setXmlField(xmlField);
		clone.setTimestamp(timestamp);
		// The hash is copied as-is and is not recomputed.
		clone.setHash(hash);
		
		return clone;
	}
	
	/**
	 * @param id
	 * @param username
	 * @param password
	 * @param componentName
	 * @param modulName
	 * @deprecated
	 */
	@Deprecated
    public RequestObject(String id, String username, String password, String componentName, String modulName) {
		// Goes through this(id), so no timestamp is set here.
		this(id, username, password);
		this.componentName = componentName;
		this.modulName = modulName;
	}
	
	/**
	 * @param id
	 * @param componentName
	 * @param modulName
	 * @param source
	 */
	public RequestObject(String id, String componentName, String modulName, String source) {
		// The timestamp is the construction time.
		this(id);
		this.componentName = componentName;
		this.modulName = modulName;
		this.source = source;
		setTimestamp(new Date());
	}
	

	/**
	 * @param id
	 * @param source
	 */
	public RequestObject(String id, String source) {
		this(id);
		this.source = source;
		setTimestamp(new Date());
	}

	/**
	 * @param id
	 * @param username
	 * @param password
	 * @deprecated
	 */
	@Deprecated
    public RequestObject(String id, String username, String password) {
        this(id);
        this.username = username;
        this.password = password;
    }
    
    /**
     * @param id
     */
    public RequestObject(String id) {
        // Sets only the id and type; no timestamp.
        this.id = id;
        this.typ = "request";
    }
    
    public RequestObject() {
    	this.typ = "request";
	}
    
    /**
     * @param res
     */
    public RequestObject(ResponseObject res) {
    	this.componentName = res.componentName;
        this.modulName = res.modulName;
        // The field list is shared by reference, so field changes on either object show in both.
        // Source, timestamp and hash are not carried over.
        this.fieldList = res.fieldList;
        this.id = res.id;
        this.username = res.username;
        this.password = res.password;
        this.typ = "request";
	}
    
    /**
     * @param res
     */
    public RequestObject(AbstractCommunicationObject res) {
	    this.componentName = res.componentName;
	    this.modulName = res.modulName;
	    // Same sharing as the ResponseObject constructor: the field list is the same object as in
	    // res.
	    this.fieldList = res.fieldList;
	    this.id = res.id;
	    this.username = res.username;
	    this.password = res.password;
	    this.typ = "request";
        
    }
    
    /**
     * @param doc
     * @throws InterfaceException
     */
    public RequestObject(Document doc) throws InterfaceException {
        // The type is forced to "request" after parsing.
        super(doc);
        this.typ = "request";
    }

}
