/*
 * Static helpers for the native player: sending view events to JS through RCTEventEmitter, loading
 * a license asset into a VOCommonPlayer, and resolving the app's data and native library
 * directories. Library path resolution chains the other helpers. It falls back from dataDir/lib to
 * nativeLibraryDir, and when native libraries are not extracted it builds an in-APK path from a
 * matching split APK or the base APK plus the primary ABI.
 */
package com.ralritia.footballchannel.ui.VOPlayer;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.os.Build;
import android.util.Log;

import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.uimanager.events.RCTEventEmitter;
import com.telvinex.OSMPPlayer.VOCommonPlayer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;

/**
 * Helpers for the TelviNex player: sending events to JS, the license, and native library paths.
 */
public class VOPlayerUtils {

    private static final String TAG = "VOPlayerUtils";

    /**
     * 向RN层发送视图事件
     *
     * @param reactContext  context
     * @param viewId        目标视图实例ID
     * @param eventName     事件类型
     * @param params        参数
     */
    public static void nativeToRnData(ReactContext reactContext, int viewId,
                                      String eventName, WritableMap params){
        // With no context the event is dropped silently.
        if (reactContext==null) return;
        Log.i(TAG, "nativeToRnData id: " + viewId);
        reactContext.getJSModule(RCTEventEmitter.class).receiveEvent(viewId, eventName, params);
    }

    /**
     * Reads the whole asset voVidDec.dat in 4096-byte chunks and hands the bytes to the player.
     * Returns false if the asset can't be opened or read, and true otherwise.
     */
    public static boolean setupLicense(Context context, VOCommonPlayer player) {
        final int BUF_SIZE = 4096;
        byte[] buf = new byte[BUF_SIZE];
        int nBufReaded = 0;

        try {
            AssetManager assetManager = context.getAssets();
            InputStream inputStream = assetManager.open("voVidDec.dat");

            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            // read returns -1 at end of stream, and each pass writes only the bytes actually read.
            while ((nBufReaded = inputStream.read(buf, 0, BUF_SIZE)) != -1) {
                byteArrayOutputStream.write(buf, 0, nBufReaded);
            }
            byte[] licContent = byteArrayOutputStream.toByteArray();

            byteArrayOutputStream.flush();
            byteArrayOutputStream.close();

            inputStream.close();

            player.setLicenseContent(licContent);
            return true;
        } catch (IOException e) {
            Log.e(TAG, "Fail to process license file");
            return false;
        }
    }

    /**
     * Get the package data path from Context
     *
     * @param context
     * @return the path string
     */
    public static String getUserPath(Context context) {
        String packName = context.getPackageName();
        // Fallback used when the package lookup fails; otherwise it is replaced by the installed
        // dataDir.
        String userPath = "/data/data/" + packName;

        try {
            PackageInfo packInfo = context.getPackageManager().getPackageInfo(packName, 0);
            userPath = packInfo.applicationInfo.dataDir;
        } catch (PackageManager.NameNotFoundException e) {
        }

        return userPath;
    }


    /**
     * Get the package native library path from Context
     *
     * @param context
     * @return the path string
     */
    public static String getUserNativeLibPath(Context context) {
        String packName = context.getPackageName();
        String userLibPath = "/data/data/" + packName + "/lib/";

        try {
            PackageInfo packInfo = context.getPackageManager().getPackageInfo(packName, 0);
            userLibPath = packInfo.applicationInfo.dataDir + "/lib";
        } catch (PackageManager.NameNotFoundException e) {
            Log.e("VOPlayerUtils", "Cannot find the default directory assigned to the package.");
        }

        // If dataDir/lib is missing or can't be listed, the system's nativeLibraryDir is used
        // instead.
        File libPathFolder = new File(userLibPath);
        if (!libPathFolder.exists() || libPathFolder.listFiles() == null) {
            // check other possible native library folder is present
            try {
                PackageInfo packInfo = context.getPackageManager().getPackageInfo(packName, 0);
                userLibPath = packInfo.applicationInfo.nativeLibraryDir;
            } catch (PackageManager.NameNotFoundException e) {
                Log.e("VOPlayerUtils", "Cannot find the native JNI libraries.");
            }
        }

        // When libraries stay inside the APK, the path points into the archive. For example, an
        // APK at <apk> with ABI arm64-v8a gives "<apk>!/lib/arm64-v8a/", and a matching split APK
        // takes precedence over the base one.
        if (!isExtractNativeLibs(context)) {
            String splitUserLibPath = getSplitUserPath(context);
            if (splitUserLibPath != null) {
                userLibPath = splitUserLibPath;
            } else {
                ApplicationInfo info = context.getApplicationInfo();
                if (info != null) {
                    userLibPath = info.sourceDir;
                }
            }
            userLibPath += "!/lib/" + getCPU_ABI();
        }

        String rtnLibPath = userLibPath + "/";
        Log.i(TAG, "getUserNativeLibPath: " + rtnLibPath);
        return rtnLibPath;
    }

    public static boolean isExtractNativeLibs(Context context) {
        boolean bRet = true;
        // A null context, or Android below API 23, is treated as extracting native libraries.
        if (context == null || (Build.VERSION.SDK_INT < 23)) {
            Log.e(TAG, "context is null");
            return bRet;
        }

        if ((context.getApplicationInfo().flags & ApplicationInfo.FLAG_EXTRACT_NATIVE_LIBS) != 0) {
            bRet = true;
        } else {
            bRet = false;
        }
        return bRet;
    }

    public static String getSplitUserPath(Context context) {
        if (context == null) {
            Log.e(TAG, "context is null");
            return null;
        }

        ApplicationInfo info = context.getApplicationInfo();
        if (Build.VERSION.SDK_INT >= 21) {
        	if (info.splitSourceDirs == null) {
        		Log.i(TAG, "info.splitSourceDirs is null");
        		return null;
        	}

            String cpu_abi = VOPlayerUtils.getCPU_ABI();
            // Split names use underscores, so "arm64-v8a" is matched as "arm64_v8a"; the first
            // split path containing it is returned, otherwise null.
            cpu_abi = cpu_abi.replace("-", "_");
            for (String path : info.splitSourceDirs) {
                if (path.contains(cpu_abi)) {
                    return path;
                }
            }
        }

        return null;
    }

    public static String getCPU_ABI() {
        // On API 21 and above this is the device's preferred ABI, the first of SUPPORTED_ABIS.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            return Build.SUPPORTED_ABIS[0];
        } else {
            return Build.CPU_ABI;
        }
    }
}
