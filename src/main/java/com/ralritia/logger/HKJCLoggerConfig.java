package com.ralritia.logger;

import android.content.Context;
import android.os.Environment;

import com.ralritia.logger.HKJCLogger.Level;
import com.ralritia.logger.interfaces.HKJCILoggerConfig;
import com.ralritia.utils.AppUtil;
import com.ralritia.utils.StringUtils;

import de.mindpipe.android.logging.log4j.LogConfigurator;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Prepare for log4j file logging configuration.
 *
 */
public class HKJCLoggerConfig implements HKJCILoggerConfig {

    /**
     * May be null when a relative path cannot be resolved because there is no application context.
     */
    private String outFolderUrl;

    private final String logPattern = "%d{yyyy-MM-dd HH:mm:ss} [%p][%t] %m%n";

    private final LogConfigurator logConfigurator = new LogConfigurator();

    private boolean enableFileLogging;

    private Level outputLevel;

    private long maxFileSize;

    private int maxLogFilesCount;

    /**
     * Blank constructor of HKJCLoggerConfig.
     * 
     * Default cache directory is "Environment.getExternalStorageDirectory().toString() + File.separator + "hkjc/log"".<br/>
     * Default, if the application has permission, the path will be /Environment.getExternalStorageDirectory().toString()/, else the path will be /getApplication().getCacheDir()/ instead.<br/>
     * <br/>
     * Default max file size is 5MB.<br/>
     * Default max log file count is 10.<br/>
     * Default output level is DEBUG.
     * remember to call configFolderURL(String path) to modify the folder URL.<br/>
     */
    public HKJCLoggerConfig() {

        // 1024 * 1024 * 5 = 5,242,880 bytes per file. File logging stays off until it is enabled.
        this(Environment.getExternalStorageDirectory().toString() + File.separator + "hkjc" + File.separator + "log", false, Level.DEBUG, 1024 * 1024 * 5, 10);
    }

    /**
     * Constructor of HKJCLoggerConfig.
     * 
     * @param folderURL  URL of where to put archived log files.
     * @param enableFileLogging  boolean whether to enable file logging.
     * @param outputLevel  log level to filter out.
     * @param maxFileSize  maximum file size for each log file in archive folder.
     * @param maxLogFilesCount  maximum log file count.
     */
    public HKJCLoggerConfig(String folderURL, boolean enableFileLogging, Level outputLevel, long maxFileSize, int maxLogFilesCount) {

        // The path is rewritten before it is stored. Every constructor and setter ends in
        // refreshAllConfig, so log4j is reconfigured to match the fields after each change.
        this.outFolderUrl = checkAndResetUrl(folderURL);

        this.enableFileLogging = enableFileLogging;

        this.outputLevel = outputLevel;

        this.maxFileSize = maxFileSize;

        this.maxLogFilesCount = maxLogFilesCount;

        refreshAllConfig();
    }

    @Override
    public boolean isEnableFileLogging() {
        return enableFileLogging;
    }

    @Override
    public Level retrieveOutputLevel() {
        return outputLevel;
    }

    @Override
    public long getMaxFileSize() {
        return maxFileSize;
    }

    @Override
    public int getMaxLogFileCount() {
        return maxLogFilesCount;
    }

    @Override
    public void configFolderURL(String url) {

        outFolderUrl = checkAndResetUrl(url);
        refreshAllConfig();
    }

    @Override
    public void configEnableFileLogging(boolean enableFileLogging) {

        this.enableFileLogging = enableFileLogging;
        refreshAllConfig();
    }

    @Override
    public void configOutputLevel(Level outputLevel) {

        this.outputLevel = outputLevel;
        refreshAllConfig();
    }

    @Override
    public void configMaxFileSize(long maxFileSize) {

        this.maxFileSize = maxFileSize;
        refreshAllConfig();
    }

    @Override
    public void configMaxLogFilesCount(int maxLogFilesCount) {

        this.maxLogFilesCount = maxLogFilesCount;
        refreshAllConfig();
    }

    @Override
    public void configAllParams(HKJCILoggerConfig config) {

        if (config == null) {
            return;
        }

        // Empty folder, zero size, zero count and null level act as "keep current value". The
        // file-logging flag has no such sentinel and is always copied.
        if (!StringUtils.isEmpty(config.archiveFolderURL())) {

            outFolderUrl = checkAndResetUrl(config.archiveFolderURL());
        }

        if (config.getMaxFileSize() != 0) {

            maxFileSize = config.getMaxFileSize();
        }

        if (config.getMaxLogFileCount() != 0) {

            maxLogFilesCount = config.getMaxLogFileCount();
        }

        if (config.retrieveOutputLevel() != null) {

            outputLevel = config.retrieveOutputLevel();
        }

        enableFileLogging = config.isEnableFileLogging();

        refreshAllConfig();
    }

    @Override
    public String archiveFolderURL() {
        return outFolderUrl;
    }

  //##### Configuration makers #####
    
    private void refreshAllConfig() {

        // The date is read each time this runs, giving "hkjc_log_yyyy-MM-dd.log". The file name
        // moves to a new day only when some setting is applied again.
        logConfigurator.setFileName(outFolderUrl + File.separator + getLogFileName());
        logConfigurator.setRootLevel(translateToLog4jLevel(outputLevel));
        logConfigurator.setFilePattern(logPattern);
        logConfigurator.setLogCatPattern(logPattern);
        logConfigurator.setMaxFileSize(maxFileSize);
        logConfigurator.setMaxBackupSize(maxLogFilesCount);
        // File output needs both a non-empty folder and the enable flag.
        logConfigurator.setUseFileAppender(!StringUtils.isEmpty(outFolderUrl) && enableFileLogging);
        logConfigurator.setImmediateFlush(true);

        // Any exception from configure is swallowed. Setters therefore never throw from here, and
        // the fields keep their new values even if log4j rejected them.
        try {
            logConfigurator.configure();
        } catch (Exception e) {
            // Configuration failures are ignored.
        }
    }

    private String getLogFileName() {
        return "hkjc_log_" + new SimpleDateFormat("yyyy-MM-dd").format(new Date()) + ".log";
    }

    /**
     * Empty input is returned unchanged. Otherwise the result depends on whether the path is
     * absolute and whether WRITE_EXTERNAL_STORAGE is granted.
     */
    private String checkAndResetUrl(String orgUrl) {

        if (StringUtils.isEmpty(orgUrl)) {
            return orgUrl;
        }

        Context context = AppUtil.getApplication() == null ? null : AppUtil.getApplication().getApplicationContext();

        boolean isGranted = AppUtil.isPermissionGranted(context, "android.permission.WRITE_EXTERNAL_STORAGE");

        // Example, without permission: "<external>/hkjc/log" becomes "<cacheDir>/hkjc/log". With
        // permission, any absolute path is kept as given.
        if (orgUrl.startsWith(File.separator)) {
            
            // Check write permission.
            if (!isGranted) {

                // External storage prefix to be replaced.
                String relativePathPrefix = Environment.getExternalStorageDirectory().toString();
                
                // An absolute path outside external storage is kept even without permission.
                if (!orgUrl.startsWith(relativePathPrefix)) {
                    return orgUrl;
                }

                // Replace the external storage prefix with the cache directory.
                return context != null ? context.getCacheDir() + orgUrl.substring(relativePathPrefix.length()) : null;
            } else {
                return orgUrl;
            }
        }

        // Check write permission.
        if (!isGranted) {
            // Example: "mylogs" becomes "<cacheDir>/mylogs" without permission, or
            // "<external>/mylogs" with it. Without permission and with no context, the result is
            // null.
            return context != null ? context.getCacheDir() + File.separator + orgUrl : null;
        } else {
            return Environment.getExternalStorageDirectory().toString() + File.separator + orgUrl;
        }
    }
    
    /**
     * DEBUG maps to ALL, so TRACE events also pass. Null and unmatched values also log everything,
     * and NONE maps to OFF.
     */
    private static org.apache.log4j.Level translateToLog4jLevel(final Level oriLevel) {
        
        if (oriLevel == null) {
            
            return org.apache.log4j.Level.ALL;
        }
        
        switch (oriLevel) {
        case DEBUG:
            return org.apache.log4j.Level.ALL;
        case INFO:
            return org.apache.log4j.Level.INFO;
        case ERROR:
            return org.apache.log4j.Level.ERROR;
        case NONE:
            return org.apache.log4j.Level.OFF;
        default:
            return org.apache.log4j.Level.ALL;
        }
    }
}
