// Stand-in for React Native's ReactRootView (the runtime cannot load on the JVM; see README).
package com.facebook.react;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

/**
 * The view JavaScript renders into. React Native sizes and places each native view itself; here
 * each child takes the size its own layout params give and sits at the top left.
 */
public class ReactRootView extends ViewGroup {

    public ReactRootView(Context context) {
        super(context);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        measureChildren(widthMeasureSpec, heightMeasureSpec);
        setMeasuredDimension(getDefaultSize(0, widthMeasureSpec), getDefaultSize(0, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.layout(0, 0, child.getMeasuredWidth(), child.getMeasuredHeight());
        }
    }
}
