/*
 * Lists kinds of HTTP request, each with a distinct integer code, and fromInt maps a code back to
 * its constant.
 */
package com.telvinex.OSMPPlayerImpl.OSMPSSAI;

public enum  HttpRequestType {
    MANIFEST_DASH(0),
    MANIFEST_HLS_MASTER(1),
    MANIFEST_HLS_VARIANT(2),
    MANIFEST_SMOOTH(3),
    MEDIA_PROGRESSIVE(4),
    MEDIA_AUDIO(5),
    MEDIA_VIDEO(6),
    MEDIA_SUBTITLES(7),
    MEDIA_THUMBNAILS(8),
    DRM_LICENSE_WIDEVINE(9),
    KEY_HLS_AES(10),

    UNKNOWN(0xffff);

    final private int value;

    HttpRequestType(int value) { this.value = value; }
    public int getValue() { return this.value; }

    /**
     * Scans every constant for a matching code; any unmatched code, such as 11, gives UNKNOWN.
     */
    static public HttpRequestType fromInt(int code) {
        for (HttpRequestType type : values()) {
            if (type.getValue() == code)
                return type;
        }
        return HttpRequestType.UNKNOWN;
    }
}
