/*
 * Drives an OTP screen that sends a one-time code when data is initialised, then lets the user
 * verify the code they receive. Results come back as event-centre events, and the handler reads
 * the actual result objects from the EWalletDataCenter singleton. Two fields pick one of three
 * flows: bankType (set through setData) selects bank linking, a non-null otpVerifyCallBack selects
 * callback reporting, and otherwise the flow is cash withdrawal. After a successful verification,
 * bank linking also sends an FPS eDDA setup request guarded by a timeout timer. setData must run
 * before initData so the first request and title use the right flow, and cleanData clears shared
 * results, pending requests and the timer.
 */
package com.ralritia.ewallet.otpverify;

import android.os.Bundle;
import android.os.CountDownTimer;

import com.ralritia.event.messagetype.AbsRootEvent;
import com.ralritia.ewallet.ICustomerDialog;
import com.ralritia.ewallet.IEWalletAccountService;
import com.ralritia.ewallet.IEWalletConfig;
import com.ralritia.ewallet.IOTPVerifyCallBack;
import com.ralritia.ewallet.basic.BusinessPresenter;
import com.ralritia.ewallet.common.BusinessType;
import com.ralritia.ewallet.common.EWalletDataCenter;
import com.ralritia.ewallet.common.EWalletNavigator;
import com.ralritia.ewallet.common.EWalletProvider;
import com.ralritia.ewallet.common.FPSModelHelper;
import com.ralritia.ewallet.common.PageType;
import com.ralritia.ewallet.common.PurposeBillingCode;
import com.ralritia.ewallet.common.businessevent.FPSeDDASetupEvent;
import com.ralritia.ewallet.common.businessevent.OTPGenerateResultEvent;
import com.ralritia.ewallet.common.businessevent.OTPVerifyResultEvent;
import com.ralritia.ewallet.common.manager.EWalletRequestManager;
import com.ralritia.ewallet.common.model.xml.FPSeDDASetup;
import com.ralritia.ewallet.common.model.xml.OTPCode;
import com.ralritia.ewallet.common.model.xml.OTPCodeVerify;
import com.ralritia.logger.HKJCLogger;
import com.ralritia.utils.StringUtils;

import java.lang.ref.WeakReference;

public class OTPVerifyPresenter extends BusinessPresenter<IOTPVerify> {

    private static final String TAG = OTPVerifyPresenter.class.getName();
    /**
     * Guards only the FPS eDDA setup request; the OTP expiry countdown shown on screen is run by
     * the controller through startCountDown.
     */
    private ExpiredCountDownTimer countDownTimer;

    /**
     * otp verify code object
     */
    private OTPCode mOTPCode;

    /**
     * verify object
     */
    private OTPCodeVerify verifyResult;

    /**
     * Stays true until the first successful OTP generation. Any later success counts as a resend
     * and shows the resend message, and requestOTPcode does not reset it.
     */
    private boolean isInitStatus = true;
    /**
     * When non-null, verification success, failure, cancel and account-invalid outcomes go to this
     * callback instead of navigating. It also selects the FE purpose code and the fingerprint
     * failure view.
     */
    private IOTPVerifyCallBack otpVerifyCallBack;
    /**
     * A non-empty value means the bank-linking flow. It changes the title, page type, purpose
     * code, failure texts and what happens after a successful verification.
     */
    private String bankType;
    /**
     * Filled from a successful OTP generation, then sent with the eDDA setup request and passed to
     * the linking result page.
     */
    private String phoneNo;
    /**
     * Set once an eDDA setup request is sent and cleared when its event arrives, so
     * gotoLinkAccountPage knows whether to discard the pending bet account.
     */
    private boolean isRequestingLinkingBank;

    /**
     * The callback may be null; that case is the cash-withdrawal or bank-linking flow.
     */
    public OTPVerifyPresenter(IOTPVerify controller, IOTPVerifyCallBack otpVerifyCallBack) {
        this.controller = controller;
        this.otpVerifyCallBack = otpVerifyCallBack;
    }

    @Override
    public void register() {
        super.register();
        // These three registrations are what route generate, verify and eDDA setup results into
        // handleEvent.
        EWalletProvider.getInstance().getEventCenter().register(this, OTPVerifyResultEvent.class);
        EWalletProvider.getInstance().getEventCenter().register(this, OTPGenerateResultEvent.class);
        EWalletProvider.getInstance().getEventCenter().register(this, FPSeDDASetupEvent.class);
    }

    @Override
    public void initData() {
        super.initData();
        // request otp code
        requestOTPcode();
        updateTitle(true);
    }

    private void updateTitle(boolean needShowBackButton){
        if(StringUtils.isEmpty(bankType)){
            controller.updateTitle(PageType.OTPVERIFY, getString("ewallet_cash_withdrawal"),needShowBackButton);
        }else{
            controller.updateTitle(PageType.BABINDOTPVERIFY, getString("ewallet_ba_binding_title"),needShowBackButton);
        }
    }

    @Override
    public void handleEvent(AbsRootEvent event) {
        super.handleEvent(event);
        controller.hideLoading();
        if (event instanceof OTPGenerateResultEvent) {
            controller.updateSMSMessageStatus();
            mOTPCode = EWalletDataCenter.getInstance().getOTPCode();
            // A true result means the account error was already handled, so processing stops. This
            // check runs before the null check.
            if(this.handleErrorCodeForAccount(mOTPCode)){
                return;
            }
            HKJCLogger.info("call back OTPGenerateResultEvent,OTPCode is " + mOTPCode,TAG,"callback");
            if (mOTPCode == null) {
                HKJCLogger.error("OTPQRCode is null",TAG,"callback");
                this.handleNetworkError(true);
                return;
            }

            // Success and error code "404" both enter this branch. Any other error code shows the
            // server message. startCountDown itself acts only on success.
            if (mOTPCode.isSuccess() || "404".equals(mOTPCode.getErrCode())) {
                startCountDown(mOTPCode);
                if (mOTPCode.isSuccess()) {
                    phoneNo = mOTPCode.getPhoneNum().getPhoneNo();
                    String maskPhoneNo = null;
                    // Prefers the server's masked number and falls back to masking the raw number
                    // locally when it is absent or empty.
                    if (mOTPCode.getMaskedPhoneNo() != null) {
                        maskPhoneNo = mOTPCode.getMaskedPhoneNo().getContent();
                    }
                    if (StringUtils.isEmpty(maskPhoneNo)) {
                        maskPhoneNo = FPSModelHelper.hidePhoneNum(phoneNo);
                    }
                    controller.updateOTPVerifyView(maskPhoneNo);

                    IEWalletAccountService accountService = EWalletProvider.getInstance().getAccountService();
                    IEWalletConfig config = EWalletProvider.getInstance().getConfig();
                    // Returning here skips the content text and the resend message, and leaves
                    // isInitStatus unchanged.
                    if(accountService == null || config == null){
                        return;
                    }
                    if(EWalletProvider.getInstance().getAccountService().isEWalletAccount()){
                        controller.updateOTPContent(getString("eWallet_ReAuthEWalletAccounts"));
                    }else{
                        controller.updateOTPContent(getString("eWallet_ReAuthFullBettingAccounts"));
                    }
                    if (!isInitStatus) {
                        // show resend message
                        controller.showResendMessage();
                    }
                    isInitStatus = false;

                } else if ("404".equals(mOTPCode.getErrCode())) {
                    handleGenerateOTPFail();
                }

            } else {
                controller.showAlertErrorMessage(mOTPCode.getErrMsg());
                return;
            }
        } else if (event instanceof OTPVerifyResultEvent) {
            // The verify result is read from the data centre, like the generate result.
            verifyResult = EWalletDataCenter.getInstance().getOtpCodeVerify();
            if(this.handleErrorCodeForAccount(verifyResult)){
                return;
            }
            HKJCLogger.info("call back OTPVerifyResultEvent,verifyResult is " + verifyResult,TAG,"callback");
            if (verifyResult == null) {
                // A missing result counts as a failure: the callback's onFail runs and the failure
                // alert is shown as well.
                if(otpVerifyCallBack != null){
                    otpVerifyCallBack.onFail();
                }
                handleVerifyOTPFail();
                return;
            }

            // On success the callback takes priority. Without one, cash withdrawal marks OTP as
            // verified and opens the scan page with the CASHWITHDRAWAL business type, while bank
            // linking sends the eDDA setup request.
            if (verifyResult.isSuccess()) {
                HKJCLogger.info("verifyResult error code is " + verifyResult.getErrCode(),TAG,"callback");
                if(otpVerifyCallBack != null){
                    otpVerifyCallBack.onSuccess();
                }else{
                    if(StringUtils.isEmpty(bankType)){
                        EWalletDataCenter.getInstance().setVerifyOTP(true);
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("ky_business_type", BusinessType.CASHWITHDRAWAL);
                        // go to qr code scan page
                        EWalletNavigator.getInstance().gotoPage(PageType.SCAN,bundle);
                    }else{
                        //go to linking bank page
                        requestFPSeDDSetUp(bankType,phoneNo);
                    }
                }
            } else {
                // Failure is reported to the callback and the alert is still shown, so the user
                // can re-enter the code.
                if(otpVerifyCallBack != null) {
                    otpVerifyCallBack.onFail();
                }
                handleVerifyOTPFail();
            }
        }else if(event instanceof FPSeDDASetupEvent){
            // Cancelling the timer here keeps a late timeout from opening the result page a second
            // time.
            isRequestingLinkingBank = false;
            cancelCountDownTimer();
            FPSeDDASetup fpseDDASetup = EWalletDataCenter.getInstance().getFpseDDASetup();
            HKJCLogger.info("FPSeDDASetupEvent FPSeDDASetup is " + fpseDDASetup);
            // A null setup result is treated like a timeout, so the result page opens with
            // isTimeout true.
            if(fpseDDASetup == null){
                // network error
                HKJCLogger.error("FPS eDDASetup is null",TAG,"callback");
                gotoLinkBankAccountResultPage(true);
                return;
            }
            if(handleErrorCodeForAccount(fpseDDASetup)){
                return;
            }
            // On success the pending bet account is cleared before the result page opens; on
            // failure the user stays on this page with the server message.
            if(fpseDDASetup.isSuccess()){
                EWalletDataCenter.getInstance().setBetAccount(null);
                gotoLinkBankAccountResultPage(false);
            }else{
                controller.showAlertErrorMessage(fpseDDASetup.getErrMsg());
            }
        }
        refreshData();
    }

    @Override
    public void updateCurrentPageType() {
        if(StringUtils.isEmpty(bankType)){
            EWalletNavigator.getInstance().setCurrentPageType(PageType.OTPVERIFY);
        }else{
            EWalletNavigator.getInstance().setCurrentPageType(PageType.BABINDOTPVERIFY);
        }
    }

    @Override
    public void refreshData() {
        super.refreshData();
    }

    private void handleVerifyOTPFail(){
        controller.showOTPVerifyFailAlert();
    }

    /**
     * Picks the failure texts in three ways: bank linking or cash withdrawal when there is no
     * callback, and the fingerprint view when there is one. Each case uses separate texts for
     * eWallet and full betting accounts. The title is then redrawn without a back button, unless
     * the account service is missing.
     */
    private void handleGenerateOTPFail(){
        HKJCLogger.info("----handleGenerateOTPFail()----");
        IEWalletAccountService accountService = EWalletProvider.getInstance().getAccountService();
        if(accountService == null){
            return;
        }
        boolean isEWalletAccount = EWalletProvider.getInstance().getAccountService().isEWalletAccount();
        if(otpVerifyCallBack == null) {
            if (!StringUtils.isEmpty(bankType)) {
                String title;
                String tips;
                if (isEWalletAccount) {
                    title = getString("eWallet_LinkBankAccount_OTPSendFailed_eWalletAccount");
                    tips = getString("eWallet_LinkBankAccount_OTPSendFailedTips_eWalletAccount");
                } else {
                    title = getString("eWallet_LinkBankAccount_OTPSendFailed_FullBettingAccount");
                    tips = getString("eWallet_LinkBankAccount_OTPSendFailedTips_FullBettingAccount");
                }
                controller.showOTPFailedForUnsuccessful(title, tips);
            }else{
                String title;
                String tips;
                if (isEWalletAccount) {
                    title = getString("eWallet_CashWithdrawal_OTPSendFailed_eWalletAccount");
                    tips = getString("eWallet_CashWithdrawal_OTPSendFailedTips_eWalletAccount");
                } else {
                    title = getString("eWallet_CashWithdrawal_OTPSendFailed_FullBettingAccount");
                    tips = getString("eWallet_CashWithdrawal_OTPSendFailedTips_FullBettingAccount");
                }
                controller.showOTPFailedForUnsuccessful(title, tips);
            }
        }else{
            // This first title string is replaced before use.
            String title = getString("ewallet_otp_fail_note_fingerprint_betting_link_tag");
            String notes;
            if(isEWalletAccount){
                notes = getString("FP_OTPSendFailedTips_eWalletAccount");
            } else {
                notes = getString("FP_OTPSendFailedTips_FullBettingAccount");
            }
            title = getString("FP_ActivateFingerprint_OTPSendFailed");
            String close = getString("ewallet_close_btn");
            controller.showOTPSendFailViewForFingerprint(title,notes,close);
        }
        updateTitle(false);
    }

    /**
     * open the account center url, falling back to the configured one when it is not valid
     */
    public void handleAccountCustomerCenterUrl(String url){
        HKJCLogger.info("handleAccountCustomerCenterUrl url is " + url);
        if(StringUtils.isEmpty(url )|| !url.toLowerCase().startsWith("http")){
            IEWalletConfig config =  EWalletProvider.getInstance().getConfig();
            if(config != null){
                url = config.getUrlByKys("hkjc_account_center");
            }
            HKJCLogger.info("original url is not valid, use the config account center url is " + url);
        }
        IEWalletAccountService accountService = EWalletProvider.getInstance().getAccountService();
        if(accountService == null){
            return;
        }
        accountService.showExternalBrowser(url);
    }

    /**
     * Defaults to 180 seconds when the server gives no expiry. When the server expiry exceeds the
     * configured OTP period, the countdown starts part-way: an expiry of 300 with a period of 180
     * gives startPosition 120, and controller.startCountDown(300, 120) runs. If parsing throws,
     * the values set so far are kept.
     */
    protected void startCountDown(OTPCode otpCode) {
        if (otpCode != null && otpCode.isSuccess()) {
            int expireSecond = 180;
            int startPosition = 0;
            try {
                if (otpCode.getOTPExpireTime() != null) {
                    expireSecond = Integer.parseInt(otpCode.getOTPExpireTime().getExpirySeconds());
                }
                IEWalletConfig config = EWalletProvider.getInstance().getConfig();
                if(config != null && expireSecond > config.getOTPPeriodOfTimeSec()){
                   startPosition = expireSecond - config.getOTPPeriodOfTimeSec();
                }
            } catch (Exception e) {
            }
            controller.startCountDown(expireSecond,startPosition);
        }
    }

    /**
     * Clears the cached results so a stale object is not reused. A null return means the request
     * was not sent, so the loading indicator is replaced by a network error that leaves the page
     * on dismissal.
     */
    public void requestOTPcode() {
        mOTPCode = null;
        verifyResult = null;
        controller.showLoading();
        if (EWalletRequestManager.getInstance().requestOTPTimeCode(getPurposeBillingCode()) == null) {
            handleNetworkError(true);
        }
    }

    /**
     * handle network error
     */
    private void handleNetworkError(boolean needClose){
        // With needClose, dismissing the dialog runs the cancel/back handling, which leaves the
        // page; otherwise a plain message keeps the user on the page.
        if(needClose){
            controller.showNetworkErrorMessage(new ICustomerDialog.OnDialogListener() {

                @Override
                public void onConfirm() {

                }

                @Override
                public void onCancel() {

                }

                @Override
                public void onShowing() {

                }

                @Override
                public void onDismiss() {
                     handleCancelOrBackOrAlertEvent();
                }
            });
        }else {
            controller.showNetworkErrorMessage();
        }
    }

    /**
     * A failed send shows the non-closing network error, so the user can try the verification
     * again.
     */
    public void requestVerifyOTPcode(String otpCode) {
        mOTPCode = null;
        verifyResult = null;

        if (EWalletRequestManager.getInstance().requestOTPVerify(otpCode,getPurposeBillingCode()) == null) {
            handleNetworkError(false);
        }
    }

    /**
     * bankType wins over the callback: bank linking gives FR, callback-only gives FE, and neither
     * gives CW.
     */
    private PurposeBillingCode getPurposeBillingCode(){
        PurposeBillingCode purposeBillingCode = PurposeBillingCode.CW;
        if(!StringUtils.isEmpty(bankType)){
            purposeBillingCode= PurposeBillingCode.FR;
        }else if(otpVerifyCallBack != null){
            purposeBillingCode = PurposeBillingCode.FE;
        }
        HKJCLogger.info("purposeBillingCode is " + purposeBillingCode);
        return purposeBillingCode;
    }

    /**
     * request FPS eDDA setup for linking the bank account
     */
    private void requestFPSeDDSetUp(String bankType, String mobile) {
        // Clearing the previous setup object ensures the event handler reads only this request's
        // result.
        EWalletDataCenter.getInstance().setFpseDDASetup(null);
        if (EWalletRequestManager.getInstance().requestFPSeDDASetup(bankType,mobile) == null) {
            // request failed,show network error
            handleNetworkError(true);
            return;
        }
        // Loading and the timeout timer start only after the request is sent; if the timer expires
        // first, the result page opens as a timeout.
        controller.showLoading();
        isRequestingLinkingBank = true;
        // start a count down timer
        startCountDownTimer();
    }

    /**
     * open the given page, passing the business type if there is one
     */
    @Override
    public void openPage(PageType subPageType) {
        // businessType comes from the base presenter; with none set, the page opens without a
        // bundle.
        Bundle bundle = null;
        if (businessType != null) {
            bundle = new Bundle();
            bundle.putSerializable("ky_business_type", businessType);
        }
        EWalletNavigator.getInstance().gotoPage(subPageType, bundle);
    }

    /**
     * handle cancel, back or alert dismissal
     */
    public void handleCancelOrBackOrAlertEvent(){
        // Bank linking always returns to the binding-select page, even when a callback is set.
        if(!StringUtils.isEmpty(bankType)){
            gotoLinkAccountPage();
        }else {
            if(otpVerifyCallBack == null) {
                // popup to root page
                EWalletNavigator.getInstance().popRootPage();
            } else{
                otpVerifyCallBack.onCancel();
            }
        }
    }

    @Override
    public void handleAccountInvalidStatus() {
        // With a callback present, nothing happens here; handleAccountInvalidStatusCallBack
        // reports that case instead.
        if(otpVerifyCallBack == null) {
            EWalletNavigator.getInstance().popRootPage();
        }
    }

    public void handleAccountInvalidStatusCallBack(boolean isLogin) {
        // Without a callback, isLogin chooses between the app home page and leaving the eWallet
        // for the previous page.
        if(otpVerifyCallBack != null){
            otpVerifyCallBack.onAccountStatusInvalid();
        }else {
            if(isLogin){
                EWalletProvider.getInstance().getAccountService().showAppHomePage();
            }else{
                EWalletProvider.getInstance().getAccountService().finishEwalletBackPreviousPage();
            }
        }
    }

    private void gotoLinkAccountPage(){
        //clean do bank account data
        if(isRequestingLinkingBank) {
            EWalletDataCenter.getInstance().setBetAccount(null);
        }
        Bundle bundle = new Bundle();
        // Passes the data centre's FPS-only flag through so the selection page opens in the same
        // mode.
        bundle.putBoolean("isFromFPS", EWalletDataCenter.getInstance().isOnlyShowFPS());
        EWalletNavigator.getInstance().gotoPage(PageType.BABINDINGSELECT, bundle);
    }

    public void setData(String bankType){
        this.bankType = bankType;
    }

    private void gotoLinkBankAccountResultPage(boolean isTimeout) {
        // isTimeout is true both for an expired timer and for a null setup result.
        Bundle bundle = new Bundle();
        bundle.putSerializable("banktype",bankType);
        bundle.putString("originPage","confirmBank");
        bundle.putBoolean("isTimeout",isTimeout);
        bundle.putString("mobileNum", phoneNo);
        EWalletNavigator.getInstance().gotoPage(PageType.BABINDINGRESULT, bundle);
    }

    @Override
    public void cleanData() {
        super.cleanData();
        //otp object must be cleared
        EWalletDataCenter.getInstance().setOTPCode(null);
        EWalletDataCenter.getInstance().setOtpCodeVerify(null);
        EWalletRequestManager.getInstance().cancelRequestOTPTimeCode();
        EWalletRequestManager.getInstance().cancelRequestOTPVerify();
        EWalletRequestManager.getInstance().cancelRequestFPSeDDASetup();
        cancelCountDownTimer();
    }

    /**
     * cancel count down timer if it exists
     */
    private void cancelCountDownTimer() {
        // Nulling the field makes repeated calls harmless and lets the timer be collected.
        if(countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    /**
     * start a count down timer for request link bank account
     */
    private void startCountDownTimer() {
        // Cancelling first means at most one timer runs. The configured timeout is in seconds: a
        // value of 30 gives 30000 ms, with ticks every 1000 ms.
        cancelCountDownTimer();
        long longMilisInFuture = EWalletProvider.getInstance().getConfig().getDefaultTimeout() * 1000;

        countDownTimer = new ExpiredCountDownTimer(longMilisInFuture,1000);
        countDownTimer.start(this);
    }

    private void handleTimeout() {
        gotoLinkBankAccountResultPage(true);
    }

    /**
     * Static, with only a weak reference to the presenter, so a running timer does not keep the
     * presenter alive; onTick does nothing and only onFinish acts.
     */
    private static class ExpiredCountDownTimer extends CountDownTimer {
        private WeakReference<OTPVerifyPresenter> presenterWeakReference;
        public ExpiredCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
            HKJCLogger.debug("init ExpiredCountDownTimer,millisInFuture is " + millisInFuture + ",countDownInterval is " + countDownInterval,TAG,"ExpiredCountDownTimer");
        }

        @Override
        public void onTick(long millisUntilFinished) {
        }

        @Override
        public void onFinish() {
            HKJCLogger.debug("finish ExpiredCountDownTimer",TAG,"ExpiredCountDownTimer");
            // Skips the timeout if start(presenter) was never used or the presenter has already
            // been collected.
            if(presenterWeakReference != null && presenterWeakReference.get() != null){
                presenterWeakReference.get().handleTimeout();
            }
        }
        /**
         * Must be used instead of plain start(), since it sets the reference that onFinish needs.
         */
        public void start(OTPVerifyPresenter presenter) {
            HKJCLogger.debug("start ExpiredCountDownTimer",TAG,"ExpiredCountDownTimer");
            presenterWeakReference = new WeakReference<>(presenter);
           super.start();
        }
    }

}
