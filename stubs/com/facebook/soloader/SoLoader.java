// Stand-in for SoLoader (com.facebook.soloader). The served 0.10.5 fails at init under
// Robolectric (the host gives the app no native library folder).
package com.facebook.soloader;

import android.content.Context;

/** Loads React Native's native libraries; this JVM has none to load. */
public class SoLoader {
    public static void init(Context context, boolean nativeExopackage) {
    }
}
