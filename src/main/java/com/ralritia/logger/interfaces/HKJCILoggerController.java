/*
 * Declares runtime control of file logging: starting, stopping, clearing archives, changing path,
 * level or whole configuration, and listing archived file URLs.
 */
package com.ralritia.logger.interfaces;

import com.ralritia.logger.HKJCLogger;

import java.util.List;

public interface HKJCILoggerController {

    boolean startFileLogging();
    boolean stopFileLogging();
    boolean clearArchivedLogFiles();
    boolean updateOutputPath(String folderLogURL);
    boolean updateLevel(HKJCLogger.Level level);
    boolean updateConfig(HKJCILoggerConfig launchConfig);
    List<String> archivedFileURLs();
}
