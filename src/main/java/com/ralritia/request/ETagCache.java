/*
 * Keeps one entity tag per request in a static map that is created on the first addToken, so any
 * lookup before that returns null. Keys compare by RequestInfo equality over code, method, type,
 * url and parameters. ETAG and IF_NONE_MATCH hold the standard HTTP header names.
 */
package com.ralritia.request;

import com.ralritia.utils.StringUtils;

import java.util.HashMap;
import java.util.Map;

public final class ETagCache {

    public static final String ETAG = "ETag";

    public static final String IF_NONE_MATCH = "If-None-Match";

    public static final String X_ETAG_EXTRA = "X-ETAG-EXTRA";

    private static Map<RequestInfo, String> entityTags;

    public static String getToken(RequestInfo requestInfo) {
        String entityTag = null;
        if (entityTags != null && requestInfo != null) {
            entityTag = entityTags.get(requestInfo);
        }
        return entityTag;
    }

    public static void addToken(RequestInfo requestInfo, String eTag) {
        // Empty tags are ignored and never overwrite a stored one; removeToken is the only way to
        // drop an entry.
        if (requestInfo == null || StringUtils.isEmpty(eTag)) {
            return;
        }
        if (entityTags == null) {
            entityTags = new HashMap<RequestInfo, String>();
        }
        // A key whose url, code, method or type changes after this point can no longer be found.
        entityTags.put(requestInfo, eTag);
    }

    public static void removeToken(RequestInfo requestInfo) {
        if (entityTags != null && requestInfo != null) {
            entityTags.remove(requestInfo);
        }
    }

    public static void clearAllTokens() {
        if (entityTags != null) {
            entityTags.clear();
        }
    }
}
