package com.ralritia.footballchannel.utils;

import com.ralritia.utils.StringUtils;

public class HKJCUtil {

    /**
     * True for a non-empty string of digits only, such as a sequence number or a count of seconds.
     */
    public static boolean isNumeric(String text) {
        return StringUtils.isNumeric(text);
    }

    /**
     * True when Integer.parseInt takes the text: an optional sign and digits within int range.
     */
    public static boolean isInteger(String text) {
        if (StringUtils.isEmpty(text)) {
            return false;
        }
        try {
            Integer.parseInt(text);
            return true;
        } catch (NumberFormatException e) {
            return false;
        }
    }
}
