package com.npaw.youbora.lib6;

import android.util.Log;

/**
 * Stand-in for Youbora lib6's log (the NPAW analytics client, which no registry here serves):
 * writes to the Android log under the tag "Youbora".
 */
public class YouboraLog {
    public static final String TAG = "Youbora";

    public static void debug(String message) {
        Log.d(TAG, message);
    }
}
