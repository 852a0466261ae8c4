// Stand-in for React Native's ReactInstanceManager (the runtime cannot load on the JVM; see README).
package com.facebook.react;

import android.app.Activity;
import android.content.Intent;

import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.uimanager.ViewManager;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Creates, once, the React context with the native modules and view managers of the host's
 * packages, keeps them by getName(), and hands the host activity's lifecycle on to the context.
 * No JavaScript runs: the start's console calls the modules as JavaScript would.
 */
public class ReactInstanceManager {
    private final ReactNativeHost mHost;
    private ReactApplicationContext mContext;
    private final Map<String, NativeModule> mModules = new LinkedHashMap<>();
    private final Map<String, ViewManager> mViewManagers = new LinkedHashMap<>();

    ReactInstanceManager(ReactNativeHost host) {
        mHost = host;
    }

    /** Builds the context on first use, as the bridge does when the React activity starts. */
    public void createReactContextInBackground() {
        if (mContext != null) {
            return;
        }
        mContext = new ReactApplicationContext(mHost.getApplication());
        for (ReactPackage reactPackage : mHost.getPackages()) {
            for (NativeModule module : reactPackage.createNativeModules(mContext)) {
                mModules.put(module.getName(), module);
            }
            for (ViewManager manager : reactPackage.createViewManagers(mContext)) {
                mViewManagers.put(manager.getName(), manager);
            }
        }
    }

    public ReactContext getCurrentReactContext() {
        return mContext;
    }

    public Map<String, NativeModule> getNativeModules() {
        return Collections.unmodifiableMap(mModules);
    }

    public Map<String, ViewManager> getViewManagers() {
        return Collections.unmodifiableMap(mViewManagers);
    }

    public void onHostResume(Activity activity) {
        if (mContext != null) mContext.onHostResume(activity);
    }

    public void onHostPause(Activity activity) {
        if (mContext != null) mContext.onHostPause();
    }

    public void onHostDestroy(Activity activity) {
        if (mContext != null) mContext.onHostDestroy(activity);
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        if (mContext != null) mContext.onActivityResult(activity, requestCode, resultCode, data);
    }

    public void onNewIntent(Intent intent) {
        if (mContext != null) mContext.onNewIntent(intent);
    }
}
