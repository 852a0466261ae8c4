// Stand-in for React Native's WritableMap (the runtime cannot load on the JVM; see README).
package com.facebook.react.bridge;

/** An object that native code fills and hands to JavaScript. */
public interface WritableMap extends ReadableMap {
    void putBoolean(String key, boolean value);

    void putDouble(String key, double value);

    void putInt(String key, int value);

    void putString(String key, String value);
}
