/*
 * Fixed catalogue of error codes, each pairing a number with a short text, which
 * InterfaceException copies into its error number and user-friendly message when built from a
 * constant.
 */
package ch.cid.ihandler;

public enum ErrorMessage {

	DATABASEHANDLER(501, "Database Handler Problems"), SQL(502,
			"SQL Exception"), INSERT(503, "Error inserting data"), IO(600,
			"IO Exception"), PARSE(601, "ParseExeption"), CLASSCAST(602,
			"Class Cast Exception"), CONFIGURATIONMISSING(603,
			"Some configuration is missing (use 0 if not needed)"), FILENOTFOUND(
			700, "File Not Found Exeption"), CLASSNOTFOUND(701,
			"Gesuchte Klasse nicht vorhanden"), PARAMETERMISSING(800,
			"Parameter Not Specified"), NOVALUE(801, "No value assigned"), AUTOVALIDATEFAILED(
			850, "Autovalidate requested, but did not work"), INTERFACE(900,
			"Interface Exception"), NOTVALIDTYPE(901,
			"Not valid type {typname}"), UNHANDLED(999, "Unhandled Error"), NOPRODUCT(
			1000, "No entry for product found"), NULLPOINTER(1200,
			"Nullpointer Exception"), DEVICENOTFOUND(1100,
			"No product is mapped for your device"), SECURITYCHECKFAILED(1200,
			"Security Check Failed!");

	/**
	 * Both values are set once by the private constructor and have no setters, so each constant's
	 * code and text never change at runtime.
	 */
	private int errornumber = 0;
	private String errortext = null;

	private ErrorMessage(int errornumber, String errortext) {
		this.errornumber = errornumber;
		this.errortext = errortext;
	}

	/**
	 * @return the errortext
	 */
	public String getErrortext() {
		// The text is returned exactly as stored, so a placeholder such as {typname} in
		// NOTVALIDTYPE is not filled in here.
		return errortext;
	}

	/**
	 * @return the errornumber
	 */
	public int getErrorNumber() {
		return errornumber;
	}

}
