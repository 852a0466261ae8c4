// Stand-in for React Native's Promise (the runtime cannot load on the JVM; see README).
package com.facebook.react.bridge;

/** The JavaScript promise of a native method call. */
public interface Promise {
    void resolve(Object value);

    void reject(String message);

    void reject(String code, String message);

    void reject(Throwable throwable);
}
