// Stand-in for React Native's DeviceEventManagerModule (the runtime cannot load on the JVM; see README).
package com.facebook.react.modules.core;

import com.facebook.react.bridge.JavaScriptModule;

/** Holds the JavaScript module that receives device events. */
public class DeviceEventManagerModule {

    /** JavaScript's DeviceEventEmitter: each emit reaches the listeners of that event name. */
    public interface RCTDeviceEventEmitter extends JavaScriptModule {
        void emit(String eventName, Object data);
    }
}
