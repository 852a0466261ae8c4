/*
 * Runs fingerprint enrollment as a chain of server and SDK steps. registration() sends a
 * registration request through FidoRegistrationManager. Its result event (12001) copies session
 * and challenge values into the shared mEnrollRequestParams and passes the FIDO registration
 * request to the SDK's register. The SDK answers through onUafRegistrationComplete, which stores
 * the FIDO response and calls enroll() to send it through FidoEnrollManager. The enroll result
 * event (12002) is reported both to the SDK through notifyUafResult and to the
 * IRegistrationCallback. The isCancel flag, set only through setCancel, blocks new registrations
 * and makes incoming events do cleanup only.
 */
package com.ralritia.biometrics;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Message;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.qualevik.fido.client.sdk.core.FidoSdkFactory;
import com.qualevik.fido.client.sdk.core.IChooseAuthenticatorCallback;
import com.qualevik.fido.client.sdk.core.IFidoSdk;
import com.qualevik.fido.client.sdk.core.IServerDataAuthenticateCallback;
import com.qualevik.fido.client.sdk.core.IUafCancellableClientOperation;
import com.qualevik.fido.client.sdk.core.IUafDeregistrationCallback;
import com.qualevik.fido.client.sdk.core.IUafRegistrationExCallback;
import com.qualevik.fido.client.sdk.model.Authenticator;
import com.qualevik.fido.client.sdk.model.UafRequestWithPolicy;
import com.qualevik.fido.client.sdk.ui.PagedUIAuthenticators;
import com.google.gson.Gson;
import com.ralritia.biometrics.core.business.event.center.EventCenter;
import com.ralritia.biometrics.core.business.event.center.EventListener;
import com.ralritia.biometrics.core.business.event.center.EventModel;
import com.ralritia.biometrics.core.business.manager.FidoEnrollManager;
import com.ralritia.biometrics.core.business.manager.FidoRegistrationManager;
import com.ralritia.biometrics.core.business.model.EnrollRequestParams;
import com.ralritia.biometrics.core.business.model.FidoEnrollModel;
import com.ralritia.biometrics.core.business.model.FidoRegistrationModel;
import com.ralritia.biometrics.core.http.HKJCRequest;
import com.ralritia.biometrics.utils.FPConstant;
import com.ralritia.biometrics.utils.FPLog;

import java.util.HashMap;
import java.util.Map;

/**
 * For the operation of the enroll fingerprint.
 */
@Deprecated
class EnrollFingerprint implements EventListener, IUafRegistrationExCallback {

    private final String TAG = "EnrollFingerprint";

    /**
     * For singleton mode using.
     */
    private static EnrollFingerprint mEnrollFingerprint;

    /**
     * The event center for receive update from model.
     */
    private EventCenter mEventCenter;

    /**
     * The android context.
     */
    private Context mContext;

    /**
     * Fido client sdk object.
     */
    private IFidoSdk mFidoSdk;

    /**
     * The loading of the progress.
     */
    private ILoadingListener mLoadingProgress;

    /**
     * The request parameters of the enroll operation.
     */
    private EnrollRequestParams mEnrollRequestParams;

    /**
     * The callback of the registration.
     */
    private IRegistrationCallback mCallback;

    /**
     * No method here resets this flag except setCancel. Once it is true, registration() returns
     * early and every event is discarded until setCancel(false) is called.
     */
    private boolean isCancel = false;

    /**
     * Holds the handle returned by the most recent register call, for use by cancelRegister. It is
     * not cleared when a flow ends.
     */
    private IUafCancellableClientOperation mCancellableClientOperation = null;

    /**
     * Constructor, private method for singleton mode using.
     */
    private EnrollFingerprint() {
        super();
        mEventCenter = EventCenter.getInstance();
        mContext = Fingerprint.getInstance().getContext();
        mFidoSdk = FidoSdkFactory.getFidoSdk(mContext);
    }

    /**
     * Gets instance.
     *
     * @return the instance
     */
    public static EnrollFingerprint getInstance() {
        // Created lazily on first use, so the request parameters, callback and loading listener
        // are shared by all callers of this singleton.
        if (mEnrollFingerprint == null) {
            mEnrollFingerprint = new EnrollFingerprint();
        }
        return mEnrollFingerprint;
    }

    @Override
    public void onReceiveEventMessage(Message message) {
        EventModel eventMode = (EventModel) message.obj;

        int state = eventMode.getState();

        int what = eventMode.getRequestCode();

        int resultCode = eventMode.getState();

        FPLog.i(TAG, "onReceiveEventMessage state: " + state + ", RequestCode: " + what +
                ", isCancel: " + isCancel);

        // A cancelled instance drops every event, but still dismisses the loading indicator and
        // removes the listener.
        if (isCancel) {
            if (mLoadingProgress != null) {
                mLoadingProgress.dismissLoading();
                mLoadingProgress = null;
            }
            removeEventListener();
            return;
        }

        // 12001: registration request finished, 12002: enroll request finished
        if (what == 12001) {

            FidoRegistrationModel fidoRegistrationModel = FidoRegistrationManager.getInstance()
                    .getData();

            FPLog.i(TAG, "FidoRegistrationManager FidoRegistrationModel: " + fidoRegistrationModel);

            // 1001: request succeeded
            if (fidoRegistrationModel != null && resultCode == 1001) {
                // These values are written into the caller's own params object, and enroll() later
                // reads them to build the second request. They must be set before register runs,
                // because SDK completion triggers enroll().
                mEnrollRequestParams.setSessionId(fidoRegistrationModel.getSessionId());
                mEnrollRequestParams.setClientIP(fidoRegistrationModel.getClientIP());
                mEnrollRequestParams.setChallengeId(fidoRegistrationModel.getChallengeID());
                mEnrollRequestParams.setApiMSessionId(fidoRegistrationModel.getApiMSessionId());

                FPLog.i(TAG, "onReceiveEventMessage FidoRegistrationRequest: "
                        + fidoRegistrationModel.getFidoRegistrationRequest());

                // The sequence number is updated from the response before success is checked, so
                // it advances even when the server reports a failure. Later requests read it back
                // through getSequenceNumber.
                ISequenceNumberHandle iSequenceNumberHandle = Fingerprint.getInstance().getISequenceNumberHandle();
                if (iSequenceNumberHandle != null) {
                    iSequenceNumberHandle.updateSequenceNumber
                            (fidoRegistrationModel.getSequenceNumber());
                }

                if (fidoRegistrationModel.isSuccessful()) {
                    if (fidoRegistrationModel.isFidoSuccessful()) {
                        // request register in local
                        FPLog.i("FingerprintTime","EnrollFingerprint call " +
                                "mFidoSdk.register start time: "
                                + System.currentTimeMillis());

                        // The standard authenticator choice UI is selected again before each
                        // register call.
                        mFidoSdk.setAuthenticatorChoiceUI(IFidoSdk.AuthenticatorChoiceUI.Standard);

                        // The returned operation is kept so that cancelRegister can close the
                        // authenticator UI while the SDK step is pending. The listener and loading
                        // indicator stay active for the 12002 step.
                        mCancellableClientOperation = (IUafCancellableClientOperation)
                                mFidoSdk.register(fidoRegistrationModel
                                .getFidoRegistrationRequest(), this);
                        FPLog.i("FingerprintTime","EnrollFingerprint call " +
                                "mFidoSdk.register end time: "
                                        + System.currentTimeMillis());
                    } else {
                        // The suffix (9001) marks a FIDO-level failure at the registration stage.
                        // The enroll stage uses (9002) for the same kind of failure.
                        if (mCallback != null) {
                            String errorMessage = mContext.getString(R.string
                                    .fingerprint_system_error);
                            mCallback.onFidoRegistrationFailed(fidoRegistrationModel
                                    .getFidoStatusCode(), errorMessage + "(9001)");
                        }

                        if (mLoadingProgress != null) {
                            mLoadingProgress.dismissLoading();
                            mLoadingProgress = null;
                        }

                        removeEventListener();
                    }
                } else {
                    // A server-level failure forwards the server's error code, sub-code and
                    // message unchanged.
                    if (mCallback != null) {
                        mCallback.onRegistrationFailed(fidoRegistrationModel.getErrorCode(),
                                fidoRegistrationModel.getErrorSubCode(),
                                fidoRegistrationModel.getErrorMsg());
                    }

                    if (mLoadingProgress != null) {
                        mLoadingProgress.dismissLoading();
                        mLoadingProgress = null;
                    }

                    removeEventListener();
                }
            } else {
                FPLog.i(TAG, "FidoRegistrationManager FidoRegistrationModel: "
                        + fidoRegistrationModel);
                // A missing model or a state other than 1001 is reported as a network error, with
                // FPConstant.FP_NETWORK_ERROR_CODE used as both the code and the sub-code.
                if (mCallback != null) {
                    String errorMsg =
                            mContext.getResources().getString(R.string.fingerprint_network_error_msg);
                    mCallback.onRegistrationFailed(FPConstant.FP_NETWORK_ERROR_CODE,
                            FPConstant.FP_NETWORK_ERROR_CODE, errorMsg);
                }

                if (mLoadingProgress != null) {
                    mLoadingProgress.dismissLoading();
                    mLoadingProgress = null;
                }

                removeEventListener();
            }

        } else if (what == 12002) {

            FidoEnrollModel fidoEnrollModel = FidoEnrollManager.getInstance().getData();

            // The registration model from the first step is read again here, because
            // notifyUafResult needs the original FIDO registration request to identify the
            // operation.
            FidoRegistrationModel fidoRegistrationModel = FidoRegistrationManager.getInstance()
                    .getData();

            FPLog.i(TAG, "FidoEnrollManager FidoEnrollModel data: " + fidoEnrollModel);

            if (fidoEnrollModel != null && resultCode == 1001) {

                // As in the 12001 branch, the sequence number is updated before the success check.
                ISequenceNumberHandle iSequenceNumberHandle = Fingerprint.getInstance().getISequenceNumberHandle();
                if (iSequenceNumberHandle != null) {
                    iSequenceNumberHandle.updateSequenceNumber(fidoEnrollModel
                            .getSequenceNumber());
                }

                if (fidoEnrollModel.isSuccessful()) {
                    // Success needs both the FIDO success flag and a FIDO response code of 1200.
                    // That same code is then passed to the SDK, so it can finish the local
                    // operation.
                    if (fidoEnrollModel.isFidoSuccessful()
                            && fidoEnrollModel.getFidoResponseCode() == 1200) {
                        //notify local OperationComplete
                        FPLog.i("FingerprintTime","EnrollFingerprint call " +
                                "mFidoSdk.notifyUafResult start time: "
                                + System.currentTimeMillis());

                        mFidoSdk.notifyUafResult(fidoRegistrationModel.getFidoRegistrationRequest(),
                                fidoEnrollModel.getFidoResponseCode());

                        FPLog.i("FingerprintTime","EnrollFingerprint call " +
                                "mFidoSdk.notifyUafResult end time: "
                                + System.currentTimeMillis());

                        if (mCallback != null) {
                            mCallback.onRegistrationSuccess();
                        }

                    } else {
                        // notify FIDOs SDK the operation is fail....
                        mFidoSdk.notifyUafResult(fidoRegistrationModel.getFidoRegistrationRequest(),
                                (short) 1500);

                        // On a FIDO-level failure the SDK is told the fixed value 1500, whatever
                        // code the server returned. The app gets the enroll model's FIDO status
                        // code with the (9002) suffix.
                        if (mCallback != null) {
                            String errorMessage = mContext.getString(R.string
                                    .fingerprint_system_error);
                            mCallback.onFidoRegistrationFailed(fidoEnrollModel.getFidoStatusCode(),
                                    errorMessage + "(9002)");
                        }
                    }
                } else {
                    // notify FIDOs SDK the operation is fail....
                    mFidoSdk.notifyUafResult(fidoRegistrationModel.getFidoRegistrationRequest(),
                            (short) 1500);

                    // A server-level failure at the enroll stage also notifies the SDK with 1500
                    // before the callback receives the server's error code, sub-code and message.
                    if (mCallback != null) {
                        mCallback.onRegistrationFailed(fidoEnrollModel.getErrorCode(),
                                fidoEnrollModel.getErrorSubCode(), fidoEnrollModel.getErrorMsg());
                    }
                }
            } else {
                FPLog.i(TAG, "FidoEnrollManager FidoEnrollModel data: " + fidoEnrollModel);
                // notify FIDOs SDK the operation is fail....
                mFidoSdk.notifyUafResult(fidoRegistrationModel.getFidoRegistrationRequest(),
                        (short) 1500);

                // Network-style failures here notify the SDK as well, and then report
                // FPConstant.FP_NETWORK_ERROR_CODE as both code and sub-code.
                if (mCallback != null) {
                    String errorMsg =
                            mContext.getResources().getString(R.string.fingerprint_network_error_msg);
                    mCallback.onRegistrationFailed(FPConstant.FP_NETWORK_ERROR_CODE,
                            FPConstant.FP_NETWORK_ERROR_CODE, errorMsg);
                }
            }

            // Unlike the 12001 branch, where each failure path cleans up on its own, every 12002
            // outcome shares this single cleanup. The flow always ends here.
            if (mLoadingProgress != null) {
                mLoadingProgress.dismissLoading();
                mLoadingProgress = null;
            }
            removeEventListener();
        }
    }

    /**
     * These IUafRegistrationExCallback methods only log or do nothing, so authenticator choice,
     * attempt failures, server data and lock warnings are not forwarded to the app.
     */
    @Override
    public void chooseAuthenticator(Authenticator[][] authenticators, IChooseAuthenticatorCallback
            iChooseAuthenticatorCallback) {
        FPLog.i(TAG, "chooseAuthenticator");
    }

    @Override
    public void onAuthenticationAttemptFailed(Authenticator authenticator, Bundle bundle) {

    }

    @Override
    public void onServerData(String s, IServerDataAuthenticateCallback callback) {

    }

    @Override
    public void onPagedUIAuthenticatorsReady(PagedUIAuthenticators o) {
        FPLog.i(TAG, "onPagedUIAuthenticatorsReady");
    }

    @Override
    public void onUserLockWarning() {

    }

    @Override
    public void onUafRegistrationComplete(String fidoResponse) {
        FPLog.i(TAG, "onUafRegistrationComplete() registrationResponse: " + fidoResponse);

        // A null callback counts as permission to continue. Otherwise canGoNextStep decides
        // whether the FIDO response is sent to the server through enroll().
        if (mCallback == null || mCallback.canGoNextStep()) {
            mEnrollRequestParams.setFidoRegistrationResponse(fidoResponse);
            enroll();
        } else {
            FPLog.i(TAG, "onUafRegistrationComplete() mCallback.canGoNextStep(): "
                    + mCallback.canGoNextStep());
            // When the app refuses, the flow ends with 90001 as both code and sub-code and a null
            // message. The SDK is then reset instead of being notified of a result.
            mCallback.onRegistrationFailed(90001, 90001, null);
            if (mLoadingProgress != null) {
                mLoadingProgress.dismissLoading();
                mLoadingProgress = null;
            }
            removeEventListener();
            if (mFidoSdk != null) {
                // The reset outcome is ignored, because both callback methods are empty.
                mFidoSdk.reset(new IUafDeregistrationCallback() {
                    @Override
                    public void onUafDeregistrationComplete() {

                    }

                    @Override
                    public void onUafDeregistrationFailed(int i, String s) {

                    }
                });
            }

        }
    }

    @Override
    public void onUafRegistrationFailed(com.qualevik.fido.client.sdk.core.Error error) {
        FPLog.i(TAG, "onUafRegistrationFailed() error: " + error.toString());

        if (mLoadingProgress != null) {
            mLoadingProgress.dismissLoading();
            mLoadingProgress = null;
        }

        if (mCallback != null) {
            // The displayed code is offset by 90000, so SDK error 12 is shown as 90012, while the
            // raw code 12 is passed as the first argument.
            int showCode = 90000 + error.getCode();
            String errorMessage = mContext.getString(R.string
                    .fingerprint_system_error);
            errorMessage +=FPConstant.LEFT_PARENTHESIS;
            errorMessage += showCode;
            errorMessage += FPConstant.RIGHT_PARENTHESIS;
            mCallback.onSDKRegistrationFailed(error.getCode(), errorMessage);
        }
        // This path does not call notifyUafResult. It only hides the indicator and stops listening
        // for events.
        removeEventListener();
    }


    /**
     * Enroll registration fido sdk.
     */
    void enroll() {

        // The indicator shown by registration() is not dismissed on the 12001 success path, so
        // this is the second showLoading call on the same listener within one flow.
        if (mLoadingProgress != null) {
            mLoadingProgress.showLoading();
        }

        // In static XML mode enroll sends a GET with no parameters. Otherwise the POST body
        // combines the values captured from the 12001 response with the SDK's registration
        // response.
        if (mEnrollRequestParams != null && mEnrollRequestParams.isUseStaticXML()) {
            FidoEnrollManager.getInstance().setRequestModel(HKJCRequest.Model.GET);
        } else {
            Map<String, String> paramsMap = new HashMap<>();
            paramsMap.put("SessionID", mEnrollRequestParams.getSessionId());
            // Set api m session id, if is not null.
            String apiMSessionID = mEnrollRequestParams.getApiMSessionId();
            // APIMSessionId is sent only when the server supplied a non-empty value during
            // registration.
            if (!TextUtils.isEmpty(apiMSessionID)) {
                paramsMap.put("APIMSessionId", apiMSessionID);
            }
            paramsMap.put("ClientIP", mEnrollRequestParams.getClientIP());
            paramsMap.put("DeviceID", Fingerprint.getInstance().getDeviceId());
            paramsMap.put("UserID", mEnrollRequestParams.getWebAccount());

            // Set bet account, if is not null.
            String betAccount = mEnrollRequestParams.getBetAccount();
            if (!TextUtils.isEmpty(betAccount)) {
                paramsMap.put("BetAccount", betAccount);
            }

            String sessionId = mEnrollRequestParams.getSessionId();
            if (!TextUtils.isEmpty(sessionId)) {
                paramsMap.put("SessionID", sessionId);
            }

            // The sequence number read here already reflects the update made when the 12001
            // response arrived.
            ISequenceNumberHandle iSequenceNumberHandle = Fingerprint.getInstance().getISequenceNumberHandle();
            if (iSequenceNumberHandle != null) {
                String sequenceNumber = iSequenceNumberHandle.getSequenceNumber();
                if (sequenceNumber != null) {
                    paramsMap.put("SequenceNumber", sequenceNumber);
                }
            }
            paramsMap.put("challengeID", mEnrollRequestParams.getChallengeId());
            paramsMap.put("fidoRegistrationResponse",
                    mEnrollRequestParams.getFidoRegistrationResponse());

            paramsMap.put("Lang", mEnrollRequestParams.getLang());

            FidoEnrollManager.getInstance().setRequestModel(HKJCRequest.Model.POST);

            FidoEnrollManager.getInstance().setParams(paramsMap);
        }

        FPLog.i(TAG, "enroll() mEnrollRequestParams: " + mEnrollRequestParams);

        // The result of this request is handled in onReceiveEventMessage under request code 12002.
        FidoEnrollManager.getInstance().setUrl(mEnrollRequestParams.getEnrollURL());
        FidoEnrollManager.getInstance().requestServer(false);
    }

    /**
     * Registration operation.
     *
     * @param enrollRequestParams The enroll operation necessary parameters.
     * @param registrationCallback The registration callback.
     * @param loadingListener The loading of the progress.
     */
    void registration(EnrollRequestParams enrollRequestParams, final IRegistrationCallback
            registrationCallback, final ILoadingListener loadingListener) {

        // A null argument or an active cancel flag returns without a callback, without showing
        // loading and without registering the listener.
        if (enrollRequestParams == null) {
            return;
        }

        if (isCancel) {
            return;
        }

        // The listener is registered before the request is sent, so the 12001 result can reach
        // this object.
        if (mEventCenter != null) {
            mEventCenter.addEventListener(this);
        }

        mLoadingProgress = loadingListener;
        mCallback = registrationCallback;
        if (mLoadingProgress != null) {
            mLoadingProgress.showLoading();
        }

        // The caller's object itself is stored, not a copy. The setters used later in the flow
        // change the instance the caller passed in.
        mEnrollRequestParams = enrollRequestParams;

        if (mEnrollRequestParams.isUseStaticXML()) {
            FidoRegistrationManager.getInstance().setRequestModel(HKJCRequest.Model.GET);
        } else {
            Map<String, String> paramsMap = new HashMap<>();

            paramsMap.put("DeviceID", Fingerprint.getInstance().getDeviceId());
            paramsMap.put("UserID", mEnrollRequestParams.getWebAccount());

            // Set bet account, if is not null.
            String betAccount = mEnrollRequestParams.getBetAccount();
            // BetAccount and SessionID are added only when non-empty. DeviceID, UserID and Lang
            // are always put, even when their values are null.
            if (betAccount != null && betAccount.length() > 0) {
                paramsMap.put("BetAccount", betAccount);
            }

            // Set session id, if is not null.
            String sessionId = mEnrollRequestParams.getSessionId();
            if (sessionId != null && sessionId.length() > 0) {
                paramsMap.put("SessionID", sessionId);
            }

            ISequenceNumberHandle iSequenceNumberHandle = Fingerprint.getInstance().getISequenceNumberHandle();
            if (iSequenceNumberHandle != null) {
                String sequenceNumber = iSequenceNumberHandle.getSequenceNumber();
                if (sequenceNumber != null) {
                    paramsMap.put("SequenceNumber", sequenceNumber);
                }
            }
            paramsMap.put("Lang", mEnrollRequestParams.getLang());

            FidoRegistrationManager.getInstance().setRequestModel(HKJCRequest.Model.POST);

            FidoRegistrationManager.getInstance().setParams(paramsMap);
        }

        FidoRegistrationManager.getInstance().setUrl(mEnrollRequestParams.getRegistrationURL());
        // The result of this request arrives in onReceiveEventMessage as request code 12001.
        FidoRegistrationManager.getInstance().requestServer(false);

        FPLog.i(TAG, "registration() mEnrollRequestParams: " + mEnrollRequestParams);
    }

    void removeEventListener() {
        if (mEventCenter != null) {
            mEventCenter.removeEventListener(this);
        }
    }

    public void storeAppId(String request) {
        // Parses the request as a JSON array of UafRequestWithPolicy. It stores the appID from the
        // first element's header in default shared preferences under fingerprint_app_id_key.
        Gson gson = new Gson();
        UafRequestWithPolicy[] uafRequestWithPolicies = gson.fromJson(request,
                UafRequestWithPolicy[].class);
        uafRequestWithPolicies[0].policy.disallowed = null;
        String appId = uafRequestWithPolicies[0].header.appID;
        SharedPreferences prefs =
                PreferenceManager.getDefaultSharedPreferences(Fingerprint.getInstance().getContext());
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("fingerprint_app_id_key", appId);
        // apply updates the in-memory preferences at once and writes them to disk in the
        // background.
        editor.apply();
    }

    void clearStoreAppId() {
        SharedPreferences prefs =
                PreferenceManager.getDefaultSharedPreferences(Fingerprint.getInstance().getContext());
        SharedPreferences.Editor editor = prefs.edit();
        if (prefs.contains("fingerprint_app_id_key")) {
            editor.remove("fingerprint_app_id_key");
        }
        // After this call, the stored app ID is absent whether or not it existed before.
        editor.apply();
    }

    public void setCancel(boolean cancel) {
        isCancel = cancel;
    }

    public void cancelRegister(){
        FPLog.i(TAG, "cancelRegister() mCancellableClientOperation: " + mCancellableClientOperation);
        // The handle belongs to the most recent register call. Before any register call it is
        // null, and nothing happens.
        if (mCancellableClientOperation != null){
            mCancellableClientOperation.cancelAuthenticationUI();
        }
    }
}
