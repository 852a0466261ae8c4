/*
 * Converts between the integer 0-255 scale and the window's 0-1 float brightness. It reads the
 * window's own value first and falls back to the system setting. A change affects only this
 * activity's window.
 */
package com.ralritia.utils;

import android.app.Activity;
import android.provider.Settings;
import android.view.WindowManager;

/** Window brightness of an activity on the system's 0-255 scale. */
public class ScreenBrightnessAdjustHelper {

    private static final int MAX_BRIGHTNESS = 255;

    /** The window's own brightness when one is set, else the system setting. */
    public static int getScreenBrightness(Activity activity) {
        if (activity == null) {
            return MAX_BRIGHTNESS;
        }
        float windowBrightness = activity.getWindow().getAttributes().screenBrightness;
        // A negative value means the window sets no brightness of its own. For example, 0.5 gives
        // round(127.5) = 128.
        if (windowBrightness >= 0) {
            return Math.round(windowBrightness * MAX_BRIGHTNESS);
        }
        return Settings.System.getInt(activity.getContentResolver(),
                Settings.System.SCREEN_BRIGHTNESS, MAX_BRIGHTNESS);
    }

    public static void setScreenBrightness(Activity activity, int brightness) {
        if (activity == null) {
            return;
        }
        WindowManager.LayoutParams params = activity.getWindow().getAttributes();
        // The value is clamped first, so 300 becomes 255 and -5 becomes 0. It is then divided by
        // 255, so 128 becomes about 0.502.
        params.screenBrightness = Math.max(0, Math.min(brightness, MAX_BRIGHTNESS)) / (float) MAX_BRIGHTNESS;
        // Setting the attributes again is what applies the change. Editing params alone does not.
        activity.getWindow().setAttributes(params);
    }

    public static void setScreenBrightnessMax(Activity activity) {
        setScreenBrightness(activity, MAX_BRIGHTNESS);
    }
}
