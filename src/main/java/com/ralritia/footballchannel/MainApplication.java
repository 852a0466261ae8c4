/*
 * Builds the React Native host with its extra packages and keeps process-wide state in static
 * fields that other classes read. Activity lifecycle callbacks keep a list of created activities,
 * a count of resumed activities and the current activity; MainActivity reads the list to close the
 * launch screen. onCreate sets up native library loading, the device type, the theme and the
 * monitoring plugin, and records the default WebView user agent. getResources resets the
 * configuration to defaults on its first call and pins fontScale to 1.0 on every later call.
 */
package com.ralritia.footballchannel;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.os.PowerManager;
import android.os.StrictMode;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.webkit.WebView;

import androidx.multidex.MultiDexApplication;

import com.airbnb.android.react.lottie.LottiePackage;
import com.qualevik.sdk.authenticator.capture.CaptureActivity;
import com.facebook.react.PackageList;
import com.facebook.react.ReactApplication;
import com.facebook.react.ReactNativeHost;
import com.facebook.react.ReactPackage;
import com.facebook.soloader.SoLoader;
import com.reactlibrary.RNRootViewBackgroundPackage;
import com.ralritia.biometrics.Fingerprint;
import com.ralritia.footballchannel.customer.tipHelpBackground.TipHelpBackgroundPackage;
import com.ralritia.footballchannel.ui.SplitScreenView.SplitScreenViewPackage;
import com.ralritia.footballchannel.ui.VOPlayer.VOPlayerViewPackage;
import com.ralritia.footballchannel.ui.VOPlayer.YouboraUtils;
import com.ralritia.footballchannel.ui.configuration.LanguageManager;
import com.ralritia.footballchannel.utils.HKJCLog;
import com.ralritia.footballchannel.ui.UIUtil;
import com.ralritia.footballchannel.ui.configuration.ThemeManager;
import com.ralritia.logger.HKJCLogger;
import com.ralritia.logger.HKJCLoggerConfig;
import com.ralritia.utils.FontManager;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class MainApplication extends MultiDexApplication implements ReactApplication {
    private static boolean isTablet;
    private static Context context;
    private static Activity currentActivity;
    private static String buildNumber;
    private static String version;
    private static String userAgent;
    /**
     * Written by MainActivity's fold listener. It stays "NORMAL" until a folding feature is
     * reported.
     */
    public static String FOLDING_STATE = "NORMAL" ;
    private final String TAG = getClass().getName();
    public static boolean logable = true;
    public static FontManager.FontLevel fontSize = FontManager.FontLevel.SMALL;
    private final String outFolderUrl = "hkjc" + File.separator + "mcjc" + File.separator + "log";
    /**
     * Goes up on each resume and down on each pause, so 0 means no activity in the process is
     * resumed.
     */
    private int activityCount = 0;
    private static boolean isAppForeground = false;
    private boolean isReactNativeJSLoaded = false;
    /**
     * Holds activities in creation order, from onActivityCreated until onActivityDestroyed.
     */
    private List<Activity> cacheActivities = new ArrayList<>();
    /**
     * Assigned in onCreate, so getApplication returns null before that.
     */
    private static MainApplication mApplication;

    public static Context getContext() {
        return MainApplication.context;
    }

    public static Activity getCurrentActivity() {
        return currentActivity;
    }

    /**
     * True only when the last resumed activity that is not a CaptureActivity is a MainActivity.
     */
    public static boolean isRNPageShowFront() {
        return MainApplication.currentActivity instanceof MainActivity;
    }

    public static boolean isAppForeground() {
        return MainApplication.isAppForeground;
    }

    /**
     * A null argument is ignored, so the previous context is kept.
     */
    public static void setApplicationContext(Context context) {
        if (context != null) {
            MainApplication.context = context;
        }
    }

    private final ReactNativeHost mReactNativeHost =
            new ReactNativeHost(this) {
                @Override
                public boolean getUseDeveloperSupport() {
                    // Developer support is off, so the host runs without the dev menu or packager
                    // features.
                    return false;
                }

                @Override
                protected List<ReactPackage> getPackages() {
                    // The autolinked packages come first, and the packages below are appended
                    // after them in this order.
                    @SuppressWarnings("UnnecessaryLocalVariable")
                    List<ReactPackage> packages = new PackageList(this).getPackages();
                    // Packages that cannot be autolinked yet can be added manually here, for example:
                     packages.add(new BridgePackage());
                     packages.add(new LottiePackage());
                     packages.add(new TipHelpBackgroundPackage());
                     packages.add(new FidoPackage());
                     packages.add(new VOPlayerViewPackage());
                     packages.add(new SplitScreenViewPackage());
                     packages.add(new RNRootViewBackgroundPackage());

                    return packages;
                }

                @Override
                protected String getJSMainModuleName() {
                    // The JavaScript entry module the host loads is "index".
                    return "index";
                }
            };

    @Override
    public ReactNativeHost getReactNativeHost() {
        return mReactNativeHost;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // it's for tablet to force refresh Configuration
        if (MainApplication.isTablet) {
            LanguageManager.getInstance().forceUpdateConfig(MainApplication.context);
            Fingerprint.getInstance().setContext(MainApplication.context);
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());
        builder.detectFileUriExposure();
        // Assigned early so getApplication works from anything that the rest of onCreate triggers.
        mApplication = this;
        // The native loader must be ready before React Native loads its native libraries.
        SoLoader.init(this, /* native exopackage */ false);
        setApplicationContext(this);
        // Computed once here. onConfigurationChanged reads it on every later change.
        MainApplication.isTablet = UIUtil.isTablet(this);
        ThemeManager.getInstance();
        //activity监听回调
        this.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                // Every created activity is tracked until it is destroyed. MainActivity searches
                // this list to finish LaunchActivity.
                cacheActivities.add(activity);
            }

            @Override
            public void onActivityStarted(Activity activity) {

            }

            @Override
            public void onActivityResumed(Activity activity) {
                activityCount++;
                HKJCLogger.info("onActivityResumed activity is " + activity);
                HKJCLogger.info("onActivityResumed currentActivity is " + currentActivity);
                // CaptureActivity never becomes the current activity or context, so whichever
                // activity was resumed before it stays current while it is shown.
                if (!(activity instanceof CaptureActivity)) {
                    MainApplication.setApplicationContext(activity);
                    MainApplication.currentActivity = activity;
                }

            }

            @Override
            public void onActivityPaused(Activity activity) {
                activityCount--;
                HKJCLogger.info("onActivityPaused activity is " + activity);
            }

            @Override
            public void onActivityStopped(Activity activity) {
                HKJCLogger.info("onActivityStopped activity is " + activity);
                // The background state is sent only when nothing is resumed and the stopped
                // activity is MainActivity. For example, if MainActivity is paused (count 1 to 0)
                // and then stopped, sendAppState(true) is sent. If another activity of the app
                // resumes first, the count is back to 1 when MainActivity stops, and nothing is
                // sent.
                if(activityCount == 0 && activity instanceof MainActivity) {
                    ReactInteraction.getInstance().sendAppState(true);
                }
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                HKJCLogger.info("onActivityDestroyed activity is " + activity);
                cacheActivities.remove(activity);
            }
        });
        // 初始化优播监测插件
        YouboraUtils.initPlugin(this);

        // A temporary WebView is created only to read the default user agent string, and is
        // destroyed straight afterwards.
        WebView webView = new WebView(getApplicationContext());
        webView.clearCache(true);
        MainApplication.setUserAgent(webView.getSettings().getUserAgentString());
        webView.destroyDrawingCache();
        webView.destroy();

    }

    private static void initializeFlipper(Context context) {
    }

    private void configLoger() {
        String logPath = getApplication().getExternalFilesDir("mcjc").getAbsolutePath() + File.separator + "log";
        HKJCLoggerConfig Config = new HKJCLoggerConfig(logPath, true,
                HKJCLogger.Level.DEBUG, 5 * 1024 * 1024L, 10);
        HKJCLogger.updateConfig(Config);
        HKJCLogger.startFileLogging();
    }

    public static MainApplication getApplication() {
        return MainApplication.mApplication;
    }

    public static boolean isTablet() {
        return isTablet;
    }

    /**
     * True when the top activity of the most recent task belongs to another package, or when the
     * screen is off. With no task returned, only the screen state decides.
     */
    public boolean isApplicationBroughtToBackground(){
        boolean result = false;
        final ActivityManager am = (ActivityManager)getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(1);
        if(!tasks.isEmpty()){
            ComponentName topActivity = tasks.get(0).topActivity;
            if (!topActivity.getPackageName().equals(getPackageName())) {
                result = true;
            }
        }
        result = result || !((PowerManager)getSystemService(Context.POWER_SERVICE)).isScreenOn();
        HKJCLogger.info("Is App background :" + result,"UIBase","isApplicationBroughtToBackground");
        return result;
    }



    /**
     *Check whether the task ID is in the current task stack and is the task of the current project
     */
    public boolean isTaskIdValid(int taskID) {
        // An id of -1 returns false without a lookup. Otherwise up to 100 running tasks are
        // scanned, and the result is true only if one has this id and its top activity belongs to
        // this package.
        boolean isTaskExist = false;
        if (taskID != -1) {
            ActivityManager activityManager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
            List<ActivityManager.RunningTaskInfo> taskInfoList = activityManager.getRunningTasks(100);

            if (!taskInfoList.isEmpty()) {
                for (ActivityManager.RunningTaskInfo task : taskInfoList) {
                    ComponentName topActivity = task.topActivity;
                    if (taskID == task.id) {
                        if(topActivity!=null && topActivity.getPackageName().equals(getPackageName())){
                            isTaskExist = true;
                            break;
                        }

                    }
                }
            }
        }
        HKJCLogger.info("isTaskIdValid result is " + isTaskExist + ",checking taskId is " + taskID,"","isTaskIdValid");
        return isTaskExist;
    }
    public static String getBuildNumber() {
        return buildNumber;
    }

    public static String getVersion() {
        return MainApplication.version;
    }

    public static void setVersion(String version) {
        MainApplication.version = version;
    }

    public static String getUserAgent() {
        return MainApplication.userAgent;
    }

    public static void setUserAgent(String userAgent) {
        MainApplication.userAgent = userAgent;
    }

    public List<Activity> getCacheActivities() {
        return cacheActivities;
    }

    public boolean isReactNativeJSLoaded() {
        return isReactNativeJSLoaded;
    }

    public void setReactNativeJSLoaded(boolean reactNativeJSLoaded) {
        // Logs the stored value read back through getApplication, which is the same instance once
        // onCreate has run.
        isReactNativeJSLoaded = reactNativeJSLoaded;
        HKJCLog.i("AppToAPP", "React native JS load finish=" + getApplication().isReactNativeJSLoaded());
    }

    public static void setBuildNumber(String buildNumber) {
    }

    /**
     * False until the first getResources call finishes its one-time configuration reset.
     */
    boolean isAlreadyRun = false;
    boolean isChangeDisplaySize = false;
    @Override
    public Resources getResources() {
        // On every call after the first, fontScale on the shared configuration is forced back to
        // 1.0, so the system font size setting does not scale text.
        if(isAlreadyRun){
            Resources res = super.getResources();
            res.getConfiguration().fontScale = 1.0f;
            return res;
        } else {
            Resources res = super.getResources();
            // The first call applies a Configuration holding default values to the resources.
            Configuration config = new Configuration();
            config.setToDefaults();
            res.updateConfiguration(config, res.getDisplayMetrics());
            try {
                // On API 24+, when the current density differs from the device's stable density,
                // the global setting "display_size_forced" is read. A non-null value sets
                // isChangeDisplaySize. Any exception from this lookup is ignored.
                if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && res.getDisplayMetrics().densityDpi != DisplayMetrics.DENSITY_DEVICE_STABLE) {
                    String result = Settings.Global.getString(getBaseContext().getContentResolver(), "display_size_forced");
                    if (result != null) {
                        isChangeDisplaySize = true;
                    }
                }
            } catch (Exception e) {

            }
            // Marks the reset as done, so it runs once per application instance.
            isAlreadyRun = true;
            return res;
        }
    }

}
