/*
 * Runs a FIDO UAF biometric login as a singleton that chains three server calls around the FIDO
 * SDK. authenticate registers with the shared EventCenter, shows the loading box and asks
 * FidoAuthenticateManager for a challenge. The 12003 event copies session data into the stored
 * request params and passes the returned request to sdkAuthenticate. The SDK then calls
 * onUafAuthenticationComplete, which sends the response to the validate or the re-authentication
 * endpoint; their events (12004, 12005) report to the callback and return a result to the SDK
 * through notifyUafResult. isAuthenticationFlow blocks a second start until a terminal path clears
 * it, and isCancel makes any received event end the flow.
 */
package com.ralritia.biometrics;

import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;

import com.qualevik.fido.client.sdk.core.AuthenticationCallback;
import com.qualevik.fido.client.sdk.core.Error;
import com.qualevik.fido.client.sdk.core.FidoSdkFactory;
import com.qualevik.fido.client.sdk.core.IChooseAuthenticatorCallback;
import com.qualevik.fido.client.sdk.core.IFidoSdk;
import com.qualevik.fido.client.sdk.core.IUafCancellableClientOperation;
import com.qualevik.fido.client.sdk.model.Authenticator;
import com.ralritia.biometrics.core.business.event.center.EventCenter;
import com.ralritia.biometrics.core.business.event.center.EventListener;
import com.ralritia.biometrics.core.business.event.center.EventModel;
import com.ralritia.biometrics.core.business.manager.FidoAuthenticateManager;
import com.ralritia.biometrics.core.business.manager.FidoReAuthenticationManager;
import com.ralritia.biometrics.core.business.manager.FidoValidateAuthManager;
import com.ralritia.biometrics.core.business.model.AuthenticateRequestParams;
import com.ralritia.biometrics.core.business.model.FidoAuthenticateModel;
import com.ralritia.biometrics.core.business.model.FidoReAuthenticationModel;
import com.ralritia.biometrics.core.business.model.FidoValidateAuthModel;
import com.ralritia.biometrics.core.http.HKJCRequest;
import com.ralritia.biometrics.utils.FPConstant;
import com.ralritia.biometrics.utils.FPLog;

import java.util.HashMap;
import java.util.Map;

/**
 * 指纹登入
 */
@Deprecated
class AuthenFingerprint extends AuthenticationCallback implements EventListener {
    private final String TAG = this.getClass().getSimpleName();
    /**
     * True from the moment authenticate accepts a request until a failure, a final server result,
     * an SDK failure or an attempt failure clears it; while true, further authenticate calls
     * return at once.
     */
    private boolean isAuthenticationFlow = false;
    /**
     * 是否執行了取消操作 Cancel
     */
    private boolean isCancel = false;
    /**
     * 指紋認證的接口
     */
    private IAuthenticationCallback mCallback;
    /**
     * 指紋認證加載框
     */
    private ILoadingListener mLoadingProgress;
    /**
     * 指紋應用實例
     */
    private static AuthenFingerprint mEnrollFingerprint;
    /**
     * 認證請求參數
     */
    private AuthenticateRequestParams mValidateAuth;
    /**
     * Handle returned by the SDK's authenticate call; stays null until sdkAuthenticate has run,
     * and cancelAuthenticate uses it to close the SDK's UI.
     */
    private IUafCancellableClientOperation mCancellableClientOperation = null;
    /**
     * EventCenter事件
     */
    private final EventCenter mEventCenter = EventCenter.getInstance();
    /**
     * 上下文
     */
    private Context mContext = Fingerprint.getInstance().getContext();
    /**
     * SDk
     * Initializing your SDK
     */
    private IFidoSdk mFidoSdk = FidoSdkFactory.getFidoSdk(mContext);

    /**
     * Private, so the only instance comes from getInstance.
     */
    private AuthenFingerprint() {}

    /**
     * Fingerprint单例
     *
     * @return 指紋實例
     * Fingerprint instance
     */
    public static AuthenFingerprint getInstance() {
        // Creates the single instance on the first call; later calls return the same object, so
        // the flags, callback and loading box carry over from one flow to the next.
        if (mEnrollFingerprint == null) {
            mEnrollFingerprint = new AuthenFingerprint();
        }
        return mEnrollFingerprint;
    }

    @Override
    public void onReceiveEventMessage(Message message) {
        // The event payload is cast to EventModel; its request code picks the case below and its
        // state decides whether the reply is used.
        EventModel eventModel = (EventModel) message.obj;
        int state = eventModel.getState();
        int requestCode = eventModel.getRequestCode();
        int eventState = eventModel.getState();
        FPLog.i(TAG, "onReceiveEventMessage state: " + state + ", RequestCode: " + requestCode + ",isCancel:" + isCancel);
        // A dropped event still dismisses the loading box, ends the flow and unregisters this listener.
        if (isCancel) {
            if (mLoadingProgress != null) {
                mLoadingProgress.dismissLoading();
                mLoadingProgress = null;
            }
            isAuthenticationFlow = false;
            removeEventListener();
            return;
        }
        // Only these three request codes are handled; any other code falls through the switch and
        // leaves the listener registered.
        switch (requestCode) {
            case 12003:// FIDO認證Authentication
                FidoAuthenticateModel authenticateModel = FidoAuthenticateManager.getInstance().getData();
                FPLog.i(TAG, "FidoAuthenticateModel authenticateModel:" + authenticateModel);
                // Only a non-null model with event state 1001 is read as a server reply; anything
                // else goes to the network-error branch.
                if (authenticateModel != null && eventState == 1001) {
                    // Session id, client IP, challenge id and APIM session id are copied into the
                    // params before any branching, because validateAuth and reAuthentication send
                    // them back to the server later.
                    mValidateAuth.setSessionId(authenticateModel.getSessionId());
                    mValidateAuth.setClientIP(authenticateModel.getClientIP());
                    mValidateAuth.setChallengeId(authenticateModel.getAuthChallengeID());
                    mValidateAuth.setApiMSessionId(authenticateModel.getApiMSessionId());
                    // Both the request-level result and the FIDO-level result must succeed before
                    // the SDK is started.
                    if (authenticateModel.isSuccessful()) {
                        if (authenticateModel.isFidoSuccessful()) {
                            // The flow continues in the SDK: the loading box stays shown and the
                            // listener stays registered, and the next step arrives in
                            // onUafAuthenticationComplete or onUafAuthenticationFailed.
                            sdkAuthenticate(authenticateModel.getFidoAuthenticationRequest());
                        } else {
                            if (mCallback != null) {
                                String message1 = mContext.getString(R.string.fingerprint_system_error);
                                int fidoStatusCode = authenticateModel.getFidoStatusCode();
                                // Reported as type 100 with the server's FIDO status code; the
                                // message is the generic system error text plus the fixed suffix
                                // "(9003)".
                                mCallback.onFidoAuthenticationFailed(100, fidoStatusCode, message1+"(9003)");
                            }
                            if (mLoadingProgress != null) {
                                mLoadingProgress.dismissLoading();
                                mLoadingProgress = null;
                            }
                            isAuthenticationFlow = false;
                            removeEventListener();
                        }
                    } else {
                        if (mCallback != null) {
                            // A request-level failure passes the server's own error code and
                            // message straight to the callback.
                            mCallback.onAuthenticationFailed(authenticateModel.getErrorCode(), authenticateModel.getErrorMsg());
                        }
                        if (mLoadingProgress != null) {
                            mLoadingProgress.dismissLoading();
                            mLoadingProgress = null;
                        }
                        isAuthenticationFlow = false;
                        removeEventListener();
                    }
                } else {
                    // Null model or any state other than 1001: the caller gets
                    // FPConstant.FP_NETWORK_ERROR_CODE with the localized network error text.
                    FPLog.i(TAG, "FidoAuthenticateModel authenticateModel: " + authenticateModel);
                    if (mCallback != null) {
                        Resources resources = mContext.getResources();
                        String networkErrorMsg = resources.getString(R.string.fingerprint_network_error_msg);
                        mCallback.onAuthenticationFailed(FPConstant.FP_NETWORK_ERROR_CODE, networkErrorMsg);
                    }
                    if (mLoadingProgress != null) {
                        mLoadingProgress.dismissLoading();
                        mLoadingProgress = null;
                    }
                    isAuthenticationFlow = false;
                    removeEventListener();
                }
                break;

            case 12004:
                // Reply to the request sent by validateAuth.
                FidoValidateAuthModel authModel = FidoValidateAuthManager.getInstance().getData();
                FPLog.i(TAG, "FidoValidateAuthModel  authModel data: " + authModel);
                if (authModel != null && eventState == 1001) {
                    if (authModel.isSuccessful()) {
                        if (authModel.isFidoSuccessful()) {
                            // The callback hears of success before the SDK is notified.
                            if (mCallback != null) {
                                mCallback.onAuthenticationSuccess();
                            }
                            String fidoStatus = authModel.getFidoStatus();
                            // A null or empty status is replaced by "COMPLETED_SUCCESSFUL", so the
                            // SDK is handed a non-empty status along with 1200.
                            if(fidoStatus == null || fidoStatus.length() == 0) {
                                fidoStatus = "COMPLETED_SUCCESSFUL";
                            }
                            FPLog.i("DaonFidoTime", "AuthFingerprint call mFidoSdk.notifyUafResult start time: " + System.currentTimeMillis());
                            mFidoSdk.notifyUafResult(fidoStatus, (short) 1200);
                            FPLog.i("DaonFidoTime", "AuthFingerprint call mFidoSdk.notifyUafResult end time: " + System.currentTimeMillis());
                        } else {
                            if (mCallback != null) {
                                String message1 = mContext.getString(R.string.fingerprint_system_error);
                                String msg;
                                // Message choice: status code 500 gives the fixed "(9500)";
                                // otherwise the server's block reason if it is non-empty;
                                // otherwise the status code wrapped in FPConstant parentheses,
                                // e.g. code 401 with no block reason gives the system error text,
                                // LEFT_PARENTHESIS, 401, RIGHT_PARENTHESIS.
                                if (authModel.getFidoStatusCode() == 500){
                                    msg = message1+"(9500)";
                                } else {
                                    msg = authModel.getBlockReason();
                                    if (msg == null || msg.length() <= 0) {
                                        msg = message1
                                                +FPConstant.LEFT_PARENTHESIS
                                                +authModel.getFidoStatusCode()
                                                +FPConstant.RIGHT_PARENTHESIS;
                                    }
                                }
                                mCallback.onFidoAuthenticationFailed(101, authModel.getFidoStatusCode(), msg);
                            }
                            // Every failure path of this case hands the SDK the earlier
                            // authentication response with 1500 rather than a status string.
                            mFidoSdk.notifyUafResult(mValidateAuth.getFidoAuthenticationResponse(), (short) 1500);
                        }
                    } else {
                        if (mCallback != null) {
                            mCallback.onAuthenticationFailed(authModel.getErrorCode(), authModel.getErrorMessage());
                        }
                        mFidoSdk.notifyUafResult(mValidateAuth.getFidoAuthenticationResponse(), (short) 1500);
                    }
                } else {
                    // On this path the SDK is notified before the callback.
                    mFidoSdk.notifyUafResult(mValidateAuth.getFidoAuthenticationResponse(), (short) 1500);
                    if (mCallback != null) {
                        Resources resources = mContext.getResources();
                        String networkErrorMsg = resources.getString(R.string.fingerprint_network_error_msg);
                        mCallback.onAuthenticationFailed(FPConstant.FP_NETWORK_ERROR_CODE, networkErrorMsg);
                    }
                }
                // Cleanup runs after every outcome of 12004, unlike 12003, where a successful
                // reply leaves the flow open for the SDK step.
                if (mLoadingProgress != null) {
                    mLoadingProgress.dismissLoading();
                    mLoadingProgress = null;
                }
                isAuthenticationFlow = false;
                removeEventListener();
                break;
            case 12005:
                // Reply to the request sent by reAuthentication.
                FidoReAuthenticationModel reAuthenticationModel = FidoReAuthenticationManager.getInstance().getData();
                FPLog.i(TAG, "FidoReAuthenticationModel data:" + reAuthenticationModel);
                // Mirrors 12004, except that the SDK is notified before the callback on failures,
                // and a FIDO failure message is always the status code in parentheses, with no
                // 9500 or block-reason cases.
                if (reAuthenticationModel != null && eventState == 1001) {
                    if (reAuthenticationModel.isSuccessful()) {
                        if (reAuthenticationModel.isFidoSuccessful()) {
                            if (mCallback != null) {
                                mCallback.onAuthenticationSuccess();
                            }
                            String fidoStatus = reAuthenticationModel.getFidoStatus();
                            if(fidoStatus == null || fidoStatus.length() == 0) {
                                fidoStatus = "COMPLETED_SUCCESSFUL";
                            }
                            mFidoSdk.notifyUafResult(fidoStatus, (short) 1200);
                        } else {
                            mFidoSdk.notifyUafResult(mValidateAuth.getFidoAuthenticationResponse(), (short) 1500);
                            if (mCallback != null) {
                                String message1 = mContext.getString(R.string.fingerprint_system_error);
                                String msg = message1
                                        +FPConstant.LEFT_PARENTHESIS
                                        +reAuthenticationModel.getFidoStatusCode()
                                        +FPConstant.RIGHT_PARENTHESIS;
                                mCallback.onFidoAuthenticationFailed(101, reAuthenticationModel.getFidoStatusCode(), msg);
                            }
                        }
                    } else {
                        mFidoSdk.notifyUafResult(mValidateAuth.getFidoAuthenticationResponse(), (short) 1500);
                        if (mCallback != null) {
                            mCallback.onAuthenticationFailed(reAuthenticationModel.getErrorCode(), reAuthenticationModel.getErrorMessage());
                        }
                    }
                } else {
                    mFidoSdk.notifyUafResult(mValidateAuth.getFidoAuthenticationResponse(), (short) 1500);
                    if (mCallback != null) {
                        Resources resources = mContext.getResources();
                        String networkErrorMsg = resources.getString(R.string.fingerprint_network_error_msg);
                        mCallback.onAuthenticationFailed(FPConstant.FP_NETWORK_ERROR_CODE, networkErrorMsg);
                    }
                }
                // Cleanup runs after every outcome of 12005.
                if (mLoadingProgress != null) {
                    mLoadingProgress.dismissLoading();
                    mLoadingProgress = null;
                }
                isAuthenticationFlow = false;
                removeEventListener();
                break;
        }
    }

    /**
     * Only logs the offered authenticators
     */
    @Override
    public void chooseAuthenticator(Authenticator[][] authenticators, IChooseAuthenticatorCallback iChooseAccountCallback) {
        FPLog.i("DaonFidoTime", "AuthFingerprint chooseAuthenticator callback time: " + System.currentTimeMillis());
        FPLog.i(TAG, "chooseAuthenticator() accountInfo: " + authenticators + ", iChooseAccountCallback: " + iChooseAccountCallback);
    }

    @Override
    public void onUafAuthenticationComplete(String authenticationResponse) {
        FPLog.i(TAG, "onUafAuthenticationComplete() authenticationResponse: " + authenticationResponse);
        FPLog.i("DaonFidoTime", "AuthFingerprint onUafAuthenticationComplete callback start time: " + System.currentTimeMillis());
        // canGoNextStep lets the caller stop the flow after the SDK has succeeded: when it returns
        // false, failure 90001 with a null message is reported, the SDK gets the response with
        // 1500, and no server request is made.
        if (mCallback!=null && !mCallback.canGoNextStep()) {
            mCallback.onAuthenticationFailed(90001, null);
            mFidoSdk.notifyUafResult(authenticationResponse, (short) 1500);
            if (mLoadingProgress != null) {
                mLoadingProgress.dismissLoading();
                mLoadingProgress = null;
            }
            isAuthenticationFlow = false;
            removeEventListener();
            return;
        }
        // Stored in the params so that the next request sends it as fidoAuthenticationResponse and
        // the 12004/12005 failure paths can hand it back to the SDK.
        mValidateAuth.setFidoAuthenticationResponse(authenticationResponse);
        String isREAuthentication = mValidateAuth.getReAuthentication();
        // Only the exact string "1" selects the re-authentication endpoint; null, empty or any
        // other value goes to validateAuth.
        if ("1".equals(isREAuthentication)) {
            reAuthentication(mValidateAuth);
        } else {
            validateAuth(mValidateAuth);
        }
        FPLog.i("DaonFidoTime", "AuthFingerprint onUafAuthenticationComplete callback end time: " + System.currentTimeMillis());
    }

    @Override
    public void onUafAuthenticationFailed(Error error) {
        FPLog.i("DaonFidoTime", "AuthFingerprint onUafAuthenticationFailed callback time: " + System.currentTimeMillis());
        FPLog.i(TAG, "onUafAuthenticationFailed() error: " + error.toString());
        if (mLoadingProgress != null) {
            mLoadingProgress.dismissLoading();
            mLoadingProgress = null;
        }
        isAuthenticationFlow = false;
        if (mCallback != null) {
            // The message shows the SDK code offset by 90000 while the callback receives the raw
            // code, e.g. SDK code 3 shows 90003 in the text and passes 3 as the code.
            int code = error.getCode() + 90000;
            String message = mContext.getString(R.string.fingerprint_system_error)
            +FPConstant.LEFT_PARENTHESIS
                    +code
                    +FPConstant.RIGHT_PARENTHESIS;
            mCallback.onSDKAuthenticationFailed(error.getCode(), message);
        }
        removeEventListener();
    }

    @Override
    public void onAuthenticationAttemptFailed(Authenticator error, Bundle params) {
        FPLog.i(TAG, "onAuthenticationAttemptFailed() error: " + error + ", params: " + params);
        FPLog.i("DaonFidoTime", "AuthFingerprint onAuthenticationAttemptFailed callback time: " + System.currentTimeMillis());
        // Only clears the flow flag, so authenticate is no longer blocked; the loading box,
        // listener and callback are left as they are.
        isAuthenticationFlow = false;
    }

    /**
     * 指紋認證
     * 1.首次認證（Authentication），
     * 2.再次認證事件（Re-Authentication）
     *
     * @param mValidateAuth     認證時所需參數對象
     *                          Authentication required parameters
     * @param mCallback         認證回調
     * @param mLoadingProgress  認證加載框
     */
    void authenticate(AuthenticateRequestParams mValidateAuth, IAuthenticationCallback mCallback, ILoadingListener mLoadingProgress) {
        FPLog.i(TAG, "authenticate() isAuthenticationFlow: " + isAuthenticationFlow);
        FPLog.i(TAG, "authenticate() isCancel: " + isCancel);
        // A running flow or a set cancel flag drops the call without any callback; otherwise the
        // flow is marked as running right away.
        if (isAuthenticationFlow || isCancel) {
            return;
        } else {
            isAuthenticationFlow = true;
        }
        if (mValidateAuth == null) {
            return;
        }

        // Registered before the request is sent, so that the 12003 reply reaches
        // onReceiveEventMessage.
        if (mEventCenter != null) {
            mEventCenter.addEventListener(this);
        }

        // The callback and loading box replace any left over from an earlier flow.
        this.mLoadingProgress = mLoadingProgress;
        this.mCallback = mCallback;
        if (mLoadingProgress != null) {
            mLoadingProgress.showLoading();
        }
        this.mValidateAuth = mValidateAuth;

        // Static XML mode sends a GET with no parameters; otherwise a POST carrying Lang and the
        // reAuthentication flag.
        if (mValidateAuth.isUseStaticXML()) {
            FidoAuthenticateManager.getInstance().setRequestModel(HKJCRequest.Model.GET);
        } else {
            Map<String, String> params = new HashMap<String, String>();
            params.put("Lang", mValidateAuth.getLang());
            params.put("reAuthentication", mValidateAuth.getReAuthentication());
            FidoAuthenticateManager.getInstance().setRequestModel(HKJCRequest.Model.POST);
            FidoAuthenticateManager.getInstance().setParams(params);
        }
        // The reply to this request arrives later as event 12003.
        FidoAuthenticateManager.getInstance().setUrl(this.mValidateAuth.getAuthenticateURL());
        FidoAuthenticateManager.getInstance().requestServer(false);
        FPLog.i(TAG, "authenticate() AuthenticateRequestParams : " + mValidateAuth);
    }

    /**
     * Sends the SDK's authentication response, together with the session data copied from the
     * 12003 reply, to the validate URL; the loading box is shown again and the reply arrives as
     * event 12004.
     */
    private void validateAuth(AuthenticateRequestParams mValidateAuth) {
        FPLog.i("DaonFidoTime", "AuthFingerprint validateAuth method start time: " + System.currentTimeMillis());
        if (mValidateAuth == null) {
            return;
        }
        if (mLoadingProgress != null) {
            mLoadingProgress.showLoading();
        }
        this.mValidateAuth = mValidateAuth;

        if (mValidateAuth != null && mValidateAuth.isUseStaticXML()) {
            FidoValidateAuthManager.getInstance().setRequestModel(HKJCRequest.Model.GET);
        } else {
            Map<String, String> params = new HashMap<String, String>();
            params.put("SessionID", mValidateAuth.getSessionId());
            String apiMSessionID = mValidateAuth.getApiMSessionId();
            // APIMSessionId is sent only when it is non-empty; the other fields are put as they
            // are, nulls included, since HashMap accepts null values.
            if(!TextUtils.isEmpty(apiMSessionID))
                params.put("APIMSessionId", apiMSessionID);
            params.put("ClientIP", mValidateAuth.getClientIP());
            params.put("challengeID", mValidateAuth.getChallengeId());
            // The authenticator id comes from the Fingerprint singleton, not from the params.
            params.put("authenticatorID", Fingerprint.getInstance().getAuthenticatorID());
            params.put("fidoAuthenticationResponse", mValidateAuth.getFidoAuthenticationResponse());
            params.put("reAuthentication", mValidateAuth.getReAuthentication());
            params.put("isEWallet", mValidateAuth.getIsEWallet());
            params.put("Lang", mValidateAuth.getLang());
            FidoValidateAuthManager.getInstance().setRequestModel(HKJCRequest.Model.POST);
            FidoValidateAuthManager.getInstance().setParams(params);
            // Only this request sets a header map from the params; reAuthentication sets none.
            FidoValidateAuthManager.getInstance().setHeaderMap(mValidateAuth.getMapHeaders());
        }
        FidoValidateAuthManager.getInstance().setUrl(this.mValidateAuth.getValidateAuthURL());
        FidoValidateAuthManager.getInstance().requestServer(false);
        FPLog.i(TAG, "validateAuth() AuthenticateRequestParams : " + this.mValidateAuth);
        FPLog.i("FingerprintTime", "AuthFingerprint validateAuth method end time: " + System.currentTimeMillis());
    }

    /**
     * Same as validateAuth but sent to the re-authentication URL, without the reAuthentication
     * parameter or a header map; the reply arrives as event 12005.
     */
    private void reAuthentication(AuthenticateRequestParams mValidateAuth) {
        if (mValidateAuth == null) {
            return;
        }
        if (mLoadingProgress != null) {
            mLoadingProgress.showLoading();
        }
        this.mValidateAuth = mValidateAuth;

        if (mValidateAuth.isUseStaticXML()) {
            FidoReAuthenticationManager.getInstance().setRequestModel(HKJCRequest.Model.GET);
        } else {
            Map<String, String> params = new HashMap<String, String>();
            params.put("SessionID", mValidateAuth.getSessionId());
            String apiMSessionID = mValidateAuth.getApiMSessionId();
            if(!TextUtils.isEmpty(apiMSessionID))
                params.put("APIMSessionId", apiMSessionID);
            params.put("ClientIP", mValidateAuth.getClientIP());
            params.put("challengeID", mValidateAuth.getChallengeId());
            params.put("authenticatorID", Fingerprint.getInstance().getAuthenticatorID());
            params.put("fidoAuthenticationResponse", mValidateAuth.getFidoAuthenticationResponse());
            params.put("isEWallet", mValidateAuth.getIsEWallet());
            params.put("Lang", mValidateAuth.getLang());
            FidoReAuthenticationManager.getInstance().setRequestModel(HKJCRequest.Model.POST);
            FidoReAuthenticationManager.getInstance().setParams(params);
        }
        FidoReAuthenticationManager.getInstance().setUrl(this.mValidateAuth.getReAuthenticationURL());
        FidoReAuthenticationManager.getInstance().requestServer(false);
        FPLog.i(TAG, "reAuthentication() AuthenticateRequestParams : " + this.mValidateAuth);
    }


    /**
     * 调用Sdk进行 Authentication验证
     * Use sdk to authentication
     *
     * @param dmMessage 请求服务器返回的dmMessage数据 FIDO-UAF msg
     */
    void sdkAuthenticate(String dmMessage) {
        FPLog.i("DaonFidoTime", "AuthFingerprint call mFidoSdk.authenticate start time: " + System.currentTimeMillis());
        // Uses no authenticator filter and the standard choice UI; the SDK reports back through
        // this object's callback methods, and the returned handle is kept for cancelAuthenticate.
        IFidoSdk.AuthenticatorFilter filter = IFidoSdk.AuthenticatorFilter.None;
        mFidoSdk.setAuthenticatorChoiceUI(IFidoSdk.AuthenticatorChoiceUI.Standard);
        mCancellableClientOperation = (IUafCancellableClientOperation) mFidoSdk.authenticate(dmMessage, filter, this);
        FPLog.i("DaonFidoTime", "AuthFingerprint call mFidoSdk.authenticate end time: " + System.currentTimeMillis());
    }

    /**
     * 移除事件
     */
    public void removeEventListener() {
        // Called on every terminal path, so that later manager events are not handled by this
        // object.
        if (mEventCenter != null) {
            mEventCenter.removeEventListener(this);
        }
    }

    /**
     * 设置是否执行了取消操作 Cancel
     */
    public void setCancel(boolean isCancel) {
        // While true, authenticate refuses new flows and each received event ends the current one;
        // only a later call here with false clears it.
        this.isCancel = isCancel;
    }

    /**
     * 取消认证请求
     * Cancellation Authentication
     */
    void cancelAuthenticate() {
        FPLog.i(TAG, "cancelAuthenticate() mCancellableClientOperation: " + mCancellableClientOperation);
        // Only the SDK's UI can be closed, and only once sdkAuthenticate has run; a server request
        // that is already in progress is not cancelled here.
        if (mCancellableClientOperation != null) {
            mCancellableClientOperation.cancelAuthenticationUI();
        }
    }
}
