package com.ralritia.footballchannel.utils;

import android.text.TextUtils;

import com.ralritia.footballchannel.utils.log.Log4jConfigure;

import org.apache.log4j.Logger;

/**
 * HKJC Log Class
 */

public class HKJCLog {
    /**
     * Log switch
     */
    private final static boolean SWITCH_LOG = true;

    private static boolean isConfigured = false;

    /**
     * Output Log.v in HKJC Log system (log4j has no verbose level: it goes out as debug)
     */
    public static void v(String tagName, String content) {
        getLogger(tagName).debug(content);
    }

    /**
     * Output Log.d in HKJC Log system
     */
    public static void d(String tagName, String content) {
        Logger logger = getLogger(tagName);
        logger.debug(content);
    }

    /**
     * Output Log.i in HKJC Log system
     */
    public static void i(String tagName, String content) {
        Logger logger = getLogger(tagName);
        logger.info(content);
    }

    /**
     * Output Log.w in HKJC Log system
     */
    public static void w(String tagName, String content) {
        Logger logger = getLogger(tagName);
        logger.warn(content);
    }

    /**
     * Output Log.e in HKJC Log system
     */
    public static void e(String tagName, String content) {
        Logger logger = getLogger(tagName);
        logger.error(content);
    }

    /**
     * Configures log4j once, on the first log call, so callers need no setup step. A null or empty
     * tag logs through the root logger.
     */
    private static Logger getLogger(String tagName) {
        if (!isConfigured) {
            Log4jConfigure.configure();
            // The flag is set even if setup failed, because configure() catches its own errors;
            // setup is not retried.
            isConfigured = true;
        }

        return TextUtils.isEmpty(tagName) ? Logger.getRootLogger() : Logger.getLogger(tagName);
    }
}
