/*
 * Fetches data over HTTP for a RequestInfo. processRequest calls prepareConnection, which builds
 * the URL (prefixing a load-balanced domain for relative URLs) and merges static and dynamic
 * parameters into a UTF-8 form-encoded string. That string is appended to the query for GET or
 * written as the body for POST, after which timeouts and any cached ETag are set. processRequest
 * then reads the status, maps it to a response code, wraps the body stream (gunzipping when the
 * server says gzip) and stores the new ETag for the next request. Every header read is bracketed
 * by instrumentation callbacks.
 */
package com.ralritia.request.connection;

import android.os.SystemClock;
import android.text.TextUtils;

import com.appdynamics.eumagent.runtime.InstrumentationCallbacks;
import com.ralritia.logger.HKJCLogger;
import com.ralritia.request.ETagCache;
import com.ralritia.request.LoadBalance;
import com.ralritia.request.RequestInfo;
import com.ralritia.request.ResponseInfo;
import com.ralritia.utils.StringUtils;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.zip.GZIPInputStream;

/**
 *  request handler class ,use HTTP to get data from server 
 */
public class HttpRequestHandler implements IRequestHandler {

	private static final int DEFAULT_TIME_OUT_REQUEST = 60000;
	private static final int DEFAULT_TIME_OUT_SO = 60000;
	/**
	 * Static, so it is shared by all instances; it is the read timeout in milliseconds whenever a
	 * request carries no timeout of its own.
	 */
	protected static int soTimeOut = DEFAULT_TIME_OUT_SO;
	/**
	 * Per-instance connect timeout in milliseconds, changed through setTimeOut and used only when
	 * the request's timeout is -1.
	 */
	private int connectionTimeout = DEFAULT_TIME_OUT_REQUEST;

	/**
	 * @param requestInfo the request info object contains request infomation such as url or paramater list etc.
	 * @return ResponseInfo the response object
	 */
	@Override
	public ResponseInfo processRequest(RequestInfo requestInfo)  {
		URLConnection connection = null;
		HttpURLConnection httpUrlConnection = null;
		InputStream iStream = null;
		ResponseInfo responseInfo = new ResponseInfo();
		// Attached before any work, so callers can see a failure code through the request even
		// when an exception occurs.
		requestInfo.setResponse(responseInfo);
		try {
			connection = prepareConnection(requestInfo);
			requestInfo.setConnection(connection);
			
			// prepareConnection returns null for an invalid request; the response is then returned
			// with no code set here.
			if (connection != null) {
				// The cast assumes an http or https URL; any other scheme throws
				// ClassCastException, which the outer catch turns into code -1.
				httpUrlConnection = (HttpURLConnection) (connection);

				// get response code from 1st response
				InstrumentationCallbacks.requestAboutToBeSent(httpUrlConnection);
				int responseCode;
				try {
					// Reading the status sends the request and waits for the reply; the
					// IOException is reported to instrumentation and rethrown so the outer catch
					// sets -1.
					responseCode = httpUrlConnection.getResponseCode();
					InstrumentationCallbacks.requestHarvestable(httpUrlConnection);
				} catch (IOException e) {
					InstrumentationCallbacks.networkError(httpUrlConnection, e);
					throw e;
				}

				responseInfo.setResponseCode(responseCode);
				InstrumentationCallbacks.requestAboutToBeSent(connection);
				String headFlag = connection.getHeaderField("X-HKJC-MD5");
				InstrumentationCallbacks.requestHarvestable(connection);
				
				
				responseInfo.addResHeader("X-HKJC-MD5", headFlag);
				HKJCLogger.debug("request code is " + requestInfo.getCode() + ",responseCode is "
						+ responseCode + ",url is " + requestInfo.getUrl() + ",header hkjc_md5 is " + headFlag);
				// Status mapping: 200 keeps 200 and attaches the body stream, 304 keeps 304 with
				// no data, 301/302/303 are reported as 200 with no stream, and any other status
				// becomes -2.
				if (responseCode == HttpURLConnection.HTTP_OK) {
					String serverUrl = connection.getURL().getProtocol() + "://" + connection.getURL().getHost();
					// Only protocol, "://" and host are kept, so any port and path of the final
					// URL are dropped.
					responseInfo.setRedirectHost(connection.getURL().getProtocol() + "://"
							+ connection.getURL().getHost());

					iStream = InstrumentationCallbacks.getInputStream(connection);
					
					InstrumentationCallbacks.requestAboutToBeSent(connection);
					String contentEncoding = connection.getHeaderField("Content-Encoding");
					InstrumentationCallbacks.requestHarvestable(connection);

					// Content to download
					if (iStream != null) {
						responseInfo.setResponseCode(HttpURLConnection.HTTP_OK);
						
						// Only gzip is decoded, compared case-insensitively; any other encoding is
						// passed through raw.
						if(contentEncoding != null && contentEncoding.equalsIgnoreCase("gzip")){
							iStream = new GZIPInputStream(iStream);
						}
						iStream = new BufferedInputStream(iStream);
						responseInfo.setResponseData(iStream);
						InstrumentationCallbacks.requestAboutToBeSent(connection);
						String eTag = connection.getHeaderField("ETag");
						InstrumentationCallbacks.requestHarvestable(connection);
						// Stored only on a successful read, so the next prepareConnection for this
						// request sends it as If-None-Match and may get 304.
						ETagCache.addToken(requestInfo, eTag);
					}else{
						responseInfo.setResponseCode(-1);
						HKJCLogger.debug("the inputstream is null and the requestCode="+requestInfo.getCode());
					}
				}else if(responseCode == HttpURLConnection.HTTP_NOT_MODIFIED){
					responseInfo.setResponseCode(HttpURLConnection.HTTP_NOT_MODIFIED);
					HKJCLogger.debug("The http response is HTTP_NOT_MODIFIED and the requestCode="+requestInfo.getCode());
				}else if(responseCode == HttpURLConnection.HTTP_MOVED_PERM || responseCode == HttpURLConnection.HTTP_MOVED_TEMP || responseCode == HttpURLConnection.HTTP_SEE_OTHER){ 
					// A redirect is reported as success but carries no data; the caller has to
					// read the redirect host, which holds the Location value.
					responseInfo.setResponseCode(HttpURLConnection.HTTP_OK);
					InstrumentationCallbacks.requestAboutToBeSent(connection);
					String newUrl = connection.getHeaderField("Location"); 
					InstrumentationCallbacks.requestHarvestable(connection);
					responseInfo.setRedirectHost(newUrl);
				}else{
					responseInfo.setResponseCode(-2);
					HKJCLogger.debug("Network err and the requestCode="+requestInfo.getCode());
				}
			}
			return responseInfo;
		} catch (Exception e) {
			// Any exception, from preparing, sending or wrapping the stream, ends as -1 with the
			// stream closed.
			responseInfo.setResponseCode(-1);
			if (iStream != null) {
				try {
					iStream.close();
				} catch (IOException e1) {
					e1.printStackTrace();
				}
			}
			HKJCLogger.exception("requestCode="+requestInfo.getCode()+" ,URL="+requestInfo.getUrl(), e);
		} finally {
			
			// In finally, so the delay runs on both success and failure, before the method
			// returns.
			if(requestInfo.getDelayTime() > 0 ){
				SystemClock.sleep(requestInfo.getDelayTime());
			}
			
		}
		
		// only reached on failure; on success the caller still reads the response stream
		try{
			if(connection != null && connection instanceof HttpURLConnection){
				((HttpURLConnection)connection).disconnect();
			}
		}catch(Exception e){}
		
		return responseInfo;
	}

	@Override
	public void setTimeOut(int timeOut) {
		this.connectionTimeout = timeOut;
	}

	/**
	 * Returns null for an invalid request, otherwise a configured connection; for POST with
	 * parameters the body has already been sent when this returns.
	 */
	private URLConnection prepareConnection(RequestInfo requestInfo) throws IOException {
		URLConnection connection = null;
		if (isRequestInfoValid(requestInfo) == false) {
			return connection;
		}
		String urlString = checkAndCompleteUrl(requestInfo);
		
		// Only spaces are escaped here; any other character in the URL passes unchanged.
		urlString = urlString.replace(" ", "%20");
		
		HKJCLogger.debug("request url is " + urlString);

		Method method = requestInfo.getMethod();
		
		Map<String, String> allParams = new HashMap<String, String>();
		Map<String, String> params = requestInfo.getParameters();
		Map<String, String> dymParams = requestInfo.getDynamicParameters();
		
		if(params != null && params.size() != 0){
			allParams.putAll(params);
		}
		
		if(dymParams != null && dymParams.size() != 0){
			// Dynamic parameters are added second, so on a duplicate key their value wins.
			allParams.putAll(dymParams);
		}
		
		HKJCLogger.debug("allParams is " + allParams);
		
		Map<String, String> reqProperty = requestInfo.getRequestPropertyMap();
		
		StringBuilder str = new StringBuilder();
		
		String paraString = null;
		
		if (allParams.isEmpty() == false) {
			
			Set<Map.Entry<String, String>> paramsSet = allParams.entrySet();
			for (Map.Entry<String, String> entry : paramsSet) {
				String key = entry.getKey();
				String value = entry.getValue();

				// An entry with a null value is dropped entirely, key included.
				if (value != null) {
					str.append(URLEncoder.encode(key, "UTF-8") + "=" + URLEncoder.encode(value, "UTF-8")).append("&");
				}
			}
			
			if(str.length() > 0){
				// Removes the trailing "&"; for example {a=1, b="x y"} gives "a=1&b=x+y", in
				// HashMap iteration order rather than insertion order.
				str.deleteCharAt(str.length() - 1);
			}
			
			paraString = str.toString();
		}
		
		switch (method) {
		case GET:

			if (!TextUtils.isEmpty(paraString)) {

				// A URL that already has a query keeps it and the parameters are joined with "&".
				if (urlString.indexOf('?') != -1) {
					urlString += "&";
				} else {
					urlString += "?";
				}
				urlString += paraString;
			}
			
			connection = new URL(urlString).openConnection();
			
			addRequestPropertyToConnection(connection, reqProperty);
			
			// setRequestProperty replaces any Accept-Encoding value added from the request's own
			// properties.
			connection.setRequestProperty("Accept-Encoding", "gzip");
			
			((HttpURLConnection) connection).setRequestMethod("GET");
			

			break;
		case POST:
			connection = new URL(urlString).openConnection();

			((HttpURLConnection) connection).setRequestMethod("POST");
			
			addRequestPropertyToConnection(connection, reqProperty);
			
			// Like Accept-Encoding below, this overrides any caller-supplied value for the same
			// key.
			connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
			
			connection.setRequestProperty("Accept-Encoding", "gzip");
			
			connection.setDoOutput(true);

			if (!TextUtils.isEmpty(paraString)) {
				OutputStream out = null;
				
				InstrumentationCallbacks.requestAboutToBeSent(connection);
				try
				{
					// Opening the output stream connects and sends, so a POST is transmitted
					// inside this method.
					out = connection.getOutputStream();
					InstrumentationCallbacks.requestSent(connection);
				}
				catch (IOException e)
				{
					InstrumentationCallbacks.networkError(connection, e);
					throw e;
				}
				
				if(out != null){
					HKJCLogger.debug("post data="+paraString);
					try {
						out.write(paraString.getBytes("UTF-8"));
						out.close();
					} catch (IOException e) {
						try {
							// On a write failure the stream is closed and the connection dropped
							// before rethrowing, ending in -1 upstream.
							out.close();
						} catch (IOException e1) {
						}
						((HttpURLConnection) connection).disconnect();
						throw e;
					}
				}
			}
			
			break;
		}
		
		// -1 means use the handler defaults in milliseconds; any other value is seconds, so 15
		// becomes 15000 ms for both connect and read.
		int connTimeOut = requestInfo.getTimout();
		if(connTimeOut == -1){
			connection.setConnectTimeout(connectionTimeout);
			connection.setReadTimeout(soTimeOut);
		}else{
			connTimeOut *= 1000;
			connection.setConnectTimeout(connTimeOut);
			connection.setReadTimeout(connTimeOut);
		}
                
        // The cached ETag is sent under two header names so the server can answer 304 Not
        // Modified.
        String token = ETagCache.getToken(requestInfo);  
        if (!StringUtils.isEmpty(token)) {  
        	connection.setRequestProperty("If-None-Match", token);  
            connection.setRequestProperty("X-ETAG-EXTRA", token); 
        }
		
		return connection;
	}

	/**
	 * addRequestProperty appends rather than replaces; a null or empty map does nothing.
	 */
	private void addRequestPropertyToConnection(URLConnection connection, Map<String, String> reqProperty) {
		if(connection == null || reqProperty == null || reqProperty.size() == 0){
			return;
		}
		
		Set<String> keys = reqProperty.keySet();
		for(String key : keys){
			connection.addRequestProperty(key, reqProperty.get(key));
		}
	}

	/**
	 * Closes only the response stream, ignoring errors; the connection itself is not disconnected
	 * here.
	 */
	@Override
	public void abort(ResponseInfo responseInfo) {
		if(responseInfo == null){
			return;
		}
		if(responseInfo.getResponseData() != null){
			try{
				responseInfo.getResponseData().close();
			}catch(Exception e){
			}
		}
	}

	/**
	 * Decides how parameters travel: in the query string for GET, as a form-encoded body for POST.
	 */
	public enum Method {
		GET, POST,
	}

	/**
	 * Any URL starting with "http" is returned as is. Otherwise a "txn" or "info" load-balance
	 * flag prefixes that domain, so flag "info" with "api/x" gives the info domain plus "/api/x".
	 * Any other non-empty flag yields only the path with a leading separator.
	 */
	private String checkAndCompleteUrl(RequestInfo requestInfo) {
		String urlString = requestInfo.getUrl();

		if (StringUtils.isEmpty(urlString)) {
			return "";
		}

		if (urlString.startsWith("http")) {
			return urlString;
		}

		String urlFlag = requestInfo.getFlag("flag_loadbalance");
		if (StringUtils.isEmpty(urlFlag)) {
			return urlString;
		} else {
			StringBuilder builder = new StringBuilder();
			if (urlFlag.equals("txn")) {
				if(LoadBalance.domain != null){
					builder.append(LoadBalance.domain.txn);
				}
			} else if (urlFlag.equals("info")) {
				if(LoadBalance.domain != null){
					builder.append(LoadBalance.domain.info);
				}
			}

			if (urlString.startsWith(File.separator)) {
				builder.append(urlString);
			} else {
				builder.append(File.separator).append(urlString);
			}

			return builder.toString();
		}
	}

	/**
	 * Rejects a null request, an empty URL or a null method; each case is logged.
	 */
	private boolean isRequestInfoValid(RequestInfo requestInfo) {
		if (requestInfo == null) {
			HKJCLogger.error("request info  is null!");
			return false;
		}
		if (StringUtils.isEmpty(requestInfo.getUrl())) {
			HKJCLogger.error("request info url is null!");
			return false;
		}

		if (requestInfo.getMethod() == null) {
			HKJCLogger.error("request info method is null!");
			return false;
		}

		return true;
	}
}
