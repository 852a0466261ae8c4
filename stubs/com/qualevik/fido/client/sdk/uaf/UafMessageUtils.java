/* Stand-in for the FIDO UAF client SDK's UafMessageUtils (vendor SDK not served): UAF message helpers: base64url, header extensions and the facet ID. */
package com.qualevik.fido.client.sdk.uaf;

import android.content.Context;
import android.os.Bundle;
import android.util.Base64;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

public final class UafMessageUtils {

    private static final int FLAGS = Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING;

    private UafMessageUtils() {
    }

    public static byte[] decodeBase64URL(String text) {
        return Base64.decode(text, FLAGS);
    }

    public static String encodeBase64URL(byte[] data) {
        return Base64.encodeToString(data, FLAGS);
    }

    /** The header extensions (id to data) of the first message of a UAF message array. */
    public static Bundle getHeaderExtensions(String uafMessage) {
        Bundle extensions = new Bundle();
        JsonElement parsed = JsonParser.parseString(uafMessage);
        JsonObject message = parsed.isJsonArray() ? parsed.getAsJsonArray().get(0).getAsJsonObject() : parsed.getAsJsonObject();
        JsonObject header = message.getAsJsonObject("header");
        JsonArray exts = header == null ? null : header.getAsJsonArray("exts");
        if (exts != null) {
            for (JsonElement ext : exts) {
                JsonObject e = ext.getAsJsonObject();
                extensions.putString(e.get("id").getAsString(), e.has("data") ? e.get("data").getAsString() : null);
            }
        }
        return extensions;
    }

    /**
     * The app's facet ID. A real client hashes the APK signing certificate; here the package name
     * stands in for it.
     */
    public static String getFacetId(Context context) {
        try {
            byte[] hash = MessageDigest.getInstance("SHA-256").digest(context.getPackageName().getBytes(StandardCharsets.UTF_8));
            return "android:apk-key-hash:" + Base64.encodeToString(hash, Base64.NO_WRAP | Base64.NO_PADDING);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
