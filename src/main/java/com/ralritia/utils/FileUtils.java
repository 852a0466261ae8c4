package com.ralritia.utils;

import android.content.Context;
import android.os.Environment;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Provides application storage paths
 */
public final class FileUtils {

    private static final String INDIVIDUAL_DIR_NAME = "uil-images";

    private FileUtils(){}

    /**
     * Returns application cache directory. Cache directory will be created on SD card
     * <i>("/Android/data/[app_package_name]/cache")</i> (if card is mounted) or
     * on device's file system by {@link Context#getCacheDir() Context.getCacheDir()} method<br />
     *
     * @param context Application context
     * @return Cache {@link File directory}.<br />
     *         <b>NOTE:</b> Can be null if SD card is unmounted and
     *         {@link Context#getCacheDir() Context.getCacheDir()} returns null.
     */
    public static File getCacheDirectory(Context context) {
        File appCacheDir = null;
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            appCacheDir = getExternalCacheDir(context);
        }
        if (appCacheDir == null) {
            appCacheDir = context.getCacheDir();
        }
        return appCacheDir;
    }

    /**
     * Returns individual application cache directory. Cache directory will
     * be created on SD card <i>("/Android/data/[app_package_name]/cache/uil-images")</i> if card is mounted.
     * Or directory will be created inside devices own cache directory.
     *
     * @param context Application context
     * @return Cache {@link File directory}. <br/>
     */
    public static File getIndividualCacheDirectory(Context context) {
        File cacheDir = getCacheDirectory(context);
        File individualCacheDir = new File(cacheDir, INDIVIDUAL_DIR_NAME);
        if (!individualCacheDir.exists()) {
            if (!individualCacheDir.mkdir()) {
                individualCacheDir = cacheDir;
            }
        }
        return individualCacheDir;
    }

    private static File getExternalCacheDir(Context context) {
        File dataDir = new File(new File(Environment.getExternalStorageDirectory(), "Android"), "data");
        File appCacheDir = new File(new File(dataDir, context.getPackageName()), "cache");
        if (!appCacheDir.exists()) {
            try {
                new File(dataDir, ".nomedia").createNewFile();
            } catch (IOException e) {
                // Can't create ".nomedia" file in storage.
            }
            if (!appCacheDir.mkdirs()) {
                // Can't create the directory. Or ... external storage is read-only.
                return null;
            }
        }
        return appCacheDir;
    }

    /**
     * Copies stream.<br />
     *
     * @param is         Input stream
     * @param os         Output stream
     * @throws IOException
     */
    public static void copyStream(InputStream is, OutputStream os) throws IOException {
        final int bufferSize = 1024;
        byte[] bytes = new byte[bufferSize];
        for (;;) {
            int count = is.read(bytes, 0, bufferSize);
            if (count == -1) {
                break;
            }
            os.write(bytes, 0, count);
        }

    }

    /**
     * Copy {@link String s} value into the file at the specified path.
     *
     * @param s            input string value
     * @param outputStream path of the file the content of {@link String s} will be copied into
     */
    public static void copy(String s, String outputStream) {
        String app_model = s;
        BufferedInputStream bis = new BufferedInputStream(new ByteArrayInputStream(app_model.getBytes()));
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(outputStream);
            copyStream(bis, fos);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public static String getExStorageBaseDir() {
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            String base_dir = Environment.getExternalStorageDirectory().getAbsolutePath();

            return base_dir;
        }
        return null;
    }

}
