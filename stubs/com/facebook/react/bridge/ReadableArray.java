// Stand-in for React Native's ReadableArray (the runtime cannot load on the JVM; see README).
package com.facebook.react.bridge;

import java.util.ArrayList;

/** An array handed in from JavaScript. */
public interface ReadableArray {
    int size();

    int getInt(int index);

    String getString(int index);

    ArrayList<Object> toArrayList();
}
