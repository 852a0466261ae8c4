// Stand-in for React Native's Arguments (the runtime cannot load on the JVM; see README).
package com.facebook.react.bridge;

/** Makes the maps that native code hands to JavaScript. */
public class Arguments {
    public static WritableMap createMap() {
        return new JavaOnlyMap();
    }
}
