/*
 * Holds the result of one request: status code, message, body stream, redirect host and response
 * headers. The negative codes IO_ERR and NO_DATA sit beside the HTTP codes 200 and 304, so callers
 * can read a failure with no HTTP reply through the same response-code field. The methods clone,
 * equals and hashCode use only the code, message and redirect host. A clone therefore has no body
 * or headers, and two instances that differ only in body or headers are equal.
 */
package com.ralritia.request;

import com.ralritia.utils.StringUtils;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

public class ResponseInfo {
    public static final String HEADER_MD5 = "X-HKJC-MD5";
    /**
     * Both values are negative, so they can never match a real HTTP status code.
     */
    public final static int IO_ERR = -1;
    public final static int NO_DATA = -2;
    public final static int SUCCESS = 200;//OK
    public static final int NOT_MODIFY = 304;//Not Modified
    private int responseCode;//返回码
    private InputStream responseData;
    private String responseMessage;
    private String redirectHost;
    private Map<String, String> resHeader;

    //响应体
    public InputStream getResponseData() {
        return responseData;
    }

    public void setResponseData(InputStream responseData) {
        this.responseData = responseData;
    }

    //响应码
    public int getResponseCode() {
        return responseCode;
    }

    public void setResponseCode(int responseCode) {
        this.responseCode = responseCode;
    }

    //响应信息
    public String getResponseMessage() {
        return responseMessage;
    }

    public void setResponseMessage(String responseMessage) {
        this.responseMessage = responseMessage;
    }

    public String getRedirectHost() {
        return redirectHost;
    }

    public Map<String, String> getResHeader() {
        return resHeader;
    }

    public void setResHeader(Map<String, String> resHeader) {
        this.resHeader = resHeader;
    }

    /**
     * A null or empty name or value is ignored. The map is created on the first accepted header,
     * so getResHeader returns null until then. A repeated name replaces the earlier value.
     */
    public void addResHeader(String name, String value) {
        if (StringUtils.isEmpty(name) || StringUtils.isEmpty(value)) {
            return;
        }
        if (resHeader == null) {
            resHeader = new HashMap<String, String>();
        }
        resHeader.put(name, value);
    }

    public void setRedirectHost(String redirectHost) {
        // A null or empty host leaves any earlier value in place instead of clearing it.
        if (StringUtils.isEmpty(redirectHost)) {
            return;
        }
        if (redirectHost.endsWith("/")) {
            redirectHost = redirectHost.substring(0, redirectHost.length() - 1);
        }
        this.redirectHost = redirectHost;
    }

    @Override
    public String toString() {
        return "ResponseInfo{" +
                "responseCode=" + responseCode +
                ", redirectHost='" + redirectHost + '\'' +
                '}';
    }

    @Override
    public ResponseInfo clone() {
        ResponseInfo newResponseInfo = new ResponseInfo();
        newResponseInfo.setResponseCode(this.responseCode);
        newResponseInfo.setResponseMessage(this.responseMessage);
        // This call goes through the trimming setter, so a null host stays null in the copy.
        newResponseInfo.setRedirectHost(this.redirectHost);
        return newResponseInfo;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        ResponseInfo that = (ResponseInfo) o;

        if (responseCode != that.responseCode) return false;
        if (responseMessage != null ? !responseMessage.equals(that.responseMessage) : that.responseMessage != null)
            return false;
        return !(redirectHost != null ? !redirectHost.equals(that.redirectHost) : that.redirectHost != null);

    }

    @Override
    public int hashCode() {
        // Starts from the code and folds in each field with the usual factor 31, treating null as
        // 0, to match equals.
        int result = responseCode;
        result = 31 * result + (responseMessage != null ? responseMessage.hashCode() : 0);
        result = 31 * result + (redirectHost != null ? redirectHost.hashCode() : 0);
        return result;
    }

}
