// Stand-in for React Native's ReactApplicationContext (the runtime cannot load on the JVM; see README).
package com.facebook.react.bridge;

import android.content.Context;

/** The React context built on the application context. */
public class ReactApplicationContext extends ReactContext {
    public ReactApplicationContext(Context context) {
        super(context.getApplicationContext());
    }
}
