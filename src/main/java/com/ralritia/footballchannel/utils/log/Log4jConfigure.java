/*
 * Sets up log4j so that log output goes to a size-capped file in the app's external files
 * directory, at DEBUG level and above. configure is static and catches any exception, writing the
 * error to Android's own log instead of throwing.
 */
package com.ralritia.footballchannel.utils.log;

import android.os.Environment;
import android.util.Log;

import com.ralritia.footballchannel.MainApplication;

import de.mindpipe.android.logging.log4j.LogConfigurator;

import java.io.File;

import org.apache.log4j.Level;

/**
 * Log4j Configure Class
 */

public class Log4jConfigure {
    private static final String TAG = "Log4jConfigure";

    private static final String outFolderUrl = "hkjc" + File.separator + "mcjc" + File.separator + "log";

    public static void configure() {
        try {
            // config the log system
            LogConfigurator logConfigurator = new LogConfigurator();
            // The log file is named "log" inside the app-specific "mcjc" external folder. If
            // getExternalFilesDir returns null, this line throws and control goes to the catch
            // block.
            String fileName = MainApplication.getApplication().getExternalFilesDir("mcjc").getAbsolutePath() + File.separator + "log";

            logConfigurator.setFileName(fileName);
            Log.e(TAG, "configure:" + fileName);
            logConfigurator.setMaxBackupSize(4);
            // Each file holds up to 1024 * 1024 * 10 = 10,485,760 bytes, and up to 4 backup files
            // are kept.
            logConfigurator.setMaxFileSize(1024 * 1024 * 10);
            logConfigurator.setImmediateFlush(true);
            logConfigurator.setRootLevel(Level.DEBUG);
            // Each line is a date, then a tab, then level/logger name, a tab, the message and a
            // line separator.
            logConfigurator.setFilePattern("%d\t%p/%c:\t%m%n");
            logConfigurator.configure();

            Log.e(TAG, "Log4j config finish");
        } catch (Exception e) {
            e.printStackTrace();
            Log.e(TAG, "Log4j config error, use default config . Error:" + e.getMessage());
        }
    }

    private static boolean isSdcardMounted() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }
}
