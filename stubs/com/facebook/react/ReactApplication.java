// Stand-in for React Native's ReactApplication (the runtime cannot load on the JVM; see README).
package com.facebook.react;

/** An application that owns a React Native host. */
public interface ReactApplication {
    ReactNativeHost getReactNativeHost();
}
