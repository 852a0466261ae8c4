// Stand-in for React Native's Callback (the runtime cannot load on the JVM; see README).
package com.facebook.react.bridge;

/** A JavaScript function handed to a native method; the caller invokes it once. */
public interface Callback {
    void invoke(Object... args);
}
