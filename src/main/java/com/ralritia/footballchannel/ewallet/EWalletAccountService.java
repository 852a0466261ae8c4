/*
 * Adapts the app's shared Session and fingerprint settings to the e-wallet module's
 * account-service interface, kept as a lazily created process-wide singleton. Most queries read
 * straight through to Session, so login state, sequence number and session ids live in one place
 * shared with the rest of the app. Callbacks handed to the login and authentication entry points
 * are stored in fields and exposed through getters rather than invoked here. setUiBase must be
 * called before showExternalBrowser can open anything, since that method returns quietly while no
 * UI is set.
 */
package com.ralritia.footballchannel.ewallet;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.ralritia.biometrics.Fingerprint;
import com.ralritia.ewallet.IEWalletAccountService;
import com.ralritia.ewallet.common.BusinessType;
import com.ralritia.ewallet.common.EWalletLoginLevel;
import com.ralritia.ewallet.common.login.IEWalletAccountCallBack;
import com.ralritia.ewallet.common.model.EWalletAccountNBA;
import com.ralritia.ewallet.common.model.EWalletFPSModel;
import com.ralritia.ewallet.common.model.EWalletTransactionResult;
import com.ralritia.ewallet.common.model.xml.BaseModel;
import com.ralritia.ewallet.common.model.xml.EFTTransaction;
import com.ralritia.ewallet.common.model.xml.FPSDeposit;
import com.ralritia.ewallet.common.model.xml.FPSWithdrawal;
import com.ralritia.footballchannel.business.manager.account.Session;
import com.ralritia.footballchannel.ui.UIBase;
import com.ralritia.footballchannel.ui.configuration.SettingManager;
import com.ralritia.footballchannel.utils.HKJCLog;
import com.ralritia.logger.HKJCLogger;
import com.ralritia.utils.StringUtils;

public class EWalletAccountService implements IEWalletAccountService{
    private final String TAG = getClass().getSimpleName();
    /**
     * Captured once in the constructor from Session.getInstance(); getAccountId instead asks
     * Session.getInstance() on every call.
     */
    private Session session ;
    /**
     * volatile so that the double-checked locking in getInstance publishes a fully constructed
     * instance to other threads.
     */
    private static volatile EWalletAccountService instance;

    /**
     * Set only through setUiBase; showExternalBrowser uses it to start the browser activity and
     * does nothing while it is null.
     */
    private UIBase uiBase;
    private Bundle uiArgs;

    /**
     * callBackLogin is written by showLoginPage, and callBackAuthenticate by both
     * showFingerPrintAuthenticateView and authenticateWithAccAndPwd, so whichever of those two
     * runs last replaces the stored callback.
     */
    private IEWalletAccountCallBack<EWalletLoginLevel> callBackLogin;
    private IEWalletAccountCallBack<BaseModel> callBackAuthenticate;
    private IEWalletAccountCallBack<BaseModel> callBackAccountBalance;
    private IEWalletAccountCallBack<EWalletTransactionResult> iEftCallBack;

    private EWalletAccountService() {
        session = Session.getInstance();
    }

    /**
     * The first null check avoids taking the lock once the instance exists; the second, inside the
     * lock, stops two threads that both saw null from each creating an instance.
     */
    public static EWalletAccountService getInstance() {
        if (instance == null) {
            synchronized (EWalletAccountService.class){
                if (instance == null) {
                    instance = new EWalletAccountService();
                }
            }
        }
        return instance;
    }

    /**
     * Both values replace any earlier ones; passing a null uiBase turns showExternalBrowser into a
     * no-op.
     */
    public void setUiBase(UIBase uiBase , Bundle uiArgs){
        this.uiBase = uiBase;
        this.uiArgs = uiArgs;
    }

    @Override
    public void showLoginPage(IEWalletAccountCallBack<EWalletLoginLevel> callback, BusinessType bizType) {
        // Only remembers the callback for later retrieval through getCallBackLogin; a second call
        // overwrites the first.
        callBackLogin = callback;
    }

    @Override
    public void logout(IEWalletAccountCallBack<EWalletLoginLevel> callback) {

    }

    @Override
    public boolean isLoginByFingerPrint() {
        HKJCLogger.info("isLoginByFingerPrint ", TAG, "isLoginByFingerPrint");
        // The fingerprint flag is consulted only for a logged-in session; a logged-out session
        // always yields false.
        if (session != null && session.isLogin()) {
            return session.isLoginByFingerprint();
        }
        return false;
    }

    @Override
    public boolean isAutoShowFingerprintPrompt() {
        // Auto-prompt needs every condition at once: fingerprint enabled in the app given the
        // phone setting, a device that is not rooted, a finger enrolled on the device and
        // registered in the app, valid keys, and a logged-in user whose account matches the
        // fingerprint account.
        boolean isEnablePhoneFingerprint = SettingManager.getInstance().isEnableFingerprintFaceLogin();
        boolean hasRegisteredFingerInApp = false;
        boolean isEnable = Fingerprint.getInstance().isEnableFingerprintInApp(isEnablePhoneFingerprint, new String[]{});
        // Returning early here skips all the other Fingerprint and session queries when the
        // feature is off.
        if (!isEnable) {
            return false;
        } else {
            boolean isRootDeviceLabel = Fingerprint.getInstance().isRootDevice();
            boolean hasFingerIn = Fingerprint.getInstance().hasRegisteredFingerInDevice();
            hasRegisteredFingerInApp = Fingerprint.getInstance().hasRegisteredFingerInApp();
            boolean isValid = Fingerprint.getInstance().hasValidKeys();
            boolean isUserLogon = session.isLogin();
            boolean isLoggedByFingerPrint = session.isLoginByFingerprint();
            String fingerprintWebAccount;
            boolean isSameWebAccount;
            if (isUserLogon) {
                // A login made by fingerprint already belongs to the fingerprint account, so the
                // account comparison is skipped.
                if (isLoggedByFingerPrint) {
                    isSameWebAccount = true;
                } else {
                    String currentWebAccount = session.getWebAccount();
                    fingerprintWebAccount = session.getFingerprintWebAccount();
                    // Either account missing counts as a mismatch; for example, a current account
                    // with no stored fingerprint account gives false.
                    if (currentWebAccount != null && fingerprintWebAccount != null) {
                        isSameWebAccount = currentWebAccount.equals(fingerprintWebAccount);
                    } else {
                        isSameWebAccount = false;
                    }

                    HKJCLogger.info(
                            "currentWebAccount=" + currentWebAccount + ",fingerprintWebAccount=" + fingerprintWebAccount,
                            TAG,
                            "isAutoShowFingerprintPrompt()");
                }
            } else {
                isSameWebAccount = false;
            }

            // isEnable is always true on this branch, so it does not change the result; any single
            // false term, such as a rooted device, makes autoShow false.
            boolean autoShow = isEnable && !isRootDeviceLabel && hasFingerIn && hasRegisteredFingerInApp && isValid && isSameWebAccount;
            HKJCLogger.info("isAutoShowFingerprintPrompt ", TAG, "isAutoShowFingerprintPrompt:" + autoShow);
            return autoShow;
        }
    }

    @Override
    public void showFingerPrintAuthenticateView(IEWalletAccountCallBack<BaseModel> callback) {
        callBackAuthenticate = callback;
    }

    @Override
    public void authenticateWithAccAndPwd(String account, String password, IEWalletAccountCallBack<BaseModel> callback) {
        callBackAuthenticate = callback;
    }

    @Override
    public void showAccountRecordsPage(boolean isEFT) {

    }

    @Override
    public void retrieveAccountBalance(IEWalletAccountCallBack<BaseModel> callback) {

    }

    @Override
    public boolean isEWalletAccount() {
        HKJCLog.d(TAG , "isEWalletAccount:" + session.isEWalletOnly());
        return session.isEWalletOnly();
    }

    @Override
    public String getSequenceNumber() {
        // The session's sequence number is turned into its decimal text, the same form that
        // updateSequenceNumber accepts back.
        String mSequenceNumber = String.valueOf(session.getSequenceNumber());
        HKJCLog.v(TAG, "will return number =" + mSequenceNumber);
        return mSequenceNumber;
    }

    @Override
    public void updateSequenceNumber(String sequenceNumber) {
        HKJCLog.v(TAG, "will set number =" + sequenceNumber);
        // Input that StringUtils.isNumeric rejects, such as "12a", is dropped and the stored
        // number is kept; Long.valueOf throws NumberFormatException for digits beyond the long
        // range.
        if (StringUtils.isNumeric(sequenceNumber)) {
            session.setSequenceNumber(Long.valueOf(sequenceNumber));
        }
    }

    @Override
    public String getSessionId() {
        return session.getSessionId();
    }

    @Override
    public void updateSessionId(String sessionId) {
        // A null id is ignored, so the stored id can't be cleared through this method, while an
        // empty string is still stored.
        if (sessionId != null){
            session.setSessionId(sessionId);
        }
    }

    @Override
    public String getAPIMSessionId() {
        // When logged out the caller gets an empty string, not whatever APIM id the session may
        // hold.
        String mSessionId = "";
        if (session.isLogin()){
            return session.getAPIMSessionID();
        }
        return mSessionId;
    }

    @Override
    public void updateAPIMSession(String sessionId){
        if (sessionId != null){
            session.setAPIMSessionID(sessionId);
        }
    }
    @Override
    public EWalletLoginLevel getLoginLevel() {
        // Reports HIGH whatever the session state.
        return EWalletLoginLevel.HIGH;
    }

    @Override
    public EWalletFPSModel getFPSModel() {
        // Callers must handle null, which is returned whenever no user is logged in.
        if (!session.isLogin()) {
            return null;
        }

        EWalletFPSModel fpsModel = new EWalletFPSModel();

        String primaryNBABankAccountNum = session.getFullPrimaryNBABankAccountNum();
        String primaryNBABankCode = session.getPrimaryNBABankCode();
        String primaryNBAActivation = session.getPrimaryNBAActivation();
        String primaryNBABankNameCN = session.getPrimaryNBABankNameCn();
        String primaryNBABankNameEN = session.getPrimaryNBABankNameEn();

        String secondNBABankAccountNum = session.getFullSecondNBABankAccountNum();
        String secondNBABankCode = session.getSecondaryNBABankCode();
        String secondNBAActivation = session.getSecondaryNBAActivation();
        String secondNBABankNameCN = session.getSecondaryNBABankNameCn();
        String secondNBABankNameEN = session.getSecondaryNBABankNameEn();

        // Each bank entry is built only when its full account number is non-empty, otherwise that
        // model field is left unset; type 1 marks the primary entry and type 2 the secondary one.
        if (!TextUtils.isEmpty(primaryNBABankAccountNum)) {
            EWalletAccountNBA primaryNBA = new EWalletAccountNBA();
            primaryNBA.number = primaryNBABankAccountNum;
            primaryNBA.code = primaryNBABankCode;
            primaryNBA.activation = primaryNBAActivation;
            primaryNBA.nameC = primaryNBABankNameCN;
            primaryNBA.nameE = primaryNBABankNameEN;
            fpsModel.primaryNBA = primaryNBA;
            fpsModel.primaryNBA.type = 1;
        }

        if (!TextUtils.isEmpty(secondNBABankAccountNum)) {
            EWalletAccountNBA secondNBA = new EWalletAccountNBA();
            secondNBA.number = secondNBABankAccountNum;
            secondNBA.code = secondNBABankCode;
            secondNBA.activation = secondNBAActivation;
            secondNBA.nameC = secondNBABankNameCN;
            secondNBA.nameE = secondNBABankNameEN;
            fpsModel.secondaryNBA = secondNBA;
            fpsModel.secondaryNBA.type = 2;
        }

        // These personal fields are copied whether or not any bank entry exists; maskMobile takes
        // getPhoneNumber while mobile takes getFullPhoneNumber.
        fpsModel.eftAccNum = session.getEftAccountNum();
        fpsModel.firstName = session.getFirstName();
        fpsModel.lastName = session.getLastName();
        fpsModel.maskMobile = session.getPhoneNumber();
        fpsModel.mobile = session.getFullPhoneNumber();

        return fpsModel;
    }

    @Override
    public String getAccountId() {
        return Session.getInstance().getBetAccount();
    }

    @Override
    public void updateCurrentSessionRecordForFPSDeposit(FPSDeposit fpsTransaction, boolean isSBA) {

    }

    @Override
    public void updateCurrentSessionRecordForFPSWithdrawal(FPSWithdrawal fpsTransaction, boolean isIsOpenApp) {

    }

    @Override
    public void updateCurrentSessionRecordForEFTDeposit(EFTTransaction eftTransaction, boolean isIsOpenApp) {

    }

    @Override
    public void updateCurrentSessionRecordForEFTWithdrawal(EFTTransaction eftTransaction, boolean isIsOpenApp, boolean isSBA) {

    }

    private void updateVNavigationDrawer2LoginStatus(boolean isLogin) {
    }

    @Override
    public void showAppHomePage() {

    }

    @Override
    public void showEWalletHomePage(){

    }

    @Override
    public String getServerId() {
        return null;
    }

    @Override
    public String getUDID() {
        return null;
    }

    @Override
    public void finishEwalletBackPreviousPage() {
        HKJCLog.v(TAG, "finishEwalletBackPreviousPage");
    }

    @Override
    public void showAccountUpgradePage() {

    }

    @Override
    public void forceLogoutWithoutShowPage() {

    }

    @Override
    public void showExternalBrowser(String url) {
        // With no UI attached, or a null or empty url, nothing is opened.
        if (uiBase == null || TextUtils.isEmpty(url)) {
            return;
        }

        if (!url.startsWith("http")){
            url = "http://" + url;
        }
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        Uri uri = Uri.parse(url);
        intent.setData(uri);
        uiBase.startActivity(intent);
    }

    public IEWalletAccountCallBack<EWalletLoginLevel> getCallBackLogin() {
        return callBackLogin;
    }

    /**
     * Returns the raw callback type, unlike the other two getters.
     */
    public IEWalletAccountCallBack getCallBackAuthenticate() {
        return callBackAuthenticate;
    }

    public IEWalletAccountCallBack<BaseModel> getCallBackAccountBalance() {
        return callBackAccountBalance;
    }




}
