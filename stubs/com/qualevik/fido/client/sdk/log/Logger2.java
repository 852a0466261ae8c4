/* Stand-in for the FIDO UAF client SDK's Logger2 (vendor SDK not served): the SDK log, written to android.util.Log. */
package com.qualevik.fido.client.sdk.log;

import android.util.Log;

import java.io.PrintWriter;
import java.io.StringWriter;

public final class Logger2 {

    private static final String TAG = "FidoSdk";

    private Logger2() {
    }

    public static void logDebug(String message) {
        Log.d(TAG, message);
    }

    public static void logError(String message) {
        Log.e(TAG, message);
    }

    public static String getStackTrace(Throwable throwable) {
        StringWriter writer = new StringWriter();
        throwable.printStackTrace(new PrintWriter(writer));
        return writer.toString();
    }
}
