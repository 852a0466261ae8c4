// Stand-in for React Native's UiThreadUtil (the runtime cannot load on the JVM; see README).
package com.facebook.react.bridge;

import android.os.Handler;
import android.os.Looper;

/** Runs work on the main thread. */
public class UiThreadUtil {
    private static Handler sMainHandler;

    public static void runOnUiThread(Runnable runnable) {
        if (Looper.getMainLooper().getThread() == Thread.currentThread()) {
            runnable.run();
            return;
        }
        synchronized (UiThreadUtil.class) {
            if (sMainHandler == null) sMainHandler = new Handler(Looper.getMainLooper());
        }
        sMainHandler.post(runnable);
    }
}
