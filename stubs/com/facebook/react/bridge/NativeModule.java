// Stand-in for React Native's NativeModule (the runtime cannot load on the JVM; see README).
package com.facebook.react.bridge;

/** A native module; JavaScript reaches it by its name. */
public interface NativeModule {
    String getName();
}
