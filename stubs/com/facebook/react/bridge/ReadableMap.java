// Stand-in for React Native's ReadableMap (the runtime cannot load on the JVM; see README).
package com.facebook.react.bridge;

import java.util.HashMap;

/** An object handed in from JavaScript. */
public interface ReadableMap {
    boolean hasKey(String name);

    boolean getBoolean(String name);

    double getDouble(String name);

    int getInt(String name);

    String getString(String name);

    HashMap<String, Object> toHashMap();
}
