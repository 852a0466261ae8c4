/*
 * Adds the tip help background view to React Native as one view manager with no native modules, so
 * JavaScript can reach this package only through that view.
 */
package com.ralritia.footballchannel.customer.tipHelpBackground;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Registers the RCTTipHelpBackgroundView view manager.
 */
public class TipHelpBackgroundPackage implements ReactPackage {

    @Override
    public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
        // This package adds a view only, so an empty list registers no module with the bridge.
        return Collections.emptyList();
    }

    @Override
    public List<ViewManager> createViewManagers(ReactApplicationContext reactContext) {
        return Arrays.<ViewManager>asList(new TipHelpBackgroundViewManager());
    }
}
