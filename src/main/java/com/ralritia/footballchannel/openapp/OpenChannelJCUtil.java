/*
 * Launches companion apps, falling back to a download link when the target app is missing or the
 * launch throws. Each open method first calls checkApkExist, which stores the found app's version
 * code in the shared static mBetAppVersionCode. appToAppHandleByOSVersion reads that value, so the
 * lookup must come before dispatch. For the bet app, the Android version and the stored code
 * choose between a broadcast to an explicit receiver, a direct activity start, or a running check
 * through CheckingAppIfRunReceiver whose callback starts the activity.
 */
package com.ralritia.footballchannel.openapp;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import com.ralritia.footballchannel.ui.helper.CheckingAppIfRunReceiver;
import com.ralritia.footballchannel.utils.HKJCLog;
import com.ralritia.footballchannel.utils.processes.ProcessManager;

public class OpenChannelJCUtil {
    /**
     * Version code of the last package checkApkExist found, whichever package that was. It stays
     * -1 until a lookup succeeds, and -1 falls below both the 5000 and 5900 thresholds used in
     * appToAppHandleByOSVersion.
     */
    public static int mBetAppVersionCode = -1;
    public static final String TAG = "AppToApp";

    /**
     * Null or empty names return false without a lookup. A missing package throws
     * NameNotFoundException, which leaves pi null and the result false.
     */
    public static boolean checkApkExist(final Context context, final String packageName) {
        HKJCLog.i(TAG, "checkApkExist() packageName=" + packageName);
        if (packageName == null || "".equals(packageName)) {
            return false;
        } else {
            PackageInfo pi = null;
            try {
                pi = context.getPackageManager().getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
                if (pi != null) {
                    mBetAppVersionCode = pi.versionCode;
                }
            } catch (final PackageManager.NameNotFoundException e) {
                HKJCLog.e(TAG, "checkApkExist() ==> error:" + e.getLocalizedMessage());
            }
            return pi != null;
        }
    }

    private static void jumpToDownloadPage(Context context, String uri) {
        // Null or empty links do nothing, so callers may pass no fallback.
        if (TextUtils.isEmpty(uri))
            return;
        try {
            Intent it = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
            // NEW_TASK is needed because the context may not be an Activity. Failures such as no
            // app handling the URI are only printed.
            it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(it);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void openSP4D(Context context, String betCode, String backupDownload) {
        if (checkApkExist(context, "com.ralritia.sportbet")) {
            try {
                String url = "sp4d://";
                if (!TextUtils.isEmpty(betCode)) {
                    url += "matchOdds/" + betCode;
                }
                Intent sp4dIntent = new Intent();
                sp4dIntent.setAction(Intent.ACTION_VIEW);
                sp4dIntent.setData(Uri.parse(url));
                sp4dIntent.setClassName("com.ralritia.sportbet", "com.ralritia.sportbet.MainActivity");
                sp4dIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(sp4dIntent);
            } catch (Exception e) {
                jumpToDownloadPage(context, backupDownload);
            }
        } else {
            jumpToDownloadPage(context, backupDownload);
        }
    }

    public static void openAOSBS(Context context, int pgType, String betCode, String backupDownload) {
        if (checkApkExist(context, "com.ralritia.bet")) {
            try {
                Intent betAppIntent = new Intent();
                // pgType 0, 1 and 2 each set a channel-type and page-type pair. Type 1 sets
                // pageType 0 when betCode is empty, or pageType 1 plus selectedMatchID when it is
                // not. Any other value sets only channel type -1.
                switch (pgType) {
                    case 0:
                        betAppIntent.putExtra("to_aosbs_channel_type", 1000);
                        betAppIntent.putExtra("to_aosbs_page_type", 1000);
                        break;
                    case 1:
                        if (TextUtils.isEmpty(betCode)) {
                            betAppIntent.putExtra("to_aosbs_channel_type", 2000);
                            betAppIntent.putExtra("to_aosbs_page_type", 2001);
                            betAppIntent.putExtra("pageType", 0);
                        } else {
                            betAppIntent.putExtra("to_aosbs_channel_type", 2000);
                            betAppIntent.putExtra("to_aosbs_page_type", 2002);
                            betAppIntent.putExtra("selectedMatchID", betCode);
                            betAppIntent.putExtra("pageType", 1);
                        }
                        break;
                    case 2:
                        betAppIntent.putExtra("to_aosbs_channel_type", 3000);
                        betAppIntent.putExtra("to_aosbs_page_type", 3001);
                        break;
                    default:
                        betAppIntent.putExtra("to_aosbs_channel_type", -1);
                }
                // Package, action and delivery route are filled in by appToAppHandleByOSVersion,
                // and any exception it throws here leads to the download page.
                appToAppHandleByOSVersion(context, betAppIntent);
            } catch (Exception e) {
                HKJCLog.i(TAG, "openAOSBS() ==> error:" + e.getMessage());
                jumpToDownloadPage(context, backupDownload);
            }
        } else {
            jumpToDownloadPage(context, backupDownload);
        }
    }

    public static void openIBUA(Context context, String backupDownload) {
        if (checkApkExist(context, "com.ralritia.iburn")) {
            try {
                Intent ibuaIntent = new Intent("com.ralritia.racingtouch.forchanneljc");
                ibuaIntent.setPackage("com.ralritia.iburn");
                ibuaIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // DEFAULT is added because an implicit startActivity only matches activity filters
                // that declare that category.
                ibuaIntent.addCategory(Intent.CATEGORY_DEFAULT);

                context.startActivity(ibuaIntent);
            } catch (Exception e) {
                jumpToDownloadPage(context, backupDownload);
            }

        } else {
            jumpToDownloadPage(context, backupDownload);
        }
    }

    private static void appToAppHandleByOSVersion(Context context, Intent betAppIntent) {
        betAppIntent.setPackage("com.ralritia.bet");
        betAppIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Up to API 26, a running bet app with version code 5000 or more gets a broadcast, and
        // anything else gets an activity start. Above API 26, codes below 5900 start the activity
        // directly and newer ones go through the running check. For example, API 30 with code 5950
        // uses sendCheckingChannel, while API 26 with code 4800 starts the activity.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.O) {
            betAppIntent.setAction("com.ralritia.bet.forchanneljc");
            if (ProcessManager.isBetAppRunning("com.ralritia.bet")
                    && mBetAppVersionCode >= 5000) {
                // Lets the broadcast reach the receiver even if the bet app is in the stopped
                // state.
                betAppIntent.addFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
                betAppIntent.setComponent(new ComponentName("com.ralritia.bet", "com.ralritia.utils.AppCallBetAppReceiver"));
                context.sendBroadcast(betAppIntent);
            } else {
                betAppIntent.addCategory(Intent.CATEGORY_DEFAULT);
                context.startActivity(betAppIntent);
            }
        } else {
            if (mBetAppVersionCode < 5900) {
                betAppIntent.setAction("com.ralritia.bet.forchanneljc");
                betAppIntent.addCategory(Intent.CATEGORY_DEFAULT);
                context.startActivity(betAppIntent);
            } else {
                sendCheckingChannel(context, betAppIntent);
            }
        }
    }

    /**
     * The action is set only when the callback fires: the .activity action if the bet app reports
     * running, the plain one otherwise. The captured intent and context are used at that point.
     */
    private static void sendCheckingChannel(Context context, final Intent mIntent) {
        CheckingAppIfRunReceiver.sendCheckingChannel(context, new CheckingAppIfRunReceiver.CheckingAppRunningCallback() {
            @Override
            public void callback(boolean isRunning) {
                if (isRunning) {
                    mIntent.setAction("com.ralritia.bet.forchanneljc.activity");
                } else {
                    mIntent.setAction("com.ralritia.bet.forchanneljc");
                }
                mIntent.addCategory(Intent.CATEGORY_DEFAULT);
                context.startActivity(mIntent);
            }
        });
    }
}
