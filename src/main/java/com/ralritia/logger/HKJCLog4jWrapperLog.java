/*
 * Forwards each HKJCILog call to a log4j Logger named after the class given to the constructor. A
 * null message becomes an empty string, and the call is skipped when the logger field is null.
 */
package com.ralritia.logger;

import com.ralritia.logger.interfaces.HKJCILog;

import org.apache.log4j.Logger;

class HKJCLog4jWrapperLog implements HKJCILog {

    private Logger logger = null;

    public HKJCLog4jWrapperLog(Class clz) {
        logger = Logger.getLogger(clz);
    }

    @Override
    public void debug(String msg) {
        if (logger == null) {
            return;
        }
        logger.debug(msg == null ? "" : msg);
    }

    @Override
    public void info(String msg) {
        if (logger == null) {
            return;
        }

        logger.info(msg == null ? "" : msg);
    }

    @Override
    public void error(String msg) {
        if (logger == null) {
            return;
        }

        logger.error(msg == null ? "" : msg);
    }

    @Override
    public void exception(String msg, Throwable e) {
        if (logger == null) {
            return;
        }

        // Exceptions go out at log4j's error level, with the throwable attached.
        logger.error(msg == null ? "" : msg, e);
    }
}
