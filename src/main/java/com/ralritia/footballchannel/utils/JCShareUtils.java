/*
 * Builds ACTION_SEND intents for a text link or an image and hands each one to a system chooser.
 * File paths become content URIs through FileProvider, and the chosen target is given read
 * permission on them.
 */
package com.ralritia.footballchannel.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import androidx.core.content.FileProvider;

import java.io.File;

/**
 * Shares a link or an image through the system's share chooser.
 */
public class JCShareUtils {

    public static void shareUrl(Context context, String url, String title) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, title);
        intent.putExtra(Intent.EXTRA_TEXT, url);
        startChooser(context, intent, title);
    }

    /**
     * path is a content: or file: URI, or a file path, which is handed on through the app's
     * FileProvider.
     */
    public static void shareImage(Context context, String path) {
        if (path == null) {
            return;
        }
        Uri uri;
        if (path.startsWith("content:")) {
            uri = Uri.parse(path);
        } else {
            File file = new File(path.startsWith("file:") ? Uri.parse(path).getPath() : path);
            // The authority is the package name plus .fileprovider and must match the provider in
            // the manifest. The file must lie under one of that provider's paths, or getUriForFile
            // throws.
            uri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
        }
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("image/*");
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        startChooser(context, intent, null);
    }

    private static void startChooser(Context context, Intent intent, String title) {
        Intent chooser = Intent.createChooser(intent, title);
        // NEW_TASK lets a context that is not an activity, such as the application, start the
        // chooser.
        chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(chooser);
    }
}
