/*
 * Callback that takes an HTTP request with its type and returns an HttpRequest.
 */
package com.telvinex.OSMPPlayerImpl.OSMPSSAI;

public interface SSAIListener {
    HttpRequest onSSAIEvent(HttpRequest httpRequest, HttpRequestType httpRequestType);
}
