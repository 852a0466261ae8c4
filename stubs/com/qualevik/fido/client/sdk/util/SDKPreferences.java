/* Stand-in for the FIDO UAF client SDK's SDKPreferences (vendor SDK not served): the SDK's own settings, kept in SharedPreferences. */
package com.qualevik.fido.client.sdk.util;

import android.content.Context;
import android.content.SharedPreferences;

public final class SDKPreferences {

    private static final SDKPreferences INSTANCE = new SDKPreferences();

    private SDKPreferences() {
    }

    public static SDKPreferences instance() {
        return INSTANCE;
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("fido_sdk_prefs", Context.MODE_PRIVATE);
    }

    public void putString(Context context, String key, String value) {
        prefs(context).edit().putString(key, value).apply();
    }

    public String getString(Context context, String key) {
        return prefs(context).getString(key, null);
    }

    public void remove(Context context, String key) {
        prefs(context).edit().remove(key).apply();
    }
}
