/*
 * Exposes native Android features to React Native JavaScript under the module name
 * "JCNativeBridge": fingerprint and login flows, window and orientation control, phone-call and
 * audio-focus events, background audio services, video signing helpers, device and OS queries, and
 * sharing. JavaScript either calls a typed @ReactMethod directly or sends a JSON envelope to
 * callNativeWith, which reads its feature and service strings and dispatches to private handlers;
 * each handler re-parses the same raw string with Gson into a typed BridgeRootBean and passes the
 * body to a singleton manager. Results go back through Callbacks, Promises, direct return values,
 * or device events emitted through RCTDeviceEventEmitter. Most blocking ...Sync methods have a
 * promise twin that resolves with the same value. Listener, executor and service-intent fields are
 * kept so that each remove or stop method can undo what its add or start counterpart registered.
 */
package com.ralritia.footballchannel;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.location.Location;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.Surface;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.core.content.ContextCompat;

import com.facebook.react.bridge.ActivityEventListener;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.UiThreadUtil;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.modules.core.DeviceEventManagerModule;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ralritia.biometrics.Fingerprint;
import com.ralritia.biometrics.utils.FPConstant;
import com.ralritia.ewallet.common.QRCodeHelper;
import com.ralritia.footballchannel.bean.BridgeRootBean;
import com.ralritia.footballchannel.bean.fingerprint.BridgeChannelTvBean;
import com.ralritia.footballchannel.bean.fingerprint.BridgeOTPCodeBean;
import com.ralritia.footballchannel.bean.fingerprint.BridgeRequestBean;
import com.ralritia.footballchannel.bean.fingerprint.BridgeRequestListBean;
import com.ralritia.footballchannel.bean.fingerprint.BridgeUpdateConfigBean;
import com.ralritia.footballchannel.bean.fingerprint.FPActivationFingerprintBean;
import com.ralritia.footballchannel.bean.fingerprint.FPAutoShowBean;
import com.ralritia.footballchannel.bean.fingerprint.FPClickFingerprintBean;
import com.ralritia.footballchannel.bean.fingerprint.FPInitBean;
import com.ralritia.footballchannel.bean.fingerprint.FPShowFingerprintBean;
import com.ralritia.footballchannel.bean.fingerprint.coMessage.BridgeMessageBean;
import com.ralritia.footballchannel.bean.fingerprint.login.LoginResultInfo;
import com.ralritia.footballchannel.bean.fingerprint.loginEkba.FPActivationFingerprintInSettingBean;
import com.ralritia.footballchannel.bean.fingerprint.loginEkba.LoginQuestionResultInfo;
import com.ralritia.footballchannel.business.manager.AudioFocusManager;
import com.ralritia.footballchannel.business.manager.account.LoginManager;
import com.ralritia.footballchannel.business.manager.account.Session;
import com.ralritia.footballchannel.business.manager.account.session.SessionTimeOut;
import com.ralritia.footballchannel.business.manager.setting.ContentManager;
import com.ralritia.footballchannel.constant.IBULabel;
import com.ralritia.footballchannel.feature.accountTranslate.TranslateModule;
import com.ralritia.footballchannel.feature.fingerprint.FingerprintModule_V2;
import com.ralritia.footballchannel.openapp.OpenChannelJCUtil;
import com.ralritia.footballchannel.ui.VOPlayer.ReactVOPlayerViewManager;
import com.ralritia.footballchannel.ui.VOPlayer.VOPlayer;
import com.ralritia.footballchannel.ui.VOPlayer.YouboraUtils;
import com.ralritia.footballchannel.ui.audio.VOPlayerAudioService;
import com.ralritia.footballchannel.ui.configuration.HKJCLocationManager;
import com.ralritia.footballchannel.ui.configuration.LanguageManager;
import com.ralritia.footballchannel.ui.configuration.SettingManager;
import com.ralritia.footballchannel.utils.AppUtils;
import com.ralritia.footballchannel.utils.BooleanUtils;
import com.ralritia.footballchannel.utils.DeviceTools;
import com.ralritia.footballchannel.utils.EventEmitter;
import com.ralritia.footballchannel.utils.HKJCUtil;
import com.ralritia.footballchannel.utils.JCShareUtils;
import com.ralritia.footballchannel.utils.NavigationBarUtil;
import com.ralritia.footballchannel.utils.NetworkConnectUtil;
import com.ralritia.footballchannel.utils.SPUtils;
import com.ralritia.footballchannel.utils.ThreadUtils;
import com.ralritia.footballchannel.utils.VideoCheckUtil;
import com.ralritia.footballchannel.utils.HKJCLog;
import com.ralritia.hkjcstring.message.CoMessage;
import com.ralritia.logger.HKJCLogger;
import com.ralritia.utils.FontManager;
import com.ralritia.utils.OSVersionUtil;
import com.ralritia.utils.ScreenBrightnessAdjustHelper;
import com.ralritia.utils.StringUtils;

import java.io.ByteArrayOutputStream;
import java.lang.reflect.Type;
import java.net.URLEncoder;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONObject;

/**
 * Also receives activity results, because the constructor registers it as an ActivityEventListener
 * on the React context.
 */
public class BridgeModule extends ReactContextBaseJavaModule implements ActivityEventListener {

    /**
     * Numeric font ids that JavaScript sends to setFontSize are 0, 2 and 4; setFontSize compares
     * the incoming int with these ids, so values such as 1 or 3 match none of them and fall
     * through to the small level.
     */
    public enum FontSize {
        SMALL(0), MEDIUM(2), LARGE(4);

        private final int fontSizeId;

        FontSize(int fontSizeId) {
            this.fontSizeId = fontSizeId;
        }
    }

    /**
     * Runtime simple class name, prepended with no separator to some log lines, so setLang logs
     * "BridgeModulesetLang isCHI:true".
     */
    private final String TAG = getClass().getSimpleName();


    /**
     * One Gson instance serves every JSON parse in this module; the generic bodies are picked per
     * call with a TypeToken, not by creating new Gson objects.
     */
    private final Gson gson = new Gson();
    private final ReactContext mContext;
    /**
     * LoginManager singleton captured once at construction; sessionTimeout uses this field while
     * other handlers call LoginManager.getInstance() directly.
     */
    private final LoginManager mLoginManager;

    /**
     * Set by startAudioService and cleared by stopAudioService, so a non-null value means the
     * AudioService was started through this module and still needs stopping.
     */
    private Intent mAudioServiceIntent;

    /**
     * Same start/stop pairing as mAudioServiceIntent, for VOPlayerAudioService.
     */
    private Intent mVOPlayerAudioServiceIntent;

    /**
     * Set by addPhoneStateListener and reset to null by removePhoneStateListener, so a later add
     * fetches the system service again.
     */
    private TelephonyManager mTelephonyManager;
    /**
     * Listener used below API 31 (Android S) through TelephonyManager.listen.
     */
    private PhoneStateListener mPhoneStateListener;
    /**
     * Callback used on API 31 and above through registerTelephonyCallback, paired with
     * mCallStateExecutor.
     */
    private com.ralritia.footballchannel.utils.CallStateListener mPhoneCallStateListener;
    /**
     * Single-thread executor on which API 31+ call-state callbacks run; shut down when the
     * callback is unregistered.
     */
    private ExecutorService mCallStateExecutor;
    /**
     * Created lazily on the first requestAndroidAudioFocus call and reused afterwards, so one
     * focus listener serves all later requests and releases.
     */
    private AudioFocusManager mAudioFocusManager;

    /**
     * Registers this module for activity results, which onActivityResult depends on, and gives
     * ReactInteraction and EventEmitter the React context.
     */
    public BridgeModule(ReactApplicationContext reactContext) {
        super(reactContext);

        this.mContext = reactContext;
        ReactInteraction.getInstance().init(reactContext);
        // EventEmitter keeps the context in a static field, so the module constructed last
        // supplies the context it uses.
        EventEmitter.mReactContext = reactContext;
        mLoginManager = LoginManager.getInstance();
        mContext.addActivityEventListener(this);

    }

    @Override
    public String getName() {
        // JavaScript reaches this module as NativeModules.JCNativeBridge; changing the string
        // breaks every JS caller.
        return "JCNativeBridge";
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent intent) {
        // Only results delivered to MainActivity with the location request code trigger a new
        // permission check; all other results are ignored here.
        if (activity instanceof MainActivity) {
            if (requestCode == IBULabel.ResponseCode.HKJC_ACTIVITY_BACK_FROM_LOCATION) {
                HKJCLocationManager.getInstance().checkLocationPermission();
            }
        }
    }

    @Override
    public void onNewIntent(Intent intent) {

    }

    /**
     * Reports whether the Wi-Fi network entry is connected or still connecting; getDeviceInfo
     * sends it as the string "true" or "false".
     */
    private boolean isUsingWIFI() {
        ConnectivityManager cm = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        if (networkInfo.isConnectedOrConnecting()) return true;
        return false;
    }

    @ReactMethod
    public void setLang(boolean isCHI) {
        HKJCLogger.info(TAG + "setLang isCHI:" + isCHI);

        // The language is stored first, then forceUpdateConfig applies it with the application
        // context.
        LanguageManager.getInstance().setLanguage(isCHI ? LanguageManager.SP4DLanguage.CHINESE : LanguageManager.SP4DLanguage.ENGLISH);
        LanguageManager.getInstance().forceUpdateConfig(MainApplication.getContext());

        // Runs after the language update, so Fingerprint is handed the context once
        // forceUpdateConfig has run.
        Fingerprint.getInstance().setContext(MainApplication.getContext());
    }

    @ReactMethod
    public void locationChecking(boolean isGpsCheck, boolean isNetworkCheck, Callback successCallback, Callback failCallback) {
        if (successCallback != null) {
            successCallback.invoke();
        }
    }

    @ReactMethod
    public void setFontSize(int fontSize) {
        // Example mapping: 4 gives LARGE, 2 gives NORMAL, and 0, 1, 3 or any negative number gives
        // SMALL; the choice is written to the static MainApplication.fontSize.
        HKJCLogger.info(TAG + "setFontSize fontSize:" + fontSize);
        if (fontSize == FontSize.LARGE.fontSizeId) {
            MainApplication.fontSize = FontManager.FontLevel.LARGE;
        } else if (fontSize == FontSize.MEDIUM.fontSizeId){
            MainApplication.fontSize = FontManager.FontLevel.NORMAL;
        } else {
            MainApplication.fontSize = FontManager.FontLevel.SMALL;
        }
    }

    /**
     * localMode is not used on Android, it is only logged.
     */
    @ReactMethod
    public void setLocalMode(boolean on) {
        HKJCLogger.info(TAG + "setLocalMode: on is:" + on);
    }

    @ReactMethod
    public void onFullScreen() {
        // View flags must be changed on the UI thread, and React methods are called on a
        // background thread, so the work is posted there.
        UiThreadUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Window window = getCurrentActivity().getWindow();
                View decorView = window.getDecorView();
                // Together these flags draw content behind the status and navigation bars, hide
                // both bars, and with IMMERSIVE_STICKY let a swipe show them briefly before they
                // hide again.
                int visibility = View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
                visibility |= View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
                visibility |= View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION;
                visibility |= View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
                visibility |= View.SYSTEM_UI_FLAG_FULLSCREEN;
                visibility |= View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
                decorView.setSystemUiVisibility(visibility);
            }
        });
    }

    @ReactMethod
    public void offFullScreen() {
        // Replaces the whole flag set with LAYOUT_STABLE alone, which clears every hiding flag
        // that onFullScreen set.
        UiThreadUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Activity curActivity = getCurrentActivity();
                // The activity, window or decor view may be gone by the time the posted runnable
                // runs, so each step returns quietly on null.
                if (curActivity == null) return;
                Window window = curActivity.getWindow();
                if (window == null) return;
                View decorView = window.getDecorView();
                if (decorView == null) return;
                decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            }
        });
    }

    @ReactMethod
    public void exitApp() {
        // Finishes every cached activity that is not already finishing and then ends the process
        // with System.exit(0); when the cache is null or empty nothing is done at all.
        List<Activity> activityList = MainApplication.getApplication().getCacheActivities();
        if (activityList != null && activityList.size() > 0) {
            for (int i = 0; i < activityList.size(); i++) {
                if (activityList.get(i) != null && !activityList.get(i).isFinishing())
                    activityList.get(i).finish();
            }
            System.exit(0);
        }
    }

    @ReactMethod
    public void sessionTimeout(Boolean isTimeout) {
        // Passes the boxed Boolean straight to LoginManager, so a JS null reaches
        // setSessionTimeOut as null.
        mLoginManager.setSessionTimeOut(isTimeout);
    }

    @ReactMethod
    public void logger(String level, String message) {
        // Level names must match exactly and in upper case; "WARN", "debug" or a null argument
        // drop the message silently.
        if (level != null && message != null) {
            if ("DEBUG".equals(level)) {
                HKJCLogger.debug(message);
            } else if ("INFO".equals(level)) {
                HKJCLogger.info(message);
            } else if ("ERROR".equals(level)) {
                HKJCLogger.error(message);
            }
        }
    }

    @ReactMethod
    public void HKJCLogger(String level, String message) {
        // Uses the same level matching as logger but writes through HKJCLog with this module's TAG
        // instead of through HKJCLogger.
        if (level != null && message != null) {
            if ("DEBUG".equals(level)) {
                HKJCLog.d(TAG, message);
            } else if ("INFO".equals(level)) {
                HKJCLog.i(TAG, message);
            } else if ("ERROR".equals(level)) {
                HKJCLog.e(TAG, message);
            }
        }
    }

    @ReactMethod
    public void getOSLang(Callback lang) {
        if (lang != null) {
            // Only the language part of the default locale is compared with "zh", so zh_CN, zh_TW
            // and zh_HK all give true and every other language gives false.
            lang.invoke(Locale.getDefault().getLanguage().equals(Locale.CHINESE.getLanguage()));
        }
    }

    @ReactMethod
    public void getDeviceInfo(Callback callback) {
        if (callback != null) {
            // Every value is sent as a string: UUID is always empty, MAC_ADDRESS holds
            // DeviceTools.getUniqueDeviceId, Device holds Build.ID, and AndroidBmm joins brand,
            // manufacturer and model with FPConstant.COMMA.
            WritableMap result = Arguments.createMap();
            result.putString("UUID", "");
            result.putString("MAC_ADDRESS", DeviceTools.getUniqueDeviceId(MainApplication.getContext()));
            result.putString("Device", Build.ID);
            result.putString("AndroidOsVersion", android.os.Build.VERSION.RELEASE);
            result.putString("USER_AGENT_SYS_VER", String.valueOf(OSVersionUtil.getDeviceOSVersion()));
            result.putString("Manuf", Build.MANUFACTURER);
            result.putString("Model", Build.MODEL);
            result.putString("isWIFI", String.valueOf(isUsingWIFI()));
            result.putString("AndroidBmm", String.valueOf(Build.BRAND + FPConstant.COMMA + Build.MANUFACTURER + FPConstant.COMMA + Build.MODEL));

            callback.invoke(result);
        }
    }

    @ReactMethod
    public void addPhoneStateListener() {
        // Clears any earlier registration first, so repeated calls leave exactly one active
        // listener instead of stacking duplicate events.
        removePhoneStateListener();
        mTelephonyManager = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);
        HKJCLogger.debug("VERSION.SDK_INT " + Build.VERSION.SDK_INT);
        // API 31+ uses registerTelephonyCallback and needs READ_PHONE_STATE; without that
        // permission nothing is registered and no call events are sent, while older versions
        // register through listen with no permission check here.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            if (ContextCompat.checkSelfPermission(mContext, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
                // The listener keeps whether the previous state was a call; it passes that value
                // before updating it, so onCallStateChange sees the state before the current one.
                mPhoneCallStateListener = new com.ralritia.footballchannel.utils.CallStateListener() {
                    public boolean isCallPhone;

                    @Override
                    public void onCallStateChanged(int state) {
                        // Trace: RINGING passes false then sets true; the next IDLE passes true,
                        // so JS gets isLostAudioFocus=false; a second IDLE passes false and emits
                        // nothing.
                        onCallStateChange(state, isCallPhone);
                        isCallPhone = state != TelephonyManager.CALL_STATE_IDLE;
                    }
                };
                if (mTelephonyManager != null) {
                    // A fresh executor is made for each registration, and removePhoneStateListener
                    // shuts it down, so executors do not pile up across add and remove cycles.
                    mCallStateExecutor = Executors.newSingleThreadExecutor();
                    mTelephonyManager.registerTelephonyCallback(mCallStateExecutor, mPhoneCallStateListener);
                }
            }
        } else {
            mPhoneStateListener = new PhoneStateListener() {
                public boolean isCallPhone;

                @Override
                public void onCallStateChanged(int state, String incomingNumber) {
                    onCallStateChange(state, isCallPhone);
                    isCallPhone = state != TelephonyManager.CALL_STATE_IDLE;
                }
            };
            if (mTelephonyManager != null) {
                mTelephonyManager.listen(mPhoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);
            }
        }

    }

    /**
     * Maps call states onto one "PhoneStateListener" event: ringing and off-hook both report
     * isLostAudioFocus=true, and idle reports false only right after a ringing or off-hook state,
     * so an idle report with no call before it emits nothing.
     */
    private void onCallStateChange(int state, boolean isCallPhone) {
        switch (state) {
            case TelephonyManager.CALL_STATE_IDLE: {
                //电话状态空闲
                if (isCallPhone) {
                    WritableMap params = Arguments.createMap();
                    params.putBoolean("isLostAudioFocus", false);
                    mContext.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class).emit("PhoneStateListener", params);
                }
                break;
            }
            case TelephonyManager.CALL_STATE_RINGING: {
                //电话状态振铃
                WritableMap params = Arguments.createMap();
                params.putBoolean("isLostAudioFocus", true);
                mContext.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class).emit("PhoneStateListener", params);
                break;
            }
            case TelephonyManager.CALL_STATE_OFFHOOK: {
                //电话状态通话中
                WritableMap params = Arguments.createMap();
                params.putBoolean("isLostAudioFocus", true);
                mContext.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class).emit("PhoneStateListener", params);
                break;
            }
            default:

        }
    }

    @ReactMethod
    public void removePhoneStateListener() {
        // The branch uses the same SDK check as addPhoneStateListener so that it undoes the
        // registration that was actually made; the manager is nulled on both paths.
        if (mTelephonyManager != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                if (mPhoneCallStateListener != null) {
                    mTelephonyManager.unregisterTelephonyCallback(mPhoneCallStateListener);
                    mPhoneCallStateListener = null;
                    if (mCallStateExecutor != null) {
                        // The executor is shut down only after the callback is unregistered, so no
                        // further call-state callback is handed to a stopped executor.
                        mCallStateExecutor.shutdown();
                        mCallStateExecutor = null;
                    }
                }
            } else {
                if (mPhoneStateListener != null) {
                    mTelephonyManager.listen(mPhoneStateListener, PhoneStateListener.LISTEN_NONE);
                    mPhoneStateListener = null;
                }
            }
            mTelephonyManager = null;
        }
    }

    @ReactMethod(isBlockingSynchronousMethod = true)
    public String getFoldingStateSync() {
        // Returns the static MainApplication.FOLDING_STATE unchanged; as a blocking method it runs
        // on the JS thread and holds it until it returns.
        HKJCLogger.debug("BridgeModule getFoldingState " + MainApplication.FOLDING_STATE);
        return MainApplication.FOLDING_STATE;
    }
    @ReactMethod
    public void getFoldingState(Promise promise) {
        // Promise form of getFoldingStateSync for callers that cannot use a blocking call.
        promise.resolve(getFoldingStateSync());
    }

    @ReactMethod
    public void callNativeWith(String messages, final Callback realCallback) {
        HKJCLogger.info("begin to handle the Android-Original-Message: " + messages, "BridgeModule", "brigdeForFingerprint");
        // The envelope is parsed here only to read feature and service; the raw string is passed
        // on so each handler can parse it again with its own typed body.
        BridgeRootBean rootBean = gson.fromJson(messages, BridgeRootBean.class);
        String feature = rootBean.getFeature();
        // Recognised features are "fingerprint", "common" and "openOtherApp"; any other value is
        // ignored, and only the fingerprint path receives realCallback.
        switch (feature) {
            case "fingerprint":
                callFingerprintFeature(messages, rootBean.getService(), realCallback);
                break;
            case "common":
                callCommonFeature(messages, rootBean.getService());
                break;
            case "openOtherApp":
                callOpenOtherAppFeature(messages, rootBean.getService());
                break;
            default:
                break;
        }
    }

    // 指纹相关功能
    private void callFingerprintFeature(String message, String service, final Callback realCallback) {
        // Clears any re-authentication callback left over from an earlier request before every
        // fingerprint service runs.
        FingerprintModule_V2.getInstance().setReAuthenticationCallBack(null);
        switch (service) {
            case "fingerprintInit":
                // A TypeToken keeps the generic body type; with the raw BridgeRootBean class Gson
                // would build the body as a plain map and the casts further down would fail.
                Type fpInitType = new TypeToken<BridgeRootBean<FPInitBean>>() {}.getType();
                BridgeRootBean bridgeModule = gson.fromJson(message, fpInitType);
                FingerprintModule_V2.getInstance().initFingerprint(bridgeModule, realCallback);
                break;

            case "activationFingerprint":
                Type activationFingerTypePrintType = new TypeToken<BridgeRootBean<FPActivationFingerprintBean>>() {}.getType();
                // updateLogin stores the TXN in LoginManager before the activation check starts.
                updateLogin(message);
                FingerprintModule_V2.getInstance().checkFingerprintForActivation(gson.fromJson(message, activationFingerTypePrintType));
                break;

            case "showFingerprint":
                Type showFingerprintType = new TypeToken<BridgeRootBean<FPShowFingerprintBean>>() {}.getType();

                FingerprintModule_V2.getInstance().showFingerprint(gson.fromJson(message, showFingerprintType), realCallback);
                break;

            case "clickFingerprint":
                Type clickFingerprintType = new TypeToken<BridgeRootBean<FPClickFingerprintBean>>() {}.getType();
                FingerprintModule_V2.getInstance().checkFingerprintForLogin(gson.fromJson(message, clickFingerprintType));
                break;

            case "autoShow":
                Type autoShowType = new TypeToken<BridgeRootBean<FPAutoShowBean>>() {}.getType();
                FingerprintModule_V2.getInstance().checkAndShowFingerprintPrompting(gson.fromJson(message, autoShowType));
                break;

            case "fingerprintLogin":
                Type loginType = new TypeToken<BridgeRootBean<LoginResultInfo>>() {}.getType();
                // Stores the TXN first, then forwards the typed login body; a missing envelope or
                // body sends null so JavaScript still receives a result.
                updateLogin(message);
                BridgeRootBean loginBean = gson.fromJson(message, loginType);
                if (loginBean != null && loginBean.getBody() != null) {
                    ReactInteraction.getInstance().setLoginResult((LoginResultInfo) loginBean.getBody());
                } else {
                    ReactInteraction.getInstance().setLoginResult(null);
                }
                break;

            // This service and fingerprintStatus carry no body, so the message is not parsed.
            case "deactivationFingerprint":
                FingerprintModule_V2.getInstance().deactivationFingerPrint();
                break;

            case "fingerprintStatus":
                FingerprintModule_V2.getInstance().authenticatorStatus();
                break;

            case "fingerprintLoginEkba":
                Type loginEkbaType = new TypeToken<BridgeRootBean<LoginQuestionResultInfo>>() {}.getType();
                BridgeRootBean loginEkbaBean = gson.fromJson(message, loginEkbaType);
                // Unlike fingerprintLogin, the TXN is stored only when a body exists.
                if (loginEkbaBean != null && loginEkbaBean.getBody() != null) {
                    updateLogin(message);
                    ReactInteraction.getInstance().setLoginEkbaResult((LoginQuestionResultInfo) loginEkbaBean.getBody());
                } else {
                    ReactInteraction.getInstance().setLoginEkbaResult(null);
                }
                break;

            case "activationFingerprintInSetting":
                Type typeActivationFingerprintInSetting = new TypeToken<BridgeRootBean<FPActivationFingerprintInSettingBean>>() {}.getType();
                FingerprintModule_V2.getInstance().activationFingerprintInSetting(gson.fromJson(message, typeActivationFingerprintInSetting));
                break;

            case "fingerprintRetrieveEkba":
                Type typeRetrieveEkba= new TypeToken<BridgeRootBean<LoginQuestionResultInfo>>() {}.getType();
                BridgeRootBean retrieveEkbaBean = gson.fromJson(message, typeRetrieveEkba);
                // The result is forwarded without touching the stored login state; a missing body
                // is forwarded as null.
                if (retrieveEkbaBean != null && retrieveEkbaBean.getBody() != null) {
                    ReactInteraction.getInstance().sendFingerprintRetrieveEkbaResult((LoginQuestionResultInfo) retrieveEkbaBean.getBody());
                } else  {
                    ReactInteraction.getInstance().sendFingerprintRetrieveEkbaResult(null);
                }
                break;

            default:
                break;
        }
    }

    /**
     * Walks body, then data, then TXN and passes TXN to LoginManager.setLogin. Because body and
     * data are read as strings and parsed again, both nested objects and JSON-encoded strings are
     * accepted: {"body":{"data":{"TXN":"abc"}}} stores "abc". A missing key or malformed JSON
     * throws, the exception is swallowed, and the stored login is left unchanged.
     */
    private void updateLogin(String message) {
        HKJCLogger.info("updateLogin Message " + message);
        if (StringUtils.isEmpty(message)) {
            return;
        }
        try {
            JSONObject jsonObject = new JSONObject(message);
            String body = jsonObject.getString("body");
            if (StringUtils.isEmpty(body)) {
                return;
            }
            JSONObject jsonBody = new JSONObject(body);
            String bodyData = jsonBody.getString("data");
            if (StringUtils.isEmpty(bodyData)) {
                return;
            }
            JSONObject dataBody = new JSONObject(bodyData);
            String TXN = dataBody.getString("TXN");
            LoginManager.getInstance().setLogin(TXN);
        } catch (Exception ignored) {

        }
    }

    // 通用功能
    private void callCommonFeature(String message, String service) {
        if (service == null) {
            return;
        }
        switch (service) {
            case "getConfig":
                final Type getConfigType = new TypeToken<BridgeRootBean<BridgeRequestBean>>() {}.getType();

                BridgeRootBean bridgeModule = gson.fromJson(message, getConfigType);
                // getConfig and getCoMessage share BridgeRequestBean, and both forward only its ky
                // and value pair to ReactInteraction.
                if (bridgeModule != null && bridgeModule.getBody() != null) {
                    BridgeRequestBean bridgeRequestBean = (BridgeRequestBean) bridgeModule.getBody();
                    if (bridgeRequestBean != null) {
                        String ky = bridgeRequestBean.getKy();
                        String value = bridgeRequestBean.getValue();
                        ReactInteraction.getInstance().setConfigParam(ky, value);
                    }
                }

                break;

            case "getCoMessage":
                final Type getCoMessageType = new TypeToken<BridgeRootBean<BridgeRequestBean>>() {}.getType();
                BridgeRootBean messageBridgeRootBean = gson.fromJson(message, getCoMessageType);
                if (messageBridgeRootBean != null && messageBridgeRootBean.getBody() != null) {
                    BridgeRequestBean bridgeRequestBean = (BridgeRequestBean) messageBridgeRootBean.getBody();
                    if (bridgeRequestBean != null) {
                        String ky = bridgeRequestBean.getKy();
                        String value = bridgeRequestBean.getValue();
                        ReactInteraction.getInstance().setCoMessage(ky, value);
                    }
                }

                break;

            case "getCoMessageList":
                final Type getCoMessageListType = new TypeToken<BridgeRootBean<BridgeRequestListBean>>() {}.getType();
                BridgeRootBean bean = gson.fromJson(message, getCoMessageListType);
                // The whole list bean goes to ReactInteraction; an envelope with no body is
                // ignored.
                if (bean != null && bean.getBody() != null) {
                    ReactInteraction.getInstance().setCoMessageList((BridgeRequestListBean) bean.getBody());
                }


                break;

            case "setLoginInfo":
                // The remaining services take the raw message and do their own parsing and empty
                // checks.
                setLoginInfo(message);
                break;

            case "initCoMessage":
                setCoMessage(message);
                break;

            case "updateConfig":
                updateConfig(message);
                break;

            case "otpAutoFill":
                handleOTPAutoFillMessage(message);
                break;

            case "ShowTickets":
                TranslateModule.getInstance().showTickets(message);
                break;
            default:
                break;
        }
    }

    // OpenApp相关
    private void callOpenOtherAppFeature(String message, String service) {
        if (service == null) {
            return;
        }
        // "channelTV" is the only service recognised here; any other value leaves the switch
        // without doing anything.
        switch (service) {
            case "channelTV":
                final Type channelTVType = new TypeToken<BridgeRootBean<BridgeChannelTvBean>>() {}.getType();
                BridgeRootBean bean = gson.fromJson(message, channelTVType);
                // Returns when the envelope or its body is missing.
                if (bean == null || bean.getBody() == null) return;
                BridgeChannelTvBean channelTypeBean = (BridgeChannelTvBean) bean.getBody();
                HKJCLogger.debug("channelTypeBean is " + channelTypeBean);
                if (channelTypeBean == null) return;

                int channelType = 0;
                int pageType = 0;
                try {
                    channelType = Integer.parseInt(channelTypeBean.getChannelType());
                    pageType = Integer.parseInt(channelTypeBean.getPageType());
                    if (channelTypeBean.getFbMatchId() != null) {
                        String fbMatchId = channelTypeBean.getFbMatchId();
                    }
                    if (channelTypeBean.getBrMatchId() != null) {
                        String brMatchId = channelTypeBean.getBrMatchId();
                    }

                    String mcjcUrl = channelTypeBean.getMcjcUrl();

                } catch (Exception ignore) {

                }

                break;
        }
    }

    @ReactMethod(isBlockingSynchronousMethod = true)
    public String videoCableSignedSync(String content) {
        // Returns VideoCheckUtil.hashSHA256 of the content, or an empty string for null input or
        // any exception, so JavaScript always receives a string.
        if (content == null) return "";

        try {
            return VideoCheckUtil.hashSHA256(content);
        } catch (Exception e) {
            return "";
        }
    }
    @ReactMethod
    public void videoCableSigned(String content, Promise promise) {
        // Promise form of videoCableSignedSync.
        promise.resolve(videoCableSignedSync(content));
    }

    @ReactMethod(isBlockingSynchronousMethod = true)
    public String videoPerformEncodeSync(String streamId) {
        // The md5 result is trimmed, then URL-encoded with the single-argument URLEncoder.encode,
        // which uses the platform default charset.
        if (streamId == null) return "";
        return URLEncoder.encode(VideoCheckUtil.md5(streamId).trim());
    }
    @ReactMethod
    public void videoPerformEncode(String streamId, Promise promise) {
        promise.resolve(videoPerformEncodeSync(streamId));
    }

    @ReactMethod(isBlockingSynchronousMethod = true)
    public String videoImgTokenSync(String token, String streamId) {
        // Both token and streamId must be non-null, otherwise an empty string is returned without
        // calling VideoCheckUtil.
        if (token != null && streamId != null) {
            return VideoCheckUtil.m5d64Base(token, streamId);
        } else {
            return "";
        }
    }
    @ReactMethod
    public void videoImgToken(String token, String streamId, Promise promise) {
        promise.resolve(videoImgTokenSync(token, streamId));
    }

    @ReactMethod(isBlockingSynchronousMethod = true)
    public String equalIntervalImageByBase64Sync(String base64, double scalePixel, double scale) {
        if (base64 == null) return "";

        try {
            // Pipeline: decode base64, decode the bytes to a Bitmap, scale with
            // QRCodeHelper.scaleQRCode, encode as PNG, encode back to base64. Any null bitmap or
            // exception along the way gives an empty string.
            byte[] bytes = Base64.decode(base64, Base64.DEFAULT);
            Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
            if (bitmap != null) {

                // Both doubles are cast toward zero before scaling, so 3.9 becomes 3 and 0.5
                // becomes 0.
                Bitmap bmp = QRCodeHelper.scaleQRCode(bitmap, (int)scalePixel, (int)scale);

                if (bmp != null) {
                    ByteArrayOutputStream baos = new ByteArrayOutputStream();
                    // PNG is lossless, so the quality value 100 does not affect the output.
                    bmp.compress(Bitmap.CompressFormat.PNG, 100, baos);
                    byte[] bitmapBytes = baos.toByteArray();
                    // Base64.DEFAULT inserts a line break every 76 characters, so the returned
                    // string contains newlines.
                    return Base64.encodeToString(bitmapBytes, Base64.DEFAULT);
                }
            }
        } catch (Exception ignore) { }

        return "";
    }
    @ReactMethod
    public void equalIntervalImageByBase64(String base64, double scalePixel, double scale, Promise promise) {
         promise.resolve(equalIntervalImageByBase64Sync(base64, scalePixel,scale));
    }

    @ReactMethod(isBlockingSynchronousMethod = true)
    public String getSequenceNumberSync() {
        // The sequence number is sent as a string, so a long above 2^53 reaches JavaScript without
        // losing precision.
        return String.valueOf(Session.getInstance().getSequenceNumber());
    }
    @ReactMethod
    public void getSequenceNumber(Promise promise) {
        promise.resolve(getSequenceNumberSync());
    }


    @ReactMethod
    public void setSequenceNumber(String string) {
        // Only strings that HKJCUtil.isNumeric accepts are parsed; any other string resets the
        // session to SEQUENCE_NUMBER_DEFAULT.
        if (HKJCUtil.isNumeric(string)) {
            Session.getInstance().setSequenceNumber(Long.parseLong(string));
        } else {
            Session.getInstance().setSequenceNumber(Session.SEQUENCE_NUMBER_DEFAULT);
        }
    }

    @ReactMethod(isBlockingSynchronousMethod = true)
    public int getNavigationBarHeightSync() {
        Point point = NavigationBarUtil.getNavigationBarSize(mContext);
        HKJCLogger.info("getNavigationBarHeight point is " + point);
        // The y component of the size from NavigationBarUtil is returned, and 0 when no size is
        // available.
        return point != null ? point.y : 0;
    }
    @ReactMethod
    public void getNavigationBarHeight(Promise promise) {
        promise.resolve(getNavigationBarHeightSync());
    }

    @ReactMethod(isBlockingSynchronousMethod = true)
    public double getScreenBrightnessSync() {
        int brightness = ScreenBrightnessAdjustHelper.getScreenBrightness(MainApplication.getCurrentActivity());
        // Maps the raw 0 to 255 brightness onto 0.0 to 1.0, e.g. 128 becomes about 0.502.
        double scale = brightness / 255.0;
        HKJCLogger.info("getScreenBrightness brightness is " + brightness + "," + scale);
        return scale;
    }

    @ReactMethod
    public void getScreenBrightness(Promise promise) {
        promise.resolve(getScreenBrightnessSync());
    }

    @ReactMethod
    public void getLocationInfo(Promise promise) {
        Location location = HKJCLocationManager.getInstance().getLocation();
        // Without a known location both coordinates are reported as 0.
        double lat = 0;
        double lng = 0;
        if (location != null) {
             lat = location.getLatitude();
             lng = location.getLongitude();
        }

        WritableMap map = Arguments.createMap();
        map.putDouble("latitude", lat);
        map.putDouble("longitude", lng);
        promise.resolve(map);
    }

    @ReactMethod
    public void setScreenBrightness(double brightness) {
        MainApplication.getCurrentActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Exactly 1 uses the helper's maximum setting; any other value is scaled by 255
                // and truncated, so 0.5 becomes 127.
                if (brightness == 1) {
                    ScreenBrightnessAdjustHelper.setScreenBrightnessMax(MainApplication.getCurrentActivity());
                } else {
                    ScreenBrightnessAdjustHelper.setScreenBrightness(MainApplication.getCurrentActivity(), (int)(brightness * 255.0));
                }
            }
        });
    }

    @ReactMethod
    public void wakeUpSessionTimeoutTimer() {
        // Resets the session timeout countdown.
        SessionTimeOut.getInstance().reset();
    }

    @ReactMethod
    public void checkLocationService(String gps, String network, String location) {
        // The three string flags are turned into booleans with BooleanUtils.valueOf before the
        // location manager checks the services.
        HKJCLocationManager.getInstance().checkLocationService(
                BooleanUtils.valueOf(gps),
                BooleanUtils.valueOf(network),
                BooleanUtils.valueOf(location));
    }

    private void setCoMessage(String message) {

        if (!StringUtils.isEmpty(message)) {
            // Replaces every "cdata-section" in the raw JSON, keys and values alike, with
            // "cdata_section", so a key whose hyphen can never occur in a Java field name lines up
            // with a bean field for Gson.
            message = message.replace("cdata-section", "cdata_section");
        }
        final Type setInitCoMessageType = new TypeToken<BridgeRootBean<BridgeMessageBean>>() {}.getType();
        BridgeRootBean bridgeRootBean = gson.fromJson(message, setInitCoMessageType);


        if (bridgeRootBean != null) {
            // The same body is converted twice, with the flag false for the initial message and
            // true for the update message, and ContentManager receives both together.
            CoMessage initMessage = BridgeModuleHelper.getCoMessageByJsonModel((BridgeMessageBean) bridgeRootBean.getBody(), false);
            CoMessage updateMessage = BridgeModuleHelper.getCoMessageByJsonModel((BridgeMessageBean) bridgeRootBean.getBody(), true);
            ContentManager.getInstance().setUp(initMessage, updateMessage);

        }
    }

    /**
     * An empty message clears LoginManager and cancels the timeout. A body with data stores its
     * TXN and starts the timeout. Any other payload counts as logout, clearing the EKBA-verified
     * and login flags on Session and cancelling the timeout.
     */
    private void setLoginInfo(String message) {
            if (StringUtils.isEmpty(message)) {
                LoginManager.getInstance().clean();
                SessionTimeOut.getInstance().cancel();
                return;
            }
            HKJCLogger.info("setLoginInfo message" + message);
            final Type setLoginInfoType = new TypeToken<BridgeRootBean<LoginResultInfo>>() {}.getType();
            BridgeRootBean bean = gson.fromJson(message, setLoginInfoType);
            HKJCLogger.info("setLoginInfo bean "  + bean);
            if (bean != null && bean.getBody() != null && ((LoginResultInfo)bean.getBody()).getData() != null) {
                LoginResultInfo loginResultInfo = (LoginResultInfo)bean.getBody();
                LoginManager.getInstance().fingerprintLoginDataMap(loginResultInfo.getData().getTXN());
                SessionTimeOut.getInstance().start();
            } else {
                // Logout
                Session.getInstance().setHasVerifiedEKBA(false);
                Session.getInstance().setLogin(false);
                SessionTimeOut.getInstance().cancel();
            }
    }

    private void updateConfig(String message) {
        // An empty message is only logged; Gson returns null for null or empty input, so the bean
        // check below skips the update.
        if (StringUtils.isEmpty(message)) {
            HKJCLogger.info("updateConfig message is null!!!");
        }
        final Type setUpdateConfigType = new TypeToken<BridgeRootBean<BridgeUpdateConfigBean>>() {}.getType();
        BridgeRootBean bean = gson.fromJson(message, setUpdateConfigType);
        if (bean != null && bean.getBody() != null) {
            HKJCLogger.info("updateConfig bean.getBody() "  + bean.getBody());
            // The typed config body is handed to SettingManager.
            SettingManager.getInstance().updateConfig((BridgeUpdateConfigBean) bean.getBody());
        }
    }


    private void handleOTPAutoFillMessage(String message) {
        if (StringUtils.isEmpty(message)) {
            return;
        }
        HKJCLogger.info("handleOTPAutoFillMessage message " + message);
        final Type otpCode = new TypeToken<BridgeRootBean<BridgeOTPCodeBean>>() {}.getType();
        // Parses the OTP payload and logs the bean and its addListener flag.
        BridgeRootBean bean = gson.fromJson(message, otpCode);
        HKJCLogger.info("handleOTPAutoFillMessage bean is " + bean);
        HKJCLogger.info("handleOTPAutoFillMessage addListener is " + ((BridgeOTPCodeBean) bean.getBody()).getAddListener());
    }


    @ReactMethod
    public void unLockOrientation() {
    }

    @ReactMethod
    public void lockOrientation() {
        final Activity activity = getCurrentActivity();
        if (activity == null) {
            return;
        }

        // Freezes the screen at the display's current rotation by requesting the fixed orientation
        // that matches it: 90 gives LANDSCAPE, 270 gives REVERSE_LANDSCAPE, 180 gives
        // REVERSE_PORTRAIT and 0 gives PORTRAIT.
        final int orientation = activity.getWindowManager()
                .getDefaultDisplay().getRotation();
        switch (orientation) {
            case Surface.ROTATION_270:
                activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);
                break;
            case Surface.ROTATION_180:
                activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT);
                break;
            case Surface.ROTATION_90:
                activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                break;
            case Surface.ROTATION_0:
                activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                break;
        }
    }

    @ReactMethod
    public void setSoftInputMode(final int mode) {
        final Activity activity = getCurrentActivity();
        if (activity != null) {
            // mode is the raw soft-input flag value from JavaScript, applied to the window on the
            // UI thread.
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    HKJCLogger.info("setSoftInputMode    " + mode);
                    activity.getWindow().setSoftInputMode(mode);
                }
            });
        }
    }


    @ReactMethod
    public void openShare(String title, String url) {
        // Only the url is placed in EXTRA_TEXT; the title appears only in the log, and the chooser
        // has no title.
        HKJCLogger.info("Open Share text:" + title + ",url:" + url);
        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        sendIntent.setType("text/plain");
        sendIntent.putExtra(Intent.EXTRA_TEXT, url);
        Intent shareIntent = Intent.createChooser(sendIntent, null);
        // FLAG_ACTIVITY_NEW_TASK is added on API 23 and below and on API 28 and above, but not on
        // API 24 to 27.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.M || Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            shareIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        // Starting the chooser only when some app handles text/plain avoids an
        // ActivityNotFoundException when nothing can share.
        if (sendIntent.resolveActivity(mContext.getPackageManager()) != null) {
            mContext.startActivity(shareIntent);
        }
    }


    @ReactMethod
    public void startAudioService(String audioUrl, Callback playCallback) {
        HKJCLogger.info("startAudioService audioUrl:" + audioUrl);
        // The callback is stored on a static AudioService field before the service starts, so the
        // service can reach it; stopAudioService clears it again.
        AudioService.callback = playCallback;
        mAudioServiceIntent = new Intent(mContext, AudioService.class);
        mAudioServiceIntent.putExtra("KEY_AUDIO_URL", audioUrl);
        // From API 26 (O) a background app must start the service as a foreground service.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            mContext.startForegroundService(mAudioServiceIntent);
        } else {
            mContext.startService(mAudioServiceIntent);
        }
    }

    @ReactMethod
    public void stopAudioService() {
        // Stops only a service started through this module; without a prior start the call does
        // nothing.
        if (mAudioServiceIntent != null) {
            mContext.stopService(mAudioServiceIntent);
            mAudioServiceIntent = null;
            AudioService.callback = null;
        }
    }

    @ReactMethod
    public void startVOPlayerAudioService(String audioUrl, String audioLanguageCode) {
        HKJCLogger.info("startVOPlayerAudioService audioUrl:" + audioUrl);
        // The error listener is set before the service starts, so errors raised during startup
        // reach JavaScript as a "VOPlayerAudioService" event carrying isStopPlayer and
        // errorMessage.
        VOPlayerAudioService.setmVOPlayerAudioServiceListener(new VOPlayerAudioService.VOPlayerAudioServiceListener() {
            @Override
            public void onError(boolean isStop, String errorMessage) {
                WritableMap params = Arguments.createMap();
                params.putBoolean("isStopPlayer",isStop);
                params.putString("errorMessage",errorMessage);
                mContext.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class).emit("VOPlayerAudioService", params);
            }
        });
        mVOPlayerAudioServiceIntent = new Intent(mContext, VOPlayerAudioService.class);
        mVOPlayerAudioServiceIntent.putExtra("KEY_AUDIO_URL", audioUrl);
        mVOPlayerAudioServiceIntent.putExtra("KEY_AUDIO_LANGUAGE_CODE", audioLanguageCode);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            mContext.startForegroundService(mVOPlayerAudioServiceIntent);
        } else {
            mContext.startService(mVOPlayerAudioServiceIntent);
        }
    }

    @ReactMethod
    public void stopVOPlayerAudioService() {
        // Stopping also clears the static listener, so a stopped service no longer emits events
        // through this module.
        if (mVOPlayerAudioServiceIntent != null) {
            mContext.stopService(mVOPlayerAudioServiceIntent);
            mVOPlayerAudioServiceIntent = null;
            VOPlayerAudioService.setmVOPlayerAudioServiceListener(null);
        }
    }

    @ReactMethod
    public void requestAndroidAudioFocus() {
        // The manager and its listener are built once; later calls request focus again with the
        // same listener.
        if (mAudioFocusManager == null) {
            mAudioFocusManager = new AudioFocusManager(mContext, new AudioManager.OnAudioFocusChangeListener() {
                @Override
                public void onAudioFocusChange(int focusChange) {
                    WritableMap params = Arguments.createMap();
                    // GAIN sends isAudioFocusLoss=false and LOSS or LOSS_TRANSIENT send true; any
                    // other change, such as LOSS_TRANSIENT_CAN_DUCK, still emits the event with an
                    // empty map.
                    switch (focusChange) {
                        case AudioManager.AUDIOFOCUS_GAIN:
                            params.putBoolean("isAudioFocusLoss", false);
                            break;
                        case AudioManager.AUDIOFOCUS_LOSS:
                        case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                            params.putBoolean("isAudioFocusLoss", true);
                            break;
                    }
                    mContext.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class).emit("onAudioFocusChange", params);
                }
            });
        }
        mAudioFocusManager.requestFocus();
    }

    @ReactMethod
    public void releaseAndroidAudioFocus() {
        // Does nothing when focus has never been requested.
        if (mAudioFocusManager != null) {
            mAudioFocusManager.releaseAudioFocus();
        }
    }

    @ReactMethod
    public void androidAppToApp(int callType, int callSubType, String customTv, String brFixMatchId) {
        // callType picks the target app: 0 uses callSubType, customTv and brFixMatchId, 1 uses
        // brFixMatchId only, 2 uses customTv and brFixMatchId; any other callType does nothing.
        switch (callType) {
            case 0:
                OpenChannelJCUtil.openAOSBS(mContext, callSubType, customTv, brFixMatchId);
                break;
            case 1:
                OpenChannelJCUtil.openIBUA(mContext, brFixMatchId);
                break;
            case 2:
                OpenChannelJCUtil.openSP4D(mContext, customTv, brFixMatchId);
                break;
        }
    }

    @ReactMethod
    public void setAppIcon(String icon) {
    }

    @ReactMethod
    public void getIconName(Callback callback) {
    }

    @ReactMethod
    public void shareUrl(String url, String title) {
        // Both share methods delegate to JCShareUtils with the application context.
        JCShareUtils.shareUrl(MainApplication.getContext(),url,title);
    }

    @ReactMethod
    public void shareImage(String path) {
        JCShareUtils.shareImage(MainApplication.getContext(), path);
    }

    @ReactMethod
    public void isDeviceSupportAlternateIcon(Callback callback) {
    }

    @ReactMethod
    public void checkingLocationAuthorizationStatus(Callback callback) {
    }

    @ReactMethod
    public void reactNativeJSLoaded() {
        // Sets a flag on the application object once the JavaScript bundle has loaded.
        MainApplication.getApplication().setReactNativeJSLoaded(true);
    }

    @ReactMethod(isBlockingSynchronousMethod = true)
    public String getPRFTPositionSync() {
        // Reads the static player held by ReactVOPlayerViewManager; the position is turned into a
        // string, and "-1" means no player exists.
        VOPlayer mVoPlayer = ReactVOPlayerViewManager.VOPLAYER;
        return mVoPlayer != null ? mVoPlayer.getPRFTPosition() + "" : "-1";
    }

    @ReactMethod
    public void getPRFTPosition(Promise promise) {
        promise.resolve(getPRFTPositionSync());
    }

    @ReactMethod
    public void youboraReport(String sysid ,String channel,String language,int qulity){
        // Overwrites the four static YouboraUtils fields on each call and logs the call at error
        // level under the "VOPlayer" tag.
        YouboraUtils.sysid = sysid;
        YouboraUtils.channel = channel;
        YouboraUtils.youboraLanguage = language;
        YouboraUtils.youboraQulity = qulity;
        Log.e("VOPlayer","youboraReport() ReactMethod sysid: " + sysid + ",channel=" + channel);
    }

    @ReactMethod(isBlockingSynchronousMethod = true)
    public String getOldUserNamesSync() {
        // Returns the value stored under "SavedUserName", or an empty string when nothing is
        // saved; deleteOldUserNames removes that same key.
        String userName = SPUtils.getInstance().get("SavedUserName", "");
        HKJCLog.i("MCJCRN", "username=" + userName);
        return userName;
    }

    @ReactMethod
    public void getOldUserNames(Promise promise) {
        promise.resolve(getOldUserNamesSync());
    }

    @ReactMethod
    public void deleteOldUserNames() {
        SPUtils.getInstance().delete("SavedUserName");
    }

    @ReactMethod(isBlockingSynchronousMethod = true)
    public boolean isHarmonyOSSync() {
        // Blocking query; isHarmonyOS resolves the same value through a promise.
        return OSVersionUtil.isHarmonyOS();
    }

    @ReactMethod
    public void isHarmonyOS(Promise promise) {
        promise.resolve(isHarmonyOSSync());
    }

    @ReactMethod(isBlockingSynchronousMethod = true)
    public String getOSVersion() {
        // These three blocking queries return OSVersionUtil and AppUtils values as strings.
        return String.valueOf(OSVersionUtil.getDeviceOSVersion());
    }

    @ReactMethod(isBlockingSynchronousMethod = true)
    public String getBrandOSVersion() {
        return AppUtils.getOSVersion();
    }

    @ReactMethod(isBlockingSynchronousMethod = true)
    public String getBrandOSType() {
        return AppUtils.getOSType();
    }

    @ReactMethod
    public void getNewHost(String host, Promise promise) {
        // The lookup runs on the ThreadUtils executor and the promise is resolved from that
        // thread, so the JS thread is not held while it runs.
        ThreadUtils.getInstance().execute(() -> {
            String newHost = NetworkConnectUtil.getNewHost(host);
            promise.resolve(newHost);
        });
    }
    @ReactMethod
    public void setPictureInPicture(boolean show) {
        // Picture-in-picture is forwarded only when the current activity is a MainActivity;
        // otherwise the call is ignored.
        if (getCurrentActivity() == null) return;
        if (getCurrentActivity() instanceof MainActivity) {
            ((MainActivity)getCurrentActivity()).setShowPip(show);
        }
    }

    @ReactMethod
    public void setSettingJumpBack(boolean needBack) {
        // Same guard as setPictureInPicture: only a MainActivity receives the flag.
        if (getCurrentActivity() == null) return;
        if (getCurrentActivity() instanceof MainActivity) {
            ((MainActivity)getCurrentActivity()).setSettingJumpBack(needBack);
        }
    }

    @ReactMethod(isBlockingSynchronousMethod = true)
    public boolean isConnectionBluetooth(){
        // Returns the connection flag held statically by BluetoothStateReceiver.
        return BluetoothStateReceiver.getIsConnection();
    }

    @ReactMethod(isBlockingSynchronousMethod = true)
    public boolean isAndroidTabletSync() {
        WindowManager wm = (WindowManager) MainApplication.getCurrentActivity().getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        DisplayMetrics dm = new DisplayMetrics();
        display.getMetrics(dm);
        // The diagonal in inches is sqrt((width/xdpi)^2 + (height/ydpi)^2). For 1080x2400 at 400
        // dpi that is sqrt(2.7^2 + 6.0^2), about 6.58, a phone; for 1600x2560 at 320 dpi it is
        // sqrt(5^2 + 8^2), about 9.43, a tablet.
        double x = Math.pow(dm.widthPixels / dm.xdpi, 2);
        double y = Math.pow(dm.heightPixels / dm.ydpi, 2);
        // screenInches表示屏幕的物理尺寸，即屏幕尺寸
        double screenInches = Math.sqrt(x + y);
        Log.i("isAndroidTablet:","screenInches: " + screenInches + " : " + dm.xdpi + " : " + dm.ydpi +
                 " " + dm.widthPixels + " " + dm.heightPixels);
        // A diagonal of 7.0 inches or more counts as a tablet.
        if (screenInches >= 7.0) {
            // 平板电脑
            return true;
        } else {
            // 手机
            return false;
        }
    }

    @ReactMethod
    public void isAndroidTablet(Promise promise) {
        // Promise form of isAndroidTabletSync.
        promise.resolve(isAndroidTabletSync());
    }

    @ReactMethod
    public void setGeoBlockingTimeout(int timeout) {

    }
}
