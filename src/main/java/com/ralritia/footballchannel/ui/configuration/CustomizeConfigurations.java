/*
 * Holds static screen-adaptation values: device flags, screen size, scale factors and pixel
 * density. The shown code never assigns them, so the getters return their initial values: false,
 * false, 0 and 2.0.
 */
package com.ralritia.footballchannel.ui.configuration;

public class CustomizeConfigurations {

    private static final String TAG = "CustomizeConfigurations";
    public static final int SCREEN_7_INCH = 7;
    public static final int SCREEN_10_INCH = 10;

    private static final float FACTOR = 1.0f;

    private static final float FACTOR_PHONEBLET = 0.80f;
    private static final float FACTOR_TABLET = 1.0f;
    private static boolean isTablet = false;
    private static boolean isSpecialDevice = false;
    private static int screenInch;
    /**
     * Public and mutable; starts at FACTOR, 1.0.
     */
    public static float adaptFactor = FACTOR;
    public static float tableAdaptFactor = 1.0f;
    /** list adapt factor */
    public static float listAdaptFactor = 1.0f;

    /**
     * Starts at 2.0 and is returned unchanged by getDensity.
     */
    private static float density = 2.0f;

    public static boolean isSpecialDevice() {
        return isSpecialDevice;
    }

    public static boolean isTablet() {
        return isTablet;
    }

    public static int screenInch() {
        return screenInch;
    }

    public static float getDensity() {
        return density;
    }
}
