package com.ralritia.footballchannel.utils;

import android.content.Context;
import android.provider.Settings;
import android.text.TextUtils;

import com.ralritia.footballchannel.Constant;

import java.security.MessageDigest;

public class DeviceTools {

    /**
     * A stable id of this device for this app: the SHA-1 of ANDROID_ID in hex. Empty when the
     * device gives no ANDROID_ID.
     */
    public static String getUniqueDeviceId(Context context) {
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (TextUtils.isEmpty(androidId)) {
            return "";
        }
        try {
            byte[] digest = MessageDigest.getInstance(Constant.SHA1).digest(androidId.getBytes("UTF-8"));
            return VideoCheckUtil.toHex(digest);
        } catch (Exception e) {
            return androidId;
        }
    }
}
