/*
 * Reports app facts, namely the version name and the debuggable flag, and which OS skin the device
 * runs. getOSType and getOSVersion fill two static strings on demand through setCustomInfo. That
 * method picks a branch from the normalized Build.BRAND and reads vendor system properties by
 * reflection on android.os.SystemProperties. A value is cached only once it is non-empty, so an
 * empty or null result is computed again on the next call.
 */
package com.ralritia.footballchannel.utils;

import android.annotation.SuppressLint;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;

import com.ralritia.footballchannel.MainApplication;
import com.ralritia.utils.OSVersionUtil;

import java.lang.reflect.Method;

public class AppUtils {
    private static final String TAG = "AppUtils";

    public static String getAppVersionName() {
        String versionName = "";

        try {
            PackageManager pm = MainApplication.getApplication().getPackageManager();
            if (pm != null) {
                // Looks up a fixed package name, not the running context's own, so it returns ""
                // when that package is not found.
                PackageInfo pi = pm.getPackageInfo("com.ralritia.footballchannel", 0);
                versionName = pi.versionName;
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionName;
    }

    /**
     * 判断应用程序是否处于调试状态
     *
     * @return 调试状态返回true，否则返回false
     */
    public static boolean isAppDebug() {
        try {
            // FLAG_DEBUGGABLE is one bit of flags; masking with it and comparing to zero tests
            // that bit. Any exception yields false.
            return (MainApplication.getApplication().getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }

    private static final String KEY_EMUI_VERSION_NAME = "ro.build.version.emui";
    private static final String KEY_MAGICUI_VERSION_NAME = "ro.build.version.magic";
    private static final String KEY_HARMONYOS_VERSION_NAME = "hw_sc.build.platform.version";
    private static final String KEY_MIUI_VERSION_NAME = "ro.miui.ui.version.name";
    private static final String KEY_HYPER_VERSION_NAME = "ro.mi.os.version.name";
    private static final String KEY_MIUI_BUILD_VERSION_NAME = "ro.build.version.incremental";
    /**
     * Caches filled by setCustomInfo; an empty string means not yet computed.
     */
    private static String OSType = "";
    private static String OSVersion = "";

    /**
     * SystemProperties is hidden API, so it is reached by reflection. Its get is static, so the
     * Class object passed as the receiver is ignored. Any failure is printed and returns null.
     */
    private static String getSystemPropertyValue(String key) {
        try {
            @SuppressLint("PrivateApi") Class<?> c = Class.forName("android.os.SystemProperties");
            @SuppressLint("DiscouragedPrivateApi") Method get = c.getDeclaredMethod("get", String.class);
            return (String) get.invoke(c, key);
        } catch (Throwable e) {
            e.printStackTrace();
            return null;
        }
    }

    private static String getMiUiVersionCode() {
        try {
            @SuppressLint("PrivateApi") Class<?> c = Class.forName("android.os.SystemProperties");
            @SuppressLint("DiscouragedPrivateApi") Method get = c.getDeclaredMethod("get", String.class);
            return (String) get.invoke(c, KEY_MIUI_BUILD_VERSION_NAME);
        } catch (Throwable e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Detects HyperOS by its version property being non-empty; TextUtils treats null as empty too.
     */
    private static boolean isHyperOS() {
        return !TextUtils.isEmpty(getSystemPropertyValue(KEY_HYPER_VERSION_NAME));
    }

    private static String deleteSpaceAndToUpperCase(String str) {
        if (TextUtils.isEmpty(str))
            return "";
        // For example, "Red mi" and "redmi" both become "REDMI" and so match the switch labels.
        return str.replaceAll(" ", "").toUpperCase();
    }

    private static void setCustomInfo() {
        try {
            // A null or empty brand becomes "" and takes the default Android branch.
            switch (deleteSpaceAndToUpperCase(Build.BRAND)) {
                case "HUAWEI":
                case "HONOR":
                    String emuiVersion = getSystemPropertyValue(KEY_EMUI_VERSION_NAME);
                    String magicUIVersion = getSystemPropertyValue(KEY_MAGICUI_VERSION_NAME);
                    // Order matters: HarmonyOS wins over MagicOS, and MagicOS over EMUI, when a
                    // device reports more than one.
                    if (OSVersionUtil.isHarmonyOS()) {
                        OSType = "HarmonyOS";
                        OSVersion = getSystemPropertyValue(KEY_HARMONYOS_VERSION_NAME);
                    } else if (!TextUtils.isEmpty(magicUIVersion)) {
                        OSType = "MagicOS";
                        OSVersion = getSystemPropertyValue(KEY_MAGICUI_VERSION_NAME);
                    } else if (!TextUtils.isEmpty(emuiVersion)) {
                        OSType = "EMUI";
                        OSVersion = getSystemPropertyValue(KEY_EMUI_VERSION_NAME);
                    } else {
                        OSType = "Android";
                        OSVersion = Build.VERSION.RELEASE;
                    }
                    break;

                case "XIAOMI":
                case "REDMI":
                    String miUiVersionName = getSystemPropertyValue(KEY_MIUI_VERSION_NAME);
                    // HyperOS is checked before MIUI, so a device that sets both properties
                    // reports HyperOS.
                    if (isHyperOS()) {
                        OSType = "HyperOS";
                        OSVersion = getSystemPropertyValue(KEY_HYPER_VERSION_NAME);
                    } else if (!TextUtils.isEmpty(miUiVersionName)) {
                        OSType = "MIUI";
                        OSVersion = getSystemPropertyValue(KEY_MIUI_VERSION_NAME);
                    } else {
                        OSType = "Android";
                        OSVersion = Build.VERSION.RELEASE;
                    }
                    break;

                default:
                    OSType = "Android";
                    OSVersion = Build.VERSION.RELEASE;
                    break;
            }

        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    public static String getOSType() {
        // Both caches are set together, but a null or empty property value leaves OSVersion empty,
        // so getOSVersion reruns setCustomInfo on every call.
        if (TextUtils.isEmpty(OSType)) {
            setCustomInfo();
        }
        return OSType;
    }

    public static String getOSVersion() {
        if (TextUtils.isEmpty(OSVersion)) {
            setCustomInfo();
        }
        return OSVersion;
    }
}
