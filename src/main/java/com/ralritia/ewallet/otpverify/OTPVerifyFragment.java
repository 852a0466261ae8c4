/*
 * Runs the OTP verification screen as the view half of OTPVerifyPresenter. The presenter drives it
 * through the IOTPVerify methods, and nearly all of them post their view changes with
 * runOnUiThread, so they can be called from any thread once an activity is attached. User actions
 * flow back to the presenter: a completed code goes to requestVerifyOTPcode, a resend tap goes to
 * requestOTPcode, and close, back, cancel or a dismissed error dialog go to
 * handleCancelOrBackOrAlertEvent. The bankType argument and the isUnsuccessfulStatus flag decide
 * whether cancel controls are offered. The keyboard listener is added in onResume and removed in
 * onStop, while the SMS helper is registered in initContentViews and unregistered in
 * onDestroyView.
 */
package com.ralritia.ewallet.otpverify;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ScrollView;

import com.appdynamics.eumagent.runtime.InstrumentationCallbacks;
import com.ralritia.ewallet.ICustomerDialog;
import com.ralritia.ewallet.IOTPVerifyCallBack;
import com.ralritia.ewallet.ITitleConfig;
import com.ralritia.ewallet.R;
import com.ralritia.ewallet.basic.BusinessFragment;
import com.ralritia.ewallet.common.EWalletProvider;
import com.ralritia.ewallet.common.ExpiredCallBack;
import com.ralritia.ewallet.common.PageType;
import com.ralritia.ewallet.common.SendSMSHelper;
import com.ralritia.ewallet.common.ViewClickListener;
import com.ralritia.ewallet.common.ViewTranslateHelper;
import com.ralritia.ewallet.common.dto.AccountInfoDTO;
import com.ralritia.ewallet.common.model.PageConfigParams;
import com.ralritia.ewallet.common.model.xml.BaseModel;
import com.ralritia.ewallet.widget.EwalletOTPView;
import com.ralritia.logger.HKJCLogger;
import com.ralritia.utils.SoftKeyBoardHelper;
import com.ralritia.utils.StringUtils;

/**
 * OTPVerify接入页面
 */
public class OTPVerifyFragment extends BusinessFragment<OTPVerifyPresenter> implements IOTPVerify, EwalletOTPView.PasswordListener {
    /**
     * Prefixed to the info-level log lines written by showLoading, hideLoading and the countdown
     * expiry callback.
     */
    private static final String TAG = OTPVerifyFragment.class.getName();


    private EwalletOTPView mEwalletOTPView;
    private OTPTimeCountView mTimeCountView;

    private View resendMessage;
    private View scrollContainer;
    private View mCloseBtn;

    private View mOTPContentView;
    private View mProgressBar;
    private View otpTitle;
    private View accountId;
    private View accountNo;

    /**
     * 功能开关开启失败反馈view
     */
    private View mFailView;


    /**
     * 手机认证成功，验证otp
     */
    private View otpContent;

    // ewallet 失败情况的页面
    private View ewalletFailContent;

    // ewallet 失败情况的title
    private View ewalletFailTitle;

    // ewallet 失败情况的描述
    private View ewalletFailRecomment;

    // fingerPrint 失败情况的页面
    private View fingerprintFailContent;
    private View fingerprintFailText;
    private View fingerprintFailRecomment;

    private View containerOTPLayout;
    private View accountContainer;
    private SoftKeyBoardHelper softKeyBoardHelper;

    private View unsuccessfulNotice1;
    private View unsuccessfulNotice2;
    private ViewGroup linkBankAccountFailedOTP;

    private IOTPVerifyCallBack otpVerifyCallBack;

    /**
     * Read from the "banktype" argument in handleArgument; when non-null, updateTitle always
     * requests a cancel button and keyBoardHide may show cancelButton again.
     */
    private String bankType; // 绑定银行赋值banktype, 其他情况则为null
    /**
     * Set to true only in showOTPFailedForUnsuccessful and never reset in this class, so once that
     * failure is shown cancelButton stays hidden when the keyboard closes.
     */
    private boolean isUnsuccessfulStatus = false; // 绑定银行帐户失败状态

    /**
     * Created and registered in initContentViews; an SMS code it reports is typed into the OTP
     * view for the user.
     */
    private SendSMSHelper smsHelper;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // SOFT_INPUT_ADJUST_RESIZE shrinks the window when the keyboard opens, so the scroll
        // container can then scroll the OTP input above it; without an activity this step is
        // skipped.
        Window window = null;
        if (mActivity != null) {
            window = mActivity.getWindow();
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        }

        softKeyBoardHelper = new SoftKeyBoardHelper(mActivity);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    /**
     * 键盘的管理问题，重要，请谨慎调试
     */
    @Override
    public void onResume() {
        // A new keyboard listener is added on every resume; onStop calls removeListener so the
        // helper is not left holding a listener while the fragment is stopped.
        super.onResume();
        if (softKeyBoardHelper != null) {
            softKeyBoardHelper.addListener(new SoftKeyBoardHelper.OnSoftKeyBoardChangeListener() {
                @Override
                public void keyBoardShow(int height) {
                    // 延迟滚动到底部
                    scrollContainer.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (scrollContainer instanceof ScrollView) {
                                ((ScrollView) scrollContainer).fullScroll(ScrollView.FOCUS_DOWN);
                            }
                        }
                    }, 100);


                    // 显示软键盘的时候隐藏cancelButton
                    if (cancelButton != null) {
                        // cancelButton comes from the base fragment; it is hidden 10 ms later and
                        // null-checked again when the runnable runs.
                        cancelButton.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (cancelButton != null) {
                                    cancelButton.setVisibility(View.GONE);
                                }
                            }
                        }, 10);
                    }
                }

                @Override
                public void keyBoardHide(int height) {
                    // The cancel button comes back only in the bank-linking flow and only before a
                    // link failure; for example, a non-null bankType with isUnsuccessfulStatus
                    // false shows it, but after showOTPFailedForUnsuccessful it stays hidden.
                    if (cancelButton != null && !isUnsuccessfulStatus && bankType != null) {
                        cancelButton.post(new Runnable() {
                            @Override
                            public void run() {
                                if (cancelButton != null) {
                                    cancelButton.setVisibility(View.VISIBLE);
                                }
                            }
                        });
                    }
                }
            });
        }
    }


    @Override
    public void onStop() {
        super.onStop();
        if (softKeyBoardHelper != null) {
            softKeyBoardHelper.removeListener();
        }
    }


    /**
     * Must be set before initPresenter runs, because the presenter receives this value in its
     * constructor; a later call still changes the needCancelButton decision in updateTitle but
     * does not reach the presenter.
     */
    public void setOtpVerifyCallBack(IOTPVerifyCallBack otpVerifyCallBack) {
        this.otpVerifyCallBack = otpVerifyCallBack;
    }


    @Override
    protected int attachContentViewLayoutRes() {
        // Picks the tablet layout when the provider config reports a tablet; both layouts must
        // contain every view id looked up in initContentViews.
        boolean isTablet = EWalletProvider.getInstance().getConfig().isTablet();
        return isTablet ? R.layout.ewallet_otpverify_tablet : R.layout.ewallet_otpverify;
    }

    @Override
    protected void initPresenter() {
        mPresenter = new OTPVerifyPresenter(this, otpVerifyCallBack);
    }

    @Override
    protected void initContentViews(View view) {
        scrollContainer = view.findViewById(R.id.ewallet_scroll_otp_view);
        resendMessage = view.findViewById(R.id.ewallet_resent_txt);

        containerOTPLayout = view.findViewById(R.id.ewallet_otp_content_ll);
        accountContainer = view.findViewById(R.id.ewallet_account_input_ll);
        otpContent = view.findViewById(R.id.ewallet_otp_content);

        mFailView = view.findViewById(R.id.ewallet_otp_fail_layout);


        ewalletFailContent = view.findViewById(R.id.ewallet_otp_fail_for_ewallet);
        ewalletFailTitle = view.findViewById(R.id.ewallet_otp_fail_title);
        ewalletFailRecomment = view.findViewById(R.id.ewallet_otp_fail_note);

        fingerprintFailContent = view.findViewById(R.id.ewallet_otp_fail_for_fingerprint);
        fingerprintFailText = view.findViewById(R.id.ewallet_otp_fail_for_fingerprint_text);
        fingerprintFailRecomment = view.findViewById(R.id.ewallet_otp_fail_for_fingerprint_recomment);


        // Same id as containerOTPLayout, so both fields point to one view; it stays hidden until
        // updateOTPVerifyView reports the phone number.
        mOTPContentView = view.findViewById(R.id.ewallet_otp_content_ll);
        mOTPContentView.setVisibility(View.GONE);
        mProgressBar = view.findViewById(R.id.ewallet_scan_otp_progressbar);

        otpTitle = view.findViewById(R.id.ewallet_otp_title);
        accountId = view.findViewById(R.id.ewallet_include_account);
        accountNo = view.findViewById(R.id.ewallet_account_num);


        unsuccessfulNotice1 = view.findViewById(R.id.ewallet_otp_failed_notice1);
        unsuccessfulNotice2 = view.findViewById(R.id.ewallet_otp_failed_notice2);
        linkBankAccountFailedOTP = (ViewGroup) view.findViewById(R.id.ewallet_link_bank_account_failed_content);


        // Registers this fragment as the PasswordListener, so a fully entered code arrives at
        // passwordComplete.
        mEwalletOTPView = (EwalletOTPView) view.findViewById(R.id.ewallet_cash_input_otp);
        mEwalletOTPView.setPasswordListener(this);

        mTimeCountView = (OTPTimeCountView) view.findViewById(R.id.ewallet_otp_custom_resend);

        mCloseBtn = view.findViewById(R.id.ewallet_otp_fail_btn);
        // Attaches the click handler through the AppDynamics instrumentation helper; pressing this
        // failure-screen button ends the flow the same way as back or cancel.
        InstrumentationCallbacks.setOnClickListenerCalled(mCloseBtn, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPresenter.handleCancelOrBackOrAlertEvent();
            }
        });


        // A tap on the countdown view asks the presenter for a fresh OTP.
        mTimeCountView.setViewClickListener(new ViewClickListener() {
            @Override
            public void onClick(Object v, Object params) {
                mPresenter.requestOTPcode();
            }
        });

        // Empty or null codes are ignored so an auto-fill attempt never clears what the user has
        // already typed.
        smsHelper = new SendSMSHelper(null, mActivity);
        smsHelper.register(new SendSMSHelper.SMSListener() {
            @Override
            public void handleUI(String code) {
                if (StringUtils.isEmpty(code)) {
                    return;
                }
                mEwalletOTPView.setAutoFillPassword(code);
            }
        });
    }


    @Override
    public boolean onCancelPressed() {
        // Cancel is treated exactly like back: the keyboard is hidden and the presenter handles
        // the event.
        return onBackPressed();
    }

    @Override
    public void updateSMSMessageStatus() {
        // Clears the helper's already-read flag through setAlreadyReadMessage(false); does nothing
        // if the helper was never created.
        if (smsHelper != null) {
            smsHelper.setAlreadyReadMessage(false);
        }
    }


    @Override
    public void updateTitle(PageType pageType, String title, boolean needCloseButton) {
        // A null title skips the update entirely, leaving the previous title and buttons in place.
        if (title == null) {
            return;
        }
        HKJCLogger.debug("updateTitle " + this);
        ITitleConfig titleConfig = EWalletProvider.getInstance().getTitleConfig();


        if (titleConfig != null) {
            boolean needCancelButton = true;
            // The cancel button is dropped only when both bankType and otpVerifyCallBack are null;
            // for example, bankType null with a callback set still gives needCancelButton true.
            if (bankType == null && otpVerifyCallBack == null) { // 非绑定银行 和 非otpverify的其他页面强制为false
                needCancelButton = false;
            }
            titleConfig.updateTitle(pageType, title, new PageConfigParams(isBackEnabled(), needCloseButton, needCancelButton));
        }
    }

    @Override
    public void onScreenOrientationChange() {
        super.onScreenOrientationChange();
    }


    @Override
    public void updateAccountInfo(final AccountInfoDTO accountInfoDTO) {
        // Only the account number view changes, filled from accountId; a null DTO is checked on
        // the UI thread and changes nothing.
        if (mActivity == null) {
            return;
        }
        mActivity.runOnUiThread(new Runnable() {  // UI
            @Override
            public void run() {
                if (accountInfoDTO == null) {
                    return;
                }
                ViewTranslateHelper.updateTextViewContent(accountNo, accountInfoDTO.accountId);
            }
        });
    }

    @Override
    public void onDestroyView() {
        // Releases the SMS listener, stops the countdown and hides the keyboard as the view
        // hierarchy goes away.
        super.onDestroyView();
        if (smsHelper != null) {
            smsHelper.unRegister();
        }
        stopCountDown();
        hideSoftKeyBoard(mEwalletOTPView);
    }

    @Override
    protected void handleArgument(Bundle bundle) {
        super.handleArgument(bundle);

        // With no arguments, bankType keeps its current value; otherwise it is replaced, and it is
        // passed to the presenter only if the presenter already exists.
        if (bundle == null) {
            return;
        }
        bankType = bundle.getString("banktype");
        if (mPresenter != null) {
            mPresenter.setData(bankType);
        }
    }


    /**
     * 显示错误信息
     */
    @Override
    public void showAlertErrorMessage(final String msg) {
        // A null message or a missing activity shows nothing; when the dialog is dismissed the
        // presenter handles it as a cancel, so this alert ends the flow.
        if (msg != null && mActivity != null) {
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ICustomerDialog customerDialog = EWalletProvider.getInstance().getCustomerDialog();
                    if (customerDialog != null) {
                        customerDialog.showDialog(mActivity, msg, null, getString("ewallet_close_btn"), new ICustomerDialog.OnDialogListener() {
                            @Override
                            public void onShowing() {
                            }

                            @Override
                            public void onDismiss() {
                                mPresenter.handleCancelOrBackOrAlertEvent();

                            }

                            @Override
                            public void onCancel() {

                            }

                            @Override
                            public void onConfirm() {
                            }
                        });
                    }
                }
            });
        }
    }

    /**
     * 强制打开软键盘
     */
    private void forceOpenSoftKeyBoard() {
        // The 100 ms delay gives the newly shown OTP view time to be laid out before showSoftInput
        // is requested.
        HKJCLogger.debug("forceOpenSoftKeyBoard");
        if (mActivity == null) {
            return;
        }

        mEwalletOTPView.postDelayed(new Runnable() {
            @Override
            public void run() {
                mEwalletOTPView.showSoftInput();
            }
        }, 100);
    }

    /**
     * 隐藏软键盘
     */
    private void hideSoftKeyBoard(EwalletOTPView otpView) {
        // Does nothing when no activity is attached; otherwise the OTP view closes its own soft
        // input.
        HKJCLogger.debug("hideSoftKeyBoard");
        if (mActivity == null) {
            return;
        }

        mEwalletOTPView.hideSoftInput();
    }

    /**
     * 手机OTP认证，发送短信成功结果
     *
     * @param phoneNumber
     */
    @Override
    public void updateOTPVerifyView(final String phoneNumber) {
        if (mActivity == null) {
            return;
        }

        mActivity.runOnUiThread(new Runnable() {  // UI
            @Override
            public void run() {
                // The localized title is a format string, so a placeholder such as %s is replaced
                // by the phone number passed in.
                String otpTip = getString("ewallet_cash_otp_mobile_title");
                otpTip = String.format(otpTip, phoneNumber);
                ViewTranslateHelper.updateTextViewContent(otpTitle, otpTip);
                // The OTP section is revealed first and the keyboard is then requested, so input
                // focuses a visible field.
                mOTPContentView.setVisibility(View.VISIBLE);
                forceOpenSoftKeyBoard();

            }
        });
    }


    /**
     * 手机OTP失败提示
     */
    @Override
    public void showOTPSendFailView(final String title, final String content) {
        if (mActivity == null) {
            return;
        }

        mActivity.runOnUiThread(new Runnable() {  // UI
            @Override
            public void run() {

                // Replaces the OTP input with the e-wallet failure panel and hides the fingerprint
                // one; links inside content are sent to the presenter's customer-center handler.
                hideSoftKeyBoard(mEwalletOTPView);

                mCloseBtn.setVisibility(View.VISIBLE);
                mFailView.setVisibility(View.VISIBLE);
                hideCancelButton();
                containerOTPLayout.setVisibility(View.GONE);
                ewalletFailContent.setVisibility(View.VISIBLE);
                fingerprintFailContent.setVisibility(View.GONE);


                ViewTranslateHelper.updateTextViewContent(ewalletFailTitle, title);
                ViewTranslateHelper.updateTextViewContentWithUrl(ewalletFailRecomment, content, new ViewClickListener<String>() {
                    @Override
                    public void onClick(String url, Object params) {
                        mPresenter.handleAccountCustomerCenterUrl(url);
                    }
                });
            }
        });
    }

    @Override
    public void showOTPFailedForUnsuccessful(final String unsuccessfulHeadTitle, final String unsuccessfulTip) {
        if (mActivity == null) {
            return;
        }
        mActivity.runOnUiThread(new Runnable() {  // UI
            @Override
            public void run() {
                hideSoftKeyBoard(mEwalletOTPView);

                // Unlike the other failure views, this path shows the bank-link failure group and
                // leaves mFailView unchanged.
                linkBankAccountFailedOTP.setVisibility(View.VISIBLE);
                mCloseBtn.setVisibility(View.VISIBLE);

                // Setting the flag before hideCancelButton makes sure a later keyBoardHide cannot
                // restore the cancel button.
                isUnsuccessfulStatus = true;
                hideCancelButton();
                containerOTPLayout.setVisibility(View.GONE);
                fingerprintFailContent.setVisibility(View.GONE);

                ViewTranslateHelper.updateTextViewContent(unsuccessfulNotice1, unsuccessfulHeadTitle);
                ViewTranslateHelper.updateTextViewContentWithUrl(unsuccessfulNotice2, unsuccessfulTip, new ViewClickListener<String>() {
                    @Override
                    public void onClick(String url, Object params) {
                        mPresenter.handleAccountCustomerCenterUrl(url);
                    }
                }, EWalletProvider.getInstance().getConfig().getLinkTextColor());
            }
        });
    }


    /**
     * 指纹OTP失败提示
     */
    @Override
    public void showOTPSendFailViewForFingerprint(final String fingerprintFailedText, final String fingerprintFailTip, final String fingerprintButtonText) {
        if (mActivity == null) {
            return;
        }

        mActivity.runOnUiThread(new Runnable() {  // UI
            @Override
            public void run() {
                hideSoftKeyBoard(mEwalletOTPView);
                mCloseBtn.setVisibility(View.VISIBLE);
                mFailView.setVisibility(View.VISIBLE);
                hideCancelButton();
                containerOTPLayout.setVisibility(View.GONE);
                // INVISIBLE rather than GONE keeps the account area's space, so the layout does
                // not shift under the fingerprint message.
                accountContainer.setVisibility(View.INVISIBLE);

                ewalletFailContent.setVisibility(View.GONE);
                fingerprintFailContent.setVisibility(View.VISIBLE);

                ViewTranslateHelper.updateTextViewContent(fingerprintFailText, fingerprintFailedText);
                ViewTranslateHelper.updateTextViewContentWithUrl(fingerprintFailRecomment, fingerprintFailTip, new ViewClickListener<String>() {
                    @Override
                    public void onClick(String url, Object params) {
                        mPresenter.handleAccountCustomerCenterUrl(url);
                    }
                }, EWalletProvider.getInstance().getConfig().getLinkTextColor());


                // The close button's label is replaced with the caller's text, so it no longer
                // shows its default label on this failure screen.
                ViewTranslateHelper.updateButtonContent(mCloseBtn, fingerprintButtonText);
            }
        });
    }


    /**
     * 更新OTP内容
     *
     * @param content
     */
    @Override
    public void updateOTPContent(final String content) {
        if (mActivity == null) {
            return;
        }
        mActivity.runOnUiThread(new Runnable() {  // UI
            @Override
            public void run() {
                ViewTranslateHelper.updateTextViewContent(otpContent, content);
            }
        });
    }


    /**
     * OTP 验证错误提示
     */
    @Override
    public void showOTPVerifyFailAlert() {
        if (mActivity == null) {
            return;
        }

        mActivity.runOnUiThread(new Runnable() {  // UI
            @Override
            public void run() {
                ICustomerDialog customerDialog = EWalletProvider.getInstance().getCustomerDialog();
                if (customerDialog != null) {
                    // After a wrong code the dialog's dismissal reopens the keyboard so the user
                    // can enter the code again; with no dialog provider nothing is shown.
                    customerDialog.showDialog(mActivity, getString("ewallet_cash_again_opt"), getString("ewallet_cash_invalid_opt"), getString("ewallet_close_btn"), new ICustomerDialog.OnDialogListener() {
                        @Override
                        public void onShowing() {
                        }

                        @Override
                        public void onDismiss() {
                            forceOpenSoftKeyBoard();
                        }

                        @Override
                        public void onCancel() {
                        }

                        @Override
                        public void onConfirm() {
                        }
                    });
                }
            }
        });
    }


    @Override
    public void hideLoading() {
        HKJCLogger.info(TAG + "showLoading is GONE");
        if (mActivity == null) {
            return;
        }
        mActivity.runOnUiThread(new Runnable() {  // UI
            @Override
            public void run() {
                // INVISIBLE keeps the progress bar's space so surrounding views do not jump when
                // loading ends.
                mProgressBar.setVisibility(View.INVISIBLE);
            }
        });

    }

    @Override
    public void showLoading() {
        HKJCLogger.info(TAG + "showLoading is VISIBLE");
        if (mActivity == null) {
            return;
        }
        HKJCLogger.info(TAG + "showLoading is VISIBLE");
        mActivity.runOnUiThread(new Runnable() {  // UI
            @Override
            public void run() {
                mProgressBar.setVisibility(View.VISIBLE);
            }
        });
    }


    /**
     * 后台状态错误提示
     */
    @Override
    public void showAccountStatusErrorMessage(final BaseModel data, final boolean isGotoAppHome) {
        if (data != null && mActivity != null) {
            mActivity.runOnUiThread(new Runnable() {  // UI
                @Override
                public void run() {
                    if (EWalletProvider.getInstance().getCustomerDialog() != null) {
                        // The same dismissal-driven pattern as showAlertErrorMessage, but
                        // isGotoAppHome is forwarded so the presenter decides where to go next.
                        EWalletProvider.getInstance().getCustomerDialog().showDialog(mActivity, data.getErrMsg(), null, getString("ewallet_close_btn"), new ICustomerDialog.OnDialogListener() {
                            @Override
                            public void onShowing() {
                            }

                            @Override
                            public void onDismiss() {
                                mPresenter.handleAccountInvalidStatusCallBack(isGotoAppHome);
                            }

                            @Override
                            public void onCancel() {

                            }

                            @Override
                            public void onConfirm() {
                            }
                        });
                    }

                }
            });
        }
    }


    @Override
    public void passwordChange(String text) {
        // Only logs; the code is acted on only when passwordComplete fires.
        HKJCLogger.debug("changeText");
    }

    @Override
    public void passwordComplete() {
        // Reads the full entered code, hands it to the presenter for verification, then shows the
        // spinner, which remains until hideLoading is called.
        String password = mEwalletOTPView.getPassword();
        HKJCLogger.debug("passwordComplete");
        mPresenter.requestVerifyOTPcode(password);
        showLoading();
    }


    @Override
    public void keyEnterPress(String password, boolean isComplete) {
        HKJCLogger.debug("keyEnterPress isComplete = " + isComplete);
    }


    @Override
    public boolean onBackPressed() {
        // Always returns true, so the back press is consumed here and the presenter decides how to
        // leave.
        hideSoftKeyBoard(mEwalletOTPView);
        mPresenter.handleCancelOrBackOrAlertEvent();
        return true;
    }

    @Override
    public void showResendMessage() {
        if (mActivity == null) {
            return;
        }
        mActivity.runOnUiThread(new Runnable() {  // UI
            @Override
            public void run() {
                // Shows the resent notice, clears the partly typed code, and hides the notice
                // after 3000 ms; the Handler binds to the UI thread's looper because it is created
                // inside runOnUiThread.
                resendMessage.setVisibility(View.VISIBLE);
                mEwalletOTPView.cleanPassword();

                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        resendMessage.setVisibility(View.GONE);
                    }
                }, 3000);
            }
        });
    }


    /**
     * 开始倒计时，更新重新获取按钮状态
     */
    @Override
    public void startCountDown(final int expiryTime, final int expiredLessThenTime) {
        if (mActivity == null) {
            return;
        }
        mActivity.runOnUiThread(new Runnable() {  // UI
            @Override
            public void run() {
                // On expiry only a log line is written; the resend click listener set in
                // initContentViews is what requests a new code.
                ExpiredCallBack expiredOTPCallBack = new ExpiredCallBack() {
                    @Override
                    public void callBack() {
                        HKJCLogger.info(TAG + "expiredOTPCallBack");
                    }
                };

                mTimeCountView.setVisibility(View.VISIBLE);
                // Both values are passed through unchanged; the second is the remaining-time
                // threshold for the view's warning.
                mTimeCountView.setExpiredTime(expiryTime); //  设置过期时间;
                mTimeCountView.setExpiredLessThenTime(expiredLessThenTime); //  设置剩余时间提示阈值;
                mTimeCountView.setExpiredCallBack(expiredOTPCallBack);
                mTimeCountView.start();
            }
        });

    }

    @Override
    public void stopCountDown() {
        // Not posted to the UI thread, so callers must already be on it; onDestroyView calls it
        // directly.
        mTimeCountView.stop();
    }
}
