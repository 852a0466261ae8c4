/*
 * Opens the default preferences file, the package name plus _preferences, the first time it is
 * needed, using the application context. After that it only reads and removes string values.
 */
package com.ralritia.footballchannel.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.ralritia.footballchannel.MainApplication;

/**
 * The app's default SharedPreferences, where older versions kept values such as the saved user
 * names.
 */
public class SPUtils {
    private static SPUtils instance;
    private final SharedPreferences sp;

    private SPUtils(Context context) {
        sp = context.getSharedPreferences(context.getPackageName() + "_preferences", Context.MODE_PRIVATE);
    }

    /**
     * Synchronized so that two threads cannot each create a wrapper. MainApplication must have its
     * context before the first call.
     */
    public static synchronized SPUtils getInstance() {
        if (instance == null) {
            instance = new SPUtils(MainApplication.getContext());
        }
        return instance;
    }

    public String get(String key, String defaultValue) {
        return sp.getString(key, defaultValue);
    }

    public void delete(String key) {
        // apply writes to disk in the background, but get sees the removal at once.
        sp.edit().remove(key).apply();
    }
}
