/*
 * Keeps one shared Youbora analytics Plugin in a static field. initPlugin creates it once, lazily,
 * with fixed account, app name and CDN-parsing options, plus the app's release version read from
 * the package manager. resetPlugin first makes sure the plugin exists, then rewrites its options
 * for a live stream. Those values come from the public static fields channel, sysid,
 * youboraLanguage and youboraQulity, so they must be set before the call. Channel, user, language
 * and bitrate are applied only when MainActivity.instance and ReactVOPlayerViewManager.VOPLAYER
 * are both non-null.
 */
package com.ralritia.footballchannel.ui.VOPlayer;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.util.Log;

import com.ralritia.footballchannel.MainActivity;
import com.npaw.youbora.lib6.plugin.Options;
import com.npaw.youbora.lib6.plugin.Plugin;

import java.util.ArrayList;

public class YouboraUtils {

    private static final String TAG = "YouboraUtils";

    private static final String NORMAL = "Normal";
    private static final String ELVA_CAN_MAN = "ELVA_CAN_MAN";
    private static final String ELVA_ENG = "ELVA_ENG";

    private static final String MAINTV_CAN = "MAINTV_CAN";
    private static final String MAINTV_ENG = "MAINTV_ENG";

    /**
     * Stays null until initPlugin runs; resetPlugin replaces it with a new Plugin when destroy is
     * true.
     */
    private static volatile Plugin mPlugin;

    /**
     * Bitrate in kbps. A value of 0 or below leaves the content bitrate unset in resetPlugin.
     */
    public static int youboraQulity = 0;
    public static String youboraLanguage = null;
    /**
     * ELVA_CAN_MAN and ELVA_ENG are reported under the MAINTV names and any other non-empty code
     * is reported as is. Null or empty leaves channel and title unchanged.
     */
    public static String channel = null;
    public static String sysid = null;

    public static void initPlugin(Context context) {
        // Only the first call builds the plugin. Later calls keep the existing instance and ignore
        // the context passed in.
        if (mPlugin == null) {
            Options options = new Options();
            options.setAccountCode("YOUR_ACCOUNT_CODE");
            options.setEnabled(true);
            options.setAppName("HKJC TV");
            // Enabling the manifest fetching
            options.setParseManifest(true);
            options.setParseCdnNameHeader("x-cdn");
            // Enabling the CDN detection
            options.setParseCdnNode(true);

            // Overriding the node list
            ArrayList<String> nodeList = new ArrayList<>();
            nodeList.add("Balancer");

            options.setParseCdnNodeList(nodeList);

            try {
                PackageManager pm = context.getPackageManager();
                if (pm != null) {
                    // A NameNotFoundException is caught and printed, so the plugin is still built,
                    // just without a release version.
                    PackageInfo pia = pm.getPackageInfo("com.ralritia.footballchannel", 0);
                    options.setAppReleaseVersion(pia.versionName);
                }
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }

            mPlugin = new Plugin(options, context.getApplicationContext());
        }
    }

    public static Plugin resetPlugin(Context context, boolean destroy) {
        initPlugin(context);
        // If getOptions returns null, the plugin is returned with none of the live-stream settings
        // below.
        Options options = mPlugin.getOptions();
        if (options == null) {
            return mPlugin;
        }
        // These live-stream fields are set before the early returns, so they are written even when
        // the activity or player is absent.
        options.setContentTransactionCode("HKJCTV_LIVE_STREAM");

        options.setContentIsLiveNoSeek(true);
        options.setContentType("Live");

        options.setContentCustomDimension1(NORMAL);

        // With either check below failing, the method returns before setOptions is called or a new
        // Plugin is built.
        if (MainActivity.instance == null) {
            return mPlugin;
        }

        if (ReactVOPlayerViewManager.VOPLAYER == null) {
            return mPlugin;
        }

        if (channel != null && channel.length() > 0) {
            if (ELVA_CAN_MAN.equals(channel)) {
                options.setContentChannel(MAINTV_CAN);
                options.setContentTitle(MAINTV_CAN);
            }
            else if (ELVA_ENG.equals(channel)) {
                options.setContentChannel(MAINTV_ENG);
                options.setContentTitle(MAINTV_ENG);
            }
            else {
                Log.d(TAG, "youboraReport() setContentTitle: " + channel);
                options.setContentChannel(channel);
                options.setContentTitle(channel);
            }
        }

        if (!TextUtils.isEmpty(sysid)) {
            options.setUsername(sysid);
        }

        if (!TextUtils.isEmpty(youboraLanguage)) {
            options.setContentLanguage(youboraLanguage);
        }
        if (youboraQulity > 0) {
            // Convert kbps to bps; 3000 is reported as 2000000
            if (youboraQulity == 3000) {
                options.setContentBitrate(2000000L);
            } else {
                // Any other positive value is multiplied by 1000, so 500 kbps becomes 500000 bps.
                // The long literal keeps the product in long arithmetic.
                options.setContentBitrate(youboraQulity * 1000L);
            }
        }
        Log.d(TAG, "youboraReport() options: " + options);
        // When destroy is true, a fresh Plugin is built from the modified options and replaces the
        // shared one. When false, the options are pushed into the existing plugin.
        if (destroy) {
            mPlugin = new Plugin(options, context.getApplicationContext());
        } else {
            mPlugin.setOptions(options);
        }
        return mPlugin;
    }

}
