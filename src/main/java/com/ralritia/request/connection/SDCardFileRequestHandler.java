/*
 * Serves a request from a file on external storage. After checking the request and the
 * write-storage permission, it resolves the path against the external storage root, opens the file
 * and returns its stream with code 200. Missing permission, a missing file or a failed open each
 * give code -1. The request's delay is applied after the file is opened, on every path past the
 * permission check. abort and setTimeOut do nothing.
 */
package com.ralritia.request.connection;

import android.Manifest;
import android.os.Environment;
import android.os.SystemClock;

import com.ralritia.logger.HKJCLogger;
import com.ralritia.request.RequestInfo;
import com.ralritia.request.ResponseInfo;
import com.ralritia.utils.AppUtil;
import com.ralritia.utils.StringUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;

/**
 * SDCard File Request Handler <br>
 * it will access & use SDCard file directly
 * 
 */
public class SDCardFileRequestHandler implements IRequestHandler {

	@Override
	public ResponseInfo processRequest(RequestInfo requestInfo) {
		// A bad request yields null rather than a response object, so callers must handle a null
		// result.
		if (requestInfo == null ||StringUtils.isEmpty(requestInfo.getFilePath())) {
			HKJCLogger.error("request info is null or the file path is empty");
			return null;
		}

		ResponseInfo responseInfo = new ResponseInfo();

		requestInfo.setResponse(responseInfo);

		// Checked after the response is attached, so the -1 code is visible through the request.
		if (!AppUtil.isPermissionGranted(AppUtil.getApplication().getApplicationContext(),
				Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
			HKJCLogger.error("no the sd card permission!");
			responseInfo.setResponseCode(-1);
			return responseInfo;
		}

		String filePath = "";
		// A path already under the storage root is used as is; a relative one is joined, so
		// "data/a.json" becomes the root plus "/data/a.json".
		if (requestInfo.getFilePath().startsWith(Environment.getExternalStorageDirectory().toString())) {
			filePath = requestInfo.getFilePath();
		} else {
			filePath = Environment.getExternalStorageDirectory() + File.separator + requestInfo.getFilePath();
		}
		
		File file = new File(filePath);
		if (file.exists()) {
			try {
				// The stream stays open; whoever reads the response owns it and must close it.
				InputStream inputStream = new FileInputStream(file);
				responseInfo.setResponseCode(200);
				responseInfo.setResponseData(inputStream);
			} catch (Exception e) {
				responseInfo.setResponseCode(-1);
				HKJCLogger.exception("can't access the file:" + filePath, e);
			} 
		}else{
			HKJCLogger.error("can't find the file:" + filePath);
			responseInfo.setResponseCode(-1);
		}
		
		if(requestInfo.getDelayTime() > 0){
			SystemClock.sleep(requestInfo.getDelayTime());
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
