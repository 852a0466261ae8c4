package com.google.android.exoplayer2.util;

import android.content.Context;

/**
 * Stand-in for ExoPlayer 2.x's Util (the media player library before 2.12, not served by the
 * registries here).
 */
public class Util {

    /** The application's name and version, for example "Football Channel/3.11.0". */
    public static String getUserAgent(Context context, String applicationName) {
        String version;
        try {
            version = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (Exception e) {
            version = null;
        }
        return version == null ? applicationName : applicationName + "/" + version;
    }
}
