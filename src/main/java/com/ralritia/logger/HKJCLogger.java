package com.ralritia.logger;

import com.ralritia.logger.interfaces.HKJCILog;
import com.ralritia.logger.interfaces.HKJCILoggerConfig;
import com.ralritia.logger.interfaces.HKJCILoggerController;

import java.util.List;

/**
 * HKJC logger utility.<br/>
 * Log file name is "hkjc_log_yyyy-MM-dd.log", default level is DEBUG.<br/>
 * Each log file is 5MB of max size by default.<br/>
 * Keeps up to 10 backup files by default.<br/>
 * Default cache directory is "Environment.getExternalStorageDirectory().toString() + File.separator + "hkjc/log"".<br/>
 * Default, if the application has permission, the path will be /Environment.getExternalStorageDirectory().toString()/, else the path will be /getApplication().getCacheDir()/ instead.<br/>
 * remember to call configFolderURL(String path) to modify the folder URL.<br/>
 */
public class HKJCLogger {

    /**
     * Enum to define log output level.
     */
    public enum Level {

        /**
         * Debug level.
         */
        DEBUG,

        /**
         * Info level.
         */
        INFO,

        /**
         * Error level.
         */
        ERROR,

        /**
         * No output level. 
         */
        NONE,
    }

    /**
     * Created before the controller below. All output goes through this one log4j logger, named
     * after HKJCLogger, so the root level set by the config reaches it through log4j level
     * inheritance.
     */
    private static HKJCILog log = new HKJCLog4jWrapperLog(HKJCLogger.class);

    private static HKJCILoggerController controller;

    static {
        // Building the default config configures log4j at class load, with DEBUG level, 5 MB
        // files, 10 backups and file logging off. Logging therefore works before any setter is
        // called.
        controller = new HKJCLoggerController(new HKJCLoggerConfig());
    }

    /**
     * Log the specified message at the DEBUG level.
     * 
     * @param msg  the message string to be logged.
     */
    public static void debug(String msg) {

        log.debug(msg);
    }

    /**
     * Log the specified message at the DEBUG level with the prefix of identification of the caller.
     * 
     * @param msg  the message string to be logged.
     * @param classNamePrefix  the identification of the caller.
     * @param methodName  the specified method of the caller.
     */
    public static void debug(String msg, String classNamePrefix, String methodName) {
        // Example: debug("x", "Main", "onCreate") logs "[Main->onCreate] x". Null arguments show
        // as the text "null" here, unlike the one-argument overload, where a null message becomes
        // empty.
        log.debug("[" + classNamePrefix + "->" + methodName + "] " + msg);
    }

    /**
     * Log the specified message at the INFO level.
     * 
     * @param msg  the message string to be logged.
     */
    public static void info(String msg) {

        log.info(msg);
    }

    /**
     * Log the specified message at the INFO level with the prefix of identification of the caller.
     * 
     * @param msg  the message string to be logged.
     * @param classNamePrefix  the identification of the caller.
     * @param methodName  the specified method of the caller.
     */
    public static void info(String msg, String classNamePrefix, String methodName) {
        log.info("[" + classNamePrefix + "->" + methodName + "] " + msg);
    }

    /**
     * Log the specified message at the ERROR level.
     * 
     * @param msg  the message string to be logged.
     */
    public static void error(String msg) {

        log.error(msg);
    }

    /**
     * Log the specified message at the ERROR level with the prefix of identification of the caller.
     * 
     * @param msg  the message string to be logged.
     * @param classNamePrefix  the identification of the caller.
     * @param methodName  the specified method of the caller.
     */
    public static void error(String msg, String classNamePrefix, String methodName) {
        log.error("[" + classNamePrefix + "->" + methodName + "] " + msg);
    }

    /**
     * Log the specified message and the Throwable instance at the ERROR level.
     * 
     * @param msg  the message string to be logged.
     * @param e  the Throwable instance.
     */
    public static void exception(String msg, Throwable e) {

        log.exception(msg, e);
    }

    /**
     * Log the specified message and the Throwable instance at the ERROR level with the prefix of identification of the caller.
     * 
     * @param msg  the message string to be logged.
     * @param classNamePrefix  the identification of the caller.
     * @param methodName  the specified method of the caller.
     * @param e  the Throwable instance.
     */
    public static void exception(String msg, String classNamePrefix, String methodName, Throwable e) {
        // Same prefix format as the other overloads. The throwable is passed on unchanged, so its
        // stack trace is logged at ERROR.
        log.exception("[" + classNamePrefix + "->" + methodName + "] " + msg, e);
    }

    /**
     * Set the level of log config.
     * 
     * @param level  the specified level.
     * @return true if operation success. 
     */
    public static boolean setLevel(Level level) {
        // Null is accepted and ends up logging everything. This always returns true here, because
        // the controller is always built with a config.
        return controller.updateLevel(level);
    }

    /**
     * Set the path of output folder of log.
     * 
     * @param path  the specified path.
     * @return true if operation success.
     */
    public static boolean setOutFolderPath(String path) {
        // The config rewrites a relative path, placing it under external storage or the app cache
        // directory depending on write permission.
        return controller.updateOutputPath(path);
    }

    /**
     * Operation to start the file logging.
     * 
     * @return true if operation success.
     */
    public static boolean startFileLogging() {
        // This only sets the enable flag. The file appender is used only when the output folder is
        // also non-empty.
        return controller.startFileLogging();
    }

    /**
     * Operation to stop the file logging.
     * 
     * @return true if operation success.
     */
    public static boolean stopFileLogging() {
        return controller.stopFileLogging();
    }

    /**
     * Method to update the config which defined for logger.
     * 
     * @param config  the specified config.
     * @return true if operation success.
     */
    public static boolean updateConfig(HKJCILoggerConfig config) {
        // In the given config, an empty folder, a zero size, a zero count or a null level keeps
        // the current value. The file-logging flag is always copied.
        return controller.updateConfig(config);
    }

    /**
     * Get the list of archived file URLs.
     * 
     * @return  the list of archived file URLs.
     */
    public static List<String> archivedFileURLs() {
        // Returns bare file names, not full paths. Subfolders are skipped. Returns null when the
        // folder does not exist.
        return controller.archivedFileURLs();
    }

    /**
     * Delete the archive folder of log files.
     * 
     * @return true if operation success.
     */
    public static boolean clearArchivedLogFiles() {
        // Removes the archived files and then the archive folder. Returns false when the folder
        // does not exist.
        return controller.clearArchivedLogFiles();
    }
}
