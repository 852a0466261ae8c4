/*
 * Declares paired setters and getters for logger settings: output level, maximum file size,
 * maximum number of log files, a switch for file logging and the log folder path, plus one call
 * that takes all settings from another configuration.
 */
package com.ralritia.logger.interfaces;

import com.ralritia.logger.HKJCLogger;

public interface HKJCILoggerConfig {

    void configOutputLevel(HKJCLogger.Level level);

    void configMaxFileSize(long maxFileSize);

    void configMaxLogFilesCount(int maxFilesCount);

    void configEnableFileLogging(boolean enableFileLogging);

    void configFolderURL(String folderLogUrl);

    void configAllParams(HKJCILoggerConfig launchConfig);

    HKJCLogger.Level retrieveOutputLevel();

    long getMaxFileSize();

    int getMaxLogFileCount();

    boolean isEnableFileLogging();

    String archiveFolderURL();
}
