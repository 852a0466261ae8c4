/*
 * Connects the FIDO client SDK's server-communication callbacks to the app's HTTP request managers
 * for registration, authentication and deregistration. Each SDK entry point stores the SDK
 * listener. It then loads the matching manager with a URL, a request method and form parameters,
 * and asks it to contact the server. The answer comes back through EventCenter as a Message. A
 * handler picked by request code reads the manager's parsed model and turns it into a
 * ServerCommResult for the stored listener. The single shared instance holds the state of the
 * current transaction: request params set by callers beforehand, callbacks that may veto the
 * second step, the cancel flag and the active listener. The second step of each two-step flow
 * reuses the session, challenge and client IP copied from the first step's answer.
 */
package com.ralritia.biometrics.core.business.manager;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;

import com.qualevik.fido.client.ixuaf.ErrorInfo;
import com.qualevik.fido.client.ixuaf.IXUAFCommService;
import com.qualevik.fido.client.ixuaf.IXUAFCommServiceListener;
import com.qualevik.fido.client.ixuaf.IXUAFDeregisterEventListener;
import com.qualevik.fido.client.ixuaf.ServerCommResult;
import com.ralritia.biometrics.Fingerprint;
import com.ralritia.biometrics.IAuthenticationCallback;
import com.ralritia.biometrics.IRegistrationCallback;
import com.ralritia.biometrics.ISequenceNumberHandle;
import com.ralritia.biometrics.R;
import com.ralritia.biometrics.core.business.event.center.EventCenter;
import com.ralritia.biometrics.core.business.event.center.EventListener;
import com.ralritia.biometrics.core.business.event.center.EventModel;
import com.ralritia.biometrics.core.business.model.AuthenticateRequestParams;
import com.ralritia.biometrics.core.business.model.DeactivateRequestParams;
import com.ralritia.biometrics.core.business.model.EnrollRequestParams;
import com.ralritia.biometrics.core.business.model.FidoAuthenticateModel;
import com.ralritia.biometrics.core.business.model.FidoDeactivateModel;
import com.ralritia.biometrics.core.business.model.FidoEnrollModel;
import com.ralritia.biometrics.core.business.model.FidoReAuthenticationModel;
import com.ralritia.biometrics.core.business.model.FidoRegistrationModel;
import com.ralritia.biometrics.core.business.model.FidoValidateAuthModel;
import com.ralritia.biometrics.core.http.HKJCRequest;
import com.ralritia.biometrics.utils.FPConstant;
import com.ralritia.biometrics.utils.FPLog;

import java.util.HashMap;
import java.util.Map;

/**
 * Subscribes to EventCenter when a flow starts and unsubscribes when a flow ends with an answer or
 * an error. After a successful first step the subscription is left in place, so the second step's
 * answer still reaches this object.
 */
public class IXUAFCommServiceForFingerprint implements IXUAFCommService, EventListener {

    private final String TAG = "IXUAFCommServiceForFingerprint";

    /**
     * Created lazily by getInstance and shared by every flow, so the fields below only describe
     * the transaction in progress.
     */
    private static IXUAFCommServiceForFingerprint instance;

    /**
     * Replaced on every getInstance call. It is used only to look up localized error strings.
     */
    private Context mContext;

    /**
     * Rebuilt for each server answer.
     */
    private ServerCommResult mServerCommResult;

    /**
     * Fingerprint message processor
     */
    private EventCenter mEventCenter = null;

    /*
    * Transaction Data
    */
    private IRegistrationCallback mRegistrationCallback;

    /**
     * Asked in serviceAuthenticate whether the second authentication step may be sent. When it is
     * null the step always goes ahead.
     */
    private IAuthenticationCallback mAuthenticationCallback;

    /**
     * Filled by the caller with URLs, accounts, language and the static-XML switch. As
     * registration advances it also gains the session, challenge, client IP and the SDK's
     * registration response. registration() sends nothing while this is null.
     */
    private EnrollRequestParams mEnrollRequestParams;

    /**
     * Filled by the caller before authentication. The step-one handler adds the session, challenge
     * and FIDO request, and serviceAuthenticate adds the SDK's response before the second step is
     * sent.
     */
    private AuthenticateRequestParams mAuthenticateRequestParams;

    /**
     * Read by deactivate() for the URL, the language and the static-XML switch.
     */
    private DeactivateRequestParams mDeactivateRequestParams;

    /**
     * flag that cancels authentication or registration
     */
    private boolean isCancel = false;

    /**
     * Private, so instances come only from getInstance. It caches the EventCenter singleton that
     * is used to subscribe for server answers.
     */
    private IXUAFCommServiceForFingerprint(Context mContext) {
        this.mContext = mContext;
        mEventCenter = EventCenter.getInstance();
    }

    /**
     * Returns null for a null context and creates nothing. Otherwise it creates the instance once
     * and rebinds it to the newest context on every call.
     */
    public static IXUAFCommServiceForFingerprint getInstance(Context mContext) {

        FPLog.i("IXUAFCommServiceForFingerprint getInstance(" + mContext + ")");

        if (mContext == null) {
            return null;
        }

        if (instance == null) {
            instance = new IXUAFCommServiceForFingerprint(mContext);
        }

        // Rebinding an existing instance makes later resource lookups use the most recent caller's
        // context.
        instance.mContext = mContext;

        return instance;
    }


    // Register one step (IXUAFCommServiceListener implementation)
    @Override
    public void serviceRequestRegistrationWithUsername(String username,
                                                       IXUAFCommServiceListener ixuafCommServiceListener) {
        FPLog.i(TAG, "serviceRequestRegistrationWithUsername() call registration() method"
                + " userName: " + username + ", ixuafCommServiceListener= " + ixuafCommServiceListener);

        // Kept so the asynchronous answer handler has a listener to complete.
        this.mIXUAFCommServiceListener = ixuafCommServiceListener;

        // If enroll params are missing or the flow is cancelled, registration() returns without
        // sending, and then the listener is never completed.
        registration();
    }

    // Register second step (IXUAFCommServiceListener implementation)
    @Override
    public void serviceRegister(String registrationResponse,
                                IXUAFCommServiceListener ixuafCommServiceListener) {

        // Defaults to true, so a missing registration callback never blocks the flow.
        boolean canGoNextStep = true;

        if (mRegistrationCallback != null) {
            canGoNextStep = mRegistrationCallback.canGoNextStep();
        }


        FPLog.i(TAG, "serviceRegister() call enroll(), isCancel= " + isCancel + ", canGoNextStep= " + canGoNextStep + ", registrationResponse: " + registrationResponse);

        // A cancelled flow stops here, before the new listener is stored and before anything is
        // sent.
        if (isCancel) {
            return ;
        }

        this.mIXUAFCommServiceListener = ixuafCommServiceListener;

        // When the callback vetoes the step, the flow completes with error 90001, asks the SDK to
        // reset, and stops listening. No enroll request is sent.
        if (mRegistrationCallback != null && !canGoNextStep) {
            mServerCommResult = new ServerCommResult();
            ErrorInfo error = new ErrorInfo(90001, "FP_REG_INFO_FAILED#90001#");
            mServerCommResult.setErrorInfo(error);
            if (Fingerprint.getInstance().getFidoSdk() != null) {
                // The reset outcome is only logged. The listener is completed below without
                // waiting for reset to finish.
                Fingerprint.getInstance().getFidoSdk().reset(new IXUAFDeregisterEventListener() {
                    @Override
                    public void onDeregistrationComplete() {
                        FPLog.i("IXUAFCommServiceForFingerprint", "serviceRegister()->reset()->onDeregistrationComplete()");
                    }

                    @Override
                    public void onDeregistrationFailed(int errorCode, final String errorMessage) {
                        FPLog.i("IXUAFCommServiceForFingerprint", "serviceRegister()->reset()->onDeregistrationFailed()");
                    }
                });
            }
            // Unsubscribing before onComplete means any later server message for this flow is no
            // longer routed here.
            removeEventListener();
            this.mIXUAFCommServiceListener.onComplete(mServerCommResult);
            FPLog.i("FingerprintTime", "serviceRegister() fingerprint register one step call IXUAFCommServiceListener.onComplete start time: " + System.currentTimeMillis());

            return;
        }

        // Stored so enroll() can post the SDK's registration response. The enroll handler also
        // falls back to it when the server returns none.
        this.mEnrollRequestParams.setFidoRegistrationResponse(registrationResponse);

        enroll();
    }


    // Authenticate one step (IXUAFCommServiceListener implementation)
    @Override
    public void serviceRequestAuthenticationWithParams(Bundle bundle,
                                                       IXUAFCommServiceListener ixuafCommServiceListener) {

        FPLog.i(TAG, "serviceRequestAuthenticationWithParams() bundle: " + bundle + ", ixuafCommServiceListener= " + ixuafCommServiceListener);

        // Stored before authenticate() runs, so the step-one handler can complete this listener.
        this.mIXUAFCommServiceListener = ixuafCommServiceListener;

        // authenticate() subscribes and sends without checking the cancel flag. It reads
        // mAuthenticateRequestParams, so those params must already be set.
        authenticate();
    }


    // Authenticate second step (IXUAFCommServiceListener implementation)
    @Override
    public void serviceAuthenticate(String authenticationRequest, String authenticationResponse, String username,
                                    IXUAFCommServiceListener ixuafCommServiceListener) {

        FPLog.i(TAG, "serviceAuthenticate()"
                + " authenticationRequest: " + authenticationRequest
                + ", username= " + username
                + ", isCancel= " + isCancel
                + ", authenticationResponse= " + authenticationResponse);

        // Here the listener is stored before the cancel check, unlike in serviceRegister.
        this.mIXUAFCommServiceListener = ixuafCommServiceListener;

        if (isCancel) {
            return;
        }

        boolean canGoNextStep = true;

        if (mAuthenticationCallback != null) {
            canGoNextStep = mAuthenticationCallback.canGoNextStep();
        }

        // The veto path matches serviceRegister and reports error 90001, but it does not reset the
        // SDK.
        if (mAuthenticationCallback != null && !canGoNextStep) {
            mServerCommResult = new ServerCommResult();
            ErrorInfo error = new ErrorInfo(90001, "FP_AUTH_INFO_FAILED#90001#");
            mServerCommResult.setErrorInfo(error);
            removeEventListener();
            this.mIXUAFCommServiceListener.onComplete(mServerCommResult);
            return;
        }

        // Stored so the second-step request can post the SDK's authentication response, and its
        // handler can fall back to it.
        this.mAuthenticateRequestParams.setFidoAuthenticationResponse(authenticationResponse);

        // The caller's reAuthentication value picks the endpoint. Exactly "1" uses the
        // re-authentication URL, whose answer arrives as code 12005. Any other value, including
        // null, uses validation, whose answer arrives as code 12004.
        if ("1".equals(mAuthenticateRequestParams.getReAuthentication())) {
            reAuthentication(mAuthenticateRequestParams);
        } else {
            validateAuth(mAuthenticateRequestParams);
        }
    }


    // Update (IXUAFCommServiceListener implementation), no request is sent
    @Override
    public void serviceUpdate(String uafMessage, String userName, IXUAFCommServiceListener ixuafCommServiceListener) {
        // Only stores the listener. Nothing is sent here and the listener is not completed.
        FPLog.i(TAG, "serviceUpdateWithParams()"
                + " uafMessage: " + uafMessage
                + ", userName= " + userName
                + ", ixuafCommServiceListener= " + ixuafCommServiceListener);

        this.mIXUAFCommServiceListener = ixuafCommServiceListener;
    }

    // Registration policy (IXUAFCommServiceListener implementation), only logged
    @Override
    public void serviceRequestRegistrationPolicy(IXUAFCommServiceListener ixuafCommServiceListener){
        FPLog.i(TAG, "serviceRequestRegistrationPolicy()"
                + " ixuafCommServiceListener= " + ixuafCommServiceListener);
    }

    // Deactivate Service
    @Override
    public void serviceRequestDeregistration(String authenticatorId, IXUAFCommServiceListener ixuafCommServiceListener) {
        FPLog.i(TAG, "serviceRequestDeregistration()"
                + " authenticatorId: " + authenticatorId
                + ", ixuafCommServiceListener= " + ixuafCommServiceListener);

        // deactivate() reads mDeactivateRequestParams for the URL and language, so they must be
        // set first. authenticatorId is only logged; the request posts Fingerprint's own
        // authenticator ID.
        this.mIXUAFCommServiceListener = ixuafCommServiceListener;

        deactivate();
    }

    // Only logged
    @Override
    public void serviceSubmitFailedAuthData(Bundle bundle,
            IXUAFCommServiceListener ixuafCommServiceListener) {

        FPLog.i(TAG, "serviceSubmitFailedAuthData()"
                + " bundle: " + bundle
                + ", ixuafCommServiceListener= " + ixuafCommServiceListener);
    }

    /**
     * Fingerprint information callback interface
     */
    private IXUAFCommServiceListener mIXUAFCommServiceListener;

    /**
     * EventListener implementation, receive message EventCenter
     */
    @Override
    public void onReceiveEventMessage(Message paramMessage) {
        // The message payload is cast to EventModel. The request code selects the flow step, and
        // each handler checks state before it trusts the model.
        EventModel localEventModel = (EventModel) paramMessage.obj;
        int requestCode = localEventModel.getRequestCode();
        int state = localEventModel.getState();

        FPLog.i(TAG, "onReceiveEventMessage state: " + localEventModel.getState()
                + ", RequestCode: " + requestCode
                + ", isCancel: " + isCancel);

        // Any code not listed here is ignored.
        switch (requestCode) {

            case 12003:

                /* Authentication request callback one step */
                onReceiveEventMessageForAuthenticate(state);
                break;

            case 12004:

                /* Authentication request second step callback */
                onReceiveEventMessageForValidation(state);
                break;

            case 12008:

                /* Deactivate callback */
                onReceiveEventMessageForDeregister(state);
                break;

            case 12002:

                /* Register second step callback */
                onReceiveEventMessageForEnroll(state);
                break;

            case 12001:

                /* Register one step callback */
                onReceiveEventMessageForRegistration(state);
                break;

            case 12005:

                /* ReAuthentication request second step callback */
                onReceiveEventMessageForReauthorize(state);
                break;

            default:
                break;
        }
    }

    /**
     * Turns the step-one registration answer into a ServerCommResult. On success, the server's
     * FIDO registration request becomes the response the SDK processes next. Only this success
     * path keeps the EventCenter subscription, so the enroll answer can still arrive.
     */
    private void onReceiveEventMessageForRegistration(int state) {

        FPLog.i("FingerprintTime", "fingerprint register one step request FIDORegistration.ashx interface end time: " + System.currentTimeMillis());

        mServerCommResult = new ServerCommResult();

        // Reads the model the manager parsed from the last response. A null model is handled the
        // same way as a non-1001 state.
        FidoRegistrationModel regModel = FidoRegistrationManager.getInstance().getData();

        FPLog.i(TAG, "onReceiveEventMessageForRegistration() FidoRegistrationModel: " + regModel);

        // Example: state 1001 with a model continues. Any other state, or no model, produces
        // FPConstant.FP_NETWORK_ERROR_CODE with the message FP_REG_INFO_FAILED#-10001# followed by
        // the localized network text.
        if (regModel == null || state != 1001) {
            String errorMsg = "FP_REG_INFO_FAILED#-10001#" + mContext.getResources().getString(R.string.fingerprint_network_error_msg);
            FPLog.i(TAG, "onReceiveEventMessageForRegistration() mServerCommResult.setErrorInfo: " + errorMsg);
            mServerCommResult.setErrorInfo(new ErrorInfo(FPConstant.FP_NETWORK_ERROR_CODE, errorMsg));
            removeEventListener();
        } else {

            // Session, client IP, challenge and API session are copied into the enroll params
            // because enroll() posts them back with the SDK's response.
            mEnrollRequestParams.setSessionId(regModel.getSessionId());

            mEnrollRequestParams.setClientIP(regModel.getClientIP());

            mEnrollRequestParams.setChallengeId(regModel.getChallengeID());

            mEnrollRequestParams.setApiMSessionId(regModel.getApiMSessionId());

            FPLog.i(TAG, "onReceiveEventMessageForRegistration() FidoRegistrationRequest: " + regModel.getFidoRegistrationRequest());

            // The answer's sequence number goes to the app's handler. enroll() later reads
            // SequenceNumber from that same handler.
            ISequenceNumberHandle sequenceNumberHandle = Fingerprint.getInstance().getISequenceNumberHandle();

            if (sequenceNumberHandle != null) {
                sequenceNumberHandle.updateSequenceNumber(regModel.getSequenceNumber());
            }

            // Two flags are checked in turn. When the outer flag fails, the error uses the server
            // error code and sub code. When only the inner FIDO flag fails, the error uses the
            // FIDO status code with the 9001 suffix.
            boolean isSuccessful = regModel.isSuccessful();

            FPLog.i(TAG, "onReceiveEventMessageForRegistration() regModel.isSuccessful(): " + isSuccessful);


            if (isSuccessful) {
                boolean isFidoSuccessful = regModel.isFidoSuccessful();

                FPLog.i(TAG, "onReceiveEventMessageForRegistration() regModel.isFidoSuccessful(): " + isFidoSuccessful);

                if (!isFidoSuccessful) {

                    String errorMsg = "FP_REG_FIDO_FAILED#" + mContext.getString(R.string.fingerprint_system_error) + "(9001)";

                    mServerCommResult.setErrorInfo(new ErrorInfo(regModel.getFidoStatusCode(), errorMsg));

                    removeEventListener();
                } else {
                    mServerCommResult.setResponse(regModel.getFidoRegistrationRequest());
                }
            } else {
                String errorMsg = "FP_REG_INFO_FAILED#" + regModel.getErrorSubCode() + "#" + regModel.getErrorMsg();
                FPLog.i(TAG, "onReceiveEventMessageForRegistration() mServerCommResult.setErrorInfo: " + errorMsg);
                mServerCommResult.setErrorInfo(new ErrorInfo(regModel.getErrorCode(),
                        errorMsg));

                removeEventListener();
            }
        }

        // Reached on every path, so the listener is always completed once per answer.
        mIXUAFCommServiceListener.onComplete(mServerCommResult);

        FPLog.i("FingerprintTime", "fingerprint register one step call IXUAFCommServiceListener.onComplete start time: " + System.currentTimeMillis());
    }

    /**
     * Handles the answer to registration step two. The flow ends here, so it always unsubscribes,
     * after onComplete has run.
     */
    private void onReceiveEventMessageForEnroll(int state) {

        FPLog.i("FingerprintTime", "fingerprint register second step request FIDOEnroll.ashx interface end time: " + System.currentTimeMillis());

        mServerCommResult = new ServerCommResult();

        FidoEnrollModel enrollModel = FidoEnrollManager.getInstance().getData();

        FPLog.i(TAG, "onReceiveEventMessageForEnroll()  FidoEnrollModel data: " + enrollModel);

        if (enrollModel == null || state != 1001) {
            String errorMsg = "FP_REG_INFO_FAILED#-10001#" + mContext.getResources().getString(R.string.fingerprint_network_error_msg);
            mServerCommResult.setErrorInfo(new ErrorInfo(FPConstant.FP_NETWORK_ERROR_CODE, errorMsg));
        } else {

            ISequenceNumberHandle sequenceNumberHandle = Fingerprint.getInstance().getISequenceNumberHandle();

            if (sequenceNumberHandle != null) {
                sequenceNumberHandle.updateSequenceNumber(enrollModel.getSequenceNumber());
            }


            if (enrollModel.isSuccessful()) {

                // Success needs both the FIDO flag and response code 1200. For example, a
                // FIDO-successful answer with code 1400 still yields FP_REG_FIDO_FAILED with the
                // 9002 suffix.
                if (!enrollModel.isFidoSuccessful() || enrollModel.getFidoResponseCode() != 1200) {
                    String errorMsg = "FP_REG_FIDO_FAILED#" + mContext.getString(R.string.fingerprint_system_error) + "(9002)";
                    mServerCommResult.setErrorInfo(new ErrorInfo(enrollModel.getFidoStatusCode(), errorMsg));
                } else {

                    FPLog.i(TAG, "onReceiveEventMessageForEnroll() isFidoSuccessful: " + enrollModel.isFidoSuccessful());

                    String fidoRegistrationResponse = enrollModel.getFidoRegistrationResponse();

                    short fidoResponseCode = enrollModel.getFidoResponseCode();

                    FPLog.i(TAG, "onReceiveEventMessageForEnroll() fidoRegistrationResponse: " + fidoRegistrationResponse + ", fidoResponseCode: " + fidoResponseCode);

                    // If the server returns no registration response, the one the SDK produced
                    // earlier in serviceRegister is passed back instead.
                    if (TextUtils.isEmpty(fidoRegistrationResponse)) {
                        fidoRegistrationResponse = mEnrollRequestParams.getFidoRegistrationResponse();
                    }

                    mServerCommResult.setResponse(fidoRegistrationResponse);

                    mServerCommResult.setResponseCode(fidoResponseCode);

                    mServerCommResult.setResponseMessage(enrollModel.getFidoResponseMsg());
                }
            } else {
                String errorMsg = "FP_REG_INFO_FAILED#" + enrollModel.getErrorSubCode() + "#" + enrollModel.getErrorMsg();
                mServerCommResult.setErrorInfo(new ErrorInfo(enrollModel.getErrorCode(),
                        errorMsg));
            }
        }

        // The listener is completed before unsubscribing, so the subscription is still in place
        // while onComplete runs.
        mIXUAFCommServiceListener.onComplete(mServerCommResult);

        removeEventListener();

        FPLog.i("FingerprintTime", "fingerprint register second step call IXUAFCommServiceListener.onComplete start time: " + System.currentTimeMillis());

    }


    /**
     * Handles authentication step one. On success, the server's FIDO authentication request is
     * returned for the SDK to process, and the subscription is kept for the second-step answer.
     */
    private void onReceiveEventMessageForAuthenticate(int state) {

        FPLog.i("FingerprintTime", "fingerprint authentication one step request FIDOAuthenticate.ashx interface end time: " + System.currentTimeMillis());

        FidoAuthenticateModel authenticateModel = FidoAuthenticateManager.getInstance().getData();

        mServerCommResult = new ServerCommResult();

        FPLog.i(TAG, "onReceiveEventMessageForAuthenticate() authenticateModel: " + authenticateModel);

        // When a model arrives with state 1001, its session, challenge and request fields are
        // copied before isSuccessful is checked. They are updated even when the answer carries an
        // error.
        if (authenticateModel != null && state == 1001) {
            mAuthenticateRequestParams.setSessionId(authenticateModel.getSessionId());
            mAuthenticateRequestParams.setClientIP(authenticateModel.getClientIP());
            mAuthenticateRequestParams.setChallengeId(authenticateModel.getAuthChallengeID());
            mAuthenticateRequestParams.setApiMSessionId(authenticateModel.getApiMSessionId());
            mAuthenticateRequestParams.setFidoAuthenticationRequest(authenticateModel.getFidoAuthenticationRequest());

            if (authenticateModel.isSuccessful()) {

                if (!authenticateModel.isFidoSuccessful()) {
                    // A FIDO failure uses the fixed error code 100 and puts the FIDO status in the
                    // message. For example, status 7 gives FP_AUTH_FIDO_FAILED#7# followed by the
                    // system error text and (9003).
                    String errorMsg = "FP_AUTH_FIDO_FAILED#" + authenticateModel.getFidoStatusCode() + "#" + mContext.getString(R.string.fingerprint_system_error) + "(9003)";

                    mServerCommResult.setErrorInfo(new ErrorInfo(100, errorMsg));

                    removeEventListener();
                } else {
                    mServerCommResult.setResponse(authenticateModel.getFidoAuthenticationRequest());
                }

            } else {
                String errorMsg = "FP_AUTH_INFO_FAILED#" + authenticateModel.getErrorMsg();
                mServerCommResult.setErrorInfo(new ErrorInfo(authenticateModel.getErrorCode(),
                        errorMsg));
                removeEventListener();
            }
        } else {
            FPLog.i(TAG, "FidoAuthenticateModel authenticateModel: " + authenticateModel);
            String errorMsg = "FP_AUTH_INFO_FAILED#" + mContext.getResources().getString(R.string.fingerprint_network_error_msg);
            mServerCommResult.setErrorInfo(new ErrorInfo(FPConstant.FP_NETWORK_ERROR_CODE, errorMsg));
            removeEventListener();
        }

        mIXUAFCommServiceListener.onComplete(mServerCommResult);

        FPLog.i("FingerprintTime", "fingerprint authentication one step call IXUAFCommServiceListener.onComplete start time:" + System.currentTimeMillis());
    }


    /**
     * Handles the validation answer that ends normal authentication. Every path completes the
     * listener and then unsubscribes.
     */
    private void onReceiveEventMessageForValidation(int state) {

        FidoValidateAuthModel authModel = FidoValidateAuthManager.getInstance().getData();

        mServerCommResult = new ServerCommResult();

        FPLog.i("FingerprintTime", "fingerprint authentication second step request FIDOValidateAuth.ashx interface end time: " + System.currentTimeMillis());

        FPLog.i(TAG, "FidoValidateAuthModel  authModel data: " + authModel);

        // A missing model or a non-1001 state is reported with the network error code.
        if (authModel == null || state != 1001) {
            String errorMsg = "FP_AUTH_INFO_FAILED#" + mContext.getResources().getString(R.string.fingerprint_network_error_msg);
            mServerCommResult.setErrorInfo(new ErrorInfo(FPConstant.FP_NETWORK_ERROR_CODE, errorMsg));
        } else if (authModel.isSuccessful()) {

            if (!authModel.isFidoSuccessful()) {

                // By default the text is the system error followed by the FIDO status, wrapped in
                // FPConstant's parenthesis strings. Status 500 is shown as 9500 instead. For any
                // other status, a non-empty block reason replaces the whole text.
                String re = mContext.getString(R.string.fingerprint_system_error) + FPConstant.LEFT_PARENTHESIS + authModel.getFidoStatusCode() + FPConstant.RIGHT_PARENTHESIS;

                if (authModel.getFidoStatusCode() == 500)
                    re = mContext.getString(R.string.fingerprint_system_error) + "(9500)";
                else {

                    if (!TextUtils.isEmpty(authModel.getBlockReason())) re = authModel.getBlockReason();

                }

                String errorMsg = "FP_AUTH_FIDO_FAILED#" + authModel.getFidoStatusCode() + "#" + re;
                // Error code 101 is used for a FIDO failure in the second step; the FIDO status
                // itself goes in the message.
                mServerCommResult.setErrorInfo(new ErrorInfo(101, errorMsg));

            } else {

                String fidoStatus = authModel.getFidoStatus();

                // An empty status is reported as COMPLETED_SUCCESSFUL, so a successful result
                // always carries a response message.
                if (TextUtils.isEmpty(fidoStatus)) {
                    fidoStatus = "COMPLETED_SUCCESSFUL";
                }

                String fidoAuthenticationResponse = authModel.getFidoAuthenticationResponse();

                short fidoResponseCode = authModel.getFidoResponseCode();

                FPLog.i(TAG, "onReceiveEventMessageForValidation() fidoAuthenticationResponse: " + fidoAuthenticationResponse + ", fidoResponseCode: " + fidoResponseCode);

                // If the server returns no authentication response, the response the SDK gave in
                // serviceAuthenticate is used instead.
                if (TextUtils.isEmpty(fidoAuthenticationResponse)) {
                    fidoAuthenticationResponse = mAuthenticateRequestParams.getFidoAuthenticationResponse();
                }

                mServerCommResult.setResponse(fidoAuthenticationResponse);

                mServerCommResult.setResponseCode(fidoResponseCode);

                mServerCommResult.setResponseMessage(fidoStatus);

            }
        } else {
            String errorMsg = "FP_AUTH_INFO_FAILED#" + authModel.getErrorMessage();
            mServerCommResult.setErrorInfo(new ErrorInfo(authModel.getErrorCode(), errorMsg));
        }

        mIXUAFCommServiceListener.onComplete(mServerCommResult);

        removeEventListener();

        FPLog.i("FingerprintTime", "fingerprint authentication second step call IXUAFCommServiceListener.onComplete start time: " + System.currentTimeMillis());

    }

    /**
     * Maps the re-authentication answer the same way as validation, except there is no special
     * case for status 500. A non-empty block reason always replaces the default text.
     */
    private void onReceiveEventMessageForReauthorize(int state) {
        FidoReAuthenticationModel authModel = FidoReAuthenticationManager.getInstance().getData();

        FPLog.i("FingerprintTime", "fingerprint reAuthentication second step request FIDOReAuthentication.ashx interface end time: " + System.currentTimeMillis());

        FPLog.i(TAG, "FidoReAuthenticationModel data: " + authModel);

        // A new ServerCommResult is built for this answer.
        mServerCommResult = new ServerCommResult();
        // A missing model or a non-1001 state is reported with the network error code.
        if (authModel == null || state != 1001) {
            String errorMsg = "FP_AUTH_INFO_FAILED#" + mContext.getResources().getString(R.string.fingerprint_network_error_msg);
            mServerCommResult.setErrorInfo(new ErrorInfo(FPConstant.FP_NETWORK_ERROR_CODE, errorMsg));
        } else if (authModel.isSuccessful()) {

            if (!authModel.isFidoSuccessful()) {

                String re = mContext.getString(R.string.fingerprint_system_error) + FPConstant.LEFT_PARENTHESIS + authModel.getFidoStatusCode() + FPConstant.RIGHT_PARENTHESIS;

                if (!TextUtils.isEmpty(authModel.getBlockReason())) re = authModel.getBlockReason();

                String errorMsg = "FP_AUTH_FIDO_FAILED#" + authModel.getFidoStatusCode() + "#" + re;

                mServerCommResult.setErrorInfo(new ErrorInfo(101, errorMsg));

            } else {

                String fidoStatus = authModel.getFidoStatus();

                if (TextUtils.isEmpty(fidoStatus)) {
                    fidoStatus = "COMPLETED_SUCCESSFUL";
                }

                String fidoAuthenticationResponse = authModel.getFidoAuthenticationResponse();

                short fidoResponseCode = authModel.getFidoResponseCode();

                FPLog.i(TAG, "onReceiveEventMessageForValidation() fidoAuthenticationResponse: " + fidoAuthenticationResponse + ", fidoResponseCode: " + fidoResponseCode);

                if (TextUtils.isEmpty(fidoAuthenticationResponse)) {
                    fidoAuthenticationResponse = mAuthenticateRequestParams.getFidoAuthenticationResponse();
                }

                mServerCommResult.setResponse(fidoAuthenticationResponse);

                mServerCommResult.setResponseCode(fidoResponseCode);

                mServerCommResult.setResponseMessage(fidoStatus);

            }
        } else {
            String errorMsg = "FP_AUTH_INFO_FAILED#" + authModel.getErrorMessage();
            mServerCommResult.setErrorInfo(new ErrorInfo(authModel.getErrorCode(), errorMsg));
        }

        mIXUAFCommServiceListener.onComplete(mServerCommResult);

        removeEventListener();

        FPLog.i("FingerprintTime", "fingerprint reAuthentication second step call IXUAFCommServiceListener.onComplete start time: " + System.currentTimeMillis());
    }


    /**
     * Handles the deregistration answer. The listener is unregistered whatever the outcome.
     */
    private void onReceiveEventMessageForDeregister(int state) {

        // Reads the model that FidoDeactivateManager parsed from the deregistration answer.
        FidoDeactivateModel deactivateModel = FidoDeactivateManager.getInstance().getData();

        mServerCommResult = new ServerCommResult();

        FPLog.i("FingerprintTime", "fingerprint deregister request FIDODeleteByDevice.ashx interface end time: " + System.currentTimeMillis());
        FPLog.i(TAG, "onReceiveEventMessage() DeactivateFingerprint FidoDeactivateModel: " + deactivateModel);

        // A missing model or any state other than 1001 becomes a network error.
        if (deactivateModel == null || state != 1001) {
            String errorMsg = "FP_DERE_INFO_FAILED#" + mContext.getResources().getString(R.string.fingerprint_network_error_msg);
            mServerCommResult.setErrorInfo(new ErrorInfo(FPConstant.FP_NETWORK_ERROR_CODE, errorMsg));
            removeEventListener();
        } else {

            if (deactivateModel.isSuccessful()) {
                if (!deactivateModel.isFidoSuccessful()) {
                    String errorMsg = "FP_DERE_FIDO_FAILED#";

                    mServerCommResult.setErrorInfo(
                            new ErrorInfo(deactivateModel.getFidoStatusCode(), errorMsg));

                    removeEventListener();
                } else {
                    // On success, the server's FIDO deregistration request is returned for the SDK
                    // to process.
                    mServerCommResult.setResponse(deactivateModel.getFidoDeregistrationRequest());

                    removeEventListener();
                }
            } else {
                // error code 487 is reported as a FIDO failure
                if (487 == deactivateModel.getErrorCode())
                    mServerCommResult.setErrorInfo(
                            new ErrorInfo(deactivateModel.getFidoStatusCode(), "FP_DERE_FIDO_FAILED#"));
                else {
                    // For any error code other than 487, the server's error code and message are
                    // reported.
                    String errorMsg = "FP_DERE_INFO_FAILED#" + deactivateModel.getErrorMsg();
                    mServerCommResult.setErrorInfo(
                            new ErrorInfo(deactivateModel.getErrorCode(), errorMsg));
                }

                removeEventListener();
            }
        }

        // Every branch above has already unsubscribed before the listener is completed.
        mIXUAFCommServiceListener.onComplete(mServerCommResult);

        FPLog.i("FingerprintTime", "fingerprint deregister call IXUAFCommServiceListener.onComplete start time: " + System.currentTimeMillis());

    }


    /**
     * Register one step request
     */
    void registration() {

        // Without enroll params, nothing is subscribed or sent.
        if (mEnrollRequestParams == null) {
            return;
        }

        if (isCancel) {
            return;
        }

        // Subscribing before the request is sent makes sure the 12001 answer is delivered to
        // onReceiveEventMessage.
        if (mEventCenter != null) {
            mEventCenter.addEventListener(this);
        }

        // With the static-XML switch on, the request is a GET and no parameters are set here.
        // Otherwise it is a POST with form parameters.
        if (mEnrollRequestParams != null && mEnrollRequestParams.isUseStaticXML()) {
            FidoRegistrationManager.getInstance().setRequestModel(HKJCRequest.Model.GET);
        } else {

            Map<String, String> params = new HashMap<String, String>();

            params.put("DeviceID", Fingerprint.getInstance().getDeviceId());

            params.put("UserID", mEnrollRequestParams.getWebAccount());

            // Optional values are added only when non-empty, so BetAccount, SessionID and
            // SequenceNumber are left out rather than sent blank.
            String betAccount = mEnrollRequestParams.getBetAccount();
            //BetAccount
            if (!TextUtils.isEmpty(betAccount)) {
                params.put("BetAccount", betAccount);
            }

            String sessionID = mEnrollRequestParams.getSessionId();

            if (!TextUtils.isEmpty(sessionID)) {
                params.put("SessionID", sessionID);
            }

            ISequenceNumberHandle sequenceNumberHandle = Fingerprint.getInstance().getISequenceNumberHandle();

            if (sequenceNumberHandle != null) {

                String sequenceNumber = sequenceNumberHandle.getSequenceNumber();

                if (!TextUtils.isEmpty(sequenceNumber)) {
                    params.put("SequenceNumber", sequenceNumber);
                }

            }

            params.put("Lang", mEnrollRequestParams.getLang());

            FidoRegistrationManager.getInstance().setRequestModel(HKJCRequest.Model.POST);

            FidoRegistrationManager.getInstance().setParams(params);
        }

        // Both branches set the URL and send the request. The answer is handled by
        // onReceiveEventMessageForRegistration.
        FidoRegistrationManager.getInstance().setUrl(mEnrollRequestParams.getRegistrationURL());

        FidoRegistrationManager.getInstance().requestServer(false);

        FPLog.i(TAG, "registration() mEnrollRequestParams: " + mEnrollRequestParams);

        FPLog.i("FingerprintTime", "fingerprint register one step request FIDORegistration.ashx interface start time: " + System.currentTimeMillis());

    }

    /**
     * Register second step request
     */
    void enroll() {
        // Does not subscribe itself, and relies on the subscription left by a successful step one.
        // It dereferences mEnrollRequestParams, which serviceRegister has already written to.
        if (mEnrollRequestParams != null && mEnrollRequestParams.isUseStaticXML()) {
            FidoEnrollManager.getInstance().setRequestModel(HKJCRequest.Model.GET);
        } else {

            Map<String, String> params = new HashMap<String, String>();

            params.put("SessionID", mEnrollRequestParams.getSessionId());

            String apiMessionId = mEnrollRequestParams.getApiMSessionId();

            if (!TextUtils.isEmpty(apiMessionId)) {
                params.put("APIMSessionId", apiMessionId);
            }

            params.put("ClientIP", mEnrollRequestParams.getClientIP());

            params.put("DeviceID", Fingerprint.getInstance().getDeviceId());

            params.put("UserID", mEnrollRequestParams.getWebAccount());

            String betAccount = mEnrollRequestParams.getBetAccount();
            //BetAccount
            if (!TextUtils.isEmpty(betAccount)) {
                params.put("BetAccount", betAccount);
            }

            String sessionID = mEnrollRequestParams.getSessionId();

            if (!TextUtils.isEmpty(sessionID)) {
                params.put("SessionID", sessionID);
            }


            ISequenceNumberHandle sequenceNumberHandle = Fingerprint.getInstance().getISequenceNumberHandle();

            if (sequenceNumberHandle != null) {

                String sequenceNumber = sequenceNumberHandle.getSequenceNumber();

                if (!TextUtils.isEmpty(sequenceNumber)) {
                    params.put("SequenceNumber", sequenceNumber);
                }
            }

            // challengeID and the SDK's registration response tie this enroll request to the
            // challenge returned in step one.
            params.put("challengeID", mEnrollRequestParams.getChallengeId());

            params.put("fidoRegistrationResponse", mEnrollRequestParams.getFidoRegistrationResponse());

            params.put("Lang", mEnrollRequestParams.getLang());

            FidoEnrollManager.getInstance().setRequestModel(HKJCRequest.Model.POST);

            FidoEnrollManager.getInstance().setParams(params);
        }

        FidoEnrollManager.getInstance().setUrl(mEnrollRequestParams.getEnrollURL());

        FidoEnrollManager.getInstance().requestServer(false);

        FPLog.i(TAG, "enroll() mEnrollRequestParams: " + mEnrollRequestParams);

        FPLog.i("FingerprintTime", "fingerprint register second step request FIDOEnroll.ashx interface start time: " + System.currentTimeMillis());

    }

    /**
     * Authentication request
     */
    void authenticate() {

        FPLog.i(TAG, "authenticate() isCancel: " + isCancel);

        // This subscription also serves the second step, because validateAuth and reAuthentication
        // do not subscribe.
        if (mEventCenter != null) {
            mEventCenter.addEventListener(this);
        }

        if (mAuthenticateRequestParams != null && mAuthenticateRequestParams.isUseStaticXML()) {
            FidoAuthenticateManager.getInstance().setRequestModel(HKJCRequest.Model.GET);
        } else {

            Map<String, String> params = new HashMap<String, String>();

            // Step one posts only the language and the reAuthentication flag. Session values come
            // back in the answer.
            params.put("Lang", mAuthenticateRequestParams.getLang());

            params.put("reAuthentication", mAuthenticateRequestParams.getReAuthentication());

            FidoAuthenticateManager.getInstance().setRequestModel(HKJCRequest.Model.POST);

            FidoAuthenticateManager.getInstance().setParams(params);
        }

        FidoAuthenticateManager.getInstance().setUrl(mAuthenticateRequestParams.getAuthenticateURL());

        FidoAuthenticateManager.getInstance().requestServer(false);

        FPLog.i(TAG, "authenticate() AuthenticateRequestParams : " + mAuthenticateRequestParams);

        FPLog.i("FingerprintTime", "fingerprint authentication one step request FIDOAuthenticate.ashx interface start time: " + System.currentTimeMillis());

    }

    /**
     * Authentication request second step
     */
    private void validateAuth(AuthenticateRequestParams authenticateRequestParams) {

        FPLog.i("FingerprintTime", "AuthFingerprint validateAuth method start time: " + System.currentTimeMillis());

        // A null argument returns without sending anything, so the listener is not completed.
        if (authenticateRequestParams == null) {
            return;
        }

        this.mAuthenticateRequestParams = authenticateRequestParams;

        if (mAuthenticateRequestParams != null && mAuthenticateRequestParams.isUseStaticXML()) {
            FidoValidateAuthManager.getInstance().setRequestModel(HKJCRequest.Model.GET);
        } else {

            Map<String, String> params = new HashMap<String, String>();

            params.put("SessionID", mAuthenticateRequestParams.getSessionId());

            String apiMessionId = mAuthenticateRequestParams.getApiMSessionId();

            if (!TextUtils.isEmpty(apiMessionId)) {
                params.put("APIMSessionId", apiMessionId);
            }

            params.put("ClientIP", mAuthenticateRequestParams.getClientIP());

            params.put("challengeID", mAuthenticateRequestParams.getChallengeId());

            // The authenticator ID comes from Fingerprint, not from the request params.
            params.put("authenticatorID", Fingerprint.getInstance().getAuthenticatorID());

            params.put("fidoAuthenticationResponse", mAuthenticateRequestParams.getFidoAuthenticationResponse());

            params.put("reAuthentication", mAuthenticateRequestParams.getReAuthentication());

            params.put("isEWallet", mAuthenticateRequestParams.getIsEWallet());

            params.put("Lang", mAuthenticateRequestParams.getLang());

            // Network and location values are sent only when non-empty.
            if (!TextUtils.isEmpty(mAuthenticateRequestParams.getNetwork())) {
                params.put("Network", mAuthenticateRequestParams.getNetwork());
            }

            if (!TextUtils.isEmpty(mAuthenticateRequestParams.getLatitude())) {
                params.put("Latitude", mAuthenticateRequestParams.getLatitude());
            }

            if (!TextUtils.isEmpty(mAuthenticateRequestParams.getLongitude())) {
                params.put("Longitude", mAuthenticateRequestParams.getLongitude());
            }

            FidoValidateAuthManager.getInstance().setRequestModel(HKJCRequest.Model.POST);

            FidoValidateAuthManager.getInstance().setParams(params);

            // Caller-supplied headers are set only on the POST path.
            FidoValidateAuthManager.getInstance().setHeaderMap(mAuthenticateRequestParams.getMapHeaders());
        }

        FidoValidateAuthManager.getInstance().setUrl(mAuthenticateRequestParams.getValidateAuthURL());

        FidoValidateAuthManager.getInstance().requestServer(false);

        FPLog.i(TAG, "validateAuth() AuthenticateRequestParams : " + mAuthenticateRequestParams);

        FPLog.i("FingerprintTime", "fingerprint authentication second step request FIDOValidateAuth.ashx interface start time: " + System.currentTimeMillis());

    }


    /**
     * Works like validateAuth but sends to the re-authentication URL. It leaves out the
     * reAuthentication parameter and the custom headers, and its answer arrives as code 12005.
     */
    private void reAuthentication(AuthenticateRequestParams authenticateRequestParams) {

        if (authenticateRequestParams == null) {
            return;
        }

        this.mAuthenticateRequestParams = authenticateRequestParams;

        if (mAuthenticateRequestParams != null && mAuthenticateRequestParams.isUseStaticXML()) {
            FidoReAuthenticationManager.getInstance().setRequestModel(HKJCRequest.Model.GET);
        } else {

            Map<String, String> params = new HashMap<String, String>();

            params.put("SessionID", mAuthenticateRequestParams.getSessionId());

            String apiMessionId = mAuthenticateRequestParams.getApiMSessionId();

            if (!TextUtils.isEmpty(apiMessionId)) {
                params.put("APIMSessionId", apiMessionId);
            }

            params.put("ClientIP", mAuthenticateRequestParams.getClientIP());

            params.put("challengeID", mAuthenticateRequestParams.getChallengeId());

            params.put("authenticatorID", Fingerprint.getInstance().getAuthenticatorID());

            params.put("fidoAuthenticationResponse", mAuthenticateRequestParams.getFidoAuthenticationResponse());

            params.put("isEWallet", mAuthenticateRequestParams.getIsEWallet());

            params.put("Lang", mAuthenticateRequestParams.getLang());

            if (!TextUtils.isEmpty(mAuthenticateRequestParams.getNetwork())) {
                params.put("Network", mAuthenticateRequestParams.getNetwork());
            }

            if (!TextUtils.isEmpty(mAuthenticateRequestParams.getLatitude())) {
                params.put("Latitude", mAuthenticateRequestParams.getLatitude());
            }

            if (!TextUtils.isEmpty(mAuthenticateRequestParams.getLongitude())) {
                params.put("Longitude", mAuthenticateRequestParams.getLongitude());
            }

            FidoReAuthenticationManager.getInstance().setRequestModel(HKJCRequest.Model.POST);

            FidoReAuthenticationManager.getInstance().setParams(params);
        }

        FidoReAuthenticationManager.getInstance().setUrl(mAuthenticateRequestParams.getReAuthenticationURL());

        FidoReAuthenticationManager.getInstance().requestServer(false);

        FPLog.i(TAG, "reAuthentication() AuthenticateRequestParams : " + mAuthenticateRequestParams);

        FPLog.i("FingerprintTime", "fingerprint authentication second step request FIDOReAuthentication.ashx interface start time: " + System.currentTimeMillis());

    }

    void deactivate() {

        FPLog.i(TAG, "deactivate() mDeactivateParams: " + mDeactivateRequestParams);

        // Deregistration is a single-step flow, and every branch of its handler unsubscribes
        // again.
        if (mEventCenter != null) {
            mEventCenter.addEventListener(this);
        }

        FidoDeactivateManager deactivateManager = FidoDeactivateManager.getInstance();

        if (mDeactivateRequestParams != null && mDeactivateRequestParams.isUseStaticXML()) {
            deactivateManager.setRequestModel(HKJCRequest.Model.GET);
        } else {

            Map<String, String> params = new HashMap<String, String>();

            String authenticatorID = Fingerprint.getInstance().getAuthenticatorID();

            // The authenticatorID key is left out when Fingerprint has no ID.
            if (!TextUtils.isEmpty(authenticatorID)) {
                params.put("authenticatorID", authenticatorID);
            }

            // The language and URL are read from mDeactivateRequestParams, which must therefore be
            // set before the SDK requests deregistration.
            params.put("Lang", mDeactivateRequestParams.getLang());

            deactivateManager.setRequestModel(HKJCRequest.Model.POST);

            deactivateManager.setParams(params);
        }

        deactivateManager.setUrl(mDeactivateRequestParams.getDeactivateURL());

        deactivateManager.requestServer(false);
    }

    /**
     * Called by each handler whose flow ends, so later messages are no longer delivered here.
     */
    void removeEventListener() {
        if (mEventCenter != null) {
            mEventCenter.removeEventListener(this);
        }
    }


    /**
     * Whether registration or authentication has been cancelled
     *
     * @return true: cancelled / false: not cancelled
     */
    public boolean isCancel() {
        return isCancel;
    }

    /**
     * Nothing in this class sets the flag back to false. After a cancel, registration() and both
     * second steps stay blocked until setCancel(false) is called.
     */
    public void setCancel(boolean cancel) {
        isCancel = cancel;
    }

    /**
     * Registration callback, asked whether registration may go on
     */
    public void setRegistrationCallback(IRegistrationCallback registrationCallback) {
        mRegistrationCallback = registrationCallback;
    }

    /**
     * Authentication callback, asked whether authentication may go on
     */
    public void setAuthenticationCallback(IAuthenticationCallback authenticationCallback) {
        mAuthenticationCallback = authenticationCallback;
    }


    /**
     * Must be called before the SDK starts registration, because registration() returns without
     * sending while these params are null.
     */
    public void setEnrollRequestParams(EnrollRequestParams enrollRequestParams) {
        mEnrollRequestParams = enrollRequestParams;
    }

    /**
     * Must be set before authentication starts, because authenticate() reads the URL and
     * parameters from it.
     */
    public void setAuthenticateRequestParams(AuthenticateRequestParams authenticateRequestParams) {
        mAuthenticateRequestParams = authenticateRequestParams;
    }

    public void setDeactivateRequestParams(DeactivateRequestParams deactivateRequestParams) {
        mDeactivateRequestParams = deactivateRequestParams;
    }

}
