// Stand-in for the PackageList that React Native's autolinking generates at build time.
package com.facebook.react;

import com.ralritia.uiframework.UiframeworkPackage;

import java.util.ArrayList;
import java.util.Arrays;

/** The autolinked library packages: here the project's own uiframework library. */
public class PackageList {

    public PackageList(ReactNativeHost reactNativeHost) {
    }

    public ArrayList<ReactPackage> getPackages() {
        return new ArrayList<>(Arrays.<ReactPackage>asList(new UiframeworkPackage()));
    }
}
