/*
 * Wraps a FIDO UAF client as the single entry point for fingerprint enrolment, login and
 * deactivation. initFidoSdk creates the IXUAF client and must run first: the flow methods return
 * early or throw while it is missing, and the queries answer a neutral value until its listener
 * reports success. registration, authenticate and deactivate hand their request parameters and
 * callbacks to the IXUAFCommServiceForFingerprint singleton and start the matching client
 * operation. They then turn the client's '#'-separated failure messages into separate callback
 * methods. A shared isFingerprintFlow flag keeps these three flows from overlapping, and mInfoType
 * records which kind of operation was started last. Other methods read keys, lock status and
 * device facts from the client, while the blacklist and Harmony OS version checks decide whether
 * fingerprint login is offered.
 */
package com.ralritia.biometrics;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.text.TextUtils;

import com.qualevik.fido.client.ixuaf.AuthenticationEventListener;
import com.qualevik.fido.client.ixuaf.FidoFactory;
import com.qualevik.fido.client.ixuaf.IXUAF;
import com.qualevik.fido.client.ixuaf.IXUAFDeregisterEventListener;
import com.qualevik.fido.client.ixuaf.IXUAFInitialiseListener;
import com.qualevik.fido.client.ixuaf.IXUAFRegisterEventListener;
import com.qualevik.fido.client.sdk.core.AuthenticationCallback;
import com.qualevik.fido.client.sdk.core.Error;
import com.qualevik.fido.client.sdk.core.FidoSdkFactory;
import com.qualevik.fido.client.sdk.core.IFidoSdk;
import com.qualevik.fido.client.sdk.core.INotifyUafResultCallback;
import com.qualevik.fido.client.sdk.core.IUafClientOperation;
import com.qualevik.fido.client.sdk.core.IUafDeregistrationCallback;
import com.qualevik.fido.client.sdk.core.IUafInitialiseCallback;
import com.qualevik.fido.client.sdk.core.IUafRegistrationExCallback;
import com.qualevik.fido.client.sdk.model.Authenticator;
import com.qualevik.fido.client.sdk.state.Key;
import com.qualevik.fido.client.sdk.state.Keys;
import com.qualevik.sdk.device.IXABiometricFactor;
import com.qualevik.sdk.device.util.DeviceInfo;
import com.ralritia.biometrics.core.business.manager.FidoAuthenticateManager;
import com.ralritia.biometrics.core.business.manager.FidoReAuthenticationManager;
import com.ralritia.biometrics.core.business.manager.FidoValidateAuthManager;
import com.ralritia.biometrics.core.business.manager.IXUAFCommServiceForFingerprint;
import com.ralritia.biometrics.core.business.model.AuthenticateRequestParams;
import com.ralritia.biometrics.core.business.model.AuthenticatorStatusRequestParams;
import com.ralritia.biometrics.core.business.model.BlacklistParams;
import com.ralritia.biometrics.core.business.model.DeactivateRequestParams;
import com.ralritia.biometrics.core.business.model.EnrollRequestParams;
import com.ralritia.biometrics.core.business.model.FidoAuthenticateModel;
import com.ralritia.biometrics.core.business.model.FidoBlackListModel;
import com.ralritia.biometrics.core.business.model.FidoReAuthenticationModel;
import com.ralritia.biometrics.core.business.model.FidoValidateAuthModel;
import com.ralritia.biometrics.utils.FPConstant;
import com.ralritia.biometrics.utils.FPLog;

import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Pattern;

/**
 * 功能描述：指纹认证sdk入口
 */
public class Fingerprint {

    private final String TAG = "HKJCFingerprint";
    /**
     * Set by initFidoSdk, by setContext, and by the low-level register and authenticate overloads
     * when they receive a non-null context. Most queries below return false, null or an empty
     * string while it is null.
     */
    private Context mContext;
    private String mUserAgent;
    /**
     * Kind of operation most recently started: Registered, Login or ReAuthentication. It is never
     * cleared when a flow ends, so it keeps its value until the next flow or setInfoType.
     */
    private InfoType mInfoType;

    /**
     * Last blacklist result, written by both blackList overloads and by blackListSync.
     * isSpecialDevice reads it and treats null as not blacklisted.
     */
    private FidoBlackListModel mBlackListModel;

    /**
     * FidoSdk
     */
    private boolean IsFidoSdkInitialised;
    /**
     * Created in initFidoSdk. Each flow and query checks it for null. The low-level operations
     * also require its own isInitialised(), while the query methods rely on IsFidoSdkInitialised,
     * which only the init listener sets.
     */
    private IXUAF mFido;
    /**
     * Lazily created shared instance; all state in this class lives on it, so every caller sees
     * the same flags and callbacks.
     */
    private static Fingerprint sFingerprint;

    // 指纹请求时使用的流水号生成接口
    private ISequenceNumberHandle mISequenceNumberHandle;

    /**
     * App ID passed to getKeys. When it is empty, hasValidKeys answers true,
     * hasRegisteredFingerInApp answers false, and getAuthenticatorID and getAaid answer null.
     */
    private String mFIDOAppID;
    // 是否开启sdk日志
    private boolean isLogEnable;

    /**
     * 接口返回类型
     */
    private DataType mDataType = DataType.XML;


    /**
     * Busy flag for registration, authenticate and deactivate. It is set just before the client
     * call and cleared only in that call's completion or failure listener. While it is true, a new
     * call only dismisses loading and returns, with no callback.
     */
    private boolean isFingerprintFlow = false;

    /**
     * Private so that instances come only from getInstance.
     */
    private Fingerprint() {
    }

    /**
     * Creates the instance on the first call and returns that same object on every later call.
     */
    public static Fingerprint getInstance() {
        if (sFingerprint == null) {
            sFingerprint = new Fingerprint();
        }
        return sFingerprint;
    }

    /**
     * Fingerprint initialisation, the UAF client will initialise internal resources.
     * <p>
     * 将会登记指纹认证需要使用的相关组件
     * </p>
     *
     * @param context
     * @param iUafInitialiseCallback 初始化指纹插件时的回调
     */
    public void initFidoSdk(final Context context, final IUafInitialiseCallback iUafInitialiseCallback) {
        // The client must exist before initWithService runs, and each flow method checks it for
        // null first.
        mFido = FidoFactory.getFido(context);
        mContext = context;
        // Logging is fixed at this point, so setLogEnable has to be called before initFidoSdk for
        // a change to reach both the local log flag and the client extras.
        FPLog.isPrintLog = isLogEnable;
        // Client options are all passed as string values keyed by names the client reads; the log
        // flag becomes "true" or "false" through string concatenation.
        Bundle extra = new Bundle();
        extra.putString("com.qualevik.sdk.log", "" + isLogEnable);
        extra.putString("com.qualevik.sdk.healthCheck", "true");
        extra.putString("com.qualevik.sdk.screencapture.enabled", "false");
        extra.putString("com.qualevik.sdk.ignoreNativeClients", "true");
        extra.putString("com.qualevik.finger.platformApiOnly", "true");
        extra.putString("com.qualevik.sdk.extendedErrorCodes", "true");

        // Device facts are read only for the log line and for the model check on API level 28
        // below.
        String deviceBrand = Build.BRAND;
        String deviceName = Build.DEVICE;
        String deviceManufacturer = Build.MANUFACTURER;
        String deviceModel = Build.MODEL;
        int androidApiVer = Build.VERSION.SDK_INT;
        FPLog.d(TAG, "initFidoSdk, deviceInfo brand: " + deviceBrand +", deviceName: "+ deviceName
                +", manufacturer: "+ deviceManufacturer +", model: "+ deviceModel +", sdkInt: "+ androidApiVer);
        // 在 API 28 上，从 DeviceInfo 中移除匹配的机型
        List<String> deviceModels = Arrays.asList("SM-G950", "SM-G955", "SM-G960", "SM-G965", "SM-G970", "SM-G973", "SM-G975", "SM-G977", "SM-N97");
        // Runs only on API level 28. The first listed prefix that starts the device model is
        // removed from DeviceInfo before the client initialises. For example, model "SM-G960F" on
        // API 28 removes "SM-G960", while the same model on API 29 removes nothing.
        for (String initModel: deviceModels) {
            if (deviceModel.startsWith(initModel) && androidApiVer == 28) {
                FPLog.d(TAG, "initFidoSdk, try to remove the device : " + initModel);
                DeviceInfo.remove(initModel);
                // At most one prefix is removed, because the loop stops at the first match.
                break;
            }
        }
        // Initialisation completes asynchronously: IsFidoSdkInitialised changes only in the
        // listener methods below, so isFidoSdkInitialised can still return false right after this
        // call returns.
        mFido.initWithService(extra, new CustomCaptureFragmentFactory(), IXUAFCommServiceForFingerprint.getInstance(context), new IXUAFInitialiseListener() {
            @Override
            public void onInitialiseComplete() {
                // Set before the caller's callback, so code inside onUafInitialiseComplete already
                // sees the SDK as initialised.
                IsFidoSdkInitialised = true;
                if (iUafInitialiseCallback != null) {
                    iUafInitialiseCallback.onUafInitialiseComplete();
                }
                FPLog.i(TAG, "onUafInitialiseComplete()");
            }

            @Override
            public void onInitialiseFailed(int i, String s) {
                if (iUafInitialiseCallback != null) {
                    iUafInitialiseCallback.onUafInitialiseFailed(i, s);
                }

                // A failure carrying SDK_INITIALISING's code leaves the flag as it was; every
                // other failure code clears it. The caller is told about the failure first in both
                // cases.
                if (i != Error.SDK_INITIALISING.getCode()) {
                    IsFidoSdkInitialised = false;
                }
                FPLog.i(TAG, "onUafInitialiseFailed() code: " + i + ", message: " + s);
            }

            @Override
            public void onInitialiseWarnings(List<Error> list) {
                if (list != null) {
                    FPLog.i(TAG, "onInitialiseWarnings() errorList: " + Arrays.toString(list.toArray()));
                }

                // Warnings still count as a finished initialisation, so the flag is set as in
                // onInitialiseComplete and the warning list is passed on, possibly null.
                IsFidoSdkInitialised = true;
                if (iUafInitialiseCallback != null) {
                    iUafInitialiseCallback.onUafInitializeWarnings(list);
                }
            }
        });
    }

    public IXUAF getFidoSdk() {
        return mFido;
    }

    /**
     * Returns the lower-level IFidoSdk for a context and throws instead of passing a null context
     * on. The low-level operations call it once per step rather than keeping the result.
     */
    private IFidoSdk getFidoSdkFactory(Context context) throws Exception {
        if (context == null) {
            throw new Exception("context is null,please set context");
        }
        return FidoSdkFactory.getFidoSdk(context);
    }

    /**
     * Reports only the state recorded by the init listener, not mFido.isInitialised(), which the
     * low-level operations check instead.
     */
    public boolean isFidoSdkInitialised() {
        return IsFidoSdkInitialised;
    }

    public Context getContext() {
        return mContext;
    }

    public void setContext(Context mContext) {
        this.mContext = mContext;
    }

    public String getUserAgent() {
        return mUserAgent;
    }

    public void setUserAgent(String userAgent) {
        this.mUserAgent = userAgent;
    }

    /**
     * Returns the platform's secure ANDROID_ID, or an empty string when no context has been set
     * yet.
     */
    public String getDeviceId() {
        if (mContext == null) {
            return "";
        }
        return Settings.Secure.getString(mContext.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public boolean isLogEnable() {
        return isLogEnable;
    }

    /**
     * 是否启用SDK相关的日志，决定了SDK各个模块的日志是否开启
     *
     * @param logEnable
     */
    public void setLogEnable(boolean logEnable) {
        this.isLogEnable = logEnable;
    }

    public String getFIDOAppID() {
        return mFIDOAppID;
    }

    /**
     * FIDO app ID used to look up the keys registered for this app.
     *
     * @param FIDOAppID
     */
    public void setFIDOAppID(String FIDOAppID) {
        this.mFIDOAppID = FIDOAppID;
    }

    /**
     * Fingerprint Enrollment.
     *
     * @param enrollRequestParams
     * @param registrationCallback
     */
    public void registration(EnrollRequestParams enrollRequestParams, final IRegistrationCallback registrationCallback,
                             final ILoadingListener loadingListener) {
        // The info type is set before the busy check, so getInfoType reports Registered even when
        // this call is rejected below.
        mInfoType = InfoType.Registered;
        // Rejected while the client is missing or another flow is running. Only the loading
        // listener is dismissed; the registration callback hears nothing.
        if (mFido == null || isFingerprintFlow) {
            if (loadingListener != null) {
                loadingListener.dismissLoading();
            }
            return;
        }
        if (loadingListener != null) {
            loadingListener.showLoading();
        }
        // Marked busy before the client call; only the two result methods of the listener below
        // clear it again.
        isFingerprintFlow = true;
        // The enrol parameters and callback go to the communication service that initFidoSdk gave
        // the client, so they must be stored before registerWithUsername starts the exchange.
        IXUAFCommServiceForFingerprint communication = IXUAFCommServiceForFingerprint.getInstance(mContext);
        if (communication != null) {
            communication.setEnrollRequestParams(enrollRequestParams);
            communication.setRegistrationCallback(registrationCallback);
        }
        // Passes a null user name. The outcome arrives in onRegistrationComplete or
        // onRegistrationFailed, and the other listener methods only log.
        mFido.registerWithUsername(null, new IXUAFRegisterEventListener() {

            @Override
            public void onExpiryWarning(INotifyUafResultCallback.ExpiryWarning[] expiryWarnings) {
                FPLog.i(TAG, "onExpiryWarning()");
            }

            @Override
            public void onUserLockWarning() {
                FPLog.i(TAG, "onUserLockWarning()");
            }

            @Override
            public void onAuthListAvailable(Authenticator[][] authenticators) {
                FPLog.i(TAG, "chooseAuthenticator()");
            }

            @Override
            public void onRegistrationComplete() {
                FPLog.i("FingerprintTime", "fingerprint register completed call onRegistrationComplete time: " + System.currentTimeMillis());

                // Cleared before the callbacks run, so a success callback can start another flow
                // at once.
                isFingerprintFlow = false;
                if (registrationCallback != null) {
                    registrationCallback.onRegistrationSuccess();
                }
                if (loadingListener != null) {
                    loadingListener.dismissLoading();
                }
            }

            @Override

            public void onRegistrationFailed(Error error) {
                FPLog.i("FingerprintTime", "fingerprint register completed call onRegistrationFailed time: " + System.currentTimeMillis());
                FPLog.w(TAG, "onRegistrationFailed() error: " + error.toString());
                isFingerprintFlow = false;
                int errorCode;
                int sdkErrorCode;
                final String message = error.getMessage();
                String errDesc = null;
                String sdkErrorDesc;
                // Messages containing '#' are split into fields and routed by their prefix. A '#'
                // message with neither known prefix reaches no failure callback and only dismisses
                // loading.
                if (message != null && message.contains("#")) {
                    String[] errArray = message.split("#");
                    // The second-to-last field is the SDK code and the last field is the
                    // description. For example, "FP_REG_INFO_FAILED#5001#Timeout" gives
                    // sdkErrorCode 5001, errDesc "Timeout", and the client's own code as
                    // errorCode.
                    if (message.startsWith("FP_REG_INFO_FAILED#")) {
                        errorCode = error.getCode();

                        try {
                            // A field that is not a number makes the client's code double as the
                            // SDK code. For example, "FP_REG_INFO_FAILED#abc" parses
                            // "FP_REG_INFO_FAILED" at index 0, fails, and falls back.
                            sdkErrorCode = Integer.parseInt(errArray[errArray.length - 2]);
                        } catch (Exception e) {
                            e.printStackTrace();
                            sdkErrorCode = errorCode;
                        }

                        // A description needs at least three fields, and an empty one becomes
                        // null. String.split drops trailing empty strings, so
                        // "FP_REG_INFO_FAILED#5001#" has only two fields and yields errDesc null.
                        if (errArray.length > 2) {
                            errDesc = errArray[errArray.length - 1];
                            if (errDesc != null && errDesc.isEmpty()) {
                                errDesc = null;
                            }
                        }
                        if (registrationCallback != null) {
                            registrationCallback.onRegistrationFailed(errorCode, sdkErrorCode, errDesc);
                        }
                    } else if (message.startsWith("FP_REG_FIDO_FAILED#")) {
                        // The FIDO failure passes the client code and the last field only, with no
                        // separate SDK code.
                        errorCode = error.getCode();
                        errDesc = errArray[errArray.length - 1];
                        if (registrationCallback != null) {
                            registrationCallback.onFidoRegistrationFailed(errorCode, errDesc);
                        }
                    }
                } else {
                    // Plain client errors get a 90000 offset for display only. For example, code
                    // 17 yields the system-error string followed by 90017 between FPConstant's
                    // parenthesis strings, while the callback still receives 17. This path needs
                    // mContext to be set.
                    errorCode = error.getCode();
                    sdkErrorCode = errorCode + 90000;
                    sdkErrorDesc = mContext.getString(R.string.fingerprint_system_error) + FPConstant.LEFT_PARENTHESIS + sdkErrorCode + FPConstant.RIGHT_PARENTHESIS;
                    if (registrationCallback != null) {
                        registrationCallback.onSDKRegistrationFailed(errorCode, sdkErrorDesc);
                    }
                }
                // Loading is dismissed on every failure path, after any callback has run.
                if (loadingListener != null) {
                    loadingListener.dismissLoading();
                }
            }
        });
    }

    /**
     * 仅当 isLogin 为 true 时才发起指纹认证
     */
    public void authenticate(boolean isLogin, AuthenticateRequestParams authenticateRequestParams, IAuthenticationCallback authenticationCallback, ILoadingListener loadingListener) {
        // With isLogin false nothing happens: no callback and no loading dismissal.
        if (isLogin) {
            authenticate(authenticateRequestParams, authenticationCallback, loadingListener);
        }
    }

    /**
     * Fingerprint Authentication.
     *
     * @param authenticateRequestParams
     * @param loadingListener
     */
    public void authenticate(final AuthenticateRequestParams authenticateRequestParams, final IAuthenticationCallback authenticationCallback,
                             final ILoadingListener loadingListener) {
        FPLog.i(TAG, "authenticate params: " + authenticateRequestParams);
        mInfoType = InfoType.Login;
        // The request must not be null, because it is logged and its flag is read before any other
        // check. Only the exact string "1" selects ReAuthentication; any other value, including
        // null, stays Login.
        if ("1".equals(authenticateRequestParams.getReAuthentication())) {
            mInfoType = InfoType.ReAuthentication;
        }
        // Same busy and client guard as registration: loading is dismissed and no callback is
        // made.
        if (mFido == null || isFingerprintFlow) {
            if (loadingListener != null) {
                loadingListener.dismissLoading();
            }
            return;
        }

        // A locked authenticator fails at once through onSDKAuthenticationFailed with
        // USER_LOCKOUT's code and an empty description. This path neither shows nor dismisses
        // loading and does not set the busy flag.
        if (isLocked()) {
            if (authenticationCallback != null) {
                authenticationCallback.onSDKAuthenticationFailed(Error.USER_LOCKOUT.getCode(), "");
            }
            return;
        }

        if (loadingListener != null) {
            loadingListener.showLoading();
        }
        // Marked busy only after the lock check, so the early lockout return cannot leave the flag
        // stuck.
        isFingerprintFlow = true;
        // Parameters and callback are stored for the communication service before the client
        // starts, as in registration.
        IXUAFCommServiceForFingerprint communicationService = IXUAFCommServiceForFingerprint.getInstance(mContext);
        if (communicationService != null) {
            communicationService.setAuthenticateRequestParams(authenticateRequestParams);
            communicationService.setAuthenticationCallback(authenticationCallback);
        }
        mFido.authenticate(null, new AuthenticationEventListener() {

            @Override
            public void onAuthListAvailable(Authenticator[][] authenticators) {
                FPLog.i(TAG, "onAuthListAvailable()");
            }

            @Override
            public void onAuthenticationComplete() {
                FPLog.i("FingerprintTime", "fingerprint authentication completed call onAuthenticationComplete time: " + System.currentTimeMillis());
                isFingerprintFlow = false;
                if (authenticationCallback != null) {
                    authenticationCallback.onAuthenticationSuccess();
                }
                if (loadingListener != null) {
                    loadingListener.dismissLoading();
                }
            }

            @Override
            public void onAuthenticationFailed(Error error) {
                FPLog.i("FingerprintTime", "fingerprint authentication completed call onAuthenticationFailed time: " + System.currentTimeMillis());
                FPLog.i(TAG, "onAuthenticationFailed() Error= " + error.toString());
                isFingerprintFlow = false;
                int errorCode;
                int sdkErrorCode;
                final String message = error.getMessage();
                String errDesc = null;
                String sdkErrorDesc;
                if (message != null && message.contains("#")) {
                    String[] errArray = message.split("#");
                    // Parsed like the registration info failure: the second-to-last field is the
                    // SDK code, with the client code as fallback, and the last field is the
                    // description only when there are three or more fields.
                    if (message.startsWith("FP_AUTH_FIDO_FAILED#")) {
                        errorCode = error.getCode();
                        try {
                            sdkErrorCode = Integer.parseInt(errArray[errArray.length - 2]);
                        } catch (Exception e) {
                            FPLog.e(TAG, "onAuthenticationFailed error: " + error.getMessage());
                            sdkErrorCode = errorCode;
                        }
                        if (errArray.length > 2) {
                            errDesc = errArray[errArray.length - 1];
                            if (errDesc != null && errDesc.isEmpty()) {
                                errDesc = null;
                            }
                        }
                        if (authenticationCallback != null) {
                            authenticationCallback.onFidoAuthenticationFailed(errorCode, sdkErrorCode, errDesc);
                        }
                    } else if (message.startsWith("FP_AUTH_INFO_FAILED#")) {
                        // Two fields are enough here. For example, "FP_AUTH_INFO_FAILED#Expired"
                        // passes errDesc "Expired" with the client's code and no SDK code.
                        if (errArray.length > 1) {
                            errDesc = errArray[errArray.length - 1];
                        }
                        if (authenticationCallback != null) {
                            authenticationCallback.onAuthenticationFailed(error.getCode(), errDesc);
                        }
                    }
                } else {
                    // The 90000 offset appears only in the description text;
                    // onSDKAuthenticationFailed gets the raw client code.
                    errorCode = error.getCode();
                    sdkErrorCode = errorCode + 90000;
                    sdkErrorDesc = mContext.getString(R.string.fingerprint_system_error) + FPConstant.LEFT_PARENTHESIS + sdkErrorCode + FPConstant.RIGHT_PARENTHESIS;

                    if (authenticationCallback != null) {
                        authenticationCallback.onSDKAuthenticationFailed(error.getCode(), sdkErrorDesc);
                    }
                }
                if (loadingListener != null) {
                    loadingListener.dismissLoading();
                }
            }

        });
    }

    /**
     * Fingerprint deActivate.
     *
     * @param deactivateRequestParams
     * @param deregistrationCallback
     */
    public void deactivate(final DeactivateRequestParams deactivateRequestParams, final IDeregistrationCallback deregistrationCallback, final ILoadingListener loadingListener) {
        FPLog.i(TAG, "deactivate() isFingerprintFlow= " + isFingerprintFlow + ", DeactivateRequestParams: " + deactivateRequestParams);
        if (mFido == null || isFingerprintFlow) {
            if (loadingListener != null) {
                loadingListener.dismissLoading();
            }
            return;
        }

        if (loadingListener != null) {
            loadingListener.showLoading();
        }
        isFingerprintFlow = true;
        IXUAFCommServiceForFingerprint communicationService = IXUAFCommServiceForFingerprint.getInstance(mContext);
        // Only the request parameters go to the service here; the deregistration callback stays
        // with the listener below.
        communicationService.setDeactivateRequestParams(deactivateRequestParams);
        mFido.deregister(null, new IXUAFDeregisterEventListener() {

            @Override
            public void onDeregistrationComplete() {
                FPLog.i("FingerprintTime", "fingerprint deRegistration completed call onDeregistrationComplete time: " + System.currentTimeMillis());
                isFingerprintFlow = false;
                if (deregistrationCallback != null) {
                    deregistrationCallback.onDeregistrationSuccess();
                }
                if (loadingListener != null) {
                    loadingListener.dismissLoading();
                }
            }

            @Override
            public void onDeregistrationFailed(int errorCode, String errorMessage) {
                FPLog.i(TAG, "onDeregistrationFailed() errorCode= " + errorCode + ", errorMessage= " + errorMessage);
                FPLog.i("FingerprintTime", "fingerprint deregistration completed call onDeregistrationFailed time: " + System.currentTimeMillis());
                isFingerprintFlow = false;
                String sdkErrorMsg;
                if (errorMessage != null && errorMessage.contains("#")) {
                    String[] errArray = errorMessage.split("#");
                    // The last field replaces the message, and a missing or empty field becomes
                    // null. For example, "FP_DERE_INFO_FAILED#Not found" passes "Not found", while
                    // "FP_DERE_INFO_FAILED#" splits to a single field and passes null.
                    if (errorMessage.startsWith("FP_DERE_INFO_FAILED#")) {
                        if (errArray.length > 1) {
                            sdkErrorMsg = errArray[errArray.length - 1];
                        } else {
                            sdkErrorMsg = null;
                        }
                        if (!TextUtils.isEmpty(sdkErrorMsg)) {
                            errorMessage = sdkErrorMsg;
                        } else {
                            errorMessage = null;
                        }
                        if (deregistrationCallback != null) {
                            deregistrationCallback.onDeregistrationFailed(errorCode, errorMessage);
                        }
                    } else if (errorMessage.startsWith("FP_DERE_FIDO_FAILED#")) {
                        // The FIDO deregistration failure passes only the code; the message text
                        // is dropped.
                        if (deregistrationCallback != null) {
                            deregistrationCallback.onFidoDeregistrationFailed(errorCode);
                        }
                    }
                } else {
                    // Messages without '#', including null, reach onSDKDeregistrationFailed
                    // unchanged. Unlike the other two flows, no 90000 offset or system-error text
                    // is built here.
                    if (deregistrationCallback != null) {
                        deregistrationCallback.onSDKDeregistrationFailed(errorCode, errorMessage);
                    }
                }
                if (loadingListener != null) {
                    loadingListener.dismissLoading();
                }
            }
        });
    }

    /**
     * Delegates straight to AuthenticatorStatus; no client, init or busy check is made here.
     */
    public void authenticatorStatus(AuthenticatorStatusRequestParams authenticatorStatusRequestParams, IAuthenticatorStatusCallback authenticatorStatusCallback, ILoadingListener loadingListener) {
        FPLog.i(TAG, "authenticatorStatus params: " + authenticatorStatusRequestParams);
        AuthenticatorStatus.getInstance().authenticatorStatus(authenticatorStatusRequestParams, authenticatorStatusCallback, loadingListener);
    }

    public void blackList(final BlacklistParams blacklistParams, final ILoadingListener loadingListener) {
        FPLog.i(TAG, "blackList params: " + blacklistParams);
        // The result only lands in mBlackListModel. Until the request completes, isSpecialDevice
        // and isEnableFingerprintInApp see the previous model or null.
        BlackList.getInstance().blackList(blacklistParams, new IBlackListCallback() {

            @Override
            public void onRequestComplete(FidoBlackListModel data) {
                FPLog.i(TAG, "onRequestComplete blackList callback data: " + data);
                mBlackListModel = data;
            }
        }, loadingListener);
    }

    /**
     * Same as the two-argument form, but forwards the result to the caller after storing it, so
     * the caller's callback already sees the new model in isSpecialDevice.
     */
    public void blackList(final BlacklistParams blacklistParams, final ILoadingListener loadingListener, final IBlackListCallback blackListCallback) {
        FPLog.i(TAG, "blackList params: " + blacklistParams);
        BlackList.getInstance().blackList(blacklistParams, new IBlackListCallback() {

            @Override
            public void onRequestComplete(FidoBlackListModel data) {
                FPLog.i(TAG, "onRequestComplete blackList callback data: " + data);
                mBlackListModel = data;
                if (blackListCallback != null) {
                    blackListCallback.onRequestComplete(data);
                }
            }
        }, loadingListener);
    }

    /**
     * Blocking variant that replaces any earlier model with whatever the request returns, null
     * included, and returns it.
     */
    public FidoBlackListModel blackListSync(final BlacklistParams blacklistParams) {
        mBlackListModel = BlackList.getInstance().blackListSync(blacklistParams);
        return mBlackListModel;
    }

    /**
     * Returns false unless the client exists, reports itself initialised and the init listener
     * succeeded. Otherwise it is true only when the client status bundle's "device" entry equals
     * "NotPassed".
     */
    public boolean isRootDevice() {
        if (mFido == null || mContext == null || !mFido.isInitialised() || !IsFidoSdkInitialised) {
            return false;
        }
        return "NotPassed".equals(mFido.getStatus().getString("device"));
    }

    /**
     * Asks the platform biometric factor whether any fingerprint is enrolled on the device. An
     * exception is logged and counts as not enrolled, and an SDK that is not ready also gives
     * false.
     */
    public boolean hasRegisteredFingerInDevice() {
        boolean hasRegisteredFinger = false;
        if (mFido == null || mContext == null || !IsFidoSdkInitialised) {
            FPLog.e(TAG, "Fingerprint hasRegisteredFingerInDevice return false");
            return false;
        }
        try {
            hasRegisteredFinger = IXABiometricFactor.isEnrolled(mContext);
        } catch (Exception e) {
            FPLog.e(TAG, "IXABiometricFactor.isEnrolled occur error, " + e.getMessage());
        }
        FPLog.i(TAG, "hasRegisteredFingerInDevice() hasRegisteredFinger: " + hasRegisteredFinger);
        return hasRegisteredFinger;
    }

    /**
     * Defaults to true when the app ID is empty, the SDK is not ready, getKeys returns null, or
     * every key is null. Only a first non-null key that reports itself invalid makes the result
     * false.
     */
    public boolean hasValidKeys() {
        String aaid = getFIDOAppID();
        if (TextUtils.isEmpty(aaid)) {
            return true;
        }

        if (mFido == null || mContext == null || !IsFidoSdkInitialised) {
            return true;
        }
        boolean isValid = true;
        Keys keys = mFido.getKeys(aaid);
        if (keys != null) {
            // 只看第一个非空的 key
            for (Key key : keys) {
                if (key != null) {
                    isValid = key.isValid();
                    break;
                }
            }
        }
        FPLog.i(TAG, "hasValidKeys() valid: " + isValid + ", keys: " + keys);
        return isValid;
    }

    /**
     * True only when the SDK is ready and getKeys returns at least one entry for the app ID. Key
     * validity is not checked here; hasValidKeys does that.
     */
    public boolean hasRegisteredFingerInApp() {
        String aaid = getFIDOAppID();
        if (TextUtils.isEmpty(aaid)) {
            return false;
        }
        if (mFido == null || mContext == null || !IsFidoSdkInitialised) {
            return false;
        }
        Keys keys = mFido.getKeys(aaid);
        boolean hasRegisteredFinger = keys != null && keys.size() != 0;
        FPLog.i(TAG, "hasRegisteredFingerInApp() : " + hasRegisteredFinger + ", keys: " + keys);
        return hasRegisteredFinger;
    }

    /**
     * Only one user is remembered: each call overwrites the single preference entry, applied
     * asynchronously through apply().
     */
    public void storeGoEnrollPageRecord(String userId) {
        if (mContext == null) {
            return;
        }
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(mContext).edit();
        editor.putString("fingerprint_register_showed", userId);
        editor.apply();
    }

    /**
     * userId must not be null, since equals is called on it. The result is true only when userId
     * matches the last ID stored by storeGoEnrollPageRecord.
     */
    public boolean hasGoEnrollPageRecord(String userId) {
        if (mContext == null) {
            return false;
        }
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(mContext);
        return userId.equals(sharedPreferences.getString("fingerprint_register_showed", null));
    }

    /**
     * @param context
     * @return boolean
     * @Description 判断设备是否支持指纹（不推荐使用）
     * @see #isDeviceSupported(Context, String[])
     */
    @Deprecated
    public boolean isSupported(Context context) {
        return this.isDeviceSupported(context, new String[]{});
    }

    /**
     * Passes an empty Harmony list, so the version blacklist can never reject and only the
     * platform support check decides.
     */
    public boolean isDeviceSupported(Context context) {
        return isDeviceSupported(context, new String[]{});
    }

    /**
     * Check whether the device is supported.
     *
     * @param context         The application context.
     * @param harmonyBlackList 不支持的鸿蒙系统版本列表
     * @return boolean true = supported, false = not supported.
     */
    public boolean isDeviceSupported(Context context, String[] harmonyBlackList) {
        // A null context means unsupported. On Harmony OS, a version matching the list also means
        // unsupported, before the platform check runs.
        if (context == null) {
            return false;
        }
        if (isHarmonyOS() && isInHarmonyBlackList(harmonyBlackList)) {
            return false;
        }
        boolean supported = IXABiometricFactor.isSupported(context);
        FPLog.i(TAG, "isSupported(): " + supported);
        return supported;
    }

    /**
     * 判断设备是否支持指纹登录
     * @param fingerprintSwitch 服务端返回的控制后的标志位
     * @return
     */
    public boolean isEnableFingerprintInApp(boolean fingerprintSwitch) {
        return this.isEnableFingerprintInApp(fingerprintSwitch, new String[]{});
    }

    /**
     * 判断设备是否支持指纹登录
     * @param fingerprintSwitch 服务端返回的控制后的标志位
     * @param harmonyBlackList 不支持的鸿蒙系统版本列表
     * @return
     */
    public boolean isEnableFingerprintInApp(boolean fingerprintSwitch, String[] harmonyBlackList) {
        // Checks run in order: server switch, stored blacklist model, stored context, then device
        // support. The first one that fails returns false. The blacklist check only works after
        // blackList or blackListSync has stored a model.
        if (!fingerprintSwitch) {
            return false;
        }
        if (isSpecialDevice()) {
            return false;
        }
        if (mContext == null) {
            return false;
        }
        return isDeviceSupported(mContext, harmonyBlackList);
    }

    /**
     * Returns whatever the validate-auth manager currently holds; nothing is requested here.
     */
    public FidoValidateAuthModel fingerprintLoginDataMap() {
        return FidoValidateAuthManager.getInstance().getData();
    }
    /**
     * Returns the re-authentication manager's current data without requesting anything.
     */
    public FidoReAuthenticationModel reAuthenticationData() {
        return  FidoReAuthenticationManager.getInstance().getData();
    }

    /**
     * Does nothing when the authenticate manager holds no data. Otherwise it passes the stored
     * FIDO authentication request to AuthenFingerprint.
     */
    public void sdkAuthenticate() {
        FidoAuthenticateModel fidoAuthenticateModel = FidoAuthenticateManager.getInstance().getData();
        if (fidoAuthenticateModel != null) {
            AuthenFingerprint.getInstance().sdkAuthenticate(fidoAuthenticateModel.getFidoAuthenticationRequest());
        }
    }

    /**
     * Gives the same answer as hasRegisteredFingerInApp.
     */
    public boolean isFingerprintLoginServiceEnable() {
        return hasRegisteredFingerInApp();
    }

    /**
     * An SDK that is not ready counts as unlocked. Otherwise only LockStatus.Locked from
     * getLockStatus makes this true; authenticate relies on it to refuse early.
     */
    public boolean isLocked() {
        if (mFido == null || mContext == null || !IsFidoSdkInitialised) {
            return false;
        }
        IFidoSdk.LockStatus lockStatus = getLockStatus();
        FPLog.i(TAG, "isLocked LockStatus: " + lockStatus.toString());
        return IFidoSdk.LockStatus.Locked == lockStatus;
    }

    /**
     * Resets the client's keys for the app ID and reports through the deregistration callback.
     * Unlike deactivate, it neither checks nor sets isFingerprintFlow and shows no loading. When
     * the SDK is not ready it returns without calling back.
     */
    public void reset(final IDeregistrationCallback deregistrationCallback) {
        String aaid = getFIDOAppID();
        if (mFido == null || mContext == null || !IsFidoSdkInitialised) {
            return;
        }
        mFido.reset(aaid, new IXUAFDeregisterEventListener() {

            @Override
            public void onDeregistrationComplete() {
                if (deregistrationCallback != null) {
                    deregistrationCallback.onDeregistrationSuccess();
                }
            }

            @Override
            public void onDeregistrationFailed(int errorCode, String errorMessage) {
                if (deregistrationCallback != null) {
                    deregistrationCallback.onDeregistrationFailed(errorCode, errorMessage);
                }
            }
        });
    }

    /**
     * Uses only the model stored by the blackList methods; null means no list has been fetched and
     * gives false.
     */
    public boolean isSpecialDevice() {
        if (mBlackListModel == null) {
            return false;
        }
        return isDeviceInBlacklist(mBlackListModel);
    }

    /**
     * Matches this device against each list entry. An entry is a device fragment, optionally
     * followed by FPConstant.COLON and an OS version prefix.
     */
    public boolean isDeviceInBlacklist(FidoBlackListModel blackListModel) {
        if (blackListModel == null) {
            return false;
        }
        List<String> blackList = blackListModel.getList();
        if (blackList == null || blackList.isEmpty()) {
            return false;
        }

        // Brand, manufacturer and model are joined with FPConstant.COMMA and upper-cased, like
        // each entry below, so matching ignores case.
        String phone = Build.BRAND + FPConstant.COMMA + Build.MANUFACTURER + FPConstant.COMMA + Build.MODEL;
        phone = phone.toUpperCase();
        // The release is padded to three parts with FPConstant.ZERO and then always given a
        // trailing separator. A release without the separator gets two ZERO parts. One whose split
        // yields exactly two parts gets one.
        String release = Build.VERSION.RELEASE;
        // Worked example with S for the separator and Z for ZERO: "10" becomes "10SZSZS", "8S1"
        // becomes "8S1SZS", and "8S1S0" only gains the trailing S.
        if (release != null) {
            if (release.contains(FPConstant.OS_VERSION_SPLIT)) {
                // Pattern.quote makes the split treat the separator literally, even if it is a
                // regex metacharacter.
                int operateSystem = release.split(Pattern.quote(FPConstant.OS_VERSION_SPLIT)).length;
                if (operateSystem == 2) {
                    release = release + FPConstant.OS_VERSION_SPLIT + FPConstant.ZERO;
                }
            } else {
                release = release + FPConstant.OS_VERSION_SPLIT + FPConstant.ZERO + FPConstant.OS_VERSION_SPLIT + FPConstant.ZERO;
            }
            release = release + FPConstant.OS_VERSION_SPLIT;
        }
        FPLog.i(TAG, "this phone  device: " + phone + ", OS Version: " + release);
        FPLog.i(TAG, "get blacklist  devices: " + blackList);
        boolean inBlackList = false;
        // A fragment matches when it appears anywhere in the device string. For example, an entry
        // holding only the model matches whatever the brand and manufacturer are.
        for (String item : blackList) {
            String os = null;
            if (item == null) {
                continue;
            }
            item = item.toUpperCase();
            if (item.contains(FPConstant.COLON)) {
                // Only the text between the first and second colon becomes the OS part, and the
                // text before the first colon becomes the device fragment.
                os = item.split(FPConstant.COLON)[1];
                item = item.split(FPConstant.COLON)[0];
            }
            if (!phone.contains(item)) {
                continue;
            }
            // An entry without an OS part marks the device but the loop goes on. Nothing resets
            // the result to false, so the answer stays true.
            if (os == null) {
                inBlackList = true;
                continue;
            }
            // The padded release must start with the OS part. For example, release "9" pads to
            // "9SZSZS", which an OS part of "9" or "9SZ" matches, and the loop then stops.
            if (release != null && release.indexOf(os) == 0) {
                inBlackList = true;
                break;
            }
        }
        return inBlackList;
    }

    /**
     * Walks every key and keeps overwriting, so it returns the key ID of the last non-null key,
     * unlike hasValidKeys, which looks at the first. It returns null when the app ID is empty, the
     * SDK is not ready or no key exists.
     */
    public String getAuthenticatorID() {
        String aaid = getFIDOAppID();
        if (TextUtils.isEmpty(aaid)) {
            return null;
        }
        String authenticatorID = null;
        if (mFido == null || mContext == null || !IsFidoSdkInitialised) {
            return null;
        }
        Keys keys = mFido.getKeys(aaid);
        if (keys != null) {
            for (Key key : keys) {
                if (key != null) {
                    authenticatorID = key.getKeyId();
                }
            }
        }
        FPLog.i(TAG, "getAuthenticatorID() authenticatorID: " + authenticatorID + ", keys: " + keys);
        return authenticatorID;
    }

    /**
     * Same walk as getAuthenticatorID, returning the AAID of the last non-null key. getLockStatus
     * uses it to pick which authenticator to query.
     */
    public String getAaid() {
        String aaid = getFIDOAppID();
        if (TextUtils.isEmpty(aaid)) {
            return null;
        }
        String aaidInSdk = null;
        if (mFido == null || mContext == null || !IsFidoSdkInitialised) {
            return null;
        }
        Keys keys = mFido.getKeys(aaid);
        if (keys != null) {
            for (Key key : keys) {
                if (key != null) {
                    aaidInSdk = key.getAaid();
                }
            }
        }
        FPLog.i(TAG, "getAaid() aaid: " + aaidInSdk + ", keys: " + keys);
        return aaidInSdk;
    }

    public InfoType getInfoType() {
        return mInfoType;
    }

    public void cancelAuthentication(boolean cancel) {
        AuthenFingerprint.getInstance().setCancel(cancel);
    }

    public void cancelRegistered(boolean cancel) {
        EnrollFingerprint.getInstance().setCancel(cancel);
    }

    public void cancelAuthenticate() {
        AuthenFingerprint.getInstance().cancelAuthenticate();
    }

    public void cancelRegistered() {
        EnrollFingerprint.getInstance().cancelRegister();
    }

    public ISequenceNumberHandle getISequenceNumberHandle() {
        return mISequenceNumberHandle;
    }

    public void setISequenceNumberHandle(ISequenceNumberHandle iSequenceNumberHandle) {
        this.mISequenceNumberHandle = iSequenceNumberHandle;
    }

    public DataType getDataType() {
        return mDataType;
    }

    public void setDataType(DataType dataType) {
        this.mDataType = dataType;
    }

    /**
     * Without a client the status is Unlocked.
     */
    public IFidoSdk.LockStatus getLockStatus() {
        if (mFido == null) {
            return IFidoSdk.LockStatus.Unlocked;
        }
        String aaid = getAaid();
        FPLog.d(TAG, "getLockStatus() aaid: " + aaid);
        if (TextUtils.isEmpty(aaid)) {
            FPLog.w(TAG, "getLockStatus() getAaid() method return aaid isEmpty: " + aaid + ", and use default aaid= D409#0102");
            // When no stored key yields an AAID, the fixed fallback string in the log line is
            // queried instead, so the client is always given a non-empty AAID.
            aaid = "D409#0102";
        }
        return mFido.getLockStatus(aaid);
    }

    public void setInfoType(InfoType infoType) {
        this.mInfoType = infoType;
    }


    /**
     *  以下是注册认证的
     */
    public IUafClientOperation register(String fidoRegistrationRequest, IUafRegistrationExCallback iUafRegistrationExCallback) throws Exception {
        // Delegates with a null context, so the context stored earlier is used.
        return register(null, fidoRegistrationRequest, iUafRegistrationExCallback);
    }

    /**
     * This low-level path throws unless the client exists and reports itself initialised. It does
     * not consult or set isFingerprintFlow, and the result arrives through the IFidoSdk callback.
     */
    public IUafClientOperation register(Context context, String fidoRegistrationRequest, IUafRegistrationExCallback iUafRegistrationExCallback) throws Exception {
        if (mFido == null || ! mFido.isInitialised()) {
            throw new Exception("please call the initFidoSdk method first");
        }
        mInfoType = InfoType.Registered;
        if (context != null) {
            mContext = context;
        }
        FPLog.i(TAG, "register() fidoRegistrationRequest: " + fidoRegistrationRequest + ", iUafRegistrationExCallback: " + iUafRegistrationExCallback);
        // Each getFidoSdkFactory call throws if no context is known. The Standard choice UI is set
        // before the register operation is started.
        getFidoSdkFactory(mContext).setAuthenticatorChoiceUI(IFidoSdk.AuthenticatorChoiceUI.Standard);
        return getFidoSdkFactory(mContext).register(fidoRegistrationRequest, iUafRegistrationExCallback);
    }

    /**
     *  以下是认证相关的
     */

    public IUafClientOperation authenticate(String fidoAuthenticationRequest, AuthenticationCallback authenticationCallback) throws Exception {
        // A reAuthentication value of 0 means a plain login.
        return authenticate(fidoAuthenticationRequest, authenticationCallback, 0);
    }

    public IUafClientOperation authenticate(String fidoAuthenticationRequest, AuthenticationCallback authenticationCallback, int reAuthentication) throws Exception {
        return authenticate(null, fidoAuthenticationRequest, reAuthentication, authenticationCallback);
    }

    public IUafClientOperation authenticate(Context context, final String fidoAuthenticationRequest,final int reAuthentication,final AuthenticationCallback authenticationCallback) throws Exception {
        if (mFido == null || ! mFido.isInitialised()) {
            throw new Exception("please call the initFidoSdk method first");
        }
        mInfoType = InfoType.Login;
        // The int is turned into a string and compared with "1", so only the value 1 selects
        // ReAuthentication.
        if ("1".equals(String.valueOf(reAuthentication))) {
            mInfoType = InfoType.ReAuthentication;
        }
        if (context != null) {
            mContext = context;
        }
        // No authenticator filter is applied, so the client's Standard choice UI decides among all
        // authenticators.
        IFidoSdk.AuthenticatorFilter authenticatorFilter = IFidoSdk.AuthenticatorFilter.None;
        FPLog.i(TAG, "authenticate() fidoAuthenticationRequest: " + fidoAuthenticationRequest + ", authenticationCallback: " + authenticationCallback);
        getFidoSdkFactory(mContext).setAuthenticatorChoiceUI(IFidoSdk.AuthenticatorChoiceUI.Standard);
        return getFidoSdkFactory(mContext).authenticate(fidoAuthenticationRequest, authenticatorFilter, authenticationCallback);
    }

    /**
     * Requires the same initialised client as register. It does not change mInfoType or mContext
     * and uses the stored context.
     */
    public IUafClientOperation deregister(String fidoDeregistrationRequest, final IUafDeregistrationCallback iUafDeregistrationCallback) throws Exception {
        if (mFido == null || ! mFido.isInitialised()) {
            throw new Exception("please call the initFidoSdk method first");
        }
        FPLog.i(TAG, "deregister() fidoDeregistrationRequest: " + fidoDeregistrationRequest + ", iUafDeregistrationCallback: " + iUafDeregistrationCallback);
        return getFidoSdkFactory(mContext).deregister(fidoDeregistrationRequest, iUafDeregistrationCallback);
    }

    public void notifyUafResult(String response, short responseCode) throws Exception {
        notifyUafResult(response, responseCode, null);
    }

    public void notifyUafResult(String response, short responseCode, final INotifyUafResultCallback notifyResultCallback) throws Exception {
        if (mFido == null || ! mFido.isInitialised()) {
            throw new Exception("please call the initFidoSdk method first");
        }
        FPLog.i(TAG, "notifyUafResult() fidoResponse: " + response + ", fidoResponseCode: " + responseCode + ", notifyResultCallback= " + notifyResultCallback);

        // Without a callback, the two-argument IFidoSdk overload is used rather than passing null.
        if (notifyResultCallback == null) {
            getFidoSdkFactory(mContext).notifyUafResult(response, responseCode);
        } else {
            getFidoSdkFactory(mContext).notifyUafResult(response, responseCode, notifyResultCallback);
        }
    }

    /**
     * Reads the OS brand by reflection. Any failure, including the class being absent, leaves the
     * answer false, and only a brand equal to "HARMONY" in any case gives true.
     */
    public static boolean isHarmonyOS() {
        boolean is = false;
        try {
            Class<?> c = Class.forName("com.huawei.system.BuildEx");
            Object o = c.getMethod("getOsBrand").invoke(c);
            is = "HARMONY".equalsIgnoreCase(o.toString());
        } catch (Throwable ignore) { }
        return is;
    }

    /**
     * Compares up to three leading version parts with the list. For example, version "2.0.1"
     * matches an entry "2", "2.0" or "2.0.1", but not "2.1". An empty version, or a null or empty
     * list, gives false.
     */
    private boolean isInHarmonyBlackList(String[] harmonyBlackList) {
        String osVersion = getHarmonyOSVersion();
        if (TextUtils.isEmpty(osVersion)) {
            return false;
        }
        boolean isInBlack = false;
        String[] split = osVersion.split("\\.");

        List<String> blackList = null;
        //判断是否在例外默认名单
        if (harmonyBlackList != null && harmonyBlackList.length > 0) {
            blackList = Arrays.asList(harmonyBlackList);
            if (split.length >= 3) {
                return blackList.contains(split[0]) || blackList.contains(split[0] + "." + split[1])
                        || blackList.contains(split[0] + "." + split[1] + "." + split[2]);
            } else if (split.length == 2) {
                return blackList.contains(split[0]) || blackList.contains(split[0] + "." + split[1]);
            } else {
                return blackList.contains(split[0]);
            }
        }
        return isInBlack;
    }

    /**
     * Reads the Harmony platform version system property through the hidden SystemProperties class
     * by reflection. An empty value or any failure returns an empty string, which
     * isInHarmonyBlackList treats as not listed.
     */
    private String getHarmonyOSVersion() {
        try {
            Class<?> clazz = Class.forName("android.os.SystemProperties");
            Method get = clazz.getDeclaredMethod("get", String.class);
            String version = (String) get.invoke(clazz, "hw_sc.build.platform.version");
            if (!TextUtils.isEmpty(version)) {
                return version;
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return "";
    }

}
