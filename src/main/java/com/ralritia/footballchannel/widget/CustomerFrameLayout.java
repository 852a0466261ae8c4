/*
 * Frame layout that records the left, top and right system window insets each time insets are
 * dispatched to it, then passes the default inset handling a copy that keeps only the bottom
 * inset.
 */
package com.ralritia.footballchannel.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.WindowInsets;
import android.widget.FrameLayout;

public class CustomerFrameLayout extends FrameLayout {

    /**
     * Slots 0 to 2 hold the left, top and right insets in pixels from the latest dispatch, and
     * stay 0 until the first one.
     */
    private int[] mInserts = new int[4];

    public CustomerFrameLayout(Context context) {
        super(context);
    }

    public CustomerFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomerFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public WindowInsets onApplyWindowInsets(WindowInsets insets) {
        mInserts[0] = insets.getSystemWindowInsetLeft();
        mInserts[1] = insets.getSystemWindowInsetTop();
        mInserts[2] = insets.getSystemWindowInsetRight();
        // Example: insets of left 0, top 63, right 0 and bottom 126 reach the superclass as 0, 0,
        // 0, 126, so only the bottom edge is handled there.
        return super.onApplyWindowInsets(
                insets.replaceSystemWindowInsets(
                        0, 0,
                        0, insets.getSystemWindowInsetBottom()
                )
        );
    }
}
