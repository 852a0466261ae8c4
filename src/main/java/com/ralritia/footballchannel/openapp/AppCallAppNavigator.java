/*
 * Handles an intent from another app whose action starts with com.ralritia. It reads channel, page
 * and match extras into fields. Then it either brings this app's task to the front or starts
 * LaunchActivity, and finally emits OpenMCJCEvent to React Native with section and subsection
 * strings mapped from the numeric codes. If the React Native JS is not loaded yet, a background
 * thread polls every 100 ms and posts the event to the UI thread once it is loaded. The fields
 * carry state from navigateToTargetPage to callReactNative.
 */
package com.ralritia.footballchannel.openapp;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningTaskInfo;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.WritableMap;
import com.ralritia.footballchannel.LaunchActivity;
import com.ralritia.footballchannel.MainApplication;
import com.ralritia.footballchannel.utils.EventEmitter;
import com.ralritia.footballchannel.utils.HKJCLog;

import java.util.Iterator;
import java.util.List;

public class AppCallAppNavigator {
    private final String TAG = "AppToApp";

    /**
     * The defaults are -1 and null. These fields keep values from the latest intent that had
     * extras, and callReactNative reads them later, possibly from a posted runnable.
     */
    private int channelPage = -1;
    private int pageType = -1;
    private String matchId = null;
    private String brMatchId = null;

    public AppCallAppNavigator() {
    }

    /**
     * Navigate to the target page in the mobile channel according the value of intent
     * @param context
     * @param intent
     */
    public void navigateToTargetPage(Context context, Intent intent) {
        HKJCLog.i(TAG, "navigateToTargetPage()" + (intent == null ? "intent is null" : intent.toString()));
        if (intent == null) {
            return;
        }

        String actionName = intent.getAction();

        // Only actions starting with "com.ralritia" are handled. Any other intent is ignored.
        if (actionName != null && actionName.startsWith("com.ralritia")) {
            if (intent.getExtras() != null) {
                // Bundle.getInt yields 0 for a missing key, and 0 maps to an empty section or
                // subsection string.
                channelPage = intent.getExtras().getInt(OpenAppConstant.BundleData.KEY_FROM_AOSBS_CHANNEL_TYPE);
                pageType = intent.getExtras().getInt(OpenAppConstant.BundleData.KEY_FROM_AOSBS_PAGE_TYPE);
                matchId = intent.getExtras().getString(OpenAppConstant.BundleData.KEY_AOSBS_MATCHID);
                brMatchId = intent.getExtras().getString(OpenAppConstant.BundleData.KEY_AOSBS_BRMATCHID);
            }

            HKJCLog.i(TAG, "navigateToTargetPage()  channelPage=" + channelPage + ",pageType=" + pageType + ",matchId=" + matchId + ",brMatchId=" + brMatchId);

            // A non-empty activity cache is taken to mean the app is already running, so its task
            // is brought forward; otherwise LaunchActivity is started.
            if (MainApplication.getApplication().getCacheActivities() != null && MainApplication.getApplication().getCacheActivities().size() >= 1) {
                moveTaskToFont(context);
            } else {
                Intent intent2 = new Intent();
                // FLAG_ACTIVITY_NEW_TASK lets this start work from a non-activity context.
                intent2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                intent2.addCategory("android.intent.category.LAUNCHER");
                intent2.setClass(context, LaunchActivity.class);
                context.startActivity(intent2);
            }

            final MainApplication mainApplication = MainApplication.getApplication();
            if (!mainApplication.isReactNativeJSLoaded()) {

                // Waits on a background thread so the caller is not blocked. The thread checks the
                // loaded flag every 100 ms, with no limit on attempts.
                new Thread()
                {
                    boolean sendedEvent = false;

                    @Override
                    public void run() {
                        try {
                            while (!sendedEvent) {
                                HKJCLog.i(TAG, "React native JS load finish=" + mainApplication.isReactNativeJSLoaded());
                                if (mainApplication.isReactNativeJSLoaded()) {
                                    // The event is handed to the current activity's UI thread
                                    // rather than sent from this worker thread.
                                    MainApplication.getCurrentActivity().runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            callReactNative();
                                        }
                                    });

                                    sendedEvent = true;
                                } else {
                                    Thread.sleep(100);
                                }
                            }
                        } catch (Exception e) {
                            HKJCLog.e(TAG, e.getLocalizedMessage());
                        }
                    }
                }.start();

            } else {
                // The JS is already loaded, so the event is sent right away on the calling thread.
                callReactNative();
            }
        }
    }

    /**
     * Builds the payload from the stored fields. For example, channelPage 2000, pageType 2002 and
     * a null matchId give section FOOTBALL, subSection FOOTBALL_MLC and an empty matchId string.
     */
    private void callReactNative() {
        WritableMap params = Arguments.createMap();
        params.putString(OpenAppConstant.SECTION, getSectionMapValue(channelPage));
        params.putString(OpenAppConstant.SUBSECTION, getSubSectionMapValue(pageType));
        params.putString(OpenAppConstant.MATCHID, TextUtils.isEmpty(matchId) ? "" : matchId);
        params.putString(OpenAppConstant.MLCMATCHID, TextUtils.isEmpty(brMatchId) ? "" : brMatchId);
        EventEmitter.sendEvent(OpenAppConstant.OPENMCJCEVENT, params);
    }

    /**
     * Brings the running task of this application to the front
     * @param context
     */
    public void moveTaskToFont(Context context) {
        RunningTaskInfo taskInfo = getRunningTaskInfo(context);
        if (taskInfo != null) {
            ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            // MOVE_TASK_WITH_HOME places the home screen behind the task, so leaving the task
            // returns to home.
            am.moveTaskToFront(taskInfo.id, ActivityManager.MOVE_TASK_WITH_HOME);
        }
    }

    /**
     * Gets the running task info.
     * @param context the context
     * @return the running task info
     */
    public RunningTaskInfo getRunningTaskInfo(Context context) {
        final ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Looks at up to 100 running tasks and picks the first whose top activity belongs to this
        // package.
        List<RunningTaskInfo> taskinfo = am.getRunningTasks(100);
        RunningTaskInfo info = null;
        boolean found = false;
        Iterator i = taskinfo.iterator();
        while (i.hasNext()) {
            info = (RunningTaskInfo) i.next();
            String tName = info.topActivity.getPackageName();
            String packageName = context.getPackageName();
            HKJCLog.i("getRunningTaskInfo", "tName:" + tName + "," + "packageName:" + packageName);
            if (tName.equals(packageName)) {

                found = true;
                break;
            }
        }

        // The flag is needed because, after a loop with no match, info still holds the last task
        // examined.
        if (!found) {
            info = null;
        }

        return info;
    }

    /**
     * Maps channel codes to React Native section names; for example, 1000 gives RACING, and any
     * code not listed gives an empty string.
     */
    private String getSectionMapValue(int startChannelFlag) {
        switch (startChannelFlag) {
            case OpenAppConstant.BundleData.RACE:
                return OpenAppConstant.RNPageType.RACING;
            case OpenAppConstant.BundleData.FOOTBALL:
                return OpenAppConstant.RNPageType.FOOTBALL;
            case OpenAppConstant.BundleData.MARKSIX:
                return OpenAppConstant.RNPageType.MARK_SIX;
            default:
                return "";
        }
    }

    /**
     * Mixes PageType and BundleData codes: 1001 gives RACE_LIVE, 2001 FOOTBALL_LIVE and 3001
     * MARK_SIX_LIVE. A bare channel code such as 1000 gives an empty string.
     */
    private static String getSubSectionMapValue(int pageType) {
        switch (pageType) {
            case OpenAppConstant.PageType.RACE_PROGRAMME:
                return OpenAppConstant.RNPageType.RACE_PROGRAMME;
            case OpenAppConstant.PageType.RACE_LIVE:
                return OpenAppConstant.RNPageType.RACE_LIVE;
            case OpenAppConstant.PageType.RACE_BARRIER_TRIALS:
                return OpenAppConstant.RNPageType.RACE_BARRIER_TRIALS;
            case OpenAppConstant.BundleData.MARKSIX_HOME:
                return OpenAppConstant.RNPageType.MARK_SIX_LIVE;
            case OpenAppConstant.BundleData.FOOTBALL_IN_PLAY:
                return OpenAppConstant.RNPageType.FOOTBALL_LIVE;
            case OpenAppConstant.BundleData.FOOTBALL_IN_PLAY_ODDS:
                return OpenAppConstant.RNPageType.FOOTBALL_MLC;
            default:
                return "";
        }
    }
}
