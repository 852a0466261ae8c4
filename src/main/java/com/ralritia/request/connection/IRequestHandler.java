/*
 * Contract the asset, SD card and HTTP handlers implement: turn a request into a response, abort
 * it, set a timeout.
 */
package com.ralritia.request.connection;

import com.ralritia.request.RequestInfo;
import com.ralritia.request.ResponseInfo;

/**
 *
 * request handler interface
 */
public interface IRequestHandler {
	
	public ResponseInfo processRequest(RequestInfo requestInfo);

	public void abort(ResponseInfo reponse);
	
	public void setTimeOut(int connectionTimeout);
}
