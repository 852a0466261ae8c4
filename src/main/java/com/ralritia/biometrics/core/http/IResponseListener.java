package com.ralritia.biometrics.core.http;

/**
 * 
* Description:  response success callback event
*
 */
public interface IResponseListener {
	
	/**
	 * With RequestService this runs on its worker thread, and rsp's stream is closed once this
	 * returns.
	 */
	public void onResponse(HKJCResponse rsp);

}
