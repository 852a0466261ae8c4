/*
 * Resolves images by key from a private cache directory, falling back to app drawables and then to
 * bundled assets, and keeps that directory in step with a list of remote images. setUp works on
 * its own background thread. For each valid model it downloads the file if the file is missing or
 * if the MD5 saved in SharedPreferences differs. Each download is written to a temporary file,
 * renamed into place, and then its MD5 is recorded. getBitmap, isCacheSuccess and the two clear
 * methods read or reset the same directory and preference file. A holder class creates the single
 * instance lazily.
 */
package com.ralritia.hkjcimage;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;

import com.ralritia.logger.HKJCLogger;
import com.ralritia.request.RequestInfo;
import com.ralritia.request.RequestTask;
import com.ralritia.request.ResponseInfo;
import com.ralritia.request.TaskProcessor;
import com.ralritia.request.interfaces.IProcessTaskListener;
import com.ralritia.utils.AppUtil;
import com.ralritia.utils.CollectionUtils;
import com.ralritia.utils.StreamUtil;
import com.ralritia.utils.StringUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ImageCacheManager {

    private static final String REQ_CODE = "Image_req";
    private static final String CACHE_DIR_NAME = "imageCache";
    private static final String SP_IMAGE_TAG = "image_cache";
    /**
     * Computed when the class loads, so the application returned by AppUtil must already exist the
     * first time this class is used.
     */
    private final static String CACHE_DIR = AppUtil.getApplication().getApplicationContext().getCacheDir().getAbsolutePath() + File.separator + CACHE_DIR_NAME;
    private IProcessTaskListener listener;
    /**
     * Maps each image key to the MD5 recorded for the file last written under that key.
     */
    private SharedPreferences sp;

    /**
     * mkdir creates only the last path level; it relies on the app cache directory already
     * existing.
     */
    private ImageCacheManager() {
        sp = AppUtil.getApplication().getApplicationContext().getSharedPreferences(SP_IMAGE_TAG, Context.MODE_PRIVATE);
        File cacheDir = new File(CACHE_DIR);
        if (!cacheDir.exists()) {
            cacheDir.mkdir();
        }
    }

    public static ImageCacheManager getInstance() {
        return SingletonHolder.INSTANCE;
    }

    public Bitmap getBitmap(String ky) {
        return getBitmap(ky, -1, -1);
    }

    /**
     * if get bitmap from assets , can invoke this method to transfer big file large memory to improve
     */
    public Bitmap getBitmap(String ky, int width, int height) {
        // Lookup order is the cache file, then a drawable named by the lower-cased key, then the
        // asset imageCache/<key>. When width and height are both above zero the result is scaled
        // to exactly that size; otherwise the image is decoded at full size.
        if (StringUtils.isEmpty(ky)) {
            HKJCLogger.debug("getBitmap, the ky is null.");
            return null;
        }
        InputStream inputStream = null;
        Bitmap bitmap = null;
        try {
            // find image in local cache
            File localCacheFile = getCacheFile(ky);
            boolean isExist = localCacheFile != null && localCacheFile.exists();
            HKJCLogger.debug("getBitmap, find image in local cache result : " + isExist);
            if (isExist) {
                inputStream = new FileInputStream(localCacheFile);
                bitmap = width > 0 && height > 0 ? translateInputStreamToBitmap(inputStream, width, height) : BitmapFactory.decodeStream(inputStream);
            } else {
                // Any resId above zero counts as a match; otherwise the search moves on to the
                // assets.
                int resId = AppUtil.getDrawableIdByName(AppUtil.getApplication().getApplicationContext(), ky.toLowerCase());
                HKJCLogger.debug("getBitmap,find image in resource , resId is " + resId);
                // find image in local resource
                if (resId > 0) {
                    bitmap = BitmapFactory.decodeResource(AppUtil.getApplication().getApplicationContext().getResources(), resId);
                    if (width > 0 && height > 0) {
                        bitmap = resizeBitmap(bitmap, width, height);
                    }
                } else {
                    HKJCLogger.debug("getBitmap, begin find image in assets");
                    // find image in assets
                    inputStream = AppUtil.getApplication().getApplicationContext().getResources().getAssets().open(CACHE_DIR_NAME + File.separator + ky);
                    HKJCLogger.debug("getBitmap, find image in assets success");
                    bitmap = width > 0 && height > 0 ? translateInputStreamToBitmap(inputStream, width, height) : BitmapFactory.decodeStream(inputStream);
                }
            }
        } catch (IOException e) {
            HKJCLogger.error("getBitmap fail, ky is " + ky + "," + e.getMessage());
        } finally {
            // Closes whichever stream was opened, from the cache file or the asset; the drawable
            // branch opens none.
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException ex) {
                }
            }
        }
        HKJCLogger.info("getBitmap complete, bitmap is " + bitmap);
        return bitmap;
    }


    /**
     * Returns at once while the loop runs on a new single-thread executor. Calling shutdown right
     * after submitting lets that one task finish, while the pool accepts no more work and its
     * thread ends afterward.
     */
    public void setUp(List<ImageCacheModel> imageCacheModelList, UpdateImagesCompleteListener listener) {
        if (CollectionUtils.isEmpty(imageCacheModelList)) {
            HKJCLogger.debug("setUp, imageCacheModelList is empty.");
            return;
        }
        HKJCLogger.debug("begin handle imageCacheModelList " + imageCacheModelList);
        ExecutorService threadPool = Executors.newSingleThreadExecutor();
        threadPool.execute(new Runnable() {

            @Override
            public void run() {
                HKJCLogger.debug("update image cache task is begin running ");
                for (ImageCacheModel imageCacheModel : imageCacheModelList) {
                    // Skips a model that lacks a key, URL or MD5, or whose key resolves outside
                    // the cache directory.
                    if (!isImageCacheModelValid(imageCacheModel)) {
                        HKJCLogger.error("imageCacheModel params is invalid, imageCacheModel is " + imageCacheModel);
                        continue;
                    }
                    File localCacheFile = getCacheFile(imageCacheModel.getKy());
                    if (localCacheFile.exists()) {
                        HKJCLogger.info("file exists ,imageCacheModel " + imageCacheModel);
                        String cacheMd5 = sp.getString(imageCacheModel.getKy(), "");
                        // An empty stored value never equals the non-empty model MD5, so a file
                        // with no recorded hash is downloaded again.
                        if (!imageCacheModel.getMd5().equals(cacheMd5)) {
                            HKJCLogger.debug("cacheMd5 not the same, cacheMd5 is " + cacheMd5 + ",imageCacheModel " + imageCacheModel);
                            downloadUrl(imageCacheModel);
                        } else {
                            HKJCLogger.debug("md5 is not changed, imageCacheModel " + imageCacheModel);
                        }
                    } else {
                        downloadUrl(imageCacheModel);
                    }
                }
                // Runs on the worker thread once every model has been handled, whether or not each
                // download succeeded, so a listener that touches views has to switch threads
                // itself.
                if (listener != null) {
                    listener.callBack();
                }
                HKJCLogger.debug("update image cache task is complete ");
            }
        });
        threadPool.shutdown();
    }

    private boolean isImageCacheModelValid(ImageCacheModel imageCacheModel) {
        return imageCacheModel != null && !StringUtils.isEmpty(imageCacheModel.getKy())
                && !StringUtils.isEmpty(imageCacheModel.getDownloadUrl())
                && !StringUtils.isEmpty(imageCacheModel.getMd5())
                && getCacheFile(imageCacheModel.getKy()) != null;
    }

    /**
     * Resolves the name against the canonical cache directory and returns the file only when its
     * canonical path still starts with that directory plus a separator. A name such as ../x
     * resolves outside and gives null, and so does any IOException.
     */
    private static File getCacheFile(String name) {
        try {
            File base = new File(CACHE_DIR).getCanonicalFile();
            File file = new File(base, name).getCanonicalFile();
            // The trailing separator stops a sibling path such as imageCache2 from passing the
            // prefix test.
            String basePath = base.getPath().endsWith(File.separator) ? base.getPath() : base.getPath() + File.separator;
            return file.getPath().startsWith(basePath) ? file : null;
        } catch (IOException e) {
            return null;
        }
    }

    private void downloadUrl(ImageCacheModel imageCacheModel) {
        HKJCLogger.debug("begin download imageCacheModel " + imageCacheModel);
        if (imageCacheModel == null || StringUtils.isEmpty(imageCacheModel.getDownloadUrl())) {
            HKJCLogger.error("imageCacheModel is null or imageCacheModel download url is null " + imageCacheModel);
            return;
        }
        // handleCompleteTask reads the task's status and response straight after process returns,
        // on this same worker thread.
        TaskProcessor p = TaskProcessor.getInstance();
        RequestTask task = new RequestTask();
        RequestInfo req = new RequestInfo(imageCacheModel.getDownloadUrl(), REQ_CODE);
        req.setType(RequestInfo.RequestType.Http);
        req.setFilePath(imageCacheModel.getDownloadUrl());
        req.setTimout(20);
        task.setRequest(req);
        p.process(task);
        handleCompleteTask(task, imageCacheModel);
    }

    private void handleCompleteTask(RequestTask task, ImageCacheModel imageCacheModel) {
        if (task.getStatus() == RequestTask.TaskStatus.CANCELLED) {
            return;
        }
        // A CANCELLED task ends handling silently; otherwise the request must carry REQ_CODE and
        // return a 200 response before anything is written.
        if (task.getRequest() != null && REQ_CODE.equals(task.getRequest().getCode())) {
            ResponseInfo res = task.getRequest().getResponse();
            if (res != null && res.getResponseCode() == 200) {
                InputStream inputStream = null;
                try {
                    inputStream = res.getResponseData();
                    if (inputStream == null) {
                        HKJCLogger.debug("the inputStream is null, imageCacheModel " + imageCacheModel);
                        return;
                    }
                    // prefer the MD5 from the response header, fall back to the model's
                    String latestMd5 = null;
                    if (res.getResHeader() != null) {
                        latestMd5 = res.getResHeader().get("X-HKJC-MD5");
                        HKJCLogger.debug("from header MD5 is " + latestMd5);
                    }
                    if (StringUtils.isEmpty(latestMd5)) {
                        latestMd5 = imageCacheModel.getMd5();
                    }
                    HKJCLogger.debug("latestMd5 " + latestMd5);
                    // The body goes to <key>_temp first and is renamed onto the key's file only
                    // after the copy completes. Both names must resolve inside the cache
                    // directory, or an IOException is raised here and logged below.
                    File tempFile = getCacheFile(imageCacheModel.getKy() + "_temp");
                    File targetFile = getCacheFile(imageCacheModel.getKy());
                    if (tempFile == null || targetFile == null) {
                        throw new IOException("invalid cache file name " + imageCacheModel.getKy());
                    }
                    // A leftover temp file is removed; FileOutputStream creates the file fresh in
                    // either branch.
                    if (tempFile.exists()) {
                        tempFile.delete();
                    } else {
                        tempFile.createNewFile();
                    }
                    OutputStream outputStream = new FileOutputStream(tempFile);
                    try {
                        byte[] buffer = new byte[4096];
                        int readLength = 0;
                        // Copies in 4096-byte chunks until read returns no more bytes.
                        while ((readLength = inputStream.read(buffer)) > 0) {
                            outputStream.write(buffer, 0, readLength);
                        }
                        outputStream.flush();
                    } finally {
                        outputStream.close();
                    }
                    tempFile.renameTo(targetFile);
                    // The MD5 is saved only after the rename. It may be the header value rather
                    // than the model's, so setUp later compares the model MD5 against whichever
                    // value was stored.
                    sp.edit().putString(imageCacheModel.getKy(), latestMd5).commit();
                    HKJCLogger.debug("end download imageCacheModel " + imageCacheModel);
                } catch (IOException e) {
                    HKJCLogger.exception("download exception, imageCacheModel " + imageCacheModel, e);
                    e.printStackTrace();
                } finally {
                    if (inputStream != null) {
                        try {
                            inputStream.close();
                        } catch (Exception e1) {
                        }
                    }
                }
            } else {
                HKJCLogger.debug("the response is null or response code is not 200, imageCacheModel " + imageCacheModel);
            }
        }
    }

    /**
     * Returns 1 unless the source is larger than the target in some dimension; then it takes the
     * smaller of the two rounded ratios. For a 1000x800 image and a 200x200 target the ratios
     * round to 5 and 4, giving 4. BitmapFactory rounds sample sizes down to a power of two, so 3
     * would decode as 2.
     */
    private int calculateInSampleSize(BitmapFactory.Options options,
                                      int width, int height) {
        int inSampleSize = 1;
        if (options == null || width <= 0 || height <= 0) return inSampleSize;
        final int reqWidth = width;
        final int reqHeight = height;
        final int outWidth = options.outWidth;
        final int outHeight = options.outHeight;
        if (outWidth > reqWidth || outHeight > reqHeight) {
            int widthRadio = Math.round((float) outWidth / (float) reqWidth);
            int heightRadio = Math.round((float) outHeight / (float) reqHeight);
            inSampleSize = widthRadio < heightRadio ? widthRadio : heightRadio;
        }
        HKJCLogger.debug("the inSampleSize is " + inSampleSize);
        return inSampleSize;
    }

    /**
     * Buffers the whole stream in memory because it is decoded twice: first for bounds only, to
     * choose a sample size, then for pixels, before a final exact resize. Any exception gives
     * null.
     */
    private Bitmap translateInputStreamToBitmap(InputStream inputStream, int width, int height) {
        if (inputStream == null || width <= 0 || height <= 0)
            return null;
        try {
            byte[] imageByteArray = StreamUtil.inputStreamToByteArray(inputStream);
            if (imageByteArray == null) {
                return null;
            }
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeByteArray(imageByteArray, 0, imageByteArray.length, options);
            options.inSampleSize = calculateInSampleSize(options, width, height);
            options.inJustDecodeBounds = false;
            Bitmap bitmap = BitmapFactory.decodeByteArray(imageByteArray, 0, imageByteArray.length, options);
            return resizeBitmap(bitmap, width, height);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Scales each axis on its own to exactly width by height, so the aspect ratio is not kept;
     * 250x200 to 200x200 uses factors 0.8 and 1.0. The source bitmap is recycled, so the caller
     * must not use it afterward.
     */
    private Bitmap resizeBitmap(Bitmap bitmap, int width, int height) {
        if (bitmap == null || width <= 0 || height <= 0)
            return null;
        int bitMapWidth = bitmap.getWidth();
        int bitMapHeight = bitmap.getHeight();
        Matrix m = new Matrix();
        m.postScale((float) width / (float) bitMapWidth, (float) height / (float) bitMapHeight);
        Bitmap targetBm = Bitmap.createBitmap(bitmap, 0, 0, bitMapWidth, bitMapHeight, m, false);
        bitmap.recycle();
        return targetBm;
    }

    /**
     * Returns an empty string for an empty key or for a key with no saved hash.
     */
    public String getMD5ByKy(String key) {
        if (!StringUtils.isEmpty(key)) {
            if (sp != null) {
                return sp.getString(key, "");
            }
        }
        return "";
    }

    /**
     * True only when the given MD5 matches the saved one and the cache file is present.
     */
    public boolean isCacheSuccess(String ky, String md5) {
        if (StringUtils.isEmpty(ky) || StringUtils.isEmpty(md5)) {
            return false;
        }
        if (!md5.equals(getMD5ByKy(ky))) {
            return false;
        }
        File downLoaderFile = getCacheFile(ky);
        return downLoaderFile != null && downLoaderFile.exists();
    }

    /**
     * Deletes only the direct children of the cache directory. Saved MD5s stay until clearSpCache,
     * but isCacheSuccess still reports false afterward because the files are gone.
     */
    public void clearImageCache() {
        String filePath = CACHE_DIR;
        HKJCLogger.debug("begin clearImageCache CACHE_DIR is " + filePath);
        if (filePath != null) {
            File file = new File(filePath);
            if (file.exists()) {
                for (File childFile : file.listFiles()) {
                    if (childFile.exists()) {
                        childFile.delete();
                    }
                }
            }
            HKJCLogger.debug("after clear the  CACHE_DIR files size is " + file.listFiles().length);
        }
        HKJCLogger.debug("end clearImageCache CACHE_DIR is " + CACHE_DIR);
    }

    public void clearSpCache() {
        if (sp != null) {
            sp.edit().clear().commit();
        }
    }

    /**
     * The holder class loads on the first getInstance call, which builds the single instance
     * lazily under the JVM's class-initialization locking.
     */
    private static class SingletonHolder {
        private static final ImageCacheManager INSTANCE = new ImageCacheManager();
    }

    /**
     * Callback that setUp invokes from its background thread once the whole list has been
     * processed.
     */
    public static interface UpdateImagesCompleteListener {

        public void callBack();
    }

}
