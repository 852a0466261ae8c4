/*
 * Serves a request from a file bundled in the app's assets. It validates the request, attaches a
 * new ResponseInfo to it, optionally sleeps for the request's delay, then opens the asset and
 * returns the open stream with code 200, or code -1 on any failure. abort and setTimeOut do
 * nothing here.
 */
package com.ralritia.request.connection;

import android.os.SystemClock;

import com.ralritia.logger.HKJCLogger;
import com.ralritia.request.RequestInfo;
import com.ralritia.request.ResponseInfo;
import com.ralritia.utils.AppUtil;
import com.ralritia.utils.StringUtils;

import java.io.InputStream;

/**
 *  Asset File Request Handler <br>
 *  it will access & use asset file directly
 *
 */

public class AssetFileRequestHandler implements IRequestHandler{

	@Override
	public ResponseInfo processRequest(RequestInfo requestInfo) {
		// A bad request yields null rather than a response object, so callers must handle a null
		// result.
		if(requestInfo == null || StringUtils.isEmpty(requestInfo.getFilePath())){
			HKJCLogger.error("request info is null or the file path is empty");
			return null;
		}
		
		String filePath = requestInfo.getFilePath();
		ResponseInfo responseInfo = new ResponseInfo();
		
		// The response is attached before any check, so a -1 code set below is also visible
		// through the request.
		requestInfo.setResponse(responseInfo);
		
		try {
			if (AppUtil.getApplication() == null) {
				HKJCLogger.error("can't get the application object!");
				responseInfo.setResponseCode(-1);
				return responseInfo;
			}
			
			if(requestInfo.getDelayTime() > 0){
				SystemClock.sleep(requestInfo.getDelayTime());
			}

			// The stream stays open; whoever reads the response owns it and must close it.
			InputStream inputStream = AppUtil.getApplication().getApplicationContext().getAssets().open(filePath);
			
			responseInfo.setResponseCode(200);
			responseInfo.setResponseData(inputStream);
		} catch (Exception e) {
			responseInfo.setResponseCode(-1);
			HKJCLogger.exception("", e);
		}
		
		return responseInfo;
	}

	@Override
	public void abort(ResponseInfo responseInfo) {

	}

	@Override
	public void setTimeOut(int connectionTimeout) {
		
	}
}
