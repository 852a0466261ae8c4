/*
 * Account contract injected into the eWallet module through EWallet.inject. It covers login level
 * and login pages, password and fingerprint authentication, logout, opening host pages, balance
 * retrieval, and get and update pairs for session, APIM session and sequence-number values.
 * Asynchronous calls answer through IEWalletAccountCallBack: typed EWalletLoginLevel for login and
 * logout, and BaseModel for authentication and balance. The final four methods report FPS and EFT
 * transaction outcomes back to the host.
 */
package com.ralritia.ewallet;

import com.ralritia.ewallet.common.BusinessType;
import com.ralritia.ewallet.common.EWalletLoginLevel;
import com.ralritia.ewallet.common.login.IEWalletAccountCallBack;
import com.ralritia.ewallet.common.model.EWalletFPSModel;
import com.ralritia.ewallet.common.model.xml.BaseModel;
import com.ralritia.ewallet.common.model.xml.EFTTransaction;
import com.ralritia.ewallet.common.model.xml.FPSDeposit;
import com.ralritia.ewallet.common.model.xml.FPSWithdrawal;

public interface IEWalletAccountService {
    boolean isEWalletAccount();
    EWalletLoginLevel getLoginLevel();
    void showLoginPage(IEWalletAccountCallBack<EWalletLoginLevel> accountCallBack, BusinessType businessType);
    void authenticateWithAccAndPwd(String accountId,String pwd,IEWalletAccountCallBack<BaseModel> accountCallBack);
    void showFingerPrintAuthenticateView(IEWalletAccountCallBack<BaseModel> accountCallBack);
    void logout(IEWalletAccountCallBack<EWalletLoginLevel> accountCallBack);
    /**
     * Unlike logout, this takes no callback, so the caller receives no result.
     */
    void forceLogoutWithoutShowPage();
    void finishEwalletBackPreviousPage();
    void showAccountUpgradePage();
    void showAccountRecordsPage(boolean jumpBetAccount);
    void showAppHomePage();
    void showExternalBrowser(String url);
    void retrieveAccountBalance(IEWalletAccountCallBack<BaseModel> accountCallBack);
    String getAccountId();
    String getUDID();
    String getSessionId();
    String getAPIMSessionId();
    void updateSessionId(String sessionId);
    void updateAPIMSession(String sessionId);
    String getServerId();
    void updateSequenceNumber(String sequenceNumber);
    String getSequenceNumber();
    boolean isLoginByFingerPrint();
    boolean isAutoShowFingerprintPrompt();
    EWalletFPSModel getFPSModel();
    void showEWalletHomePage();
    void updateCurrentSessionRecordForFPSWithdrawal(FPSWithdrawal fpsWithdrawal, boolean status);
    void updateCurrentSessionRecordForFPSDeposit(FPSDeposit fpsDeposit, boolean status);
    void updateCurrentSessionRecordForEFTDeposit(EFTTransaction eftTransaction, boolean status);
    /**
     * Unlike the three methods above, which take one status flag, this takes two:
     * isEFTAccountUpdate and isEFTWithdrawal.
     */
    void updateCurrentSessionRecordForEFTWithdrawal(EFTTransaction eftWithdrawalTransaction, boolean isEFTAccountUpdate, boolean isEFTWithdrawal);
}
