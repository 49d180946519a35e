package ch.cid.ihandler;

/**
 * The message is never passed to super, so getMessage() returns null or the cause's text. Read
 * getUserfriendlyMessage instead.
 */
public class InterfaceException extends Exception {
	private static final long serialVersionUID = 319124984228202675L;

	private String userfriendlyMessage = null;

	private int errorNumber = 0;

	private Field[] fields = null;

	/**
	 * 
	 * @return the fields
	 */
	public Field[] getFields() {
		// Returns the stored array itself, not a copy.
		return fields;
	}

	/**
	 * @param fields
	 *            the fields to set
	 */
	public void setFields(Field[] fields) {
		this.fields = fields;
	}

	/**
	 * Constructor for creating an InterfaceException
	 * 
	 * @param errorNumber
	 * @param userfriendlyMessage
	 */
	public InterfaceException(int errorNumber, String userfriendlyMessage,
			Field... fields) {
		super();
		this.errorNumber = errorNumber;
		this.userfriendlyMessage = userfriendlyMessage;
		this.fields = fields;
	}

	public InterfaceException(ErrorMessage error, Field... fields) {
		super();
		this.errorNumber = error.getErrorNumber();
		this.userfriendlyMessage = error.getErrortext();
		this.fields = fields;
	}

	public InterfaceException(ErrorMessage error, Exception e, Field... fields) {

		super(e);

		this.errorNumber = error.getErrorNumber();
		this.userfriendlyMessage = error.getErrortext();
		this.fields = fields;
	}

	/**
	 * Two-argument calls resolve here rather than to the varargs overload. Fields stay null here,
	 * while a varargs call with no fields gets an empty array.
	 */
	public InterfaceException(ErrorMessage error, Exception e) {

		super(e);

		this.errorNumber = error.getErrorNumber();
		this.userfriendlyMessage = error.getErrortext();

	}

	/**
	 * Default constructor
	 */
	public InterfaceException() {
		// Error number stays 0, and the message and fields stay null.
		super();
	}

	/**
	 * Constructor for creating an InterfaceException
	 * 
	 * @param errorNumber
	 * @param userfriendlyMessage
	 */
	public InterfaceException(int errorNumber, String userfriendlyMessage,
			Exception e) {
		super(e);
		this.errorNumber = errorNumber;
		this.userfriendlyMessage = userfriendlyMessage;
	}

	/**
	 * Get the message that is more userfriendly for a method.
	 * 
	 * @return the userfriendlyMessage
	 */
	public String getUserfriendlyMessage() {
		return userfriendlyMessage;
	}

	/**
	 * Set the userfriendlyMessage
	 * 
	 * @param userfriendlyMessage
	 *            the userfriendlyMessage to set
	 */
	public void setUserfriendlyMessage(String userfriendlyMessage) {
		this.userfriendlyMessage = userfriendlyMessage;
	}

	/**
	 * Get the error number
	 * 
	 * @return the errorNumber
	 */
	public int getErrorNumber() {
		return errorNumber;
	}

	/**
	 * Set the error number
	 * 
	 * @param errorNumber
	 *            the errorNumber to set
	 */
	public void setErrorNumber(int errorNumber) {
		this.errorNumber = errorNumber;
	}

}
