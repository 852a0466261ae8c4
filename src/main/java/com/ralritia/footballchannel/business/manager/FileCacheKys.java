/*
 * Holds the file-name prefixes that ImageManager matches when it looks up cached header images.
 */
package com.ralritia.footballchannel.business.manager;

public final class FileCacheKys {

    public static String HEADERSKINIMGKEY = "kHeaderSkinImg";

    public static String KEYCUSTOMHEADERSKINIMG = "KeyCustomHeaderSkinImg";
}
