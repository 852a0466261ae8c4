// Stand-in for react-native-root-view-background's package (npm): sets the root view's colour.
package com.reactlibrary;

import android.graphics.Color;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.UiThreadUtil;
import com.facebook.react.uimanager.ViewManager;

import java.util.Collections;
import java.util.List;

/** Registers a module that paints the current activity's root view in a colour from JavaScript. */
public class RNRootViewBackgroundPackage implements ReactPackage {
    @Override
    public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
        return Collections.<NativeModule>singletonList(new Module(reactContext));
    }

    @Override
    public List<ViewManager> createViewManagers(ReactApplicationContext reactContext) {
        return Collections.emptyList();
    }

    public static class Module extends ReactContextBaseJavaModule {
        Module(ReactApplicationContext reactContext) {
            super(reactContext);
        }

        @Override
        public String getName() {
            return "RNRootViewBackground";
        }

        /** red, green and blue from 0 to 255, alpha from 0 to 1. */
        @ReactMethod
        public void setBackground(float red, float green, float blue, float alpha) {
            UiThreadUtil.runOnUiThread(() -> {
                if (getCurrentActivity() == null) return;
                getCurrentActivity().getWindow().getDecorView().getRootView().setBackgroundColor(
                        Color.argb(Math.round(alpha * 255), Math.round(red), Math.round(green), Math.round(blue)));
            });
        }
    }
}
