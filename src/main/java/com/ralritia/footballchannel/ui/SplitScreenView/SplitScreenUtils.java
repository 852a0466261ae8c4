/*
 * Static helpers shared by the split-screen panes. They map app language codes to the player's
 * audio tags, find and commit an audio track, set the initial bitrate, pick the main channel among
 * four ids, and compute 16:9 sizes.
 */
package com.ralritia.footballchannel.ui.SplitScreenView;

import android.text.TextUtils;
import android.util.Log;

import com.telvinex.OSMPPlayer.VOCommonPlayer;
import com.telvinex.OSMPPlayer.VOCommonPlayerAssetSelection;

public class SplitScreenUtils {

    private static final String NAME = "SplitScreenUtils";

    /**
     * Empty or unrecognised codes give "yue", e.g. "fr" returns "yue".
     */
    public static String getVOPlayerLanguageStr(String language) {
        String result = "yue";
        if (TextUtils.isEmpty(language)) {
            return result;
        }

        switch (language) {
            case "hk":
                result = "yue";
                break;
            case "en":
                result = "eng";
                break;
            case "cn":
                result = "cmn";
                break;
            case "abk":
                result = "zxx";
                break;
        }
        return result;
    }

    /**
     * 设置当前播放视频的清晰度
     */
    public static void setInitialBitrate(VOCommonPlayer voCommonPlayer, int density) {
        if (voCommonPlayer != null) {
            int kbps = density;
            if (density == 3000) {
                kbps = 2000;
            }
            voCommonPlayer.setInitialBitrate(kbps*1000 + 100000);
        }
    }

    /**
     * 切换音频
     */
    public static void switchLanguage(VOCommonPlayer voCommonPlayer, String language) {
        Log.i(NAME, "switchLanguage language: " + language);
        if (voCommonPlayer != null) {
            int index = getLanguageIndex(voCommonPlayer, language);
            if (index == -1){
                return;
            }
            voCommonPlayer.selectAudio(index);
            voCommonPlayer.commitSelection();
        }
    }

    /**
     * 根据语言获取音频Index
     */
    public static int getLanguageIndex(VOCommonPlayer voCommonPlayer, String language) {
        if (voCommonPlayer == null) {
            return -1;
        }

        for (int i = 0; i < voCommonPlayer.getAudioCount(); i++) {
            VOCommonPlayerAssetSelection.VOOSMPAssetProperty assetProperty = voCommonPlayer.getAudioProperty(i);

            int count = assetProperty.getPropertyCount();
            // Tracks with no properties are skipped.
            if (count == 0) continue;

            for (int j = 0; j < count; j++) {
                String key = assetProperty.getKey(j);
                String value = (String)assetProperty.getValue(j);
                if (key.equals("language")) {
                    if ("hk".equals(language) && value.contains("yue") || 
                        "en".equals(language) && value.contains("eng") ||
                        "cn".equals(language) && value.contains("cmn") || 
                        "abk".equals(language) && value.contains("zxx")
                    ) {
                        return i;
                    }
                }
            }
        }
        return -1;
    }

    /**
     * 返回Main频道Id
     */
    public static String getMainChannelId(String channelId1, String channelId2, String channelId3, String channelId4) {
        String mainChannelId = null;
        if ("ELVA_ENG".equals(channelId1) || "ELVA_CAN_MAN".equals(channelId1)) {
            return channelId1;
        }else if ("ELVA_ENG".equals(channelId2) || "ELVA_CAN_MAN".equals(channelId2)) {
            return channelId2;
        }else if ("ELVA_ENG".equals(channelId3) || "ELVA_CAN_MAN".equals(channelId3)) {
            return channelId3;
        }else if ("ELVA_ENG".equals(channelId4) || "ELVA_CAN_MAN".equals(channelId4)) {
            return channelId4;
        }
        return mainChannelId;
    }

    /**
     * 按16:9计算SurfaceView宽高
     */
    public static int[] measureSize(int scaleMaxWidth, int scaleMaxHeight) {
        int w = scaleMaxHeight * 16 / 9;
        int h = scaleMaxHeight;
        int maxWidth = scaleMaxWidth;
        int maxHeight = maxWidth * 9 / 16;
        if (w > maxWidth) {
            w = maxWidth;
            h = maxHeight;
        }
        return new int[]{w, h};
    }

    /**
     * 按16:9计算SurfaceView宽高
     */
    public static int[] measureSizeWidth(int height) {
        int h = height;
        int w = h * 16 / 9;
        return new int[]{w, h};
    }

    /**
     * The big pane keeps the requested bitrate. Small panes get 350 below 500 and 500 otherwise,
     * e.g. 300 gives 350 and 2000 gives 500.
     */
    public static int getBitrate(int bitrate, boolean bigScreen) {
        return bigScreen ? bitrate : (bitrate < 500 ? 350 : 500);
    }
}
