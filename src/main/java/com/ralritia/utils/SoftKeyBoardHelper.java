/*
 * Detects the soft keyboard by watching how far the visible window height jumps between global
 * layouts of an activity's decor view. addListener installs one layout listener, replacing any
 * earlier one, and removeListener detaches it. The callback receives the height change in pixels.
 * Changes smaller than the threshold are ignored and do not move the remembered height.
 */
package com.ralritia.utils;

import android.app.Activity;
import android.graphics.Rect;
import android.os.Build;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * <h1>Checking if soft keyboard is shown or hidden</h1> by comparing the visible height of the root view
 * on each global layout.
 */
public final class SoftKeyBoardHelper {

    /**
     * <h1>Callback interface, invoked while soft keyboard shown or hidden</h1>
     */
    public interface OnSoftKeyBoardChangeListener {
        void keyBoardShow(int propHeight);

        void keyBoardHide(int propHeight);
    }

    private Activity activity;
    private OnSoftKeyBoardChangeListener onSoftKeyBoardChangeListener;
    private ViewTreeObserver.OnGlobalLayoutListener onGlobalLayoutListener;
    private View rootView;
    /**
     * This is the minimum jump in pixels that counts as a keyboard change; the threshold actually
     * used is the larger of this value and a quarter of the screen height.
     */
    private final int DEFAULT_CHECKING_HEIGH = 200;

    /**
     * Uses the decor view of the given activity as root view.
     * 
     * @param activity
     */
    public SoftKeyBoardHelper(Activity activity) {
        this.activity = activity;
        this.rootView = activity.getWindow().getDecorView();
    }

    /**
     * @param onSoftKeyBoardChangeListener
     */
    public void addListener(OnSoftKeyBoardChangeListener onSoftKeyBoardChangeListener) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        // Detaching first keeps a single layout listener registered. It also clears the callback,
        // so the assignment has to come after it.
        removeListener();
        this.onSoftKeyBoardChangeListener = onSoftKeyBoardChangeListener;
        this.onGlobalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
            // The baseline height is 0 until the first layout, and each new listener starts over
            // from 0.
            int rootViewVisibleHeight;

            @Override
            public void onGlobalLayout() {
                if (rootView == null) {
                    return;
                }
                Rect rect = new Rect();
                rootView.getWindowVisibleDisplayFrame(rect);

                final int visibleHeight = rect.height();

                if (rootViewVisibleHeight == 0) {
                    rootViewVisibleHeight = visibleHeight;
                    return;
                }
                if (rootViewVisibleHeight == visibleHeight) {
                    return;
                }

                // Example: a 1920px screen gives max(480, 200) = 480. A visible height falling
                // from 1800 to 1000 is a drop of 800, which exceeds 480, so keyBoardShow(800)
                // fires and 1000 becomes the new baseline.
                int propHeight = Math.max(activity.getResources().getDisplayMetrics().heightPixels / 4,
                        DEFAULT_CHECKING_HEIGH);
                if (rootViewVisibleHeight - visibleHeight > propHeight) {
                    if (SoftKeyBoardHelper.this.onSoftKeyBoardChangeListener != null) {
                        SoftKeyBoardHelper.this.onSoftKeyBoardChangeListener.keyBoardShow(rootViewVisibleHeight - visibleHeight);
                    }
                    rootViewVisibleHeight = visibleHeight;
                    return;
                }

                // This is the mirror case: a rise above the threshold reports a hide and updates
                // the baseline.
                if (visibleHeight - rootViewVisibleHeight > propHeight) {
                    if (SoftKeyBoardHelper.this.onSoftKeyBoardChangeListener != null) {
                        SoftKeyBoardHelper.this.onSoftKeyBoardChangeListener.keyBoardHide(visibleHeight - rootViewVisibleHeight);
                    }
                    rootViewVisibleHeight = visibleHeight;
                    return;
                }
            }

        };

        if (rootView != null) {
            rootView.getViewTreeObserver().addOnGlobalLayoutListener(onGlobalLayoutListener);
        }
    }

    /**
     * remove listener
     */
    public void removeListener() {
        if (rootView != null && this.onGlobalLayoutListener != null) {
            // removeOnGlobalLayoutListener exists from API 16; older versions only have the
            // removeGlobalOnLayoutListener spelling.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                rootView.getViewTreeObserver().removeOnGlobalLayoutListener(onGlobalLayoutListener);
            } else {
                rootView.getViewTreeObserver().removeGlobalOnLayoutListener(onGlobalLayoutListener);
            }
        }
        this.onSoftKeyBoardChangeListener = null;
    }

}
