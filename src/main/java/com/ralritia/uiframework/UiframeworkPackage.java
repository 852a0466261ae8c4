/*
 * A React Native package with two native modules and no views. Each call to createNativeModules
 * builds both modules anew, and both share the given context.
 */
package com.ralritia.uiframework;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;
import com.ralritia.uiframework.ui22fido.UiframeworkFidoModule;
import com.ralritia.uiframework.utils.UiframeworkUtilModule;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * The library's package, autolinked into the app: registers RNJC22UIFido (UiframeworkFidoModule)
 * and UiframeworkNativeUtil (UiframeworkUtilModule).
 */
public class UiframeworkPackage implements ReactPackage {

    @Override
    public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
        // The order of this list does not matter, because JavaScript looks up each module by its
        // own registered name.
        return Arrays.<NativeModule>asList(new UiframeworkFidoModule(reactContext),
                new UiframeworkUtilModule(reactContext));
    }

    @Override
    public List<ViewManager> createViewManagers(ReactApplicationContext reactContext) {
        return Collections.emptyList();
    }
}
