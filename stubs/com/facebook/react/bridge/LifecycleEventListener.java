// Stand-in for React Native's LifecycleEventListener (the runtime cannot load on the JVM; see README).
package com.facebook.react.bridge;

/** Follows the React activity: resumed, paused, destroyed. */
public interface LifecycleEventListener {
    void onHostResume();

    void onHostPause();

    void onHostDestroy();
}
