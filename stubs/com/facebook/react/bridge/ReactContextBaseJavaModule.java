// Stand-in for React Native's ReactContextBaseJavaModule (the runtime cannot load on the JVM; see README).
package com.facebook.react.bridge;

import android.app.Activity;

/** A native module that keeps the React context it was created with. */
public abstract class ReactContextBaseJavaModule implements NativeModule {
    private final ReactApplicationContext mReactApplicationContext;

    public ReactContextBaseJavaModule(ReactApplicationContext reactContext) {
        mReactApplicationContext = reactContext;
    }

    protected final ReactApplicationContext getReactApplicationContext() {
        return mReactApplicationContext;
    }

    protected final Activity getCurrentActivity() {
        return mReactApplicationContext.getCurrentActivity();
    }
}
