// Stand-in for React Native's JavaScriptModule (the runtime cannot load on the JVM; see README).
package com.facebook.react.bridge;

/** An interface whose calls go to JavaScript (see ReactContext.getJSModule). */
public interface JavaScriptModule {
}
