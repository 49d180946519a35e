package ch.cid.ihandler;

import ch.cid.ihandler.comobj.RequestObject;
import ch.cid.ihandler.comobj.ResponseObject;

/**
 * Holds one request and one response. Both stay null until their setters are called.
 */
public class InterfaceHandler {

	private RequestObject req = null;

	private ResponseObject res = null;

	/**
	 * @return the req
	 */
	public RequestObject getRequestObject() {
		return req;
	}

	/**
	 * @param req
	 *            the req to set
	 */
	public void setRequestObject(RequestObject req) {
		this.req = req;
	}

	/**
	 * @return the res
	 */
	public ResponseObject getResponseObject() {
		return res;
	}

	/**
	 * @param res
	 *            the res to set
	 */
	public void setResponseObject(ResponseObject res) {
		this.res = res;
	}

}
