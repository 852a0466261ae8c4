// Stand-in for React Native's SimpleViewManager (the runtime cannot load on the JVM; see README).
package com.facebook.react.uimanager;

import android.view.View;

/** A view manager whose views lay out no children of their own. */
public abstract class SimpleViewManager<T extends View> extends ViewManager<T> {
}
