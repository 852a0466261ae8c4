/*
 * Pushes named events with a map payload to React Native JavaScript through the device event
 * emitter, using a static context that other code sets.
 */
package com.ralritia.footballchannel.utils;

import android.text.TextUtils;

import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.modules.core.DeviceEventManagerModule;

public class EventEmitter {
    public static ReactContext mReactContext;

    public static void sendEvent(String eventName, WritableMap params) {
        // Events sent before the context is set, or with an empty name or null params, are dropped
        // without any error.
        if (mReactContext == null) return;
        if (TextUtils.isEmpty(eventName) || params == null) return;
        mReactContext.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class).emit(eventName, params);
    }
}
