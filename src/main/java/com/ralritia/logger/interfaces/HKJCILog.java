/*
 * Declares a logging contract with debug, info, error and exception-with-throwable entries.
 */
package com.ralritia.logger.interfaces;

public interface HKJCILog {
    void debug(String msg);

    void info(String msg);

    void error(String msg);

    void exception(String msg, Throwable tr);
}
