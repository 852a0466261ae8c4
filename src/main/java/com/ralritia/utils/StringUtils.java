/*
 * Null-safe string checks and a reader that turns a stream into UTF-8 text. Each check treats null
 * as empty and does not throw.
 */
package com.ralritia.utils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class StringUtils {

    public static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }

    public static boolean isBlank(String s) {
        // trim strips characters up to U+0020, so a tab and a space together count as blank. Other
        // Unicode space characters are kept.
        return s == null || s.trim().length() == 0;
    }

    public static boolean equals(String a, String b) {
        return a == null ? b == null : a.equals(b);
    }

    /** True for a non-empty string of digits only. */
    public static boolean isNumeric(String s) {
        if (isEmpty(s)) {
            return false;
        }
        // The length is not limited, so 9999999999 counts as numeric even though it does not fit
        // in an int.
        for (int i = 0; i < s.length(); i++) {
            if (!Character.isDigit(s.charAt(i))) {
                return false;
            }
        }
        return true;
    }

    /** Reads the whole stream as UTF-8; null when it cannot be read. */
    public static String convertStreamToString(InputStream is) {
        if (is == null) {
            return null;
        }
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int len;
            while ((len = is.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            // All bytes are gathered before decoding, so a multibyte character split across two
            // 4096-byte reads still decodes correctly. The stream is left open.
            return out.toString("UTF-8");
        } catch (IOException e) {
            return null;
        }
    }
}
