/*
 * Static helpers for the multi-view player. They generate random view ids that are not repeated
 * within the process and format millisecond times as mm:ss or h:mm:ss. They also work out the app
 * data directory and the directory or APK path that native libraries are loaded from, and they
 * read or copy assets. The native-library lookup calls the extraction-flag, split-APK and ABI
 * helpers in turn to choose between an extracted directory and a path inside an APK.
 */
package com.telvinex.OSMPPlayerImpl.OSMPMultiViews;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Formatter;
import java.util.HashSet;
import java.util.Set;

public class VOOSMPMultiViewsUtils {
    private static final String TAG = "VOOSMPMultiViewsUtils";
    /**
     * getStringForTime treats this value as zero.
     */
    public static final long TIME_UNSET = -9223372036854775807L;

    /**
     * Math.random() is in [0, 1), so ids fall in 0 to Integer.MAX_VALUE - 1. The method draws
     * again until it finds an id it has not returned before.
     */
    public static int generateVid() {

        double val = Math.random();
        int vid = (int)(val * Integer.MAX_VALUE);
        while(previousInts.contains(vid)){
            val = Math.random();
            vid = (int)(val * Integer.MAX_VALUE);
        }
        // Memorize it
        previousInts.add(vid);
        return vid;
    }

    /**
     * Holds every id ever returned and is never cleared, so uniqueness lasts for the life of the
     * process.
     */
    private static Set<Integer> previousInts = new HashSet<Integer>();

    /**
     * Returns a string with a language-sensitive representation of {@code timeMs}.
     *
     * @param builder Used to build the string, which will be returned.
     * @param formatter Used to format the string.
     * @param timeMs The time to format as a string, in milliseconds.
     * @return A string with a formatted time.
     */
    public static String getStringForTime(StringBuilder builder, Formatter formatter,
                                          long timeMs) {
        if (timeMs == TIME_UNSET) {
            timeMs = 0;
        }
        // A negative time keeps its sign through the prefix, and only its magnitude is split into
        // fields.
        String prefix = timeMs < 0 ? "-" : "";
        // Adding 500 rounds to the nearest second: 3661600 ms becomes 3662 s, which is 1 h, 1 min
        // and 2 s, printed as "1:01:02"; 59499 ms becomes 59 s, printed as "00:59".
        long totalSeconds = (Math.abs(timeMs) + 500) / 1000;
        long seconds = totalSeconds % 60;
        long minutes = (totalSeconds / 60) % 60;
        long hours = totalSeconds / 3600;
        // Clears the builder so that a formatter backed by it yields only this time and does not
        // append to earlier output.
        builder.setLength(0);
        return hours > 0 ? formatter.format("%s%d:%02d:%02d", prefix, hours, minutes, seconds).toString()
                : formatter.format("%s%02d:%02d", prefix, minutes, seconds).toString();
    }

    public static String getUserPath(Context context) {

        String packageName = context.getPackageName();
        // Used as the result only when the package lookup fails.
        String userPath = "/data/data/" + packageName;
        try {
            userPath = context.getPackageManager()
                    .getPackageInfo(packageName, 0).applicationInfo.dataDir;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return userPath;
    }

    /**
     * Tries dataDir/lib first and falls back to nativeLibraryDir when that directory is missing or
     * cannot be listed. When libraries are not extracted, it returns a path inside an APK instead.
     * The result always ends with "/".
     */
    public static String getUserNativeLibPath(Context context) {

        String packageName = context.getPackageName();
        String nativeLibPath = "/data/data/" + packageName + "/lib/";
        try {
            nativeLibPath = context.getPackageManager()
                    .getPackageInfo(packageName, 0).applicationInfo.dataDir + "/lib";
        } catch (PackageManager.NameNotFoundException e) {
            Log.e(TAG, "Cannot find the default directory assigned to the package.");
        }

        // Fall back to the package's native library directory when dataDir/lib is unusable
        File file = new File(nativeLibPath);
        // listFiles returns null when the path is not a directory or cannot be read.
        if (!file.exists() || file.listFiles() == null) {
            try {
                nativeLibPath = context.getPackageManager()
                        .getPackageInfo(packageName, 0).applicationInfo.nativeLibraryDir;
            } catch (PackageManager.NameNotFoundException e) {
                Log.e(TAG, "Cannot find the native JNI libraries.");
            }
        }

        // With unextracted libraries, a split APK built for the primary ABI is preferred, then the
        // base APK.
        if(!isExtractNativeLibs(context)){
            String path = getSplitUserPath(context);
            if( path != null ){
                nativeLibPath = path;
            }else {
                ApplicationInfo info = context.getApplicationInfo();
                if (info != null) {
                    nativeLibPath = info.sourceDir;
                }
            }
            // For example, a base APK with ABI "arm64-v8a" gives sourceDir + "!/lib/arm64-v8a",
            // and the trailing "/" is added below.
            nativeLibPath += "!/lib/" + getCPU_ABI();
        }

        nativeLibPath += "/";
        Log.i(TAG, "getUserNativeLibPath: "+nativeLibPath);

        return nativeLibPath;
    }

    /**
     * The flag is read only on API 23 and above; on older versions, or when context is null, the
     * libraries are taken to be extracted.
     */
    public static boolean isExtractNativeLibs(Context context){
        boolean extractNativeLibs = true;
        if( context != null && android.os.Build.VERSION.SDK_INT >= 23){
            extractNativeLibs = (context.getApplicationInfo().flags & ApplicationInfo.FLAG_EXTRACT_NATIVE_LIBS) != 0;
        }else{
            Log.e(TAG, "context is null");
            extractNativeLibs = true;
        }
        return extractNativeLibs;
    }

    /**
     * Returns the first split APK whose path contains the primary ABI with hyphens turned into
     * underscores, for example "arm64_v8a". It returns null below API 21 or when nothing matches.
     */
    private static String getSplitUserPath(Context context){
        if( context == null ) {
            Log.e(TAG, "context is null");
            return null;
        }
        ApplicationInfo info = context.getApplicationInfo();
        if( android.os.Build.VERSION.SDK_INT >= 21){
            if(info.splitSourceDirs == null) {
                Log.i(TAG, "info.splitSourceDirs is null");
                return null;
            }
            String jniStr = getCPU_ABI().replace("-", "_");
            for(String path : info.splitSourceDirs){
                if(path.contains(jniStr)){
                    return path;
                }
            }
        }
        return null;
    }

    private static String getCPU_ABI(){
        if( android.os.Build.VERSION.SDK_INT >= 21){
            // The first entry is the device's preferred ABI.
            return Build.SUPPORTED_ABIS[0];
        }else{
            return Build.CPU_ABI;
        }
    }

    /**
     * Reads the whole asset into memory in 16 KiB chunks. Any failure, including a missing asset,
     * is rethrown as a RuntimeException that names the file.
     */
    public static byte[] readAsset(Context context, String filename) {
        try {
            InputStream inputStream;
            inputStream = context.getAssets().open(filename);
            try {
                ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
                byte[] buffer = new byte[16 * 1024];
                int bytesRead;
                while ((bytesRead = inputStream.read(buffer, 0, buffer.length)) != -1) {
                    outputStream.write(buffer, 0, bytesRead);
                }
                byte[] data = outputStream.toByteArray();
                outputStream.flush();
                outputStream.close();
                return data;
            } finally {
                // Runs even when a read fails, so the asset stream is closed on every path.
                inputStream.close();
            }
        } catch (Exception e) {
            throw new RuntimeException("Could not load asset: " + filename);
        }
    }

    /* Copies an asset into the app's data directory */
    public static void copyFile(Context context, String assetFileName, String destFileName) {
        // The target is getUserPath(context)/destFileName. An I/O failure is printed and not
        // rethrown, so the caller gets no signal of it.
        try {

            InputStream in = context.getAssets().open(assetFileName);
            try {

                File outFile = new File(getUserPath(context) + "/" + destFileName);
                // Does nothing if the file already exists, and the FileOutputStream opened next
                // truncates it anyway.
                outFile.createNewFile();
                FileOutputStream fo = new FileOutputStream(outFile);
                try {

                    byte[] buf = new byte[4096];
                    int len;
                    while ((len = in.read(buf)) != -1) {
                        fo.write(buf, 0, len);
                    }
                    fo.flush();
                } finally {
                    fo.close();
                }
            } finally {
                in.close();
            }

        } catch (IOException e) {
            e.printStackTrace();
        }
    }

}
