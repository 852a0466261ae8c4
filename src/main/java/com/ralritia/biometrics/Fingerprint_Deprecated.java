/*
 * Wraps a FIDO client SDK in a single shared instance and tracks the state that the other
 * fingerprint calls depend on. initFidoSdk must run first: it creates the SDK, stores the Context
 * and, once the SDK reports completion, sets the initialised flag. Until that flag is set, the
 * device and key queries return fixed defaults (mostly false, true for hasValidKeys, null for
 * getAuthenticatorID) instead of asking the SDK. The high-level operations record an InfoType and
 * then hand off to per-operation singletons. Blacklist results are cached here and read back by
 * isSpecialDevice and isEnableFingerprintInApp. The low-level register, authenticate, deregister
 * and notifyUafResult methods throw unless the SDK object exists.
 */
package com.ralritia.biometrics;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.text.TextUtils;

import com.qualevik.fido.client.sdk.core.AuthenticationCallback;
import com.qualevik.fido.client.sdk.core.FidoSdkFactory;
import com.qualevik.fido.client.sdk.core.IFidoSdk;
import com.qualevik.fido.client.sdk.core.IUafClientOperation;
import com.qualevik.fido.client.sdk.core.IUafDeregistrationCallback;
import com.qualevik.fido.client.sdk.core.IUafInitialiseCallback;
import com.qualevik.fido.client.sdk.core.IUafRegistrationExCallback;
import com.qualevik.fido.client.sdk.state.Key;
import com.qualevik.fido.client.sdk.state.Keys;
import com.qualevik.sdk.device.IXABiometricFactor;
import com.ralritia.biometrics.core.business.manager.FidoAuthenticateManager;
import com.ralritia.biometrics.core.business.manager.FidoReAuthenticationManager;
import com.ralritia.biometrics.core.business.manager.FidoValidateAuthManager;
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

import java.util.List;
import java.util.regex.Pattern;

@Deprecated
public class Fingerprint_Deprecated {
    /**
     * Created on the first getInstance call and reused for the life of the process, so every field
     * below is shared by all callers.
     */
    private static Fingerprint_Deprecated sFingerprint;
    private Context mContext;
    private IFidoSdk mFidoSdk; // FIDO SDK
    private String mUserAgent;
    private boolean isLogEnable;
    private String mFIDOAppID;
    /**
     * Becomes true only in onUafInitialiseComplete. It is cleared on any initialise failure except
     * SDK_INITIALISING, and every query guard checks it.
     */
    private boolean IsFidoSdkInitialised;
    /**
     * Written by registration, authenticate and setInfoType, and read back through getInfoType; it
     * stays null until one of them runs.
     */
    private InfoType mInfoType;
    /**
     * Replaced by each blackList or blackListSync result; while it is null, isSpecialDevice
     * reports false.
     */
    private FidoBlackListModel mBlackListModel;
    private ISequenceNumberHandle mISequenceNumberHandle;

    private Fingerprint_Deprecated() {
    }

    public static Fingerprint_Deprecated getInstance() {
        if (sFingerprint == null) {
            sFingerprint = new Fingerprint_Deprecated();
        }
        return sFingerprint;
    }

    /**
     * Call setLogEnable beforehand. The flag is read only here, so changing it later affects
     * neither FPLog nor the SDK configuration. The listener may be null.
     */
    public void initFidoSdk(final Context context, final IUafInitialiseCallback listener) {
        mFidoSdk = FidoSdkFactory.getFidoSdk(context);
        mContext = context;

        // Copies the flag once at this point; setLogEnable only updates the field and does not
        // push the new value to FPLog.
        FPLog.isPrintLog = isLogEnable;

        /** FIDO SDK set up */
        Bundle configBundle = new Bundle();
        // The SDK configuration takes string values, so the boolean is turned into "true" or
        // "false" by string concatenation.
        configBundle.putString("com.qualevik.sdk.log", "" + isLogEnable);
        configBundle.putString("com.qualevik.sdk.healthCheck", "true");
        configBundle.putString("com.qualevik.sdk.screencapture.enabled", "false");
        configBundle.putString("com.qualevik.sdk.ignoreNativeClients", "true");
        configBundle.putString("com.qualevik.finger.platformApiOnly", "true");

        mFidoSdk.initialise(configBundle, new CustomCaptureFragmentFactory(), new IUafInitialiseCallback() {

            @Override
            public void onUafInitializeWarnings(List<com.qualevik.fido.client.sdk.core.Error> errorList) {
                if (listener != null) {
                    listener.onUafInitializeWarnings(errorList);
                }
                if (isLogEnable && errorList != null) {
                    FPLog.i("Fingerprint_Deprecated", "onUafInitializeWarnings() errorList: " + errorList.toString());
                }
            }

            @Override
            public void onUafInitialiseFailed(int errorCode, String errorMessage) {
                // On failure the caller's listener runs before the flag is updated, so during that
                // callback isFidoSdkInitialised still returns the previous value.
                if (listener != null) {
                    listener.onUafInitialiseFailed(errorCode, errorMessage);
                }
                // With SDK_INITIALISING, the flag keeps whatever value it had, so an earlier
                // successful initialisation stays recorded.
                if (errorCode != com.qualevik.fido.client.sdk.core.Error.SDK_INITIALISING.getCode()) {
                    IsFidoSdkInitialised = false; // still initialising is not treated as a failure
                }
                FPLog.i("Fingerprint_Deprecated", "onUafInitialiseFailed() code: " + errorCode + ", message: " + errorMessage);
            }

            @Override
            public void onUafInitialiseComplete() {
                // Set before the listener is notified, so query methods called from
                // onUafInitialiseComplete already pass their initialisation guards.
                IsFidoSdkInitialised = true;
                if (listener != null) {
                    listener.onUafInitialiseComplete();
                }
                FPLog.i("Fingerprint_Deprecated", "onUafInitialiseComplete()");
            }
        });
    }

    public IFidoSdk getFidoSdk() {
        return mFidoSdk;
    }

    public boolean isFidoSdkInitialised() {
        return IsFidoSdkInitialised;
    }

    public Context getContext() {
        return mContext;
    }

    public void setContext(Context context) {
        this.mContext = context;
    }

    public String getUserAgent() {
        return mUserAgent;
    }

    public void setUserAgent(String userAgent) {
        this.mUserAgent = userAgent;
    }

    public String getDeviceId() {
        // Without a stored Context this returns an empty string rather than looking up ANDROID_ID.
        if (mContext == null) {
            return "";
        }
        return Settings.Secure.getString(mContext.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public boolean isLogEnable() {
        return isLogEnable;
    }

    public void setLogEnable(boolean logEnable) {
        this.isLogEnable = logEnable;
    }

    public String getFIDOAppID() {
        return mFIDOAppID;
    }

    public void setFIDOAppID(String fIDOAppID) {
        mFIDOAppID = fIDOAppID;
    }

    //-----------------Enrollment-----------------

    /**
     * Enroll finger
     *
     * @param data
     * @param callback
     */
    public void registration(EnrollRequestParams data, IRegistrationCallback callback, ILoadingListener loadingListener) {

        // Recorded before delegating, so anything that reads getInfoType during enrollment sees
        // Registered.
        mInfoType = InfoType.Registered;

        EnrollFingerprint.getInstance().registration(data, callback, loadingListener);
    }

    /**
     * finger authenticate
     *
     * @param enableFingerLogin
     * @param data
     * @param callback
     * @param loadingListener
     */
    public void authenticate(boolean enableFingerLogin, AuthenticateRequestParams data, IAuthenticationCallback callback, ILoadingListener loadingListener) {
        // When false, nothing happens: neither the callback nor the loading listener is invoked.
        if (enableFingerLogin) {
            authenticate(data, callback, loadingListener);
        }
    }

    public void authenticate(AuthenticateRequestParams data, IAuthenticationCallback callback, ILoadingListener loadingListener) {
        FPLog.i("Fingerprint_Deprecated", "authenticate: " + data);
        mInfoType = InfoType.Login;
        // Only the exact string "1" selects ReAuthentication; null or any other value leaves
        // Login. data itself must not be null.
        if ("1".equals(data.getReAuthentication())) {
            mInfoType = InfoType.ReAuthentication;
        }

        AuthenFingerprint.getInstance().authenticate(data, callback, loadingListener);
    }

    public void deactivate(DeactivateRequestParams data, IDeregistrationCallback callback, ILoadingListener loadingListener) {
        FPLog.i("Fingerprint_Deprecated", "deactivate: " + data);
        DeactivateFingerprint.getInstance().deactivate(data, callback, loadingListener);
    }

    public void authenticatorStatus(AuthenticatorStatusRequestParams data, IAuthenticatorStatusCallback callback, ILoadingListener loadingListener) {
        FPLog.i("Fingerprint_Deprecated", "authenticatorStatus: " + data);
        AuthenticatorStatus.getInstance().authenticatorStatus(data, callback, loadingListener);
    }

    public void blackList(BlacklistParams data, final ILoadingListener loadingListener) {
        FPLog.i("blackList", "blackList:" + data);
        // This overload only caches the result and does not pass it to the caller.
        BlackList.getInstance().blackList(data, new IBlackListCallback() {
            @Override
            public void onRequestComplete(FidoBlackListModel FidoBlackListModel) {
                FPLog.i("Fingerprint_Deprecated", "blackList callback data: " + FidoBlackListModel);
                mBlackListModel = FidoBlackListModel;
            }
        }, loadingListener);
    }

    public void blackList(BlacklistParams data, final ILoadingListener loadingListener, final IBlackListCallback callback) {
        FPLog.i("Fingerprint_Deprecated", "blackList: " + data);
        BlackList.getInstance().blackList(data, new IBlackListCallback() {
            @Override
            public void onRequestComplete(FidoBlackListModel FidoBlackListModel) {
                FPLog.i("Fingerprint_Deprecated", "blackList callback data: " + FidoBlackListModel);
                // Cached before the caller's callback runs, so isSpecialDevice already reflects
                // the new list inside that callback.
                mBlackListModel = FidoBlackListModel;
                if (callback != null) {
                    callback.onRequestComplete(FidoBlackListModel);
                }
            }
        }, loadingListener);
    }

    /**
     * fetch blackList data synchronously
     *
     * @param data BlacklistParams
     * @return FidoBlackListModel
     */
    public FidoBlackListModel blackListSync(BlacklistParams data) {
        // Blocks until BlackList returns. The result is cached even if it is null, which clears
        // any earlier list.
        mBlackListModel = BlackList.getInstance().blackListSync(data);
        return mBlackListModel;
    }

    /**
     * the device is root or not
     *
     * @return
     */
    public boolean isRootDevice() {
        // Returns false until the SDK is initialised. After that it returns true only when the
        // status bundle's "device" entry equals "NotPassed"; a missing entry gives false.
        if (mFidoSdk != null && mContext != null && IsFidoSdkInitialised) {
            Bundle bundle = mFidoSdk.getStatus();
            final String NOT_PASSED = "NotPassed";
            return NOT_PASSED.equals(bundle.getString("device"));
        }
        return false;
    }

    /**
     * Have the user registered a finger on the device
     *
     * @return
     */
    public boolean hasRegisteredFingerInDevice() {
        boolean hasRegisteredFinger = false;

        // The enrollment check itself needs only the Context, but it is still skipped until the
        // SDK has finished initialising.
        if (mFidoSdk == null || mContext == null || !IsFidoSdkInitialised) {
            return hasRegisteredFinger;
        }

        try {

            // Any exception is logged and swallowed, leaving the result false.
            hasRegisteredFinger = IXABiometricFactor.isEnrolled(mContext);
        } catch (Exception e) {
            FPLog.i("Fingerprint_Deprecated", "IXAFingerprintFactor.hasRegisteredFinger(mContext) occur error");
        }
        FPLog.i("Fingerprint_Deprecated", "hasRegisteredFingerInDevice() hasRegisteredFinger: " + hasRegisteredFinger);

        return hasRegisteredFinger;
    }

    /**
     * Valid key; the validity of the first non-null key decides, true when none can be checked
     *
     * @return
     */
    public boolean hasValidKeys() {
        // Starts as true, so an empty app ID, an uninitialised SDK, a null key list, or a list
        // with only null entries all yield true.
        boolean hasValidKeys = true;

        final String fidoAppID = getFIDOAppID();
        if (TextUtils.isEmpty(fidoAppID)) {
            return true;
        }

        if (mFidoSdk == null || mContext == null || !IsFidoSdkInitialised) {
            return hasValidKeys;
        }

        Keys keys = mFidoSdk.getKeys(fidoAppID);

        // Only the first non-null key is checked. For example, keys [null, invalid, valid] give
        // false, because the loop stops at the invalid key.
        if (keys != null)
            for (Key key : keys) {
                if (key != null) {
                    hasValidKeys = key.isValid();
                    break;
                }
            }

        FPLog.i("Fingerprint_Deprecated", "hasValidKeys() valid: " + hasValidKeys + ", keys: " + keys);

        return hasValidKeys;
    }


    /**
     * Have the user register fingerprints within the app to login with fingerprint
     *
     * @return
     */
    public boolean hasRegisteredFingerInApp() {
        boolean hasRegisteredFinger = false;

        final String fidoAppID = getFIDOAppID();

        if (TextUtils.isEmpty(fidoAppID))
            return hasRegisteredFinger;

        if (mFidoSdk == null || mContext == null || !IsFidoSdkInitialised)
            return hasRegisteredFinger;

        Keys keys = mFidoSdk.getKeys(fidoAppID);
        // True whenever the key list is non-empty, even if its entries are null or invalid;
        // validity is checked by hasValidKeys.
        if (keys != null && keys.size() != 0)
            hasRegisteredFinger = true;
        FPLog.i("Fingerprint_Deprecated", "hasRegisteredFingerInApp() : " + hasRegisteredFinger + ", keys: " + keys);

        return hasRegisteredFinger;
    }

    /**
     * Record the user seen the page to enroll their finger
     * @param userId String
     */
    public void storeGoEnrollPageRecord(String userId) {
        if (mContext == null)
            return;
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(mContext);
        SharedPreferences.Editor editor = sp.edit();
        // All users share one preference entry, so storing a second userId replaces the first and
        // only the latest user is remembered.
        editor.putString("fingerprint_register_showed", userId);
        editor.apply();
    }

    /**
     * Has the user seen the page to enroll their finger
     * @param userId String
     * @return boolean
     */
    public boolean hasGoEnrollPageRecord(String userId) {
        if (mContext == null)
            return false;
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(mContext);
        String userID = sp.getString("fingerprint_register_showed", null);
        // userId must not be null because equals is called on it. If nothing was stored, the null
        // value makes this return false.
        if (userId.equals(userID)) {
            return true;
        }
        return false;
    }

    /**
     * isSupported
     *
     * @param context
     * @return true：support,false：not support
     */
    public boolean isSupported(Context context) {

        if (context == null) {
            return false;
        }

        // Uses the Context passed in rather than the stored one and does not require the SDK to be
        // initialised.
        boolean isSupported = IXABiometricFactor.isSupported(context);
        FPLog.i("Fingerprint_Deprecated", "isSupported() isSupported: " + isSupported);
        return isSupported;
    }

    /**
     * the device is supported fingerprint login in app or not
     *
     * @param isSupportFingerprint whether fingerprint login is allowed at all
     * @return true：support, false: not support
     */
    public boolean isEnableFingerprintInApp(boolean isSupportFingerprint) {

        // Checked in order: the caller's own flag, the cached blacklist, the stored Context, and
        // finally platform support. Any failing step returns false.
        if (!isSupportFingerprint) {
            return false;
        }

        if (isSpecialDevice()) {
            return false;
        }

        if (mContext == null) {
            return false;
        }
        return isSupported(mContext);
    }

    /**
     * Returns whatever FidoValidateAuthManager currently holds; no request is made here.
     */
    public FidoValidateAuthModel fingerprintLoginDataMap() {
        return FidoValidateAuthManager.getInstance().getData();
    }

    public FidoReAuthenticationModel reAuthenticationData() {
        return FidoReAuthenticationManager.getInstance().getData();
    }

    public void sdkAuthenticate() {
        // If the manager holds no authentication data, nothing is sent to AuthenFingerprint.
        FidoAuthenticateModel data = FidoAuthenticateManager.getInstance().getData();
        if (data != null) {
            AuthenFingerprint.getInstance().sdkAuthenticate(data.getFidoAuthenticationRequest());
        }
    }

    /**
     * the fingerprint serial is activate in app or not
     *
     * @return true：enable，false：disable
     */
    public boolean isFingerprintLoginServiceEnable() {
        // Uses the same rule as hasRegisteredFingerInApp, so any stored key for the app ID counts
        // as enabled.
        return hasRegisteredFingerInApp();
    }

    /**
     * the fingerprint serial is locked or not
     *
     * @return true：locked，false：unlocked
     */
    public boolean isLocked() {
        // Reports unlocked until the SDK is initialised.
        if (mFidoSdk == null || mContext == null || !IsFidoSdkInitialised) {
            return false;
        }

        // Only LockStatus.Locked for this fixed authenticator identifier counts as locked; any
        // other status returns false.
        IFidoSdk.LockStatus lockStatus = mFidoSdk.getLockStatus("D409#0102");
        if (IFidoSdk.LockStatus.Locked == lockStatus) {
            return true;
        }

        return false;
    }

    /** reset the fingerprint serial */
    public void reset(final IDeregistrationCallback callback) {

        final String fidoAppID = getFIDOAppID();

        // If the SDK is not initialised, this returns early and the callback is never called.
        if (mFidoSdk == null || mContext == null || !IsFidoSdkInitialised) {
            return;
        }

        // The SDK outcome is mapped onto onDeregistrationSuccess or onDeregistrationFailed; the
        // other two IDeregistrationCallback methods are not used here.
        mFidoSdk.reset(fidoAppID, new IUafDeregistrationCallback() {
            @Override
            public void onUafDeregistrationComplete() {
                if (callback != null) {
                    callback.onDeregistrationSuccess();
                }
            }

            @Override
            public void onUafDeregistrationFailed(int i, String s) {
                if (callback != null) {
                    callback.onDeregistrationFailed(i, s);
                }
            }
        });
    }

    /**
     * the device is in the fetched black list or not
     *
     * @return true:in black list , false：other
     */
    public boolean isSpecialDevice() {
        // With no cached list, the device is never treated as special.
        if (mBlackListModel == null)
            return false;

        return isDeviceInBlacklist(mBlackListModel);
    }

    /**
     * the device is in black list or not
     *
     * @param blacklistModel FidoBlackListModel
     * @return true：blacklist, false：not blacklist
     */
    public boolean isDeviceInBlacklist(FidoBlackListModel blacklistModel) {
        if (blacklistModel == null)
            return false;

        List<String> blackList = blacklistModel.getList();

        if (blackList == null || blackList.isEmpty()) return false;

        // Brand, manufacturer and model are joined with FPConstant.COMMA and upper-cased, so
        // blacklist entries, which are also upper-cased, match regardless of case.
        String deviceInfo = Build.BRAND +
                FPConstant.COMMA +
                Build.MANUFACTURER +
                FPConstant.COMMA +
                Build.MODEL;

        deviceInfo = deviceInfo.toUpperCase();

        String appBuild = Build.VERSION.RELEASE;

        // pad the OS version to three parts and end it with the separator so prefixes match whole parts
        if (appBuild != null) {
            // Let S be OS_VERSION_SPLIT and Z be ZERO. Release 10 becomes 10SZSZS, a two-part
            // release 8S1 becomes 8S1SZS, and releases with three or more parts only gain the
            // trailing S.
            if (appBuild.contains(FPConstant.OS_VERSION_SPLIT)) {
                if (appBuild.split(Pattern.quote(FPConstant.OS_VERSION_SPLIT)).length == 2) {
                    appBuild += FPConstant.OS_VERSION_SPLIT + FPConstant.ZERO;
                }
            } else {
                appBuild += FPConstant.OS_VERSION_SPLIT + FPConstant.ZERO
                        + FPConstant.OS_VERSION_SPLIT + FPConstant.ZERO;
            }

            appBuild += FPConstant.OS_VERSION_SPLIT;
        }

        FPLog.i("Fingerprint_Deprecated", "this phone device: " + deviceInfo
                + ", OS Version: " + appBuild);
        FPLog.i("Fingerprint_Deprecated", "get blacklist devices: " + blackList);

        boolean isInList = false;
        if (deviceInfo == null)
            return isInList;

        // Null entries are skipped. An entry with no COLON blocks the device on any OS. An entry
        // with a COLON blocks it only when the part after the colon is a prefix of the padded OS
        // version.
        for (String device : blackList) {
            if (device == null)
                continue;
            device = device.toUpperCase();
            String osVersion = null;
            if (device.contains(FPConstant.COLON)) {
                // Only the text between the first and second COLON is used as the OS prefix;
                // anything after a second colon is dropped.
                osVersion = device.split(FPConstant.COLON)[1];
                device = device.split(FPConstant.COLON)[0];
            }

            // The device part matches as a substring, so an entry holding only a brand matches
            // every model of that brand.
            if (deviceInfo.contains(device)) {
                if (osVersion == null) {
                    // The loop keeps going after this match. An OS-specific match can still return
                    // early, but the result is true either way.
                    isInList = true;
                } else {
                    // indexOf(...) == 0 means a prefix match. For example, entry prefix 8S matches
                    // padded versions 8S0S0S and 8S1S0S but not 18S0S0S.
                    if (appBuild != null && appBuild.indexOf(osVersion) == 0) {
                        return true;
                    }
                }
            }
        }

        return isInList;
    }

    /** get authenticator id */
    protected String getAuthenticatorID() {

        final String fidoAppID = getFIDOAppID();

        if (TextUtils.isEmpty(fidoAppID))
            return null;

        if (mFidoSdk == null || mContext == null || !IsFidoSdkInitialised) {
            return null;
        }

        String authenticatorID = null;

        Keys keys = mFidoSdk.getKeys(fidoAppID);

        if (keys != null) {
            // The loop does not break, so this returns the ID of the last non-null key.
            // hasValidKeys, by contrast, uses the first. The result is null when no key is found.
            for (Key key : keys) {
                if (key != null)
                    authenticatorID = key.getKeyId();
            }
        }
        FPLog.i("Fingerprint_Deprecated", "getAuthenticatorID() authenticatorID: " + authenticatorID + ", keys: " + keys);

        return authenticatorID;
    }

    public InfoType getInfoType() {
        return mInfoType;
    }

    public void cancelAuthentication(boolean cancel) {
        // Both cancel flags are kept by the operation singletons; this class only forwards them.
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

    public void setISequenceNumberHandle(ISequenceNumberHandle ISequenceNumberHandle) {
        mISequenceNumberHandle = ISequenceNumberHandle;
    }

    /**
     * Sets the type of the current fingerprint operation.
     */
    public void setInfoType(InfoType infoType) {
        mInfoType = infoType;
    }

    /**
     * Only the SDK object's existence is checked, not the initialised flag. The chooser UI is set
     * to Standard before every registration.
     */
    public IUafClientOperation register(String request,
                                        IUafRegistrationExCallback callback) throws Exception {
        // [config] Sdk init
        if (mFidoSdk == null) {
            throw new Exception("please call the initFidoSdk method first");
        }

        FPLog.i("Fingerprint_Deprecated", "register() fidoRegistrationRequest: " + request + ", iUafRegistrationExCallback: " + callback);

        mFidoSdk.setAuthenticatorChoiceUI(IFidoSdk.AuthenticatorChoiceUI.Standard);

        // [operation] Register FIDO
        return mFidoSdk.register(request, callback);
    }

    /**
     * Same precondition as register. AuthenticatorFilter.None is passed on each call, and the
     * SDK's operation handle is returned to the caller.
     */
    public IUafClientOperation authenticate(String request,
                                            AuthenticationCallback callback) throws Exception {
        // [config] Sdk init
        if (mFidoSdk == null) {
            throw new Exception("please call the initFidoSdk method first");
        }

        FPLog.i("Fingerprint_Deprecated", "authenticate() fidoAuthenticationRequest: " + request + ", authenticationCallback: " + callback);

        // [config] Authenticate Modify
        IFidoSdk.AuthenticatorFilter filter = IFidoSdk.AuthenticatorFilter.None;
        mFidoSdk.setAuthenticatorChoiceUI(IFidoSdk.AuthenticatorChoiceUI.Standard);

        // [operation] Authenticate FIDO
        return mFidoSdk.authenticate(request, filter, callback);
    }

    public IUafClientOperation deregister(String request,
                                          IUafDeregistrationCallback callback) throws Exception {
        // [config] Sdk init
        if (mFidoSdk == null) {
            throw new Exception("please call the initFidoSdk method first");
        }

        FPLog.i("Fingerprint_Deprecated", "deregister() fidoDeregistrationRequest: " + request + ", iUafDeregistrationCallback: " + callback);

        // Returns the SDK's operation handle; no chooser UI is configured for deregistration.
        return mFidoSdk.deregister(request, callback);

    }

    public void notifyUafResult(String requestJson, short result) throws Exception {
        // [config] Sdk init
        if (mFidoSdk == null) {
            throw new Exception("please call the initFidoSdk method first");
        }

        FPLog.i("Fingerprint_Deprecated", "notifyUafResult() responseJson: " + requestJson + ", code: " + result);
        // Forwards the caller's JSON and result code to the SDK unchanged.
        mFidoSdk.notifyUafResult(requestJson, result);
    }

}
