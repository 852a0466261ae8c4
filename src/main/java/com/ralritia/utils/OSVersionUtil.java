/*
 * Reports the device OS version as a float. On HarmonyOS, which is detected through a reflective
 * brand lookup, the version comes from a system property; otherwise it is parsed from the
 * http.agent property. Either string is cut to at most one dot before Float.parseFloat, and any
 * parse failure yields 0.0f.
 */
package com.ralritia.utils;

import android.text.TextUtils;

import java.lang.reflect.Method;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * <h1>OS Version Util</h1>
 */
public class OSVersionUtil {

    private static final String HARMONY_BUILDEX = "com.huawei.system.BuildEx";
    private static final String ANDROID_SYSTEM_PROPERTIES = "android.os.SystemProperties";
    private static final String HARMONY = "HARMONY"; // Harmony OS
    private static final String GET_OS_BRAND = "getOsBrand";

    /**
     * Get Device OS Version
     *
     * @return device OS Version
     */
    public static float getDeviceOSVersion() {
        String agentVersion = getDeviceVersionFromString();
        String versionStr;
        versionStr = removeUselessForFloat(isHarmonyOS() ? getHarmonyVersion() : agentVersion);

        // The value stays 0.0f when the version string is empty or unparsable, for example when no
        // Android version was found in the agent.
        float os_version = 0.0f;
        try {
            os_version = Float.parseFloat(versionStr);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return os_version;
    }

    /**
     * Prevent more than one point
     * "1.X.x;" to "1.X;"
     *
     * @param versionStr
     * @return
     */
    private static String removeUselessForFloat(String versionStr) {
        String restVersion = "";
        // The length difference counts dots: "10.0.1" has two.
        if (!TextUtils.isEmpty(versionStr) && (versionStr.length() - versionStr.replaceAll("\\.", "").length() > 1)) {
            restVersion = versionStr + ";";// get rid of the point of the last
                                           // number
            restVersion = restVersion.replace("." + versionStr.split("\\.", 3)[2] + ";", "");
        } else {
            restVersion = versionStr;
        }
        return restVersion;
    }

    /**
     * Get Android Version from system decription
     * 
     * @return
     */
    private static String getDeviceVersionFromString() {
        String sysDescription = System.getProperty("http.agent");
        // Captures the dotted number after "Android ", such as "4.4.2"; when nothing matches, the
        // result is an empty string.
        Pattern pattern = Pattern.compile("Android (\\d+(?:\\.\\d+)*)");
        Matcher matcher = pattern.matcher(sysDescription);
        String version = matcher.find() ? matcher.group(1) : "";
        return version;
    }

    /**
     * Get Harmony OS flag from Harmony Build.BuildEx
     * 
     * @return
     */
    public static boolean isHarmonyOS() {
        boolean isHarmonyOsTemp = false;
        try {
            Class buildEx = Class.forName(HARMONY_BUILDEX);
            final Method get_os_brand = buildEx.getMethod(GET_OS_BRAND);
            // Any Throwable from the lookup, such as the class not existing, leaves the result
            // false.
            isHarmonyOsTemp = HARMONY.equalsIgnoreCase(get_os_brand.invoke(buildEx).toString());
        } catch (Throwable e) {
        }
        return isHarmonyOsTemp;
    }

    public static String getHarmonyVersion() {

        // The default "1.0.0" is cut by removeUselessForFloat to "1.0", giving 1.0.
        return getHarmonyProp("hw_sc.build.platform.version", "1.0.0");
    }

    private static String getHarmonyProp(String name, String defaultVal) {
        String versionTemp = defaultVal;
        try {
            Class clz = Class.forName(ANDROID_SYSTEM_PROPERTIES);
            Method method = clz.getDeclaredMethod("get", String.class);
            versionTemp = (String) method.invoke(clz, name);
            // An empty or null property value also falls back to the default.
            if (TextUtils.isEmpty(versionTemp)) {
                versionTemp = defaultVal;
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return versionTemp;
    }

}
