/*
 * Static helpers for the fingerprint library. They parse numbers from strings with a fallback
 * string, read an InputStream fully into a String, find the external storage root, and check that
 * a set of runtime permissions is granted. FPLog's file logging uses getSdcardPath and
 * checkPermission, and getSdcardPath turns file logging off when the storage query throws.
 */
package com.ralritia.biometrics.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.text.TextUtils;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;

public class CommonUtils {

    public enum NetworkMode {
        MOBILE, WIFI, NO_CONNECT
    }

    /**
     * Empty or null str falls back to defaultInt before parsing, and any parse failure gives -1.
     * So ("", "5") gives 5, but ("abc", "5") gives -1 because the default only replaces empty
     * input. A real "-1" cannot be told apart from a failure.
     */
    public static int stringToInt(String str, String defaultInt) {
        if(TextUtils.isEmpty(str)) {
            str = defaultInt;
        }
        int value = -1;
        try {
            value = Integer.parseInt(str);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return value;
    }

    /**
     * Follows the same rules as stringToInt, so a null or non-numeric default also yields -1.
     */
    public static long stringToLong(String str, String defaultLong) {
        if(TextUtils.isEmpty(str)) {
            str = defaultLong;
        }
        long value = -1l;
        try {
            value = Long.parseLong(str);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return value;
    }

    /**
     * Returns -1.0f when both str and the default fail to parse; Float.parseFloat also accepts
     * forms such as "1e3" or "NaN".
     */
    public static float stringToFloat(String str, String defaultFloat) {
        if(TextUtils.isEmpty(str)) {
            str = defaultFloat;
        }
        float value = -1.0f;
        try {
            value = Float.parseFloat(str);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return value;
    }

    /**
     * convert stream to string; the streams are only closed when reading fails
     */
    public static String streamToString(InputStream input) {
    	BufferedInputStream bufferInputStream = null;
    	ByteArrayOutputStream baos = null;
        try {
        	bufferInputStream = new BufferedInputStream(input);
            baos = new ByteArrayOutputStream();
            // Copies one byte at a time; the buffered wrapper keeps each single-byte read from
            // going to the underlying stream.
            int result = bufferInputStream.read();
            while (result != -1) {
            	byte b = (byte) result;
            	baos.write(b);
            	result = bufferInputStream.read();
            }
        } catch (Exception e) {
        	try {
        		if (bufferInputStream != null)
        			bufferInputStream.close();
        		if (baos != null)
        			baos.close();
        	} catch (Exception e1) {
        		e1.printStackTrace();
        	}
        	baos = null;
        }
        // baos.toString() decodes with the platform default charset; after any read error the
        // result is null and the log line reports length -1.
        String json = baos == null ? null: baos.toString();
        FPLog.i("Fingerprint", "streamToString() length= " + (json == null ? -1 : json.length()));
    	return json;
    }

    /**
     * get sdcard root path
     */
    public static String getSdcardPath() {
        String path = null;
        try {
            boolean sdcardExist = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
            if (sdcardExist) {
                File sdcardDir = Environment.getExternalStorageDirectory();
                path = sdcardDir.getAbsolutePath();
            }
        } catch (Exception e) {
            FPLog.isWriteToFile = false;
        }
        return path;
    }

    /**
     * check permission
     */
    public static boolean checkPermission(Context context, String[] permissions) {
        // Checks every permission without stopping early; an empty array yields true.
        boolean result = true;
        for (String permission : permissions) {
            if (context.checkPermission(permission, android.os.Process.myPid(), android.os.Process.myUid()) != PackageManager.PERMISSION_GRANTED) {
                result = false;
            }
        }
        return result;
    }

}
