/*
 * Scales TextView sizes by a shared font level kept in a lazily created singleton. Callers set the
 * level with updateFontLevel, then pass a TextView, a view tree or a layout id. Tree walks recurse
 * through each ViewGroup and resize every TextView that lacks the opt-out tag. Each TextView's
 * first-seen pixel size is kept in a view tag, so repeated calls add the offset to that original
 * instead of compounding.
 */
package com.ralritia.utils;

import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralritia.commonlib.R;

/**
 * <h1>Font manager</h1>
 */
public class FontManager {

    /**
     * font size level
     */
    public enum FontLevel {
        LARGE, NORMAL, SMALL,
    }

    /**
     * scale ratio for different font levels
     */
    private static final float RATIO_LARGE = 1.2f;

    private static final float RATIO_SMALL = 0.8f;

    /**
     * SMALL adds no offset, so until another level is set, calls only reset a view to its stored
     * original size.
     */
    private FontLevel currentFontLevel = FontLevel.SMALL;

    private FontManager() {
    }

    /**
     * The holder class is initialised on the first getInstance call, and JVM class initialisation
     * creates the instance exactly once.
     */
    private static class SingletonHolder {
        private static final FontManager INSTANCE = new FontManager();
    }

    public static FontManager getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * update font level
     *
     * @param level
     */
    public void updateFontLevel(FontLevel level) {
        if (level == null) {
            return;
        }
        this.currentFontLevel = level;
    }

    /**
     * update font size
     *
     * @param textView
     */
    public void updateFontSize(TextView textView) {

        if (textView == null) {
            return;
        }

        float oriSize = -1.f;
        // The tag holds the Float saved below; a missing or unparsable tag yields -1, which makes
        // the current size be read and stored as the original.
        Object tagObj = textView.getTag(R.id.framework_commonlib_fontmanager_default);
        if (tagObj != null) {
            try {
                oriSize = Float.parseFloat(tagObj.toString());
            } catch (Exception e) {
                oriSize = -1.f;
            }
        }

        // Offsets are in dp and are scaled by screen density below: LARGE adds 4, NORMAL adds 2
        // and SMALL adds 0.
        float offsetSize = 0.0f;
        if (currentFontLevel == FontLevel.LARGE) {
            offsetSize = 4.0f;
        } else if (currentFontLevel == FontLevel.NORMAL) {
            offsetSize = 2.0f;
        }

        if (oriSize == -1.f) {
            oriSize = textView.getTextSize();
            // save the original font size for later updates
            textView.setTag(R.id.framework_commonlib_fontmanager_default, oriSize);

        }
        // The write is skipped only when there is no offset and the size already equals the
        // original, so SMALL resets a view that was enlarged earlier. Example: an original size of
        // 42px at density 3 with LARGE gives 42 + 3*4 = 54px.
        if (offsetSize != 0 || textView.getTextSize() != oriSize) {
            float value = oriSize + textView.getContext().getResources().getDisplayMetrics().density * offsetSize;
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, value);
        }

    }

    /**
     * inflate layout according to font level
     *
     * @param layoutId
     * @return
     */
    public View updateFontSize(int layoutId) {
        // inflate view and change font size
        LayoutInflater layoutInflater = LayoutInflater.from(AppUtil.getApplication());
        // The layout is inflated with the application context and no parent. A root TextView goes
        // straight to the TextView overload, so the opt-out tag is not consulted for it.
        View view = layoutInflater.inflate(layoutId, null);

        if (view instanceof ViewGroup) {
            updateFontSize(view);
        } else {
            if (view instanceof TextView) {
                updateFontSize((TextView) view);
            }
        }
        return view;
    }

    /**
     * change font size according to font level
     *
     * @param view
     */
    public void updateFontSize(View view) {
        if (view instanceof ViewGroup) {
            ViewGroup viewGroup = (ViewGroup) view;
            int count = viewGroup.getChildCount();
            for (int i = 0; i < count; i++) {
                final View childView = viewGroup.getChildAt(i);
                if (childView instanceof ViewGroup) {
                    updateFontSize(childView);
                } else {
                    if (childView instanceof TextView) {
                        TextView textView = (TextView) childView;
                        if (textView.getTag(R.id.framework_commonlib_fontmanager_not_update_size) == null) {
                            updateFontSize(textView);
                        }
                    }
                }
            }
        } else {
            if (view instanceof TextView) {
                TextView textView = (TextView) view;
                if (textView.getTag(R.id.framework_commonlib_fontmanager_not_update_size) == null) {
                    updateFontSize(textView);
                }
            }
        }
    }
}
