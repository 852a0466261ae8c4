/*
 * Carries out HKJCLogger's control calls against a single HKJCILoggerConfig held as mutable state.
 * Starting, stopping, level changes and path changes delegate to the config's setters and return
 * true. Listing and clearing work directly on the folder that the config reports. When no config
 * is held, those calls return false or null, while updateConfig installs its non-null argument
 * instead of merging it.
 */
package com.ralritia.logger;

import com.ralritia.logger.interfaces.HKJCILoggerConfig;
import com.ralritia.logger.interfaces.HKJCILoggerController;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

class HKJCLoggerController implements HKJCILoggerController {

    private HKJCILoggerConfig hkjciLoggerConfig;

    public HKJCLoggerController(HKJCILoggerConfig loggerConfig) {
        this.hkjciLoggerConfig = loggerConfig;
    }

    @Override
    public List<String> archivedFileURLs() {

        if (hkjciLoggerConfig == null) {
            return null;
        }
        
        String archivePath = hkjciLoggerConfig.archiveFolderURL();

        if (archivePath == null) {
            return null;
        }
        
        List<String> resultList = new ArrayList<String>();
        
        File folder = new File(archivePath);
        
        // A missing folder, or a plain file at the path, gives null rather than an empty list.
        if (!folder.exists() || !folder.isDirectory()) {
            return null;
        }
        
        File[] listFiles = folder.listFiles();
        
        // Only the folder's direct non-directory entries are listed, by name without the folder
        // path; subfolders are skipped, not descended.
        for (File file : listFiles) {
            
            if (file.isDirectory()) {
                continue;
            }
            
            resultList.add(file.getName());
        }

        return resultList;
    }

    @Override
    public boolean clearArchivedLogFiles() {

        if (hkjciLoggerConfig == null) {
            return false;
        }
        
        String archivePath = hkjciLoggerConfig.archiveFolderURL();

        if (archivePath == null) {
            return false;
        }
        
        File folder = new File(archivePath);
        
        if (!folder.exists()) {
            return false;
        }
        
        // Entries are removed before the folder because deleting a non-empty directory fails.
        // Their individual results are ignored, so the returned value reflects only the folder's
        // own deletion.
        File[] files = folder.listFiles();
        if (files != null) {
            for (File file : files) {
                file.delete();
            }
        }
        return folder.delete();
    }

    @Override
    public boolean startFileLogging() {

        if (hkjciLoggerConfig == null) {
            return false;
        }

        hkjciLoggerConfig.configEnableFileLogging(true);

        return true;
    }

    @Override
    public boolean stopFileLogging() {

        if (hkjciLoggerConfig == null) {
            return false;
        }

        hkjciLoggerConfig.configEnableFileLogging(false);

        return true;
    }

    @Override
    public boolean updateLevel(HKJCLogger.Level level) {

        if (hkjciLoggerConfig == null) {
            return false;
        }

        hkjciLoggerConfig.configOutputLevel(level);

        return true;
    }

    @Override
    public boolean updateConfig(HKJCILoggerConfig loggerConfig) {

        if (loggerConfig == null) {
            return false;
        }

        // With no config held yet, the argument is adopted as is. Otherwise the existing config
        // absorbs it through configAllParams and stays the same object.
        if (hkjciLoggerConfig == null) {

            hkjciLoggerConfig = loggerConfig;

            return true;
        }

        hkjciLoggerConfig.configAllParams(loggerConfig);

        return true;
    }

    @Override
    public boolean updateOutputPath(String outputPath) {

        if (hkjciLoggerConfig == null) {
            return false;
        }

        hkjciLoggerConfig.configFolderURL(outputPath);

        return true;
    }
}
