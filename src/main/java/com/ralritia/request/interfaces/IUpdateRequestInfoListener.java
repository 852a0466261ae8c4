/*
 * Declares a supplier of the latest header and URL-parameter maps, each looked up by transaction
 * name.
 */
package com.ralritia.request.interfaces;

import java.util.Map;

public interface IUpdateRequestInfoListener {
    Map<String, String> retrieveLatestHeaders(String transactionName);
    Map<String, String> retrieveLatestURLParams(String transactionName);
}
