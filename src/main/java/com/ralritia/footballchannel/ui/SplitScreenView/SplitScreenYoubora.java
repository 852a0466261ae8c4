/*
 * Wraps one Youbora analytics session for a player. The constructor fills the base options (live
 * content, CDN parsing, app version, bitrate from YouboraUtils, and a user name when one is set)
 * and attaches an adapter built on the player. The setters then change content options on the
 * plugin, and the fire methods pass start, stop and error signals through the adapter. After
 * removeYouBora the option setters do nothing because the plugin is null, while the fire methods
 * still reach the adapter.
 */
package com.ralritia.footballchannel.ui.SplitScreenView;

import android.text.TextUtils;

import com.ralritia.footballchannel.MainActivity;
import com.ralritia.footballchannel.MainApplication;
import com.ralritia.footballchannel.ui.VOPlayer.YouboraUtils;
import com.ralritia.footballchannel.utils.AppUtils;
import com.npaw.youbora.lib6.plugin.Options;
import com.npaw.youbora.lib6.plugin.Plugin;
import com.npaw.youbora.lib6.telvinex.TelvinexAdapter;
import com.telvinex.OSMPPlayer.VOCommonPlayer;
import com.telvinex.OSMPPlayer.VOCommonPlayerListener;

import java.util.ArrayList;

public class SplitScreenYoubora {

    private static final String SPLIT_BIG = "Split_big";
    private static final String SPLIT_SMALL = "Split_small";

    private Plugin mPlugin;

    private TelvinexAdapter mTelviNexAdapter;
    private Options mOptions = new Options();

    /**
     * All options are set before the Plugin is built from them. The caller's listener is handed to
     * the adapter together with the player.
     */
    public SplitScreenYoubora(VOCommonPlayer voCommonPlayer, VOCommonPlayerListener listener) {
        mOptions.setAccountCode("YOUR_YOUBORA_ACCOUNT_CODE");
        mOptions.setEnabled(true);
        mOptions.setAppName("Sample TV");
        mOptions.setParseManifest(true);
        mOptions.setParseCdnNameHeader("x-cdn");
        mOptions.setParseCdnNode(true);
        ArrayList<String> parseCdnNodeList = new ArrayList<String>();
        parseCdnNodeList.add("Balancer");
        mOptions.setParseCdnNodeList(parseCdnNodeList);
        mOptions.setAppReleaseVersion(AppUtils.getAppVersionName());
        mOptions.setContentTransactionCode("SAMPLETV_LIVE_STREAM");
        // Marks the content as live without seeking.
        mOptions.setContentIsLiveNoSeek(true);
        //ContentStreamingType(直播)
        mOptions.setContentType("Live");
        //ContentBitrate
        mOptions.setContentBitrate(YouboraUtils.youboraQulity == 3000 ? 2000000L : YouboraUtils.youboraQulity * 1000L);
        // The user name is set only when YouboraUtils.sysid is non-empty.
        if (!TextUtils.isEmpty(YouboraUtils.sysid)) {
            mOptions.setUsername(YouboraUtils.sysid);
        }

        // 创建Youbora Plugin
        mPlugin = new Plugin(mOptions, MainApplication.getApplication());
        // Uses the static MainActivity.instance as the plugin's activity.
        mPlugin.setActivity(MainActivity.instance);
        mTelviNexAdapter = new TelvinexAdapter(voCommonPlayer);
        mTelviNexAdapter.setVoCommonPlayerListener(listener);
        mPlugin.setAdapter(mTelviNexAdapter);
    }

    public void fireStart() {
        if (mTelviNexAdapter != null) {
            mTelviNexAdapter.fireStart();
        }
    }

    public void setUrlOptions(String url) {
        if (TextUtils.isEmpty(url)) return;
        if (mPlugin != null) {
            Options options = mPlugin.getOptions();
            if (options != null) {
                options.setContentResource(url);
            }
        }
    }

    /**
     * The big pane is tagged "Split_big" and small panes "Split_small" in custom dimension 1.
     */
    public void setStreamingViewOptions(boolean isBig) {
        if (mPlugin != null) {
            Options options = mPlugin.getOptions();
            if (options != null) {
                options.setContentCustomDimension1(isBig ? SPLIT_BIG : SPLIT_SMALL);
            }
        }
    }

    /**
     * quality is in kbps and mapped as in the constructor, e.g. 3000 gives 2000000 and 500 gives
     * 500000.
     */
    public void setBitrateOptions(int quality) {
        if (mPlugin != null) {
            Options options = mPlugin.getOptions();
            if (options != null) {
                options.setContentBitrate(quality == 3000 ? 2000000L : quality * 1000L);
            }
        }
    }

    /**
     * Stores the app code as given, such as "hk", not the player's audio tag.
     */
    public void setLanguageOptions(String language) {
        if (mPlugin != null) {
            Options options = mPlugin.getOptions();
            if (options != null) {
                options.setContentLanguage(language);
            }
        }
    }

    /**
     * The two main channel ids are reported under other channel and title names, and any other id
     * is used unchanged. Empty ids are ignored.
     */
    public void setChannelIdOptions(String channelId) {
        if (TextUtils.isEmpty(channelId)) return;
        if (mPlugin != null) {
            Options options = mPlugin.getOptions();
            if (options != null) {
                if ("ELVA_CAN_MAN".equals(channelId)) {
                    options.setContentChannel("MAINTV_CAN");
                    options.setContentTitle("MAINTV_CAN");
                }else if ("ELVA_ENG".equals(channelId)){
                    options.setContentChannel("MAINTV_ENG");
                    options.setContentTitle("MAINTV_ENG");
                }else{
                    options.setContentChannel(channelId);
                    options.setContentTitle(channelId);
                }
            }
        }
    }

    public void fireStop() {
        if (mTelviNexAdapter != null) {
            mTelviNexAdapter.fireStop();
        }
    }

    /**
     * Stops the plugin, then the adapter, then detaches the adapter. A second call does nothing
     * because the plugin is already null.
     */
    public void removeYouBora() {
        if (mPlugin != null) {
            mPlugin.fireStop();
            fireStop();
            mPlugin.removeAdapter();
            mPlugin = null;
        }
    }

    /**
     * Reports a non-fatal error; fireFatalError below reports a fatal one.
     */
    public void fireError(String code, String description) {
        if (mTelviNexAdapter != null) {
            mTelviNexAdapter.fireError(code, description);
        }
    }

    public void fireFatalError(String code, String description) {
        if (mTelviNexAdapter != null) {
            mTelviNexAdapter.fireFatalError(code, description);
        }
    }
}
