/*
 * Runs the app's biometric login through one shared instance that sits between the React bridge
 * and the Fingerprint SDK. It covers SDK setup, showing the login button, login and wallet
 * re-authentication, activation after OTP, deactivation and authenticator-status checks. Bridge
 * entry points check device state (rooted, fingerprint enrolled on the device, registered in the
 * app, valid keys), then start an SDK request, switch the UIMain scene, or send a result back
 * through ReactInteraction. The SDK answers asynchronously through the callback fields, which
 * choose dialogs from the codes they receive. The fields mErrorCode, mErrorMsg, mBlockReason and
 * reAuthenticationCallBack carry state from the step that starts a request to the callback that
 * handles its result.
 */
package com.ralritia.footballchannel.feature.fingerprint;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;

import com.qualevik.fido.client.sdk.core.IUafInitialiseCallback;
import com.facebook.react.bridge.Callback;
import com.ralritia.biometrics.DataType;
import com.ralritia.biometrics.Fingerprint;
import com.ralritia.biometrics.IAuthenticationCallback;
import com.ralritia.biometrics.IAuthenticatorStatusCallback;
import com.ralritia.biometrics.IBlackListCallback;
import com.ralritia.biometrics.IDeregistrationCallback;
import com.ralritia.biometrics.ILoadingListener;
import com.ralritia.biometrics.IRegistrationCallback;
import com.ralritia.biometrics.ISequenceNumberHandle;
import com.ralritia.biometrics.core.business.model.AuthenticateRequestParams;
import com.ralritia.biometrics.core.business.model.AuthenticatorStatusRequestParams;
import com.ralritia.biometrics.core.business.model.BlacklistParams;
import com.ralritia.biometrics.core.business.model.DeactivateRequestParams;
import com.ralritia.biometrics.core.business.model.EnrollRequestParams;
import com.ralritia.biometrics.core.business.model.FidoAuthenticatorStatusModel;
import com.ralritia.biometrics.core.business.model.FidoBlackListModel;
import com.ralritia.biometrics.core.business.model.FidoValidateAuthModel;
import com.ralritia.biometrics.utils.FPConstant;
import com.ralritia.ewallet.IOTPVerifyCallBack;
import com.ralritia.ewallet.common.login.IEWalletAccountCallBack;
import com.ralritia.ewallet.common.model.xml.BaseModel;
import com.ralritia.footballchannel.MainActivity;
import com.ralritia.footballchannel.MainApplication;
import com.ralritia.footballchannel.R;
import com.ralritia.footballchannel.ReactInteraction;
import com.ralritia.footballchannel.bean.BridgeRootBean;
import com.ralritia.footballchannel.bean.fingerprint.FPActivationFingerprintBean;
import com.ralritia.footballchannel.bean.fingerprint.FPAutoShowBean;
import com.ralritia.footballchannel.bean.fingerprint.FPClickFingerprintBean;
import com.ralritia.footballchannel.bean.fingerprint.FPDeregistrationBean;
import com.ralritia.footballchannel.bean.fingerprint.FPInitBean;
import com.ralritia.footballchannel.bean.fingerprint.FPShowFingerprintBean;
import com.ralritia.footballchannel.bean.fingerprint.login.TXN;
import com.ralritia.footballchannel.bean.fingerprint.loginEkba.FPActivationFingerprintInSettingBean;
import com.ralritia.footballchannel.business.manager.BusinessUtil;
import com.ralritia.footballchannel.business.manager.account.LoginManager;
import com.ralritia.footballchannel.business.manager.account.ResponseStatus;
import com.ralritia.footballchannel.business.manager.account.Session;
import com.ralritia.footballchannel.business.manager.account.session.SessionTimeOut;
import com.ralritia.footballchannel.business.manager.setting.ContentManager;
import com.ralritia.footballchannel.constant.IBULabel;
import com.ralritia.footballchannel.ui.UIMain;
import com.ralritia.footballchannel.ui.configuration.HKJCLocationManager;
import com.ralritia.footballchannel.ui.configuration.HKJCNetworkManager;
import com.ralritia.footballchannel.ui.configuration.LanguageManager;
import com.ralritia.footballchannel.ui.configuration.SettingManager;
import com.ralritia.footballchannel.ui.configuration.ThemeManager;
import com.ralritia.footballchannel.utils.BooleanUtils;
import com.ralritia.footballchannel.utils.HKJCLog;
import com.ralritia.footballchannel.widget.dialog.DCommonOneButton;
import com.ralritia.footballchannel.widget.dialog.DCommonTwoButton;
import com.ralritia.footballchannel.widget.dialog.DLoading;
import com.ralritia.footballchannel.widget.dialog.VAccountQuestionDialog;
import com.ralritia.logger.HKJCLogger;
import com.ralritia.utils.StringUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Single shared instance, created lazily by getInstance. Every callback field is built once with
 * the instance, so each SDK call gets the same listener objects, and those listeners read the
 * mutable fields below at the moment they fire.
 */
public class FingerprintModule_V2 {

    /**************************************************************
     * Common
     **************************************************************/
    public final String TAG = "FingerprintModule_V2";

    /**
     * Static and created on first use, so the values in the instance fields stay in place from one
     * flow to the next for the life of the process.
     */
    private static FingerprintModule_V2 mInstance = null;

    private ContentManager mContentManager;
    private Session session;
    private LoginManager mLoginManager;
    private SettingManager settingManager;
    private ThemeManager themeManager;
    /**
     * Passed to several setScene calls. This class never assigns it, so while it is null setScene
     * builds a fresh Bundle on the MainActivity path, and UIMain.setScene receives null on the
     * other path.
     */
    private Bundle arguments;

    /**************************************************************
     *
     * Setup Fingerprint SDK
     *
     **************************************************************/

    private ReactInteraction reactInteraction;

    /**************************************************************
     *
     * Deregistration
     *
     **************************************************************/

    public final String YEKFAW_KEY = "WKAEFY";

    /**
     * Reason for a pending deactivation. deactivate, deactivateThenSetErrorCode and the
     * authentication callbacks set it, and deregistrationCallback.onDeregistrationSuccess reads it
     * to choose the dialog. 0 means no pending reason. The success handler sets it back to 0 once
     * it has shown the dialog for a code it recognises.
     */
    private int mErrorCode = 0;
    /**
     * Text that deregistrationCallback shows for the 409, changed-biometric and locked-account
     * cases. The authentication failure callbacks fill it, and the success handler overwrites it
     * with the biometric-changed text when the change-device code is pending.
     */
    private String mErrorMsg = null;
    /**
     * Block reason from the last FIDO authentication failure. With a pending 409, the DEASSOCIATE
     * reason gets a one-button notice instead of the reactivation offer.
     */
    private String mBlockReason = null;
    /**
     * Used only by the user-confirmed switch-off in sameAccountDeactivateFPDialog. It ignores
     * mErrorCode. Every outcome except a FIDO failure with a status other than 500 ends with
     * sendDeactivationFingerprint to React; after a plain failure that happens only when the user
     * taps the error dialog's button.
     */
    private IDeregistrationCallback settingDeregistrationCallback = new IDeregistrationCallback() {
        @Override
        public void onDeregistrationSuccess() {
            ReactInteraction.getInstance().sendDeactivationFingerprint();
        }

        @Override
        public void onDeregistrationFailed(int errorCode, String errorMsg) {
            HKJCLogger.debug("Failed to Deregister... Error Code = " + errorCode + ", Error Message = " + errorMsg, TAG, "onDeregistrationFailed");
            // React hears about the deactivation only after the user acknowledges the error, so
            // the settings screen is not updated while the dialog is open.
            showCommonOneButtonDialog(errorMsg, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ReactInteraction.getInstance().sendDeactivationFingerprint();
                }
            });
        }

        @Override
        public void onFidoDeregistrationFailed(int fidoStatusCode) {
            HKJCLogger.debug("Failed to Deregister in Fido... fidoStatusCode = " + fidoStatusCode, TAG, "onFidoDeregistrationFailed");
            // A FIDO 500 shows the generic system error tagged 9502, and React is told once the
            // button is tapped. Any other status only clears the local SDK registration with
            // reset(null): no dialog, no notification.
            if (500 == fidoStatusCode) {
                String errorMsg = getString(R.string.elva_error_system_unknow_error) + "(9502)";
                showCommonOneButtonDialog(errorMsg, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ReactInteraction.getInstance().sendDeactivationFingerprint();
                    }
                });
            } else {
                Fingerprint.getInstance().reset(null);
            }
        }

        @Override
        public void onSDKDeregistrationFailed(int errorCode, String errorMsg) {
            HKJCLogger.debug("Fingerprint SDK occur error... errorCode = " + errorCode + ", Error Message = " + errorMsg, TAG, "onSDKDeregistrationFailed");
            // An SDK-side failure discards the local registration and reports the deactivation at
            // once, without any dialog.
            Fingerprint.getInstance().reset(null);
            ReactInteraction.getInstance().sendDeactivationFingerprint();
        }
    };

    /**
     * Used by the automatic deactivations: rooted device, no fingerprint on the device, invalid
     * keys, locked account, FIDO 409 and changed biometrics. Each callback first tells React that
     * fingerprint is deactivated, then shows whatever the stored code and message call for. On a
     * rooted device the failure callbacks skip their dialogs.
     */
    private IDeregistrationCallback deregistrationCallback = new IDeregistrationCallback() {
        @Override
        public void onDeregistrationSuccess() {
            ReactInteraction.getInstance().sendDeactivationFingerprint();
            HKJCLogger.debug("Deregister Successfully ", TAG, "onDeregistrationSuccess");
            //handle dialog by error code
            if (mErrorCode == 409 || mErrorCode == FPConstant.FP_CHANGE_DEVICE_ERROR_CODE) {
                if (mErrorCode == FPConstant.FP_CHANGE_DEVICE_ERROR_CODE) {
                    mErrorMsg = mContentManager.getMessageByKys("FP_FingerprintAuthActivateAgain_BiometricDataChanged");
                }
                // A 409 with block reason DEASSOCIATE gets only a one-button notice. Every other
                // case in this group offers reactivation through showDeactivatedFingerprintDialog,
                // using mErrorMsg as its text.
                if (mErrorCode == 409 && StringUtils.equals(FPConstant.DEASSOCIATE, mBlockReason)) {

                    showCommonOneButtonDialog(mErrorMsg, new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            handleErrorFlowForFingerprint();
                        }
                    });
                } else {

                    showDeactivatedFingerprintDialog(mErrorMsg);
                }
                // Reset so that a later deregistration with no new reason does not show this
                // dialog again.
                mErrorCode = 0;
            } else {
                // Codes stored by deactivate or deactivateThenSetErrorCode map to fixed content
                // messages here. Any other non-zero code shows nothing and stays stored.
                if (mErrorCode == FPConstant.FP_ROOT_DEVICE_ERROR_CODE) {
                    String msg = mContentManager.getMessageByKys("FP_DeviceJailbrokenOrRooted_FingerprintAuthDisabled");
                    showCommonOneButtonDialog(msg, null);
                    mErrorCode = 0;
                } else if (mErrorCode == FPConstant.FP_DEACTIVATE_DEVICE_ERROR_CODE) {
                    String msg = mContentManager.getMessageByKys("FP_AOS_FingerprintAuthNotEnabled");
                    showCommonOneButtonDialog(msg, null);
                    mErrorCode = 0;

                } else if (mErrorCode == ResponseStatus.ERROR_CODE.ACCOUNT_LOCKED_ERROR_CODE) {
                    VAccountQuestionDialog accountQuestionDialog = new VAccountQuestionDialog();
                    accountQuestionDialog.setMessage(mErrorMsg);
                    accountQuestionDialog.setListener(new VAccountQuestionDialog.OnButtonClickedListener() {
                        @Override
                        public void onLoginClicked() {
                            ReactInteraction.getInstance().sendShowCannotLoginPage();
                        }

                        @Override
                        public void onCancelClicked() {

                        }
                    });
                    // The cast needs the foreground activity to be a FragmentActivity.
                    // commitAllowingStateLoss lets the transaction commit even after the activity
                    // has saved its state.
                    FragmentTransaction transaction = ((FragmentActivity) MainApplication.getCurrentActivity()).getSupportFragmentManager().beginTransaction();
                    transaction.add(accountQuestionDialog, "");
                    transaction.commitAllowingStateLoss();
                    mErrorCode = 0;
                }
            }
        }

        @Override
        public void onDeregistrationFailed(int errorCode, String errorMsg) {
            HKJCLogger.debug("Failed to Deregister... Error Code = " + errorCode + ", Error Message = " + errorMsg, TAG, "onDeregistrationFailed");
            ReactInteraction.getInstance().sendDeactivationFingerprint();
            // On a rooted device, React still gets the deactivation notice, but no error dialog is
            // shown.
            if (Fingerprint.getInstance().isRootDevice()) {
                return;
            }

            showCommonOneButtonDialog(errorMsg, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    handleErrorFlowForFingerprint();

                }
            });
        }

        @Override
        public void onFidoDeregistrationFailed(int fidoStatusCode) {
            HKJCLogger.debug("Failed to Deregister in Fido... fidoStatusCode = " + fidoStatusCode, TAG, "onFidoDeregistrationFailed");
            ReactInteraction.getInstance().sendDeactivationFingerprint();
            if (Fingerprint.getInstance().isRootDevice()) {
                return;
            }

            // A FIDO 500 shows the generic error tagged 9502. Any other status resets the local
            // registration and offers reactivation with the login-info-changed text.
            if (500 == fidoStatusCode) {
                String errorMsg = getString(R.string.elva_error_system_unknow_error) + "(9502)";
                showCommonOneButtonDialog(errorMsg, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        handleErrorFlowForFingerprint();
                    }
                });
            } else {
                Fingerprint.getInstance().reset(null);
                String errorMsg = mContentManager.getMessageByKys("FP_FingerprintAuthActivateAgain_LoginInfoChanged");
                showDeactivatedFingerprintDialog(errorMsg);
            }

        }

        @Override
        public void onSDKDeregistrationFailed(int errorCode, String errorMsg) {
            HKJCLogger.debug("Fingerprint SDK occur error... errorCode = " + errorCode + ", Error Message = " + errorMsg, TAG, "onSDKDeregistrationFailed");
            // Local registration is reset before React is told, whatever mErrorCode holds. The
            // stored code is left as it is.
            Fingerprint.getInstance().reset(null);
            ReactInteraction.getInstance().sendDeactivationFingerprint();
        }
    };


    /**************************************************************
     *
     * Biometrics Authentication
     *
     **************************************************************/

    private String isFromEwallet;
    /**
     * When this is non-null, the authentication result belongs to a wallet re-authentication. The
     * callbacks then pass it a BaseModel (code "0" and empty message on success) instead of taking
     * the login path and showing most dialogs. checkFingerprintForLogin sets or clears it for each
     * request, and setReAuthenticationCallBack installs one from outside.
     */
    private IEWalletAccountCallBack<BaseModel> reAuthenticationCallBack;

    /**
     * Receives the result of every Fingerprint.authenticate call, both the automatic prompt and
     * the login button. Which branch runs depends on reAuthenticationCallBack at the time the
     * callback fires, not when the request started.
     */
    IAuthenticationCallback authenticationCallback = new IAuthenticationCallback() {
        @Override
        public void onAuthenticationSuccess() {
            HKJCLogger.debug("Fingerprint authentication success", TAG, "onAuthenticationSuccess");
            // Login data the SDK gathered for this authentication. Only the login path uses it:
            // LoginManager takes it, the session timer starts, and React receives a successful
            // login result.
            FidoValidateAuthModel resultMap = Fingerprint.getInstance().fingerprintLoginDataMap();
            if (reAuthenticationCallBack != null) {
                BaseModel baseModel = new BaseModel();
                baseModel.setErrCode("0");
                baseModel.setErrMsg("");
                reAuthenticationCallBack.callBack(baseModel);
            } else {
                mLoginManager.fingerprintLoginDataMap(resultMap);
                SessionTimeOut.getInstance().start();
                reactInteraction.sendLoginResult("0", "0", true);
            }
        }

        @Override
        public void onAuthenticationFailed(int mErrorCode, String mErrorMsg) {
            HKJCLogger.debug("Failed to Authenticate... Error Code = " + mErrorCode + " Error Message = " + mErrorMsg, TAG, "onAuthenticationFailed");
            // The parameter names hide the fields, so the qualified assignment is what stores the
            // message for a later deregistration dialog.
            FingerprintModule_V2.this.mErrorMsg = mErrorMsg;

            // A 487 while isNeedGoLoginPage holds shows the message and stops. No
            // re-authentication result is sent and no deactivation starts.
            if (mErrorCode == 487 && isNeedGoLoginPage()) {
                showCommonOneButtonDialog(mErrorMsg, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        handleErrorFlowForFingerprint();
                    }
                });
                return;
            }
            //handle dialog by error code
            if (ResponseStatus.BusinessErrorCode.ACCOUNT_ACTIVE.getErrorCode() == mErrorCode) {
                FidoValidateAuthModel resultMap = Fingerprint.getInstance().fingerprintLoginDataMap();
                if (resultMap != null && !StringUtils.isEmpty(resultMap.getErrorSubCode())) {
                    if (String.valueOf(ResponseStatus.BusinessErrorCode.ACCOUNT_ACTIVE.getErrorSubCode()).equals(resultMap.getErrorSubCode())) {
                        // no special handling for this sub code
                    }
                }
            }


            // 90001 is replaced by the session-timeout text, both locally and in the field, and
            // flagged as handled. The text then reaches the dialog or the re-authentication
            // listener below.
            if (90001 == mErrorCode) {
                mErrorMsg = getString(R.string.ALERT_SESSION_TIMEOUT);
                FingerprintModule_V2.this.mErrorMsg = mErrorMsg;
                hasAlreadyHandleSessionTimeout = true;
            }


            // Locked account. A re-authentication gets the error and the session is cleared. On
            // the login path fingerprint is deactivated, and deregistrationCallback then shows the
            // account-question dialog from the stored code and message.
            if (mErrorCode == ResponseStatus.ERROR_CODE.ACCOUNT_LOCKED_ERROR_CODE) {
                FingerprintModule_V2.this.mErrorCode = mErrorCode;
                FingerprintModule_V2.this.mErrorMsg = mErrorMsg;
                if (reAuthenticationCallBack != null) {
                    BaseModel baseModel = new BaseModel();
                    baseModel.setErrCode(mErrorCode + "");
                    baseModel.setErrMsg(mErrorMsg);
                    reAuthenticationCallBack.callBack(baseModel);
                    session.clean();
                } else {
                    Fingerprint.getInstance().deactivate(buildDeactivateParams(), deregistrationCallback, loadingListener);
                }
            } else if (reAuthenticationCallBack != null) {
                BaseModel baseModel = new BaseModel();
                baseModel.setErrCode(mErrorCode + "");
                baseModel.setErrMsg(mErrorMsg);
                reAuthenticationCallBack.callBack(baseModel);
            } else {
                FingerprintModule_V2.this.showCommonOneButtonDialog(mErrorMsg, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                    }
                });
            }
        }

        @Override
        public void onFidoAuthenticationFailed(int mType, int mErrorCode, String mBlockReason) {
            HKJCLogger.debug("Fingerprint fido server occur error... Type = " + mType + ", Fido Status Code = " + mErrorCode + ", Block Reason = " + mBlockReason, TAG, "onFidoAuthenticationFailed");
            FingerprintModule_V2.this.mBlockReason = mBlockReason;
            // Only type 101 gets handling by status. Every other type falls to the generic branch,
            // which uses the block reason as the dialog text or as the message passed to the
            // re-authentication listener.
            if (101 == mType) {
                // 409 stores the code and picks the message from the block reason. Example:
                // HOUSEKEEP gives the auth-expired text, DEASSOCIATE the de-associate text, and
                // any other reason, known or not, the login-info-changed text.
                if (409 == mErrorCode) {
                    FingerprintModule_V2.this.mErrorCode = mErrorCode;
                    if (FPConstant.HOUSEKEEP.equals(mBlockReason)) {
                        FingerprintModule_V2.this.mErrorMsg = mContentManager.getMessageByKys("FP_FingerprintAuthActivateAgain_AuthExpired");
                    } else if (FPConstant.CHANGEPASSWORD.equals(mBlockReason) || FPConstant.UPDATEEKBA.equals(mBlockReason)) {
                        FingerprintModule_V2.this.mErrorMsg = mContentManager.getMessageByKys("FP_FingerprintAuthActivateAgain_LoginInfoChanged");
                    } else if (FPConstant.DEASSOCIATE.equals(mBlockReason)) {
                        FingerprintModule_V2.this.mErrorMsg = mContentManager.getMessageByKys("Account_DeAssociate_Error409");
                    } else if (FPConstant.ADMINDELETE.equals(mBlockReason) || FPConstant.NORECORD.equals(mBlockReason)) {
                        FingerprintModule_V2.this.mErrorMsg = mContentManager.getMessageByKys("FP_FingerprintAuthActivateAgain_LoginInfoChanged");
                    } else {
                        FingerprintModule_V2.this.mErrorMsg = mContentManager.getMessageByKys("FP_FingerprintAuthActivateAgain_LoginInfoChanged");
                    }
                    // A null model is passed here. The listener installed by
                    // checkFingerprintForLogin turns it into code -1 and "System Error" for React.
                    if (reAuthenticationCallBack != null) {
                        reAuthenticationCallBack.callBack(null);
                    }
                    // Deactivation starts on both paths, so after deregistration succeeds,
                    // deregistrationCallback also shows its 409 dialog during a re-authentication.
                    Fingerprint.getInstance().deactivate(buildDeactivateParams(), deregistrationCallback, loadingListener);
                } else if (400 == mErrorCode || 401 == mErrorCode || 403 == mErrorCode || 404 == mErrorCode) {
                    Fingerprint.getInstance().reset(null);
                    String errorMsg = mContentManager.getMessageByKys("FP_FingerprintAuthActivateAgain_LoginInfoChanged");
                    showDeactivatedFingerprintDialog(errorMsg);
                } else {
                    if (reAuthenticationCallBack == null) {
                        // The block reason string itself is the dialog text. The tap clears the
                        // session before the error flow runs.
                        FingerprintModule_V2.this.showCommonOneButtonDialog(mBlockReason, new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                session.clean();
                                handleErrorFlowForFingerprint();
                            }
                        });

                    } else {
                        BaseModel baseModel = new BaseModel();
                        baseModel.setErrCode(mErrorCode + "");
                        baseModel.setErrMsg(mBlockReason);
                        reAuthenticationCallBack.callBack(baseModel);
                    }
                }
            } else {
                if (reAuthenticationCallBack == null) {
                    FingerprintModule_V2.this.showCommonOneButtonDialog(mBlockReason, new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            session.clean();
                            handleErrorFlowForFingerprint();
                        }
                    });
                } else {
                    BaseModel baseModel = new BaseModel();
                    baseModel.setErrCode(mErrorCode + "");
                    baseModel.setErrMsg(mBlockReason);
                    reAuthenticationCallBack.callBack(baseModel);
                }

            }

        }

        // Branches on the SDK error code. Cancel ends quietly. Changed biometrics deactivates, or
        // tells the re-authentication. Too many attempts, codes 15 and 255, and any other code
        // show a dialog that clears the session on tap, or send the error to the re-authentication
        // listener.
        @Override
        public void onSDKAuthenticationFailed(int errorCode, String errorMsg) {
            HKJCLogger.debug("Fingerprint SDK occur error... Error Code = " + errorCode + ", Error Message = " + errorMsg, TAG, "onSDKAuthenticationFailed");
            if (errorCode == 3) {
                //User Cancel
                HKJCLogger.debug("user cancel fingerprint authentication, errorCode is " + errorCode);
                handleErrorFlowForFingerprint();
                // A user cancel sends login result "-1" to React only on the login path. A
                // re-authentication listener is not called.
                if (reAuthenticationCallBack == null) {
                    reactInteraction.sendLoginResult("-1", "0", false);

                }

            } else if (errorCode == 12) {//biometric data changed
                // On the login path, the change-device code is stored before deactivation starts,
                // so the deregistration success dialog offers reactivation with the
                // biometric-changed text. A re-authentication gets that text directly, with the
                // raw SDK code.
                if (reAuthenticationCallBack == null) {
                    mErrorCode = FPConstant.FP_CHANGE_DEVICE_ERROR_CODE;
                    Fingerprint.getInstance().deactivate(buildDeactivateParams(), deregistrationCallback, loadingListener);

                } else {
                    String errorMsgView = mContentManager.getMessageByKys("FP_FingerprintAuthActivateAgain_BiometricDataChanged");
                    BaseModel baseModel = new BaseModel();
                    baseModel.setErrCode(errorCode + "");
                    baseModel.setErrMsg(errorMsgView);
                    reAuthenticationCallBack.callBack(baseModel);
                }
            } else if (errorCode == 16) {//exceeded maximum attempts
                String errorMsgView = mContentManager.getMessageByKys("FP_AOS_FingerprintLogin_ExceedMaxAttemptsLocked");
                if (reAuthenticationCallBack == null) {
                    // The button uses the fingerprint-close label instead of OK.
                    FingerprintModule_V2.this.showCommonOneButtonDialog(errorMsgView, MainApplication.getContext().getString(R.string.fingerprint_close), new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            session.clean();
                            handleErrorFlowForFingerprint();
                        }
                    });
                } else {
                    // On the re-authentication path, the lock text is replaced with the
                    // withdrawal-attempts text.
                    errorMsgView = mContentManager.getMessageByKys("eWallet_AOS_WithdrawalReAuth_FingerprintAttemptsFailed");
                    BaseModel baseModel = new BaseModel();
                    baseModel.setErrCode(errorCode + "");
                    baseModel.setErrMsg(errorMsgView);
                    reAuthenticationCallBack.callBack(baseModel);
                }

            } else if (errorCode == 15 || errorCode == 255) {
                // shown as 900xx codes

                String errorMsgView;
                if (reAuthenticationCallBack == null) {
                    errorMsgView = mContentManager.getMessageByKys("FP_AOS_FingerprintAuthDisabled_90015_90025");
                } else {
                    errorMsgView = mContentManager.getMessageByKys("FP_AOS_FingerprintReAuth_90015_90025");
                }
                // The shown number is 90000 plus the SDK code. Example: 15 appends "(90015)" and
                // 255 appends "(90255)". The listener still receives the raw code, "15" or "255".
                errorMsgView += "(" + (90000 + errorCode) + ")";
                if (reAuthenticationCallBack == null) {
                    FingerprintModule_V2.this.showCommonOneButtonDialog(errorMsgView, new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            session.clean();
                            handleErrorFlowForFingerprint();
                        }
                    });
                } else {
                    BaseModel baseModel = new BaseModel();
                    baseModel.setErrCode(errorCode + "");
                    baseModel.setErrMsg(errorMsgView);
                    reAuthenticationCallBack.callBack(baseModel);
                }
            } else {
                if (reAuthenticationCallBack == null) {
                    FingerprintModule_V2.this.showCommonOneButtonDialog(errorMsg, new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            session.clean();
                            handleErrorFlowForFingerprint();
                        }
                    });
                } else {
                    BaseModel baseModel = new BaseModel();
                    baseModel.setErrCode(errorCode + "");
                    baseModel.setErrMsg(errorMsg);
                    reAuthenticationCallBack.callBack(baseModel);
                }
            }
        }

        // The SDK may go on to its next step only while the session timer has not expired.
        @Override
        public boolean canGoNextStep() {
            return !SessionTimeOut.getInstance().isSessionTimeout();
        }
    };

    private boolean isNeedGoLoginPage() {
        return true;
    }

    private void handleErrorFlowForFingerprint() {
    }

    /**
     * Set when a 90001 from authentication or registration has been turned into the
     * session-timeout message.
     */
    private boolean hasAlreadyHandleSessionTimeout = false;


    /**************************************************************
     *
     * Authenticator Status
     *
     **************************************************************/

    public IAuthenticatorStatusCallback authenticatorStatusCallback = new IAuthenticatorStatusCallback() {

        // Silent status check used by authenticatorStatus(). Null, unsuccessful and FIDO 500
        // results are dropped without telling React. Otherwise the registered web account goes to
        // sendStatusResult.
        @Override
        public void onRequestComplete(FidoAuthenticatorStatusModel resultMap) {
            HKJCLogger.debug("FingerprintAuthenticatorStatus", TAG, "onRequestComplete");

            if (resultMap == null) {
                return;
            }

            HKJCLogger.debug("FidoAuthenticatorStatusModel = " + resultMap, TAG, "onRequestComplete");

            if (!resultMap.isSuccessful()) {
                return;
            }
            if (500 == resultMap.getFidoStatusCode()) {
                return;
            }

            String webAccount = resultMap.getWebAccount();
            ReactInteraction.getInstance().sendStatusResult(webAccount);
        }
    };

    /**
     * Second step of deactivationFingerPrint. Each failure shows an alert: the network error for a
     * null result, the server message for an unsuccessful one, and the generic error tagged 9501
     * for a FIDO 500.
     */
    public IAuthenticatorStatusCallback authenticatorStatusCallbackForDeactivation = new IAuthenticatorStatusCallback() {

        @Override
        public void onRequestComplete(FidoAuthenticatorStatusModel resultMap) {
            HKJCLogger.debug("FingerprintAuthenticatorStatus", TAG, "onRequestComplete");

            if (resultMap == null) {

                String errorMsg = getString(R.string.alert_message_network_error);
                showAlertMessage(errorMsg);
                return;
            }

            HKJCLogger.debug("FidoAuthenticatorStatusModel = " + resultMap, TAG, "onRequestComplete");

            if (!resultMap.isSuccessful()) {
                showAlertMessage(resultMap.getErrorMsg());
                return;
            }
            if (500 == resultMap.getFidoStatusCode()) {
                String errorMsg = getString(R.string.elva_error_system_unknow_error) + "(9501)";

                showAlertMessage(errorMsg);
                return;
            }

            // Example: if the session and the registration both hold account A, the user is asked
            // to confirm switch-off. If the registration holds account B, the block-another-user
            // message is shown with a Close button and nothing is deactivated.
            if (Session.getInstance().getWebAccount().equals(resultMap.getWebAccount())) {
                sameAccountDeactivateFPDialog();
            } else {
                String errorMsg = mContentManager.getMessageByKys("FP_BlockAnotherUserToDeactivateFingerprint");
                String button = getString(R.string.dialog_button_close);
                showAlertMessage(errorMsg, button);
            }


        }
    };

    /**************************************************************
     *
     * Enroll
     *
     **************************************************************/

    public IOTPVerifyCallBack otpVerifyCallBack = new IOTPVerifyCallBack() {
        // Receives the OTP result in the activation flow. Success leads to enrollment, cancel and
        // an invalid account close the page, and a failure is only logged.
        @Override
        public void onSuccess() {
            HKJCLogger.debug("OTP verify result is success ", TAG, "onSuccess()");
            // Enrollment starts only if the device still has a fingerprint enrolled.
            // buildEnrollParams also installs the sequence-number handler before the SDK
            // registration begins. Without a device fingerprint, the not-enabled notice returns
            // the user through checkTCAndAccountAndGoBack.
            if (Fingerprint.getInstance().hasRegisteredFingerInDevice()) {
                //go to enroll
                Fingerprint.getInstance().registration(buildEnrollParams(), registrationCallback, loadingListener);

            } else {
                String errorMsg = mContentManager.getMessageByKys("FP_AOS_FingerprintAuthNotEnabled");
                FingerprintModule_V2.this.showCommonOneButtonDialog(errorMsg, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        checkTCAndAccountAndGoBack();
                    }
                });
            }
        }

        @Override
        public void onCancel() {
            // A cancel counts as not completed. completeOrInterruptFingerprintActivate picks the
            // result to report from the session entry point.
            HKJCLogger.debug("onCancel OTP verify", TAG, "onCancel()");
            //主动取消指纹激活流程
            completeOrInterruptFingerprintActivate(false);
        }

        @Override
        public void onFail() {
            // Only logged: no result goes to React and the page stays open.
            HKJCLogger.debug("onFail OTP verify", TAG, "onFail()");
        }

        @Override
        public void onAccountStatusInvalid() {
            HKJCLogger.debug("onAccountStatusInvalid OTP verify", TAG, "onAccountStatusInvalid()");
            // React is told that the account status is invalid, and the page closes.
            handleAccountStatusInValid();
        }
    };

    /**
     * Receives the result of the enrollment request started after OTP success.
     */
    private IRegistrationCallback registrationCallback = new IRegistrationCallback() {
        @Override
        public void onRegistrationSuccess() {
            HKJCLogger.debug("Registered successfully", TAG, "onRegistrationSuccess");
            // On success UIMain moves to the activation-success scene. A background status request
            // then stores the registered web account in the session if the user is logged in.
            setScene(IBULabel.Scene.FINGERPRINT_ACTIVATE_SUCCESS, arguments);
            authenticatorStatusBackground();
        }

        @Override
        public void onRegistrationFailed(int httpStatusCode, int errorCode, String errorMsg) {
            HKJCLogger.debug("Failed to Register... Error Code = " + httpStatusCode + ", Error Sub Code = " + errorCode + ", Error Message = " + errorMsg, TAG, "onRegistrationFailed");
            // 90001 arrives as the first argument and becomes the session-timeout text. Every
            // failure resets the local SDK state before the dialog, whose button returns through
            // checkTCAndAccountAndGoBack.
            if (httpStatusCode == 90001) {
                errorMsg = getString(R.string.ALERT_SESSION_TIMEOUT);
                hasAlreadyHandleSessionTimeout = true;
            }
            Fingerprint.getInstance().reset(null);
            showFailedErrorDialogToTriggerNextStep(errorMsg, errorCode);
        }

        @Override
        public void onFidoRegistrationFailed(int fidoStatusCode, String errorMsg) {
            HKJCLogger.debug("Fido registration failed... Fido Status Code = " + fidoStatusCode + ", Error Message = " + errorMsg, TAG, "onFidoRegistrationFailed");
            Fingerprint.getInstance().reset(null);
            showFailedErrorDialogToTriggerNextStep(errorMsg);
        }

        @Override
        public void onSDKRegistrationFailed(int errorCode, String errorMsg) {
            HKJCLogger.debug("SDK Registration Failed Error Code = " + errorCode + ",Error Message = " + errorMsg, TAG, "onSDKRegistrationFailed");
            // A user cancel returns at once with the back-navigation result and no dialog.
            if (errorCode == 3) {
                //User Cancel
                checkTCAndAccountAndGoBack();
                return;
            }
            // Too many attempts: the SDK text is replaced by the terminated-verification message.
            if (errorCode == 16) {//exceeded maximum attempts
                errorMsg = mContentManager.getMessageByKys("FP_AOS_FingerprintVerify_ExceedMaxAttemptsTerminated");
            }

            // Same 900xx suffix as in authentication; for example, 15 gives "(90015)". The text
            // chosen depends on whatever reAuthenticationCallBack holds from the last login
            // request.
            if (errorCode == 15 || errorCode == 255) {// shown as 900xx codes
                if (reAuthenticationCallBack == null) {
                    errorMsg = mContentManager.getMessageByKys("FP_AOS_FingerprintAuthDisabled_90015_90025");
                } else {
                    errorMsg = mContentManager.getMessageByKys("FP_AOS_FingerprintReAuth_90015_90025");
                }
                errorMsg += "(" + (90000 + errorCode) + ")";

            }

            // Any other code shows the SDK's own message. If UIMain is not current, nothing is
            // shown.
            showFailedErrorDialogToTriggerNextStep(errorMsg);

        }

        // Same session-timer gate as in authentication.
        @Override
        public boolean canGoNextStep() {
            return !SessionTimeOut.getInstance().isSessionTimeout();
        }

    };


    /**************************************************************
     *
     * Dialog
     *
     **************************************************************/
    ProgressDialog dialog = null;

    /**
     * Passed to the SDK requests so that the shared DLoading overlay appears on the activity that
     * is current when loading starts. authenticatorStatus() passes null instead.
     */
    public ILoadingListener loadingListener = new ILoadingListener() {
        @Override
        public void showLoading() {
            HKJCLogger.info("showLoading");
            DLoading.getInstance().showLoading(MainApplication.getCurrentActivity());
        }

        @Override
        public void dismissLoading() {
            HKJCLogger.info("dismissLoading");
            DLoading.getInstance().hideLoading();
        }
    };
    private DLoading loadingDialog = new DLoading();

    /**
     * Creates the single instance on first call. Its constructor fetches the manager singletons
     * and sets the theme.
     */
    public static FingerprintModule_V2 getInstance() {
        if (mInstance == null) {
            synchronized (FingerprintModule_V2.class) {
                mInstance = new FingerprintModule_V2();
            }
        }
        return mInstance;
    }

    /**
     * Caches the manager singletons and sets the GREEN_WHITE theme when the instance is first
     * created.
     */
    private FingerprintModule_V2() {
        mContentManager = ContentManager.getInstance();
        session = Session.getInstance();
        mLoginManager = LoginManager.getInstance();
        settingManager = SettingManager.getInstance();
        themeManager = ThemeManager.getInstance();
        themeManager.setTheme(ThemeManager.SP4DTheme.GREEN_WHITE);
        reactInteraction = ReactInteraction.getInstance();
    }

    /***********
     * Init fingerprint
     ********/
    public void initFingerprint(BridgeRootBean<FPInitBean> bean, final Callback callback) {
        // A missing bean or body returns without invoking callback, so the caller gets no answer.
        if (bean == null || bean.getBody() == null) {
            return;
        }
        final FPInitBean body = bean.getBody();
        // The bridge settings go to settingManager first, because setupFingerprint and
        // buildBlackListParams then read app IDs, user agent, the logging flag, the FIDO parameter
        // and the header value from it.
        settingManager.snycInit(body);
        Fingerprint.getInstance().setDataType(DataType.JSON);
        setupFingerprint();
        // The support checks run only once the blacklist request completes, so isSpecialDevice and
        // isDeviceSupported see the SDK state after that request.
        Fingerprint.getInstance().blackList(buildBlackListParams(), null, new IBlackListCallback() {
            @Override
            public void onRequestComplete(FidoBlackListModel resultMap) {
                // Each outcome sends event "1" or "0" for the bean's service to React and invokes
                // the callback with the matching boolean. A failed FIDO initialisation also passes
                // the SDK's error message.
                if (Fingerprint.getInstance().isSpecialDevice()) {
                    reactInteraction.sendEvent(bean.getService(), "0", "");
                    callback.invoke(false);
                    return;
                }
                if (!Fingerprint.getInstance().isDeviceSupported(MainApplication.getApplication())) {
                    reactInteraction.sendEvent(bean.getService(), "0", "");
                    callback.invoke(false);
                    return;
                }
                Fingerprint.getInstance().initFidoSdk(MainApplication.getApplication(), new IUafInitialiseCallback() {
                    @Override
                    public void onUafInitialiseComplete() {
                        reactInteraction.sendEvent(bean.getService(), "1", "");
                        callback.invoke(true);
                    }

                    @Override
                    public void onUafInitializeWarnings(List<com.qualevik.fido.client.sdk.core.Error> warnings) {

                    }

                    @Override
                    public void onUafInitialiseFailed(int errorCode, String errorMessage) {
                        reactInteraction.sendEvent(bean.getService(), "0", errorMessage);
                        callback.invoke(false);
                    }
                });
            }
        });
    }

    /***********
     * Setup Fingerprint SDK
     ********/
    private void setupFingerprint() {
        // Pushes the stored settings into the SDK, and uses the same flag to switch the logger's
        // file output on or off.
        Fingerprint.getInstance().setFIDOAppID(settingManager.getAppIDList());
        Fingerprint.getInstance().setUserAgent(settingManager.getUserAgent());
        Fingerprint.getInstance().setLogEnable(settingManager.isLogEnable());
        if (settingManager.isLogEnable()) {
            HKJCLogger.startFileLogging();
        } else {
            HKJCLogger.stopFileLogging();
        }
        // Also refreshes the language and hands the application context to the SDK.
        forceUpdateConfig();
    }

    private BlacklistParams buildBlackListParams() {
        // The request is built from the FIDO parameter, with a single header keyed by YEKFAW_KEY
        // whose value comes from settingManager.
        BlacklistParams params = new BlacklistParams(settingManager.getFIDO_PARA());
        Map<String, String> map = new HashMap<>();
        map.put(YEKFAW_KEY, settingManager.getYEKFAW());
        params.setMapHeaders(map);
        return params;
    }


    /***********
     * Check and show fingerprint prompting
     ********/
    public void checkAndShowFingerprintPrompting(BridgeRootBean<FPAutoShowBean> bean) {
        HKJCLogger.debug("Start to Check and show fingerprint prompt... ", TAG, "checkAutoShowFingerprint");
        // Stops without any event when the bean or body is missing, and also when the login button
        // would not be shown.
        if (bean == null || bean.getBody() == null) {
            return;
        }
        if (!isShowFingerprintLoginButton()) {
            return;
        }
        // Refreshes the language configuration and the SDK context before reading device state.
        forceUpdateConfig();
        boolean isRootDevice = Fingerprint.getInstance().isRootDevice();
        boolean isEnrollInDevice = Fingerprint.getInstance().hasRegisteredFingerInDevice();
        boolean isEnrollInApp = Fingerprint.getInstance().hasRegisteredFingerInApp();
        boolean hasKey = Fingerprint.getInstance().hasValidKeys();
        // The order matters. An app with no registration sends "0" to React and stops. Only a
        // registered app goes on to the rooted, device-enrollment and key checks, and each of them
        // deactivates with its own code.
        if (!isEnrollInApp) {
            reactInteraction.sendEvent(bean.getService(), "0", "");
            return;
        }

        if (isRootDevice) {
            // The root code is stored for deregistrationCallback, which shows the rooted-device
            // message after a successful deregistration.
            deactivate(FPConstant.FP_ROOT_DEVICE_ERROR_CODE);
            return;
        }

        if (!isEnrollInDevice) {
            deactivateThenSetErrorCode(FPConstant.FP_DEACTIVATE_DEVICE_ERROR_CODE);
            return;
        }

        if (hasKey) {
            // Valid keys start an automatic login with the re-authentication flag "0".
            // authenticationCallback still routes by the current reAuthenticationCallBack field.
            Fingerprint.getInstance().authenticate(buildValidateAuthParams(false), authenticationCallback, loadingListener);

        } else {
            deactivateThenSetErrorCode(FPConstant.FP_CHANGE_DEVICE_ERROR_CODE);

        }
    }

    /******************************************************
     * Private Method
     *****************************************************/
    private void forceUpdateConfig() {
        // Reapplies the language configuration on the application context and hands that context
        // to the SDK. Most entry points call this before they touch the SDK.
        LanguageManager.getInstance().forceUpdateConfig(MainApplication.getContext());
        Fingerprint.getInstance().setContext(MainApplication.getContext());

    }

    /**
     * Stores the reason code first, then starts deregistration. The success handler turns that
     * code into a dialog.
     */
    private void deactivate(int errorCode) {
        mErrorCode = errorCode;
        Fingerprint.getInstance().deactivate(buildDeactivateParams(), deregistrationCallback, loadingListener);

    }

    private DeactivateRequestParams buildDeactivateParams() {
        // Deactivation request built from the configured URL and language, with static XML turned
        // off.
        DeactivateRequestParams params = new DeactivateRequestParams(settingManager.getDeactivateUrl(), settingManager.getLanguageStr());
        params.setUseStaticXML(false);
        return params;
    }

    /**
     * Takes three URLs: authenticate, validate-auth (as the transaction URL) and
     * re-authentication. The flag goes out as "1" or "0", and the wallet flag is always "0".
     */
    private AuthenticateRequestParams buildValidateAuthParams(boolean isReAuthentication) {
        String validateAuthUrl = settingManager.getAuthenticateUrl();
        String txnUrl = settingManager.getValidateAuthUrl();
        String reAuthUrl = settingManager.getReAuthenticationUrl();
        String language = settingManager.getLanguageStr();
        AuthenticateRequestParams params = new AuthenticateRequestParams(validateAuthUrl, txnUrl, reAuthUrl, language);

        params.setReAuthentication(isReAuthentication ? "1" : "0");
        params.setIsEWallet("0");
        params.setUseStaticXML(false);
        params.setNetwork(HKJCNetworkManager.getInstance().getNetworkType(MainApplication.getContext()));
        // Coordinates are added only when location service is on and a fix exists. Otherwise
        // longitude and latitude are left unset.
        if (HKJCLocationManager.getInstance().isLocationServiceEnable()) {
            Location location1 = HKJCLocationManager.getInstance().getLocation();
            if (location1 != null) {
                params.setLongitude(String.valueOf(location1.getLongitude()));
                params.setLatitude(String.valueOf(location1.getLatitude()));
            }
        }
        return params;
    }

    public void showFingerprint(BridgeRootBean<FPShowFingerprintBean> bean, final Callback callback) {
        // Stores the server's fingerprint/face flag first, because isShowFingerprintLoginButton
        // reads it. It then answers at once. A missing body leaves the callback uninvoked.
        if (bean != null && bean.getBody() != null) {
            FPShowFingerprintBean fPShowFingerprintBean = bean.getBody();
            HKJCLogger.info("fingerprintFaceLoginEnable is=" + fPShowFingerprintBean.getFingerprintFaceLoginEnable());
            settingManager.setEnableFingerprintFaceLogin(fPShowFingerprintBean.getFingerprintFaceLoginEnable());
            callbackShowFingerPrint(callback);
        }
    }

    private void callbackShowFingerPrint(final Callback callback) {
        // Answers with four strings, "0" for true and "-1" for false: show-button, a fixed "0",
        // registered in app, rooted. Example: shown, registered and not rooted gives
        // ("0","0","0","-1").
        boolean isShowFingerprintLoginButton = isShowFingerprintLoginButton();
        boolean isEnrollInApp = Fingerprint.getInstance().hasRegisteredFingerInApp();
        boolean isRootDevice = Fingerprint.getInstance().isRootDevice();
        HKJCLogger.info("isShowFingerprint " + isShowFingerprintLoginButton + ", isEnrollInApp" + isEnrollInApp + " isRootDevice:" + isRootDevice);
        callback.invoke(isShowFingerprintLoginButton ? "0" : "-1", "0", isEnrollInApp ? "0" : "-1", isRootDevice ? "0" : "-1");
    }

    /***********
     * 点击指纹登录
     ********/
    public void checkFingerprintForLogin(BridgeRootBean<FPClickFingerprintBean> bean) {
        HKJCLogger.debug("Start to Check for login...", TAG, "checkFingerprintForLogin");
        if (bean == null || bean.getBody() == null) {
            return;
        }
        forceUpdateConfig();
        // The bridge values are stored before the button check, so the wallet flag is updated even
        // when the flow stops there.
        isFromEwallet = bean.getBody().getIsFromEwallet();
        boolean reAuthentication = BooleanUtils.valueOf(bean.getBody().getReAuthentication());
        boolean eWalletEnable = BooleanUtils.valueOf(bean.getBody().geteWalletEnable());
        SettingManager.getInstance().setEWalletEnabled(eWalletEnable);
        if (!isShowFingerprintLoginButton()) {
            return;
        }
        // The checks run in order. Rooted without app registration, and no fingerprint anywhere,
        // show alerts. Not yet registered in the app goes to the activation-login scene. A
        // registered app is deactivated if it is rooted, has lost its device fingerprints or has
        // invalid keys. Only then does authentication start.
        boolean isRootDevice = Fingerprint.getInstance().isRootDevice();
        boolean isEnrollInDevice = Fingerprint.getInstance().hasRegisteredFingerInDevice();
        boolean isEnrollInApp = Fingerprint.getInstance().hasRegisteredFingerInApp();
        boolean hasKey = Fingerprint.getInstance().hasValidKeys();

        // Rooted device without enrollment in app
        if (isRootDevice && !isEnrollInApp) {
            String errorMsg = mContentManager.getMessageByKys("FP_DeviceJailbrokenOrRooted_FingerprintAuthDisabled");
            showAlertMessage(errorMsg);
            return;
        }
        // No fingerprint enrolled on device or in app
        if (!isEnrollInDevice && !isEnrollInApp) {
            String errorMsg = mContentManager.getMessageByKys("FP_AOS_FingerprintAuthNotEnabled");
            showAlertMessage(errorMsg);
            return;
        }

        if (!isEnrollInApp) {
            // isFromEwallet "1" marks the wallet entry point. Null, empty or any other value uses
            // the fingerprint-login entry point, which completeOrInterruptFingerprintActivate
            // reads later.
            if (!StringUtils.isEmpty(isFromEwallet) && isFromEwallet.equals("1")) {
                session.setEntryPoint(Session.LoginFromType.FROM_EWALLET);
            } else {
                session.setEntryPoint(Session.LoginFromType.FROM_LOGIN_FP);
            }
            setScene(IBULabel.Scene.FINGERPRINT_ACTIVATE_LOGIN, arguments);
            return;
        }

        if (isRootDevice) {
            deactivateThenSetErrorCode(FPConstant.FP_ROOT_DEVICE_ERROR_CODE);
            return;
        }

        if (!isEnrollInDevice) {
            deactivateThenSetErrorCode(FPConstant.FP_DEACTIVATE_DEVICE_ERROR_CODE);
            return;
        }

        if (hasKey) {
            HKJCLogger.info("authenticationCallback");
            // A re-authentication installs a listener that forwards the model's code and message
            // to React, using -1 and "System Error" when given null. A normal login clears the
            // listener so that authenticationCallback takes the login path.
            if (reAuthentication) {
                reAuthenticationCallBack = new IEWalletAccountCallBack<BaseModel>() {
                    @Override
                    public void callBack(BaseModel baseModel) {
                        HKJCLogger.info("reAuthenticationCallBack callBack " + baseModel);

                        String errCode_;
                        String errMsg;
                        if (baseModel != null) {

                            errCode_ = baseModel.getErrCode();
                            errMsg = baseModel.getErrMsg();
                        } else {
                            errCode_ = "-1";
                            errMsg = "System Error";
                        }
                        ReactInteraction.getInstance().sendReAuthenticationResult(errCode_, errMsg);
                    }
                };
            } else {
                reAuthenticationCallBack = null;
            }

            Fingerprint.getInstance().authenticate(buildValidateAuthParams(reAuthentication), authenticationCallback, loadingListener);

        } else {
            deactivateThenSetErrorCode(FPConstant.FP_CHANGE_DEVICE_ERROR_CODE);


        }
        HKJCLogger.debug("end to Check for login... ", TAG, "checkFingerprintForLogin");
    }

    /**
     * Starts deregistration, then records the code. deregistrationCallback reads mErrorCode only
     * when the SDK calls back.
     */
    private void deactivateThenSetErrorCode(int errorCode) {
        Fingerprint.getInstance().deactivate(buildDeactivateParams(), deregistrationCallback, loadingListener);
        mErrorCode = errorCode;

    }

    /***********
     * 设置页面激活指纹
     ********/
    public void checkFingerprintForActivation(BridgeRootBean<FPActivationFingerprintBean> bean) {
        HKJCLogger.debug("Start to activate fingerprint flow from settings scene", TAG, "checkFingerprintForActivation");
        if (bean == null || bean.getBody() == null) {
            return;
        }
        if (!isShowFingerprintLoginButton()) {
            return;
        }
        // Unlike the login flow, the button check comes before the configuration refresh.
        forceUpdateConfig();
        boolean isRootDevice = Fingerprint.getInstance().isRootDevice();
        boolean isEnrollInDevice = Fingerprint.getInstance().hasRegisteredFingerInDevice();
        boolean isEnrollInApp = Fingerprint.getInstance().hasRegisteredFingerInApp();
        boolean hasVerifyEkba = false;
        if (bean != null && bean.getBody() != null) {
            hasVerifyEkba = BooleanUtils.valueOf(bean.getBody().getHasVerifyEkba());
        }
        // The EKBA flag is stored in the session before any branch, even when the flow ends early.
        Session.getInstance().setHasVerifiedEKBA(hasVerifyEkba);
        // Rooted, or no device fingerprint, reports "-1" and closes. A device already registered
        // in the app falls through with no result and no scene change.
        if (isRootDevice) {
            activationFPResultAndClose("-1");
        } else if (!isEnrollInDevice) {
            activationFPResultAndClose("-1");
        } else if (!isEnrollInApp) {
            TXN mTXN = null;
            if (bean.getBody().getData() != null) {
                mTXN = bean.getBody().getData().getTXN();
            }
            // A missing TXN is treated as a server timeout. The dialog's button reports "-1" and
            // closes.
            if (mTXN == null) {
                String errorMsg = MainApplication.getContext().getString(R.string.ALERT_SERVER_TIMEOUT_ERROR);
                showActivationFailedErrorDialog(errorMsg);
                return;
            }

            int errCode = mTXN.getErrCode();
            String errMsg = mTXN.getErrMsg();
            // errCode 0 means the bridge has already logged in. Its TXN becomes the login data,
            // the session timer starts, and UIMain opens the activation scene with the manual
            // flag. The login-menu entry point makes completeOrInterruptFingerprintActivate report
            // "0" or "-1" later.
            if (errCode == 0) {
                LoginManager.getInstance().fingerprintLoginDataMap(mTXN);
                SessionTimeOut.getInstance().start();
                Bundle bundle = new Bundle();
                bundle.putBoolean("isManualActivationFingerprint", true);
                setScene(IBULabel.Scene.FINGERPRINT_ACTIVATE, bundle);
                session.setEntryPoint(Session.LoginFromType.FROM_LOGIN_MENU);
            } else {
                // Any other code shows the TXN message with an OK button and leaves the page open.
                showAlertMessage(errMsg);
                MainApplication.getContext().getString(R.string.ALERT_SERVER_TIMEOUT_ERROR);
            }
        }

        HKJCLogger.debug("End to activate fingerprint flow from settings scene", TAG, "checkFingerprintForActivation");
    }

    private void showActivationFailedErrorDialog(String errorMsg) {

        // No activation result reaches React until the user taps the button.
        showCommonOneButtonDialog(errorMsg, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                activationFPResultAndClose("-1");
            }
        });
    }

    //关闭指纹激活页面时，通知RN指纹激活结果
    public void activationFPResultAndClose(String result) {
        // Sends the activation result, then calls completeAndClose, which finishes the page only
        // when UIMain is current.
        reactInteraction.sendAcitivationResult(result);
        completeAndClose();

    }

    //关闭指纹激活页面时，通知RN指纹激活结果及来源
    public void activationFPResultAndClose(String result, String from) {
        // Callers pass "activationFingerprintInSetting" as result and the outcome "0" or "-1" as
        // from.
        reactInteraction.sendAcitivationResult(result, from);
        completeAndClose();
    }

    private void sameAccountDeactivateFPDialog() {
        // Confirm starts deregistration with settingDeregistrationCallback, so the result goes
        // through the settings handlers and not through the mErrorCode logic. Both buttons dismiss
        // the dialog and return false.
        String message = mContentManager.getMessageByKys("FP_Fingerprint_SwitchOff");
        String afirm = MainApplication.getContext().getString(R.string.dialog_button_confirm);
        String cancel = MainApplication.getContext().getString(R.string.dialog_button_cancel);
        final DCommonTwoButton alertDialog = new DCommonTwoButton(afirm, cancel, message);
        alertDialog.setCancelable(false);
        alertDialog.setListener(new DCommonTwoButton.Listener() {
            @Override
            public boolean onConfirmClick(View v) {

                Fingerprint.getInstance().deactivate(buildDeactivateParams(), settingDeregistrationCallback, loadingListener);

                alertDialog.dismiss();

                return false;
            }

            @Override
            public boolean onCancelClick(View v) {
                alertDialog.dismiss();
                return false;
            }
        });

        // Shown on MainActivity.instance's fragment manager, not on the current activity's.
        alertDialog.show(MainActivity.instance.getSupportFragmentManager(), "");
    }

    /***********
     * FPOTPVerification from OTP verify page if it enters OTP verify page
     ********/
    public void checkFingerprintForOTPVerify() {
        HKJCLogger.debug("Start to Check fingerprint for OTP verification... ", TAG, "checkFingerprintForOTPVerify");

        if (isShowFingerprintLoginButton()) {
            boolean isRootDevice = Fingerprint.getInstance().isRootDevice();
            boolean isEnrollInDevice = Fingerprint.getInstance().hasRegisteredFingerInDevice();
            boolean isEnrollInApp = Fingerprint.getInstance().hasRegisteredFingerInApp();
            // OTP verification opens only when the button is allowed, the device is not rooted, it
            // has a fingerprint, and the app is not yet registered. Any other state goes back
            // through checkTCAndAccountAndGoBack.
            if (isRootDevice || !isEnrollInDevice || isEnrollInApp) {
                checkTCAndAccountAndGoBack();
            } else {
                setScene(IBULabel.Scene.FINGERPRINT_OTP_VERIFICATION, arguments);
            }
        } else {
            checkTCAndAccountAndGoBack();
        }

        HKJCLogger.debug("End to Check fingerprint OTP verification... ", TAG, "checkFingerprintForOTPVerify");
    }

    /**
     * （指纹登录）回退前一页
     */
    public void checkTCAndAccountAndGoBack() {
        checkTCAndAccountAndGoBack(false);
    }

    public void checkTCAndAccountAndGoBack(boolean isForceLogin) {
        // Both overloads send login result ("0","1",false) to React, then close through
        // completeAndClose.
        reactInteraction.sendLoginResult("0", "1", false);
        completeAndClose();
    }

    /**
     * 处理账户状态异常
     */
    public void handleAccountStatusInValid() {
        reactInteraction.sendAccountStatusInvalid();
        completeAndClose();
    }


    /***********
     * 完成或取消指纹激活流程
     **/

    public void completeOrInterruptFingerprintActivate(boolean isCompleted) {

        // The entry point decides the result. Login menu reports "0" or "-1" and closes.
        // Fingerprint-login and wallet entries always go back with login result ("0","1"),
        // whatever isCompleted is.
        if (session.getEntryPoint() == Session.LoginFromType.FROM_LOGIN_MENU) {

            if (isCompleted) {
                activationFPResultAndClose("0");
            } else {
                activationFPResultAndClose("-1");
            }
            return;
        }

        if (session.getEntryPoint() == Session.LoginFromType.FROM_LOGIN_FP || session.getEntryPoint() == Session.LoginFromType.FROM_EWALLET) {

            checkTCAndAccountAndGoBack();
            return;

        }

        /****
         * 从设置页进入
         */
        if (Session.LoginFromType.FROM_SETTINGS.equals(session.getEntryPoint())) {
            // From settings, a logged-in session whose LoginManager still needs login info sent
            // first gets login result ("0","1"). Then the settings result is sent, with the
            // outcome as its second argument.
            if (Session.getInstance().isLogin()) {
                if (LoginManager.getInstance().isNeedSendLoginInfo()) {
                    reactInteraction.sendLoginResult("0", "1", false);
                }
            }
            activationFPResultAndClose("activationFingerprintInSetting", isCompleted ? "0" : "-1");
            return;
        }
        // Any other entry point, including none, only closes the page.
        completeAndClose();
    }

    private void authenticatorStatusBackground() {
        // Status request after enrollment. A good response while logged in saves the registered
        // web account into the session. Null, unsuccessful and 500 results are ignored without any
        // alert.
        Fingerprint.getInstance().authenticatorStatus(buildAuthenticatorStatusParams(), new IAuthenticatorStatusCallback() {

            @Override
            public void onRequestComplete(FidoAuthenticatorStatusModel resultMap) {
                HKJCLogger.debug("FingerprintAuthenticatorStatus", TAG, "onRequestComplete");

                if (resultMap == null) {
                    return;
                }

                HKJCLogger.debug("FidoAuthenticatorStatusModel = " + resultMap, TAG, "onRequestComplete");

                if (!resultMap.isSuccessful()) {
                    return;
                }
                if (500 == resultMap.getFidoStatusCode()) {
                    return;
                }
                if (session.isLogin()) {
                    String webAccount = resultMap.getWebAccount();
                    session.setFingerprintWebAccount(webAccount);
                }

            }
        }, loadingListener);
    }

    private void showFailedErrorDialogToTriggerNextStep(String errorMsg) {
        showFailedErrorDialogToTriggerNextStep(errorMsg, 0);
    }

    private void showFailedErrorDialogToTriggerNextStep(String errorMsg, int errorCode) {
        // The dialog is shown only while UIMain is current. Otherwise the failure is dropped and
        // no result reaches React.
        if (!isUIMainActivity()) {
            return;
        }

        showCommonOneButtonDialog(errorMsg, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkTCAndAccountAndGoBack();
            }
        });

    }

    public void completeAndClose() {

        // Clears LoginManager's pending login-info flag in every case, even when UIMain is not
        // current and nothing is closed.
        LoginManager.getInstance().setNeedSendLoginInfo(false);
        if (!isUIMainActivity()) {
            return;
        }
        UIMain uiMain = (UIMain) MainApplication.getCurrentActivity();
        if (uiMain != null) {
            uiMain.finalBackPressed();
        }
    }

    private void setScene(int sceneTag, Bundle arguments_) {
        // -1 does nothing. From MainActivity, UIMain starts with the scene stored in the extra
        // "scene_tag", and a Bundle is created if none was given. From any other activity, the
        // current activity is cast to UIMain and switches scene in place.
        if (sceneTag == -1) {
            return;
        }
        if (isMainActivity()) {
            Activity fromActivity = MainApplication.getCurrentActivity();
            Intent intent = new Intent(MainActivity.instance, UIMain.class);
            if (arguments_ == null) {
                arguments_ = new Bundle();
            }
            // This writes into the caller's Bundle, so a passed Bundle carries scene_tag
            // afterwards.
            arguments_.putInt("scene_tag", sceneTag);
            intent.putExtras(arguments_);
            fromActivity.startActivity(intent);
        } else {
            UIMain uiMain = (UIMain) MainApplication.getCurrentActivity();
            if (uiMain != null) {
                uiMain.setScene(sceneTag, arguments_);
            }
        }
    }


    private void showAlertMessage(String content) {
        // OK button. The null listener gets the default that only dismisses.
        showCommonOneButtonDialog(content, MainApplication.getContext().getString(R.string.dialog_button_ok), null);


    }

    private void showAlertMessage(String content, String button) {
        showCommonOneButtonDialog(content, button, null);
    }

    /**
     * Static, so it reads the singletons directly. It ties the status request to the current
     * session ID and language.
     */
    public static AuthenticatorStatusRequestParams buildAuthenticatorStatusParams() {
        String url = SettingManager.getInstance().getAuthenticatorStatusUrl();
        String sessionId = Session.getInstance().getSessionId();
        AuthenticatorStatusRequestParams params = new AuthenticatorStatusRequestParams(url, sessionId, SettingManager.getInstance().getLanguageStr());
        params.setUseStaticXML(false);
        return params;
    }

    /*************************************************
     * Enroll a fingerprint
     ************************************************/

    private EnrollRequestParams buildEnrollParams() {

        // Building the enroll params also installs the SDK's sequence-number handler, which reads
        // and updates the session counter.
        Fingerprint.getInstance().setISequenceNumberHandle(new ISequenceNumberHandle() {


            @Override
            public String getSequenceNumber() {
                String sequenceNumber = String.valueOf(session.getSequenceNumber());
                HKJCLog.v(TAG, "getSequenceNumber() SequenceNumber= " + sequenceNumber);
                return sequenceNumber;
            }

            @Override
            public void updateSequenceNumber(String sequenceNumber) {

                HKJCLog.v(TAG, "updateSequenceNumber() SequenceNumber= " + sequenceNumber);
                // Non-numeric values are ignored, so the session keeps its last number. Example:
                // "42" stores 42, while "4a" or an empty string changes nothing.
                if (StringUtils.isNumeric(sequenceNumber)) {
                    session.setSequenceNumber(Long.valueOf(sequenceNumber));
                }
            }
        });


        // The enroll request carries both URLs, the language from BusinessUtil and the session's
        // web account, followed by its bet account and session ID.
        EnrollRequestParams params = new EnrollRequestParams(settingManager.getRegistrationUrl(), settingManager.getEnrollUrl(), BusinessUtil.getLanguageStr(), session.getWebAccount());

        params.setBetAccount(session.getBetAccount());
        params.setSessionId(session.getSessionId());
        params.setUseStaticXML(false);
        return params;
    }

    /***********
     * 设置中激活指纹
     ********/
    public void activationFingerprintInSetting(BridgeRootBean<FPActivationFingerprintInSettingBean> bean) {
        HKJCLogger.debug("Start to deactivate fingerprint flow from settings scene", TAG, "activationFingerprintInSetting");
        // There is no button check here, unlike checkFingerprintForActivation; only the device
        // state decides.
        forceUpdateConfig();
        boolean isRootDevice = Fingerprint.getInstance().isRootDevice();
        boolean isEnrollInDevice = Fingerprint.getInstance().hasRegisteredFingerInDevice();
        boolean isEnrollInApp = Fingerprint.getInstance().hasRegisteredFingerInApp();
        boolean hasVerifyEkba = false;
        if (bean != null && bean.getBody() != null) {
            hasVerifyEkba = BooleanUtils.valueOf(bean.getBody().getHasVerifyEkba());
        }
        Session.getInstance().setHasVerifiedEKBA(hasVerifyEkba);
        //Rooted device
        if (isRootDevice) {
            String errorMsg = mContentManager.getMessageByKys("FP_DeviceJailbrokenOrRooted_FingerprintAuthDisabled");
            showCommonOneButtonDialog(errorMsg, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    activationFPResultAndClose("activationFingerprintInSetting", "-1");
                }
            });
        } else if (!isEnrollInDevice) {
            //No fingerprint enrolled on device
            String errorMsg = mContentManager.getMessageByKys("FP_AOS_FingerprintAuthNotEnabled");
            showCommonOneButtonDialog(errorMsg, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    activationFPResultAndClose("activationFingerprintInSetting", "-1");
                }
            });
        } else if (!isEnrollInApp) {
            // The settings entry point makes completeOrInterruptFingerprintActivate send the
            // settings result when activation ends.
            session.setEntryPoint(Session.LoginFromType.FROM_SETTINGS);

            // Logged out: the login scene, without the EKBA step. Logged in: wallet-only accounts,
            // and sessions that verified EKBA or logged in by fingerprint, go straight to
            // activation. Others go through the question scene with the terms shown. An app that
            // is already registered does nothing.
            if (!session.isLogin()) {

                Bundle bundle = new Bundle();
                bundle.putBoolean("is_show_ekba", false);
                bundle.putBoolean("isManualActivationFingerprint", true);
                setScene(IBULabel.Scene.FINGERPRINT_ACTIVATE_LOGIN, bundle);


            } else {
                if (session.isEWalletOnly()) {
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("isManualActivationFingerprint", true);
                    setScene(IBULabel.Scene.FINGERPRINT_ACTIVATE, bundle);
                } else {
                    //no verify ekba
                    if (!hasVerifyEkba && !session.isLoginByFingerprint()) {
                        Bundle bundle = new Bundle();
                        bundle.putBoolean("is_show_tc", true);
                        bundle.putBoolean("isManualActivationFingerprint", true);
                        setScene(IBULabel.Scene.FINGERPRINT_ACTIVATE_QUESTION, bundle);
                    } else {
                        Bundle bundle = new Bundle();
                        bundle.putBoolean("isManualActivationFingerprint", true);
                        setScene(IBULabel.Scene.FINGERPRINT_ACTIVATE, bundle);
                    }

                }
            }
        }
        HKJCLogger.debug("End to deactivate fingerprint flow from settings scene", TAG, "activationFingerprintInSetting");
    }

    /***********
     * 关闭指纹
     ********/
    public void deactivationFingerPrint() {
        HKJCLogger.debug("Start to deactivate fingerprint flow from settings scene", TAG, "clickFingerprintInSetting");

        forceUpdateConfig();
        // Only a logged-in session checks the status. Otherwise nothing happens and no result is
        // sent.
        if (Session.getInstance().isLogin()) {
            Fingerprint.getInstance().authenticatorStatus(buildAuthenticatorStatusParams(), authenticatorStatusCallbackForDeactivation, loadingListener);
        }
    }

    public void authenticatorStatus() {
        // Silent status refresh without the loading overlay; the result goes to
        // authenticatorStatusCallback.
        Fingerprint.getInstance().authenticatorStatus(buildAuthenticatorStatusParams(), authenticatorStatusCallback, null);
    }

    public DeactivateRequestParams buildDeregistrationParams(FPDeregistrationBean bean) {
        // Returns null for a null bean. URL, language and the static-XML flag come from the bean,
        // not from settings.
        if (bean == null) return null;

        DeactivateRequestParams params = new DeactivateRequestParams(bean.getUrl(), bean.getLang());
        params.setUseStaticXML(bean.isUseStaticXML());
        return params;
    }

    private boolean isUIMainActivity() {
        // Compares the simple class name, so a subclass with a different name does not count as
        // UIMain.
        return MainApplication.getCurrentActivity() != null
                && "UIMain".equals(MainApplication.getCurrentActivity().getClass().getSimpleName());
    }

    private boolean isMainActivity() {
        // Same name comparison for MainActivity. setScene uses it to decide between starting
        // UIMain and switching its scene.
        return MainApplication.getCurrentActivity() != null
                && "MainActivity".equals(MainApplication.getCurrentActivity().getClass().getSimpleName());
    }

    private void showCommonOneButtonDialog(String msg, View.OnClickListener listener) {
        // Uses the OK label from resources as the button text.
        showCommonOneButtonDialog(msg, MainApplication.getContext().getString(R.string.dialog_button_ok), listener);
    }

    private void showCommonOneButtonDialog(String msg, String btnText, View.OnClickListener listener) {
        HKJCLogger.info("showCommonOneButtonDialog " + msg);
        DCommonOneButton dialog;
        // Null or empty button text falls back to the dialog's default constructor. The dialog is
        // made not cancelable, so it is closed through its button listener, and a null listener is
        // replaced by one that only dismisses.
        if (!StringUtils.isEmpty(btnText)) {
            dialog = new DCommonOneButton(msg, btnText);
        } else {
            dialog = new DCommonOneButton(msg);
        }
        dialog.setCancelable(false);
        if (listener != null) {
            dialog.setConfirmClickListener(listener);
        } else {//default listener
            dialog.setConfirmClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                }
            });
        }
        HKJCLogger.info("MainApplication.getCurrentActivity()" + MainApplication.getCurrentActivity());
        // Needs the foreground activity to be a FragmentActivity. commitAllowingStateLoss lets the
        // dialog be added after state has been saved.
        FragmentTransaction transaction = ((FragmentActivity) MainApplication.getCurrentActivity()).getSupportFragmentManager().beginTransaction();
        transaction.add(dialog, "");
        transaction.commitAllowingStateLoss();
    }

    private void showDeactivatedFingerprintDialog(String errorMsg) {
        String activateNow = getString(R.string.fingerprint_activate_now);
        String cancel = getString(R.string.dialog_button_cancel);
        DCommonTwoButton dialog = new DCommonTwoButton(activateNow, cancel, errorMsg);
        dialog.setCancelable(false);
        dialog.setListener(new DCommonTwoButton.Listener() {
            @Override
            public boolean onConfirmClick(View v) {
                // Activate now opens the activation-login scene on the login path, or the
                // activation scene when a re-authentication listener is set.
                dialog.dismiss();
                if (reAuthenticationCallBack == null) {
                    setScene(IBULabel.Scene.FINGERPRINT_ACTIVATE_LOGIN, arguments);
                } else {

                    setScene(IBULabel.Scene.FINGERPRINT_ACTIVATE, arguments);
                }
                return true;
            }

            @Override
            public boolean onCancelClick(View v) {
                dialog.dismiss();
                // Cancel clears the session and runs the error flow when isNeedGoLoginPage allows.
                if (isNeedGoLoginPage()) {
                    session.clean();
                    handleErrorFlowForFingerprint();
                }

                return true;
            }
        });

        dialog.show(((FragmentActivity) MainApplication.getCurrentActivity()).getSupportFragmentManager(), "");
    }

    private boolean isShowFingerprintLoginButton() {
        HKJCLogger.debug("Start to check fingerprint status", TAG, "isShowFingerprintLoginButton");
        boolean isEnableFingerprintFaceLogin = settingManager.isEnableFingerprintFaceLogin();
        boolean isDeviceSupport = Fingerprint.getInstance().isEnableFingerprintInApp(isEnableFingerprintFaceLogin);
        HKJCLogger.debug("Fingerprint WCAS Status: " + isEnableFingerprintFaceLogin + ", device supported: " + isDeviceSupport);

        HKJCLogger.debug("End to check fingerprint status", TAG, "isShowFingerprintLoginButton");
        // True only when the device is not blacklisted, the stored fingerprint/face flag is on,
        // and the SDK enables fingerprint for that flag. Example: flag on and supported, but a
        // special device, gives false.
        return !isBlackedList() && isEnableFingerprintFaceLogin && isDeviceSupport;
    }

    private boolean isBlackedList() {
        // Blacklisted means a special device, or one the SDK reports as unsupported for this
        // application.
        return Fingerprint.getInstance().isSpecialDevice() || !Fingerprint.getInstance().isDeviceSupported(MainApplication.getApplication());
    }

    private String getString(int id) {
        return MainApplication.getContext().getString(id);
    }

    public String getIsFromEwallet() {
        return isFromEwallet;
    }

    public void setReAuthenticationCallBack(IEWalletAccountCallBack<BaseModel> callBack) {

        // Sends later authentication results to the given listener. checkFingerprintForLogin
        // replaces the listener whenever it reaches its authenticate step.
        this.reAuthenticationCallBack = callBack;
    }

}
