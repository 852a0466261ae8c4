// Stand-in for React Native's ReactContext (the runtime cannot load on the JVM; see README).
package com.facebook.react.bridge;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;

import java.lang.ref.WeakReference;
import java.lang.reflect.Proxy;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * The context the native modules share: the current activity, the lifecycle and activity-result
 * listeners, and the JavaScript modules. A call on a JavaScript module goes to the listener that
 * stands for the JavaScript side (set by the start's console); without one it is dropped.
 */
public class ReactContext extends ContextWrapper {

    /** The JavaScript side: receives each call made on a JavaScript module. */
    public interface JSListener {
        void onCall(String module, String method, Object[] args);
    }

    private static volatile JSListener sJSListener;

    private final CopyOnWriteArraySet<LifecycleEventListener> mLifecycleListeners = new CopyOnWriteArraySet<>();
    private final CopyOnWriteArraySet<ActivityEventListener> mActivityListeners = new CopyOnWriteArraySet<>();
    private WeakReference<Activity> mCurrentActivity;

    public ReactContext(Context base) {
        super(base);
    }

    public static void setJSListener(JSListener listener) {
        sJSListener = listener;
    }

    /** True while a JavaScript side is attached. */
    public boolean hasActiveCatalystInstance() {
        return sJSListener != null;
    }

    @SuppressWarnings("unchecked")
    public <T extends JavaScriptModule> T getJSModule(Class<T> moduleInterface) {
        return (T) Proxy.newProxyInstance(moduleInterface.getClassLoader(), new Class<?>[]{moduleInterface},
                (proxy, method, args) -> {
                    if (method.getDeclaringClass() == Object.class) {
                        return method.getName().equals("equals") ? proxy == args[0]
                                : method.getName().equals("hashCode") ? System.identityHashCode(proxy)
                                : moduleInterface.getSimpleName();
                    }
                    JSListener listener = sJSListener;
                    if (listener != null) {
                        listener.onCall(moduleInterface.getSimpleName(), method.getName(),
                                args == null ? new Object[0] : args);
                    }
                    return null;
                });
    }

    public Activity getCurrentActivity() {
        return mCurrentActivity == null ? null : mCurrentActivity.get();
    }

    public void addLifecycleEventListener(LifecycleEventListener listener) {
        mLifecycleListeners.add(listener);
    }

    public void addActivityEventListener(ActivityEventListener listener) {
        mActivityListeners.add(listener);
    }

    public void onHostResume(Activity activity) {
        mCurrentActivity = new WeakReference<>(activity);
        for (LifecycleEventListener listener : mLifecycleListeners) listener.onHostResume();
    }

    public void onHostPause() {
        for (LifecycleEventListener listener : mLifecycleListeners) listener.onHostPause();
    }

    public void onHostDestroy(Activity activity) {
        if (getCurrentActivity() == activity) mCurrentActivity = null;
        for (LifecycleEventListener listener : mLifecycleListeners) listener.onHostDestroy();
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        for (ActivityEventListener listener : mActivityListeners) {
            listener.onActivityResult(activity, requestCode, resultCode, data);
        }
    }

    public void onNewIntent(Intent intent) {
        for (ActivityEventListener listener : mActivityListeners) listener.onNewIntent(intent);
    }
}
