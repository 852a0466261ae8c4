package com.npaw.youbora.lib6;

import java.util.Locale;

/**
 * Stand-in for Youbora lib6's utilities (the NPAW analytics client, which no registry here serves).
 */
public class YouboraUtil {

    /** For example 1280, 720 and 2128000 give "1280x720@2.13Mbps". */
    public static String buildRenditionString(int width, int height, long bitrate) {
        String rate;
        if (bitrate < 1000) {
            rate = bitrate + "bps";
        } else if (bitrate < 1000000) {
            rate = String.format(Locale.US, "%.0fKbps", bitrate / 1e3);
        } else {
            rate = String.format(Locale.US, "%.2fMbps", bitrate / 1e6);
        }
        return width + "x" + height + "@" + rate;
    }
}
