/*
 * Registers the split-screen view with React Native. Two separate ReactSplitScreenViewManager
 * instances are built from the same context, one listed as a native module and the other as a view
 * manager.
 */
package com.ralritia.footballchannel.ui.SplitScreenView;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;

import java.util.Arrays;
import java.util.List;

/**
 * 四路Android原生组件，Java端
 */
public class SplitScreenViewPackage implements ReactPackage {

    @Override
    public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
        return Arrays.<NativeModule>asList(new ReactSplitScreenViewManager(reactContext));
    }

    @Override
    public List<ViewManager> createViewManagers(ReactApplicationContext reactContext) {
        return Arrays.<ViewManager>asList(
                new ReactSplitScreenViewManager(reactContext));
    }
}
