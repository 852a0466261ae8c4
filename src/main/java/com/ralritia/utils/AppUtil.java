package com.ralritia.utils;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;

public class AppUtil {

    /** The running application, as the framework's ActivityThread holds it; nothing has to set it. */
    public static Application getApplication() {
        try {
            return (Application) Class.forName("android.app.ActivityThread")
                    .getMethod("currentApplication").invoke(null);
        } catch (Exception e) {
            return null;
        }
    }

    public static boolean isPermissionGranted(Context context, String permission) {
        return context != null
                && context.checkCallingOrSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }

    /** The app's string resource of that name, or null when there is none. */
    public static String getStringResourceByName(Context context, String name) {
        int id = getResourceIdByName(context, name, "string");
        return id == 0 ? null : context.getString(id);
    }

    public static int getDrawableIdByName(Context context, String name) {
        return getResourceIdByName(context, name, "drawable");
    }

    private static int getResourceIdByName(Context context, String name, String type) {
        if (context == null || StringUtils.isEmpty(name)) {
            return 0;
        }
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }
}
