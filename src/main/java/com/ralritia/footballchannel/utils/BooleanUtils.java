/*
 * Converts between booleans and the "1"/"0" form. Numeric text is true only when it equals 1 (so
 * "01" is true and "2" false), other text falls back to Boolean.parseBoolean, and null is false.
 */
package com.ralritia.footballchannel.utils;

public class BooleanUtils {
    public static boolean valueOf(String str) {
        if(str == null)
            return false;

        try {
            int i = Integer.valueOf(str);
            return i == 1;
        } catch (NumberFormatException e) {
            return Boolean.parseBoolean(str);
        }

    }

    public static boolean valueOf(int i) {
        return i == 1;
    }

    public static String toString(boolean b) {
        return b ? "1" : "0";
    }

}
