/*
 * Static helpers for tablet detection, dp/pixel conversion, screen size through a React Native
 * context, scaled dimension lookup and trimming trailing whitespace.
 */
package com.ralritia.footballchannel.ui;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.util.DisplayMetrics;

import com.facebook.react.bridge.ReactApplicationContext;
import com.ralritia.footballchannel.ui.configuration.CustomizeConfigurations;

public class UIUtil {

    private static final double MIN_SIZE_FOR_TABLET = 7.0;

    private UIUtil() {
    }

    /**
     * A device counts as a tablet if its physical diagonal is at least 7 inches or its screen
     * layout is LARGE or bigger. For example, 1080x1920 px at 400 dpi is 2.7 by 4.8 inches, about
     * 5.5 inches across, so only the layout test can make it a tablet. If the size check throws,
     * only the layout test decides.
     */
    public static boolean isTablet(Context context) {
        boolean isTablet = false;
        boolean hasExactSize = false;
        boolean hasLargeLayout = false;
        // check phone size => max 6.9 inch
        try {
            DisplayMetrics dm = context.getResources().getDisplayMetrics();
            float screenWidth = dm.widthPixels / dm.xdpi;
            float screenHeight = dm.heightPixels / dm.ydpi;
            double diagonal = Math.sqrt(Math.pow(screenWidth, 2) + Math.pow(screenHeight, 2));

            hasExactSize = diagonal >= MIN_SIZE_FOR_TABLET;
        } catch (Throwable t) {
        }
        // check phone layout
        hasLargeLayout = (context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK)
                >= Configuration.SCREENLAYOUT_SIZE_LARGE;
        if (hasExactSize || hasLargeLayout) {
            isTablet = true;
        } else {
            isTablet = false;
        }
        return isTablet;
    }

    /**
     * Returns an unrounded float; dip2px gives the rounded int instead.
     */
    public static final float getPixFromDp(Context context, float dp) {
        final float scale = getDensity(context);
        return (dp * scale);
    }

    public static final float getDpFromPix(Context context, float pix) {
        final float scale = getDensity(context);
        return (pix / scale);
    }

    public static final float getDensity(Context context) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return scale;
    }

    public static int getPixelDimension(Context context, int id) {
        // The platform pixel size is scaled by adaptFactor and then truncated to int.
        return (int) (context.getResources().getDimensionPixelSize(id) * CustomizeConfigurations.adaptFactor);
    }

    /**
     * Returns 0 when there is no context or no current activity; otherwise returns the default
     * display's width in pixels.
     */
    public static int getScreenWidth(ReactApplicationContext context) {
        if (context == null) return 0;
        Activity activity = context.getCurrentActivity();
        if (activity == null) return 0;
        DisplayMetrics outMetrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(outMetrics);
        int width = outMetrics.widthPixels;
        return width;
    }

    public static int getScreenHeight(ReactApplicationContext context) {
        if (context == null) return 0;
        Activity activity = context.getCurrentActivity();
        if (activity == null) return 0;
        DisplayMetrics outMetrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(outMetrics);
        int height = outMetrics.heightPixels;
        return height;
    }

    /**
     * 根据手机的分辨率从 dp(DIP) 的单位转成为 px(像素)
     */
    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the cast rounds positive values to the nearest pixel: 10 dp at density
        // 2.625 is 26.25, which becomes 26.
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * 根据手机的分辨率从 px(像素) 的单位转成为 dp(DIP)
     */
    public static int px2dip(Context context, float pxValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (pxValue / scale + 0.5f);
    }

    /**
     * Drops the white space at the end of the text and keeps the start as it is; null gives "".
     */
    public static String trimStringEnd(String text) {
        if (text == null) return "";
        int end = text.length();
        // Walks end back over whitespace: "ab  " stops at end 2 and gives "ab"; an all-whitespace
        // string gives "".
        while (end > 0 && Character.isWhitespace(text.charAt(end - 1))) {
            end--;
        }
        return text.substring(0, end);
    }

}
