package com.ralritia.hkjcimage;

/** One image to cache: its key (the file name in the cache), where to download it, and its MD5. */
public class ImageCacheModel {

    private String ky;
    private String downloadUrl;
    private String md5;

    public String getKy() {
        return ky;
    }

    public void setKy(String ky) {
        this.ky = ky;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public String getMd5() {
        return md5;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }

    @Override
    public String toString() {
        return "ImageCacheModel{ky='" + ky + "', downloadUrl='" + downloadUrl + "', md5='" + md5 + "'}";
    }
}
