/*
 * Registers the player with React Native. Each call creates a new ReactVOPlayerViewManager bound
 * to the given context, so the native-module list and the view-manager list each hold their own
 * separate instance of the same class.
 */
package com.ralritia.footballchannel.ui.VOPlayer;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;

import java.util.Arrays;
import java.util.List;

public class VOPlayerViewPackage implements ReactPackage {

    @Override
    public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
        return Arrays.<NativeModule>asList(new ReactVOPlayerViewManager(reactContext));
    }

    @Override
    public List<ViewManager> createViewManagers(ReactApplicationContext reactContext) {
      return Arrays.<ViewManager>asList(
          new ReactVOPlayerViewManager(reactContext)
      );
    }
}
