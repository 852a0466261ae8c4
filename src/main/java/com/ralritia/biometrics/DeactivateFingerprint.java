/*
 * Deregisters a fingerprint in two stages: deactivate() configures the FidoDeactivateManager
 * singleton and asks the server for a deregistration request, and onReceiveEventMessage handles
 * the result event from EventCenter. If that result carries a FIDO deregistration request, it is
 * handed to the FIDO SDK's deregister with this object as its callback, and the SDK answer arrives
 * in onUafDeregistrationComplete or onUafDeregistrationFailed. Every ending reports to the stored
 * IDeregistrationCallback and calls finishRequest. finishRequest dismisses the loading indicator,
 * removes this listener from EventCenter and clears isDeactivateFlow, so the next deactivate can
 * start.
 */
package com.ralritia.biometrics;

import android.content.Context;
import android.os.Message;
import android.text.TextUtils;

import com.qualevik.fido.client.sdk.core.FidoSdkFactory;
import com.qualevik.fido.client.sdk.core.IFidoSdk;
import com.qualevik.fido.client.sdk.core.IUafDeregistrationCallback;
import com.ralritia.biometrics.core.business.event.center.EventCenter;
import com.ralritia.biometrics.core.business.event.center.EventListener;
import com.ralritia.biometrics.core.business.event.center.EventModel;
import com.ralritia.biometrics.core.business.manager.FidoDeactivateManager;
import com.ralritia.biometrics.core.business.model.DeactivateRequestParams;
import com.ralritia.biometrics.core.business.model.FidoDeactivateModel;
import com.ralritia.biometrics.core.http.HKJCRequest;
import com.ralritia.biometrics.utils.FPConstant;
import com.ralritia.biometrics.utils.FPLog;

import java.util.HashMap;
import java.util.Map;

/**
 * For the operation of the deactivate fingerprint.
 */
@Deprecated
class DeactivateFingerprint implements EventListener, IUafDeregistrationCallback {

    /**
     * For singleton mode using.
     */
    private static DeactivateFingerprint mDeactivateFingerprint;

    private final String TAG = "DeactivateFingerprint";

    /**
     * The event center for receive update from model.
     */
    private EventCenter mEventCenter;

    /**
     * The flow of the deactivate process.
     */
    private boolean isDeactivateFlow = false;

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
     * The callback of the deactivate.
     */
    private IDeregistrationCallback mCallback;

    /**
     * Constructor....
     */
    private DeactivateFingerprint() {
        super();
        mEventCenter = EventCenter.getInstance();
        // The context and SDK object are fetched once, on the first getInstance call, and are kept
        // for the life of this singleton.
        mContext = Fingerprint.getInstance().getContext();
        mFidoSdk = FidoSdkFactory.getFidoSdk(mContext);

    }

    /**
     * Gets the instance.
     *
     * @return the instance
     */
    public static DeactivateFingerprint getInstance() {
        // Created lazily on first use. Later calls get the same object, so the callback, loading
        // listener and flow flag are shared by every caller.
        if (mDeactivateFingerprint == null) {
            mDeactivateFingerprint = new DeactivateFingerprint();
        }
        return mDeactivateFingerprint;
    }

    @Override
    public void onReceiveEventMessage(Message message) {
        // Events for other request codes also arrive here. Only code 12008 is acted on, and
        // anything else passes through without effect.
        EventModel eventMode = (EventModel) message.obj;

        int state = eventMode.getState();

        int what = eventMode.getRequestCode();

        int resultCode = eventMode.getState();

        FPLog.i(TAG, "onReceiveEventMessage state: " + state + ", RequestCode: " + what);

        // 12008: deactivate request finished
        if (what == 12008) {

            FidoDeactivateModel fidoDeactivateModel = FidoDeactivateManager.getInstance().getData();

            FPLog.e(TAG, "onReceiveEventMessage() DeactivateFingerprint FidoDeactivateModel: " +
                    fidoDeactivateModel);

            // 1001: request succeeded
            if (fidoDeactivateModel != null && resultCode == 1001) {

                // isSuccessful is the server-level outcome and isFidoSuccessful the FIDO-level
                // one. Only when both hold does the flow go on to the local SDK step.
                if (fidoDeactivateModel.isSuccessful()) {
                    // On this path finishRequest is not called yet. The listener and loading
                    // indicator stay active until the SDK answers through one of the UAF
                    // deregistration callbacks.
                    if (fidoDeactivateModel.isFidoSuccessful()) {
                        // request deregister in local
                        mFidoSdk.deregister(fidoDeactivateModel
                                .getFidoDeregistrationRequest(), this);


                    } else {
                        if (mCallback != null) {
                            mCallback.onFidoDeregistrationFailed(fidoDeactivateModel
                                    .getFidoStatusCode());
                        }
                        finishRequest();
                    }
                } else {
                    // A server error code of 487 is reported as a FIDO failure with the FIDO
                    // status code. Every other code goes to onDeregistrationFailed with the
                    // server's code and message.
                    if (487 == fidoDeactivateModel.getErrorCode()) {
                        if (mCallback != null) {
                            mCallback.onFidoDeregistrationFailed(fidoDeactivateModel
                                    .getFidoStatusCode());
                        }
                    } else {
                        if (mCallback != null) {
                            mCallback.onDeregistrationFailed(fidoDeactivateModel.getErrorCode(),
                                    fidoDeactivateModel.getErrorMsg());
                        }
                    }
                    finishRequest();
                }
            } else {
                // A missing model or a state other than 1001 is reported as a network error, using
                // FPConstant.FP_NETWORK_ERROR_CODE and the localized network message.
                if (mCallback != null) {
                    String errorMsg =
                            mContext.getResources().getString(R.string.fingerprint_network_error_msg);
                    mCallback.onDeregistrationFailed(FPConstant.FP_NETWORK_ERROR_CODE, errorMsg);
                }
                finishRequest();
            }

        }
    }

    /**
     * to do some end job.
     */
    private void finishRequest() {
        // The listener reference is dropped after dismissing, so a later flow cannot dismiss an
        // indicator that belongs to an earlier caller.
        if (mLoadingProgress != null) {
            mLoadingProgress.dismissLoading();
            mLoadingProgress = null;
        }
        // Some clear work....
        removeEventListener();
        // Clearing the flag last re-opens deactivate() for the next call.
        isDeactivateFlow = false;
    }

    /**
     * For deactivate fingerprint operation.
     *
     * @param deactivateRequestParams The deactivate fingerprint operation necessary parameters.
     * @param deregistrationCallback  The deregistration callback.
     * @param loadingListener         The loading progress listener.
     */
    void deactivate(DeactivateRequestParams deactivateRequestParams,
                    final IDeregistrationCallback deregistrationCallback, final ILoadingListener loadingListener) {
        // A null argument returns at once, without any callback and without touching the loading
        // indicator.
        if (deactivateRequestParams == null) {
            return;
        }
        FPLog.i(TAG, "deactivate() mDeactivateParams: " + deactivateRequestParams +
                ", isDeactivateFlow= " + isDeactivateFlow);
        // While a flow is running, further calls are dropped silently. The first caller's callback
        // and loading listener stay in place until finishRequest.
        if (isDeactivateFlow) {
            return;
        }
        isDeactivateFlow = true;
        if (mEventCenter != null) {
            mEventCenter.addEventListener(this);
        }

        mLoadingProgress = loadingListener;
        mCallback = deregistrationCallback;
        if (mLoadingProgress != null) {
            mLoadingProgress.showLoading();
        }

        // In static XML mode the request goes out as a GET with no parameters. Otherwise it is a
        // POST carrying Lang, plus authenticatorID only when that ID is non-empty.
        if (deactivateRequestParams.isUseStaticXML()) {
            FidoDeactivateManager.getInstance().setRequestModel(HKJCRequest.Model.GET);
        } else {
            Map<String, String> paramsMap = new HashMap<>();
            String authId = Fingerprint.getInstance().getAuthenticatorID();
            if (!TextUtils.isEmpty(authId)) {
                paramsMap.put("authenticatorID", authId);
            }
            paramsMap.put("Lang", deactivateRequestParams.getLang());

            FidoDeactivateManager.getInstance().setRequestModel(HKJCRequest.Model.POST);

            FidoDeactivateManager.getInstance().setParams(paramsMap);
        }

        // The URL is set and the request sent in both modes, and its result is handled in
        // onReceiveEventMessage under request code 12008.
        FidoDeactivateManager.getInstance().setUrl(deactivateRequestParams.getDeactivateURL());
        FidoDeactivateManager.getInstance().requestServer(false);
    }

    @Override
    public void onUafDeregistrationComplete() {
        if (mCallback != null) {
            mCallback.onDeregistrationSuccess();
        }
        finishRequest();

    }

    @Override
    public void onUafDeregistrationFailed(int code, String desc) {
        FPLog.e(TAG, "onUafDeregistrationFailed() code: " + code + ", message: " + desc);
        if (mCallback != null) {
            String errorMessage = mContext.getString(R.string.fingerprint_system_error);
            errorMessage += FPConstant.LEFT_PARENTHESIS;
            // The code shown to the user is offset by 90000, so SDK code 5 is displayed as 90005
            // inside the FPConstant parentheses, while the raw code 5 is passed as the first
            // argument.
            int showCode = 90000 + code;
            errorMessage += showCode;
            errorMessage += FPConstant.RIGHT_PARENTHESIS;
            mCallback.onSDKDeregistrationFailed(code, errorMessage);
        }
        finishRequest();
    }

    private void removeEventListener() {
        if (mEventCenter != null) {
            mEventCenter.removeEventListener(this);
        }
    }
}
