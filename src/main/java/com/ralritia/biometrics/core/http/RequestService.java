/*
 * Sends HTTP requests built from an HKJCRequest and delivers the results as HKJCResponse objects
 * to one listener. requestServer runs each request on a new RequestThread. A single-thread
 * scheduled executor repeats AutoRefreshTask every interval. syncSendMsg instead blocks and hands
 * the stream straight back. Both async paths go through execute, which calls prepareConnection to
 * encode parameters and set headers, then reports a status code. The fields requestInfo,
 * isAutoRefresh, isStopLoading, preRequestTime and mHttpResponseCode are shared by the caller,
 * request threads and executor thread.
 */
package com.ralritia.biometrics.core.http;

import android.text.TextUtils;

import com.ralritia.biometrics.DataType;
import com.ralritia.biometrics.Fingerprint;
import com.ralritia.biometrics.utils.FPLog;

import java.io.BufferedInputStream;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.ProtocolException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;
import java.util.zip.GZIPInputStream;

public class RequestService implements IRequestServer{
	
	private static final String TAG = "Fingerprint-RequestService";
	
	/**
	 * Both timeouts are in milliseconds, so connect and read each wait up to 60 seconds.
	 */
	public static final int CONNECTION_TIME_OUT = 60000;
	public static final int SO_TIME_OUT = 60000;
	
	private IResponseListener responseListener;
	private HKJCRequest requestInfo;
	/**
	 * Time of the last manual request that got HTTP 200. It stays 0 until then, and clearLimit
	 * resets it to 0, so the next manual request passes the limit check.
	 */
	private long preRequestTime;
	/**
	 * Replaced by a fresh executor in startScheduledTask once stopAutoRefresh has shut this one
	 * down.
	 */
	private ScheduledExecutorService scheduledTaskService = Executors.newSingleThreadScheduledExecutor();
	private ScheduledFuture<?> taskFuture;
	//identify whether is doing auto-refreshing task now.
	private boolean isAutoRefresh;
	/**
	 * Latest thread started by requestServer. A finishing thread compares itself with this so only
	 * the newest one marks loading as stopped.
	 */
	private volatile Thread requestThread;
	//stop loading data.
	private volatile boolean isStopLoading;
	/**
	 * Status of the most recent connection on any path. responseListener copies this field rather
	 * than a passed value.
	 */
	public int mHttpResponseCode;

	@Override
	public void requestServer(HKJCRequest requestInfo, boolean isManualRefresh) {
		this.requestInfo = requestInfo;
		isStopLoading = false;
		requestThread = new RequestThread(isManualRefresh);
		requestThread.start();	  
	}

	@Override
	public InputStream syncSendMsg(HKJCRequest requestInfo) {
		this.requestInfo = requestInfo;
		HttpURLConnection conn = null;
		InputStream inputStream = null;
		try {
			conn = prepareConnection();
			if(conn != null){			
			mHttpResponseCode = conn.getResponseCode();
			}
			if(conn!=null && mHttpResponseCode == HttpURLConnection.HTTP_OK){
				inputStream = conn.getInputStream();
				// The request setup asks for gzip explicitly, so a gzip body has to be unwrapped
				// here.
				String contentEncoding = conn.getHeaderField("Content-Encoding");
				if (inputStream != null) {
					if(contentEncoding!=null && contentEncoding.equalsIgnoreCase("gzip")) {
						inputStream = new GZIPInputStream(inputStream);
					}
					inputStream = new BufferedInputStream(inputStream);
				}
			}else{
				closeConnection(conn);
			}
		} catch (Exception e) {
			closeConnection(conn);
			e.printStackTrace();
			if(inputStream!=null){
				try {
					inputStream.close();
				} catch (IOException e1) {
				}
			}
			return null;
		}
		return inputStream;
	}
	
	/**
	 * Returns null when there is no request or its URL is empty. Map entries with empty keys are
	 * dropped and empty values are sent as "key=". For example, {a:"x y", b:null} becomes
	 * "a=x+y&b=", in the order the map iterates.
	 */
	private HttpURLConnection prepareConnection()throws Exception{
		FPLog.i(TAG, "prepareConnection requestInfo: "+this.requestInfo);
		if(this.requestInfo == null){return null;}
		HttpURLConnection conn = null;    
		String urlPath = this.requestInfo.getUrl();
		
		if(TextUtils.isEmpty(urlPath)){
			FPLog.i(TAG, "the url is null and the request code is "+this.requestInfo.getRequestCode());
			return null;
		}
		
		//get the parameters
		Map<String,String> mapParams = this.requestInfo.getMapParams();
		StringBuilder paramsBuilder = new StringBuilder();
		if(mapParams != null && !mapParams.isEmpty()){
			for(Map.Entry<String, String> entry: mapParams.entrySet()){
				if(entry == null){
					continue;
				}
				String key = entry.getKey();
				String str_key = null;
				if(!TextUtils.isEmpty(key)){
					str_key = URLEncoder.encode(key, "utf-8");
				}	
				String value = entry.getValue();
				String str_value = "";
				if(!TextUtils.isEmpty(value)){	
					str_value = URLEncoder.encode(value, "utf-8");
				}
				if(!TextUtils.isEmpty(str_key)){
					paramsBuilder.append(str_key+"=" +str_value);
					paramsBuilder.append("&");
				}
			}	
			// Removes the trailing "&" left after the last pair.
			if(paramsBuilder.length()>1){
				paramsBuilder.deleteCharAt(paramsBuilder.length()-1); 
			}
		}
		String params = paramsBuilder.toString();
		if(this.requestInfo.getModel() == HKJCRequest.Model.GET){
			if(!TextUtils.isEmpty(params)){
				if(urlPath.contains("?")){
					urlPath = urlPath + "&"+params;
				}else{
					urlPath = urlPath + "?"+params;
				}
			}
			URL url = new URL(urlPath);
			conn = (HttpURLConnection) url.openConnection(); 
			getHttpUrlConnection(conn);
			if(Fingerprint.getInstance().isLogEnable())FPLog.i(TAG, "prepareConnection get url: "+urlPath);
		}else{
			URL url = new URL(urlPath);
			conn = (HttpURLConnection) url.openConnection(); 
			postHttpUrlConnection(conn);
			if(!TextUtils.isEmpty(params)){
				// Writing the body opens the connection here, so POST network errors can already
				// be thrown inside prepareConnection.
				OutputStreamWriter out = new OutputStreamWriter(conn.getOutputStream(), "UTF-8");  
				BufferedWriter writer = new BufferedWriter(out);
				writer.write(params);  
				writer.flush(); 
				writer.close();        
			}
			if(TextUtils.isEmpty(params)){
				FPLog.i(TAG, "prepareConnection post url: "+urlPath);
			}else
			FPLog.i(TAG, "prepareConnection post url: "+urlPath+"?"+params);
		}
		return conn;       
    }
	
	/**
	 * Does nothing when no listener is set.
	 */
	private void responseListener(InputStream is ,int responseCode, boolean isManualRefresh, String mHttpResponseHeader){
		if(responseListener != null) {
			HKJCResponse rsp = new HKJCResponse();
			rsp.setRequest(this.requestInfo);
			rsp.setData(is);
			rsp.setResponseCode(responseCode);
			rsp.setAutoRefresh(!isManualRefresh);
			rsp.setHttpResponseCode(mHttpResponseCode);
			rsp.setHttpResponseHeader(mHttpResponseHeader);
			responseListener.onResponse(rsp);
		}
	}
	
	/**
	 * Only manual requests are rate-limited. With a limit of 5000 ms and the last manual success
	 * 2000 ms ago, 2000 < 5000 yields REQUEST_LIMIT and no network call is made.
	 */
	private void execute(boolean isManualRefresh){
		if(requestInfo == null){
			return;
		}
		long lastTime = System.currentTimeMillis() - preRequestTime;
		long limitTime = requestInfo.getLimit();	
		boolean isRequestlimit = lastTime< limitTime && isManualRefresh;
		FPLog.e(TAG, "lastTime: "+lastTime+", limitTime: "+limitTime+", requestCode: "+requestInfo.getRequestCode()+", request limit: "+isRequestlimit);
		if(isRequestlimit){
			responseListener(null, HKJCResponse.REQUEST_LIMIT, isManualRefresh, "");
			return;
		}
		
		HttpURLConnection conn = null;
		InputStream inputStream = null;
		String headerSet = "";
		
		try {
			conn = prepareConnection();
			// A stop is honoured only while no auto-refresh schedule is active.
			if(isStopLoading && !isAutoRefresh){
				closeConnection(conn);
				responseListener(null,HKJCResponse.REQUEST_CANCEL, isManualRefresh, "");
				return;
			}
			
			if(conn == null){
				responseListener(null,HKJCResponse.REQUEST_NETWORK_ERROR, isManualRefresh, "");
				return;
			}			
			// For GET this call sends the request and waits for the status.
			mHttpResponseCode = conn.getResponseCode();
			
			Iterator iter = conn.getHeaderFields().entrySet().iterator();
			while (iter.hasNext()) { 
			Map.Entry entry = (Map.Entry) iter.next(); 
			String key = (String) entry.getKey(); 
			Object val = entry.getValue();
			headerSet = headerSet+"Key :"+key+" ,Value: "+val+"\n";
			}
			
			if(conn!=null && mHttpResponseCode == HttpURLConnection.HTTP_OK){
				inputStream = conn.getInputStream();
				String contentEncoding = conn.getHeaderField("Content-Encoding");
				if (inputStream != null) {
					if(contentEncoding!=null && contentEncoding.equalsIgnoreCase("gzip")) {
						inputStream = new GZIPInputStream(inputStream);
					}
					inputStream = new BufferedInputStream(inputStream);
				}
				// Only a manual HTTP 200 restarts the rate-limit window.
				if(isManualRefresh)preRequestTime = System.currentTimeMillis();
				// The listener is called on this thread and the stream is closed in finally once
				// it returns, so onResponse must read the body before returning.
				responseListener(inputStream,HKJCResponse.REQUEST_OK, isManualRefresh, headerSet);
				closeConnection(conn);
			}else{
				closeConnection(conn);
				// A non-200 status is reported as a cancel when a stop was requested, otherwise as
				// a network error.
				if(isStopLoading && !isAutoRefresh){
					responseListener(null,HKJCResponse.REQUEST_CANCEL, isManualRefresh, headerSet);
				}else{
					responseListener(null,HKJCResponse.REQUEST_NETWORK_ERROR, isManualRefresh, headerSet);
				}
				return;
			}
		} catch (SocketTimeoutException e) {
			closeConnection(conn);
			responseListener(null,HKJCResponse.REQUEST_NETWORK_ERROR, isManualRefresh, headerSet);
			return;
		} catch (IOException e) {
			closeConnection(conn);
			responseListener(null,HKJCResponse.REQUEST_NETWORK_ERROR, isManualRefresh, headerSet);
			return;
		}catch (InterruptedException e) {
			closeConnection(conn);
			responseListener(null,HKJCResponse.REQUEST_NETWORK_ERROR, isManualRefresh, headerSet);
			return;
		}catch (Exception e) {
			closeConnection(conn);
			responseListener(null,HKJCResponse.REQUEST_NETWORK_ERROR, isManualRefresh, headerSet);
			return;
		}finally{
			if(inputStream!=null){
				try {
					inputStream.close();
				} catch (IOException e) {
				}
			}
		}
	}
	
	@Override
	public void startAutoRefresh(HKJCRequest requestInfo) {
		try {
			this.requestInfo = requestInfo;
		} catch (Exception e) {
			e.printStackTrace();
			return;
		}
		
		startScheduledTask(true);
	}
	
	@Override
	public boolean isLoading() {
		return false;
	}

	@Override
	public void updateRequestInfo(HKJCRequest requestInfo) {
		if(!isAutoRefresh){
			return;
		}
		FPLog.i(TAG, "updateRequestInfo() newRequestInfo: "+requestInfo);
		if(requestInfo == null){
			return;
		}
		long oldInterval = this.requestInfo.getInterval();
		long newInterval = requestInfo.getInterval();
		this.requestInfo = requestInfo;
		if(oldInterval != newInterval){
			isAutoRefresh = false;
			reStartAutoRefresh();
		}
	}
	
	private class AutoRefreshTask implements Runnable{
		
		@Override
		public void run() {
			if(Fingerprint.getInstance().isLogEnable())FPLog.d(TAG, "AutoRefreshTask url= " + requestInfo.getUrl()+",isAutoRefresh:"+isAutoRefresh);
			if(isAutoRefresh)execute(false);
		}
		
	}
	
	private class RequestThread extends Thread{
		private final boolean isManualRefresh;
		
		public RequestThread(boolean isManualRefresh){
			this.isManualRefresh = isManualRefresh;
		}
		
		@Override
		public void run() {
			// requestServer clears the flag before start, so a stop issued before this runs is kept.
			execute(isManualRefresh);
			// An older thread finishing after a newer requestServer call must not stop the newer
			// request.
			if(requestThread == this)isStopLoading = true;
		}
		
	}
	
	@Override
	public void reStartAutoRefresh() {
		if(isAutoRefresh){
			return;
		}
		startScheduledTask(true);
	}

	@Override
	public void pauseAutoRefresh() {
		cancelScheduledTask();
	}

	@Override
	public void stopAutoRefresh() {
		try {
			cancelScheduledTask();
			scheduledTaskService.shutdownNow();
		} catch (Exception e) {
			FPLog.e(TAG, e.getMessage());
		}
	}
	
	/**
	 * Only a positive interval, in milliseconds, schedules runs. The first run comes one interval
	 * after this call, and each later one an interval after the previous run ends.
	 */
	private void startScheduledTask(boolean isAutoRefresh){
		isStopLoading = false;
		this.isAutoRefresh = true;
		if(taskFuture != null){
			// Cancelling with interruption keeps at most one schedule running.
			taskFuture.cancel(true);
		}
		if(scheduledTaskService.isShutdown()){
			scheduledTaskService = Executors.newSingleThreadScheduledExecutor();
		}
		long interval = requestInfo.getInterval();
		if(Fingerprint.getInstance().isLogEnable())FPLog.i(TAG, "startScheduledTask interval:"+interval+","+"requestCode:"+requestInfo.getRequestCode());
		if(interval>0){
			taskFuture = scheduledTaskService.scheduleWithFixedDelay(new AutoRefreshTask(),interval,interval, TimeUnit.MILLISECONDS);
		}
	}
	
	@Override
	public void stopSendMsg() {
		if(requestThread!=null){
			isStopLoading = true;
			requestThread.interrupt();
		}
	}

	@Override
	public void setResponseListener(IResponseListener responseListener){
		this.responseListener = responseListener;
	}
	
	/**
	 * Also sets isStopLoading. With isAutoRefresh now false, an in-flight manual request in
	 * execute is reported as cancelled.
	 */
	private void cancelScheduledTask(){
		try {
			isAutoRefresh = false;
			isStopLoading = true;
			if(taskFuture != null){
				taskFuture.cancel(true);
			}
		} catch (Exception e) {
			FPLog.e(TAG, e.getMessage());
		}
		FPLog.d(TAG, "cancelScheduledTask isAutoRefresh: "+isAutoRefresh);
	}

	@Override
	public void clearLimit() {
		preRequestTime = 0;
	}
	
	/**
	 * Accepts null and swallows disconnect errors so callers can use it on any failure path.
	 */
	private void closeConnection(HttpURLConnection conn){
		if(conn == null){
			return;
		}
		try {
			conn.disconnect();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 
	 * Description: prepare post request
	 */
	private void postHttpUrlConnection(HttpURLConnection conn) throws ProtocolException {
		conn.setRequestMethod("POST");  
		conn.setDoInput(true);  
		conn.setDoOutput(true);
		conn.setUseCaches(false);  
		conn.setRequestProperty("Connection", "Keep-Alive");  
		conn.setRequestProperty("Charset", "UTF-8");                                                                                                 
		conn.setRequestProperty("Content-Type","application/x-www-form-urlencoded;charset=UTF-8");
		conn.setConnectTimeout(CONNECTION_TIME_OUT);   
		conn.setReadTimeout(SO_TIME_OUT);                   
		conn.setRequestProperty("Accept-Encoding", "gzip");
		if (requestInfo.getMapHeaders() != null && requestInfo.getMapHeaders().size() > 0){
			Map<String, String> mapHeaders = requestInfo.getMapHeaders();
			Set<Map.Entry<String, String>> entryKeySets = mapHeaders.entrySet();
		    for (Iterator<Map.Entry<String, String>> it = entryKeySets.iterator(); it.hasNext();){
		        Map.Entry<String, String> key = it.next();
		        conn.setRequestProperty(key.getKey(),key.getValue());
		        FPLog.i(TAG, "postHttpUrlConnection() from getMapHeaders set RequestProperty key: "+key.getKey()+" ==> "+key.getValue());
		    }
		}else{
			String mUserAgent = Fingerprint.getInstance().getUserAgent();
			conn.setRequestProperty("User-Agent",mUserAgent);
			FPLog.i(TAG, "postHttpUrlConnection() from getUserAgent set RequestProperty key: "+"User-Agent"+" ==> "+mUserAgent);
		}
	}

	/**
	 * 
	 * Description: prepare get request
	 */
	private void getHttpUrlConnection(HttpURLConnection conn) throws ProtocolException {
		
		conn.setRequestMethod("GET");
		conn.setConnectTimeout(CONNECTION_TIME_OUT);                   
		conn.setReadTimeout(SO_TIME_OUT);
		
		DataType dataType = Fingerprint.getInstance().getDataType();
		if(DataType.XML.equals(dataType)){
			conn.setRequestProperty("Content-Type","application/x-www-form-urlencoded;charset=UTF-8");
		}else{
			conn.setRequestProperty("Content-Type","application/json;charset=UTF-8");
			conn.setRequestProperty("Accept", "application/json");
		}
		conn.setRequestProperty("Accept-Encoding", "gzip");			                               
		if (requestInfo.getMapHeaders() != null && requestInfo.getMapHeaders().size() > 0){
			Map<String, String> mapHeaders = requestInfo.getMapHeaders();
			Set<Map.Entry<String, String>> entryKeySets = mapHeaders.entrySet();
		    for (Iterator<Map.Entry<String, String>> it = entryKeySets.iterator(); it.hasNext();){
		        Map.Entry<String, String> key = it.next();
		        conn.setRequestProperty(key.getKey(),key.getValue());
		        FPLog.i(TAG, "getHttpUrlConnection() from getMapHeaders set RequestProperty key: "+key.getKey()+" ==> "+key.getValue());
		    }
		}else {
			String mUserAgent = Fingerprint.getInstance().getUserAgent();
			conn.setRequestProperty("User-Agent",mUserAgent);
			FPLog.i(TAG, "getHttpUrlConnection() from getUserAgent set RequestProperty  key: "+"User-Agent"+" ==> "+mUserAgent);
		}
	}

}
