/*
 * Loads the header background bitmap from the app cache directory. A custom image is tried first,
 * then a downloaded one, then the bundled header_background drawable. Each lookup scans a cache
 * subdirectory for a file whose name starts with a key from FileCacheKys.
 */
package com.ralritia.footballchannel.business.manager;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.ralritia.footballchannel.R;
import com.ralritia.logger.HKJCLogger;

import java.io.File;
import java.io.FilenameFilter;

public class ImageManager {

    private static final String TAG = "ImageManager";
    private static final String CUSTOM_CACHE_DIR = "customImages";
    private static final String DOWNALOD_CACHE_DIR = "downloadimages";

    public static Bitmap getHeaderIcon(Context paramContext){
        Bitmap localBitmap = getCacheImage(paramContext, CUSTOM_CACHE_DIR, FileCacheKys.KEYCUSTOMHEADERSKINIMG);
        if (localBitmap != null) {
            return localBitmap;
        }
        return getCacheImage(paramContext, DOWNALOD_CACHE_DIR, FileCacheKys.HEADERSKINIMGKEY, R.drawable.header_background);
    }

    /**
     * -1 means no fallback resource, so a miss returns null and getHeaderIcon can move on to the
     * next source.
     */
    private static Bitmap getCacheImage(Context context, String dirName, String cacheKy) {
        return getCacheImage(context, dirName, cacheKy, -1);
    }

    private static Bitmap getCacheImage(Context paramContext, String dirName, final String cacheKy, int defaultImageId) {

        if (paramContext == null) {
            return null;
        }
        Bitmap cacheImage = null;
        HKJCLogger.info("getCacheImage cacheImage cacheKy " + cacheKy + ",defaultId " + defaultImageId);
        try {
            // The directory is cacheDir/dirName; if it does not exist, list returns null and the
            // lookup falls through to the default.
            String path = paramContext.getCacheDir().getAbsolutePath() + File.separator + dirName;
            String[] fileNames = new File(path).list(new FilenameFilter() {
                @Override
                public boolean accept(File dir, String name) {
                    HKJCLogger.info("name is " + name);
                    if (name == null) {
                        return false;
                    }
                    return name.startsWith(cacheKy);
                }
            });

            if (fileNames != null && fileNames.length > 0) {
                // Only the first matching name is decoded; a file that fails to decode yields null
                // and also leads to the default.
                cacheImage = BitmapFactory.decodeFile(path + File.separator + fileNames[0]);
                HKJCLogger.info("getCacheImage cacheImage is " + cacheImage + ",path:" + fileNames[0]);
            }
            if (cacheImage == null) {
                HKJCLogger.info("getCacheImage, can't find cache image use default image");
                if (defaultImageId != -1) {
                    cacheImage = BitmapFactory.decodeResource(
                            paramContext.getResources(), defaultImageId);
                }
            }

        } catch (Exception e) {
            // Any exception is logged, and whatever was loaded so far, possibly null, is returned.
            HKJCLogger.error("getCacheImage cacheImage error: " + e.getMessage());
        }

        return cacheImage;
    }
    
}
