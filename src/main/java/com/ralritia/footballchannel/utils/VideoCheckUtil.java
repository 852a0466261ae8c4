package com.ralritia.footballchannel.utils;

import android.util.Base64;

import com.ralritia.footballchannel.Constant;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * Signatures and tokens for the video streams.
 */
public class VideoCheckUtil {

    /**
     * SHA-256 of the UTF-8 text, in lower-case hex.
     */
    public static String hashSHA256(String content) throws NoSuchAlgorithmException {
        return toHex(MessageDigest.getInstance("SHA-256").digest(content.getBytes(StandardCharsets.UTF_8)));
    }

    /**
     * MD5 of the UTF-8 text, in lower-case hex.
     */
    public static String md5(String content) {
        try {
            return toHex(MessageDigest.getInstance("MD5").digest(content.getBytes(StandardCharsets.UTF_8)));
        } catch (NoSuchAlgorithmException e) {
            return "";
        }
    }

    /**
     * The image token of a stream: HmacMD5 of the stream id keyed with the token, in Base64.
     */
    public static String m5d64Base(String token, String streamId) {
        try {
            Mac mac = Mac.getInstance(Constant.HMAC_MD5);
            mac.init(new SecretKeySpec(token.getBytes(StandardCharsets.UTF_8), Constant.HMAC_MD5));
            byte[] sign = mac.doFinal(streamId.getBytes(StandardCharsets.UTF_8));
            return Base64.encodeToString(sign, Base64.NO_WRAP);
        } catch (Exception e) {
            return "";
        }
    }

    static String toHex(byte[] bytes) {
        StringBuilder sb = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            sb.append(String.format("%02x", b & 0xff));
        }
        return sb.toString();
    }
}
