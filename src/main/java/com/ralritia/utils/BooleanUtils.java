/*
 * Converts between strings and booleans: valueOf reads integers as true only for 1 and otherwise
 * falls back to Boolean.parseBoolean, so "2" is false and "TRUE" is true; the flag methods use "1"
 * and "0", and any value other than "1" counts as disabled.
 */
package com.ralritia.utils;

public class BooleanUtils {

    private static final String ENABLE_FLAG = "1";
    private static final String DISABLE_FLAG = "0";

    public static boolean valueOf(String s) {

        boolean result = false;

        if (s == null) {
            return result;
        }
        try {
            final int i = Integer.valueOf(s);
            result = i == 1;
        } catch (NumberFormatException e) {
            result = Boolean.parseBoolean(s);
        }
        return result;
    }

    public static boolean isEnable(String flag) {
        return ENABLE_FLAG.equals(flag);
    }

    public static boolean isDisable(String flag) {
        return !isEnable(flag);
    }

    public static String toString(boolean flag) {
        return flag ? ENABLE_FLAG : DISABLE_FLAG;
    }
}
