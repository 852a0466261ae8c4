/*
 * Mutable holder that pairs an HttpRequest with its HttpRequestType; the constructor sets both
 * fields, and the setters replace either one.
 */
package com.telvinex.OSMPPlayerImpl.OSMPSSAI;

public class SSAIInfo {

    /**
     * Neither argument is checked, so either field may be null.
     */
    public SSAIInfo (HttpRequest httpRequest, HttpRequestType httpRequestType) {
        mHttpRequest = httpRequest;
        mHttpRequestType = httpRequestType;
    }

    private HttpRequest mHttpRequest;
    private HttpRequestType mHttpRequestType;


    public HttpRequest getHttpRequest() {
        return mHttpRequest;
    }

    public void setHttpRequest(HttpRequest httpRequest) {
        this.mHttpRequest = httpRequest;
    }

    public HttpRequestType getHttpRequestType() {
        return mHttpRequestType;
    }

    public void setHttpRequestType(HttpRequestType httpRequestType) {
        this.mHttpRequestType = httpRequestType;
    }
}
