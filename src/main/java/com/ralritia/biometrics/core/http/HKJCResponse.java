/*
 * Carries the outcome of one server request to a listener. It holds a result code from the
 * REQUEST_ constants, the raw HTTP status and a text dump of the headers, the originating request
 * and the body as a stream. The two read methods drain and close that stream.
 */
package com.ralritia.biometrics.core.http;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class HKJCResponse {
	
	/**
	 * access success
	 */
	public static final int REQUEST_OK = 0;
	
	/**
	 * request cancel
	 */
	public static final int REQUEST_CANCEL = 1;
	
	/**
	 * time limit for request
	 */
	public static final int REQUEST_LIMIT = 2;
	
	/**
	 * RequestService reports this for a missing connection, a non-200 status with no stop
	 * requested, and any exception.
	 */
	public static final int REQUEST_NETWORK_ERROR = 3;
	
	public static final int REQUEST_FAILED = 4;
	
	/**
	 * Raw HTTP status, kept apart from responseCode, which holds one of the REQUEST_ values.
	 */
	private int httpResponseCode ;
	
	public String getHttpResponseHeader() {
		return httpResponseHeader;
	}

	public void setHttpResponseHeader(String httpResponseHeader) {
		this.httpResponseHeader = httpResponseHeader;
	}

	/**
	 * Either one "Key :name ,Value: values" line per header, or an empty string when no connection
	 * was answered.
	 */
	private String httpResponseHeader ;

	/**
	 * One-shot body stream: whichever read method runs first consumes and closes it, so call only
	 * one of them per response.
	 */
	private InputStream data;
	
	private int responseCode;
	
	/**
	 * Set to the negation of the manual flag, so any request not marked manual reads as
	 * auto-refresh.
	 */
	private boolean isAutoRefresh;
	
	private HKJCRequest request;
    
	public HKJCRequest getRequest() {
		return request;
	}

	public void setRequest(HKJCRequest request) {
		this.request = request;
	}

	/**
	 * Collects every byte before decoding as UTF-8, so a multibyte character split across two
	 * reads is not broken. An empty body gives "" here, whereas getByteArray gives null.
	 */
	public String inputStreamToString() throws IOException {
		if (this.data == null)
			return null;
		StringBuilder sBuilder = new StringBuilder();
		ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
		int length = 0;                             
		byte[] buffer = new byte[8192];             
		try                                         
		{                                           
			while((length = this.data.read(buffer,0,buffer.length)) != -1)  
			{                                       
				outputStream.write(buffer, 0, length);
			}
			sBuilder.append(new String(outputStream.toByteArray(),"UTF-8"));
			
			} 
			finally 
			{                  
				this.data.close();                              
			}
			return sBuilder.toString();
	}
	
	/**
	 * Reads the raw bytes to the end of the stream and closes it, so the data can be read only
	 * once. Returns null for no stream or an empty body.
	 */
	public byte[] getByteArray() throws IOException{
		if (this.data == null)
			return null;
		ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
		int length = 0;
		byte[] buffer = new byte[8192];
		try {
			while((length = this.data.read(buffer,0,buffer.length)) != -1)
				outputStream.write(buffer, 0, length);
		} finally {
			this.data.close();
		}
		if (outputStream.size() == 0)
			return null;
		return outputStream.toByteArray();
	}

	public int getResponseCode() {
		return responseCode;
	}

	public void setResponseCode(int responseCode) {
		this.responseCode = responseCode;
	}

	public InputStream getData() {
		return data;
	}

	public void setData(InputStream data) {
		this.data = data;
	} 
	
	public boolean isAutoRefresh(){
		return isAutoRefresh;
	}
	
	public void setAutoRefresh(boolean isAutoRefresh){
		this.isAutoRefresh = isAutoRefresh;
	}

	public int getHttpResponseCode() {
		return httpResponseCode;
	}

	public void setHttpResponseCode(int httpResponseCode) {
		this.httpResponseCode = httpResponseCode;
	}
}
