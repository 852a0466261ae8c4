/*
 * Configuration contract injected through EWallet.inject, which reads getFontLevel from it during
 * injection to set FontManager. Most methods are reads: limits, timeouts, feature flags, FPS bank,
 * reject-reason and account-status lookups, QR code settings, theme, language, network and
 * local-mode state. Two methods write: saveEwalletAutoLaunch, and setActionCallback, which hands
 * over an IActionCallBack.
 */
package com.ralritia.ewallet;

import com.ralritia.ewallet.common.BusinessType;
import com.ralritia.ewallet.common.model.EWalletFPSAccountStatus;
import com.ralritia.ewallet.common.model.EWalletFPSBank;
import com.ralritia.ewallet.common.model.EWalletFPSBanner;
import com.ralritia.ewallet.common.model.EWalletFPSParams;
import com.ralritia.ewallet.common.model.EWalletFPSRejectReason;
import com.ralritia.ewallet.common.model.EWalletQRCodeConfig;
import com.ralritia.ewallet.common.parser.ServerDataType;
import com.ralritia.request.RequestInfo;
import com.ralritia.utils.FontManager;

import java.util.List;

public interface IEWalletConfig {
    String[] getMaxDepositAmounts();
    EWalletFPSParams getFPSParams();
    String getEODMessage();
    boolean isEODPeriod();
    int getDefaultTimeout();
    int getFPSTransactionTimeout();
    boolean isEWalletEnabled();
    boolean isFPSEnable();
    boolean isFPSLinkBankEnable();
    boolean isEwalletAutoLaunch();
    boolean isFingerPrintEnabled();
    void saveEwalletAutoLaunch(boolean enabled);
    EWalletFPSBank getFPSBankByCode(String bankCode);
    List<EWalletFPSBank> getFPSBankList();
    /**
     * Looks a reason up by three parts (category, code and subCode), while the bank and
     * account-status lookups each take one key.
     */
    EWalletFPSRejectReason getFPSRejectReasonByCode(String category, String code, String subCode);
    boolean isPresetDepositEnabled();
    int getEnquiryFPSAccountInfoRequestMinInterval();
    EWalletFPSAccountStatus getFPSAccountStatusByName(String name);
    EWalletFPSBanner getBanner();
    /**
     * Must already answer when EWallet.inject calls EWalletDataCenter.init right after storing
     * this config.
     */
    ServerDataType getServerDataType();
    String getCurrentThemeName();
    String getUrlByKys(String kys);
    EWalletQRCodeConfig getQRCodeConfig(BusinessType businessType);
    boolean isTablet();
    /**
     * EWallet reads this only inside inject, so a later change reaches FontManager only if inject
     * runs again.
     */
    FontManager.FontLevel getFontLevel();
    int getOTPPeriodOfTimeSec();
    boolean isChinese();
    boolean isNetWorkConnect();
    int getLinkTextColor();
    String getUserAgent();
    boolean isLocalMode();
    String getWebviewLoadFailedFile();
    String getServerCurrentTime();
    RequestInfo.RequestType getLocalType();
    String getLocalResourceFolderPath();
    void setActionCallback(IActionCallBack actionCallback);
    int getQRCodeTimeout();
    boolean isTransactionMethodShowMore();
    int getEFTTransactionTimeout();
}
