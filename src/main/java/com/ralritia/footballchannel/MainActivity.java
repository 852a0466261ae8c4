/*
 * Hosts the React Native root component and passes native window events on to the JavaScript side.
 * The lifecycle callbacks update the flags isShowPip, isSettingJumpBack, isInPip and isStopPip,
 * and these flags decide which picture-in-picture control code sendEvent emits as a
 * "PictureInPictureControlListener" device event. Navigation bar visibility is worked out both
 * from system UI visibility changes and from changes in the content view height, and is reported
 * through ReactInteraction. A fold-state listener, attached between onStart and onStop, writes
 * MainApplication.FOLDING_STATE. Touch or key input resets the session timeout.
 */
package com.ralritia.footballchannel;

import android.app.Activity;
import android.app.PictureInPictureParams;
import android.app.RemoteAction;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.FrameLayout;

import androidx.core.util.Consumer;
import androidx.window.java.layout.WindowInfoTrackerCallbackAdapter;
import androidx.window.layout.DisplayFeature;
import androidx.window.layout.FoldingFeature;
import androidx.window.layout.WindowInfoTracker;
import androidx.window.layout.WindowLayoutInfo;

import com.facebook.react.ReactActivity;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.modules.core.DeviceEventManagerModule;
import com.ralritia.footballchannel.business.manager.account.session.SessionTimeOut;
import com.ralritia.uiframework.utils.SendSMSReceiver;
import com.ralritia.logger.HKJCLogger;

import java.util.ArrayList;
import java.util.List;

public class MainActivity extends ReactActivity implements ViewTreeObserver.OnGlobalLayoutListener {

    /**
     * Set in onCreate and cleared in onDestroy, so it is null before the first creation and after
     * destruction.
     */
    public static MainActivity instance = null;
    private SendSMSReceiver sendSMSReceiver;

    private FrameLayout content;
    /**
     * Stays true until the first onResume after creation, so that first resume does not report an
     * app-state change to React.
     */
    private boolean isInit = true;
    private PictureInPictureParams.Builder mPictureInPictureParams;
    /**
     * Last seen content height. It stays 0 for the first 30 seconds after onCreate, so
     * onGlobalLayout ignores layout passes until the delayed runnable records a baseline.
     */
    private int preContentHeight = 0;
    /**
     * One fixed instance, so the listener added in onStart is the same object removed in onStop.
     */
    private final LayoutStateChangeCallback layoutStateChangeCallback = new LayoutStateChangeCallback();
    private WindowInfoTrackerCallbackAdapter windowInfoTracker;
    private boolean isSettingJumpBack = false;
    /**
     * Set from outside through setShowPip. Every picture-in-picture branch in the lifecycle
     * callbacks checks it.
     */
    private boolean isShowPip = false;
    /**
     * True from onStop until the next onStart. onPictureInPictureModeChanged uses it to tell when
     * PiP mode ends while the activity is stopped.
     */
    private boolean isStopPip = false;
    /**
     * Set when PiP is requested in onUserLeaveHint. Cleared in onResume once the activity is
     * resumed outside PiP mode.
     */
    private boolean isInPip = false;

    private BroadcastReceiver mMediaReceiver;

    /**
     * @return 当前设备是否为平板
     */
    public static  boolean isTablet(Context context) {
        Display mDisplay = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        DisplayMetrics mMetrics = new DisplayMetrics();
        mDisplay.getMetrics(mMetrics);
        // Each side in inches is pixels divided by dpi, and the diagonal follows from Pythagoras.
        // For example, 1080x2340 pixels at 400 dpi on both axes gives 2.7 and 5.85 inches and a
        // diagonal of about 6.44, which is below the 7.0 threshold, so the device counts as a
        // phone.
        double x = Math.pow(mMetrics.widthPixels / mMetrics.xdpi, 2);
        double y = Math.pow(mMetrics.heightPixels / mMetrics.ydpi, 2);
        double screenInches = Math.sqrt(x + y);
        Log.i("isAndroidTablet:", "screenInches: " + screenInches + " " + mMetrics.xdpi + " : " + mMetrics.ydpi +
                " " + mMetrics.widthPixels + " " + mMetrics.heightPixels);
        return screenInches >= 7.0;
    }


    /**
     * Returns the name of the main component registered from JavaScript. This is used to schedule
     * rendering of the component.
     */
    @Override
    protected String getMainComponentName() {
        return "ec_mcjcrn";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        MainActivity.instance = this;
        isInit = true;
        // Phones are locked to portrait. Screens of seven inches or more leave the orientation to
        // the system.
        if(!isTablet(MainActivity.this)){
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        }
        // Passes null instead of savedInstanceState, so the superclass never receives saved
        // instance state.
        super.onCreate(null);
        content = findViewById(android.R.id.content);
        content.getViewTreeObserver().addOnGlobalLayoutListener(this);
        // A visible flag reports "1". Hidden navigation, alone or with fullscreen, reports "0".
        // Any other flag combination sends nothing.
        getWindow().getDecorView().setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
            @Override
            public void onSystemUiVisibilityChange(int visibility) {
                if (visibility == View.SYSTEM_UI_FLAG_VISIBLE) {
                    ReactInteraction.getInstance().sendNavigationBarStatus("1");
                } else if (visibility == View.SYSTEM_UI_FLAG_HIDE_NAVIGATION || visibility == (View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN)) {
                    ReactInteraction.getInstance().sendNavigationBarStatus("0");
                }
            }
        });

        // After 30 seconds this stores the baseline height that turns on the height-based
        // detection in onGlobalLayout.
        getWindow().getDecorView().postDelayed(new Runnable() {
            @Override
            public void run() {
                preContentHeight = content.getHeight();
            }
        }, 30*1000);


        windowInfoTracker = new WindowInfoTrackerCallbackAdapter(WindowInfoTracker.getOrCreate(this));
        // Finishes the first cached activity whose simple class name is LaunchActivity, and at
        // most one.
        List<Activity> activities = MainApplication.getApplication().getCacheActivities();
        for (Activity activity: activities) {
            if (TextUtils.equals(activity.getClass().getSimpleName(), "LaunchActivity")) {
                activity.finish();
                break;
            }
        }

        // Both receivers registered here are unregistered in onDestroy.
        BluetoothStateReceiver.registerBlueStateReceiver(getApplicationContext()) ;
        sendSMSReceiver = SendSMSReceiver.register(this);
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Keeps getIntent pointing at the newest intent rather than the one that launched the
        // activity.
        setIntent(intent);
    }

    @Override
    public void onGlobalLayout() {
        // A height increase reports "0" and a decrease reports "1". For example, a baseline of
        // 1920 followed by 2040 sends "0", and 2040 becomes the new baseline. An unchanged height
        // sends nothing.
        if (preContentHeight == 0) {
            return;
        }
        int height = content.getHeight();
        if (height > preContentHeight) {
            ReactInteraction.getInstance().sendNavigationBarStatus("0");
        } else if (height < preContentHeight) {
            ReactInteraction.getInstance().sendNavigationBarStatus("1");
        }
        preContentHeight = height;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only ACTION_DOWN resets the timeout, so each gesture resets it once. The event is still
        // dispatched normally.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            SessionTimeOut.getInstance().reset();
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The search key is consumed without resetting the timeout or reaching super. Every other
        // key resets it.
        if (keyCode == KeyEvent.KEYCODE_SEARCH) {
            return true;
        }
        SessionTimeOut.getInstance().reset();
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The Runnable::run executor runs each layout callback directly on the thread that
        // delivers it.
        windowInfoTracker.addWindowLayoutInfoListener(this, Runnable::run, layoutStateChangeCallback);
        // On API 24+ with PiP enabled, becoming started again sends code 6.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && isShowPip) {
            Log.e("123123", "PIP_UNLOCK");
            this.sendEvent("react_voide_control_type", String.valueOf(6)) ;
        }
        isStopPip = false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Every resume except the first after creation reports sendAppState(false).
        if (!isInit) {
            ReactInteraction.getInstance().sendAppState(false);
        }
        isInit = false;
        // Sends code 5 only if PiP was entered earlier, the activity is now resumed outside PiP
        // mode, and it is not returning from settings.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && isShowPip && !isSettingJumpBack && isInPip && !isInPictureInPictureMode()){
            this.sendEvent("react_voide_control_type", String.valueOf(5)) ;
            isInPip = false;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        windowInfoTracker.removeWindowLayoutInfoListener(layoutStateChangeCallback);
        // Set before the PiP check so a later onPictureInPictureModeChanged sees the stopped
        // state.
        isStopPip = true;
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && isShowPip ) {
            this.sendEvent("react_voide_control_type", String.valueOf(4)) ;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (content != null) {
            content.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        }
        MainActivity.instance = null;
        BluetoothStateReceiver.unregisterBlueStateReceiver(getApplicationContext()) ;
        sendSMSReceiver.unregister();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Rebroadcasts each configuration change as an intent with the action
        // "onConfigurationChanged", carrying the new Configuration under "newConfig".
        Intent intent = new Intent("onConfigurationChanged");
        intent.putExtra("newConfig", newConfig);
        sendBroadcast(intent);
    }

    @Override
    public Resources getResources() {
        // Returns the application's resources, so lookups go through MainApplication.getResources
        // and its font-scale handling.
        return getApplicationContext().getResources();
    }

    @Override
    protected void onUserLeaveHint() {
        // PiP is entered only when it is enabled, the activity is not returning from settings, and
        // the API is 26+. The builder is reused, and its action list is replaced with an empty one
        // each time. Code 9 is sent before the request.
        if (isShowPip && !isSettingJumpBack) {
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){
                if(mPictureInPictureParams == null) {
                    mPictureInPictureParams = new PictureInPictureParams.Builder();
                }
                this.sendEvent("react_voide_control_type", String.valueOf(9)) ;
                enterPictureInPictureMode(mPictureInPictureParams.setActions(new ArrayList<RemoteAction>()).build());
                isInPip = true;
            }
        }
    }

    @Override
    public void onPictureInPictureModeChanged(boolean isInPictureInPictureMode) {
        super.onPictureInPictureModeChanged(isInPictureInPictureMode);
        // When PiP mode ends while the activity is stopped, PiP is turned off and code 3 is sent,
        // so later callbacks send no PiP codes until setShowPip(true) is called again.
        if(!isInPictureInPictureMode && isStopPip && isShowPip){
            isShowPip = false;
            this.sendEvent("react_voide_control_type", String.valueOf(3)) ;
        }
    }

    /**
     * For each FoldingFeature, the FLAT state stores "FLAT" and any other state stores
     * "HALF_OPENED". Other features are skipped. If there are several folding features the last
     * one wins, and an empty list leaves FOLDING_STATE unchanged.
     */
    class LayoutStateChangeCallback implements Consumer<WindowLayoutInfo> {

        @Override
        public void accept(WindowLayoutInfo windowLayoutInfo) {
            for (DisplayFeature feature : windowLayoutInfo.getDisplayFeatures()) {
                if(feature == null) {
                    continue;
                }
                if (feature instanceof FoldingFeature) {
                    final FoldingFeature foldingFeature = (FoldingFeature) feature;
                    boolean isOpen = foldingFeature.getState() == FoldingFeature.State.FLAT;
                    HKJCLogger.debug("LayoutStateChangeCallback isOpen " + isOpen );
                    MainApplication.FOLDING_STATE = isOpen ? "FLAT" : "HALF_OPENED";
                }
            }
        }
    }

    /**
     * Drops the event silently when there is no React context. Otherwise it emits a one-entry map
     * of key to type.
     */
    private void sendEvent(String key, String type) {
        if(getReactInstanceManager().getCurrentReactContext() == null) {
            return ;
        }
        WritableMap params = Arguments.createMap();
        params.putString(key, type );
        getReactInstanceManager().getCurrentReactContext().getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
                .emit("PictureInPictureControlListener", params);
    }

    public void setShowPip(boolean showPip) {
        this.isShowPip = showPip;
    }

    /**
     * Sends 7 when the flag is true and 8 when it is false, whether or not PiP is enabled.
     */
    public void setSettingJumpBack(boolean isSettingJumpBack) {
        this.isSettingJumpBack = isSettingJumpBack;
        this.sendEvent("react_voide_control_type", String.valueOf( isSettingJumpBack ?  7 : 8)) ;
    }


}
