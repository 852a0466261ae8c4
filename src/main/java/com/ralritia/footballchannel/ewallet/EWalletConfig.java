/*
 * Answers the e-wallet module's configuration queries from the app's own settings, language, theme
 * and application state, through a lazily created singleton. Timeouts, URLs, user agent and server
 * time come from SettingManager; language, theme, tablet and font answers come from
 * LanguageManager, ThemeManager and MainApplication; the rest are fixed constants or newly created
 * empty model objects. An action callback and a Context are held for outside code to set, and
 * getLinkTextColor reads that Context, so setContext has to run before it.
 */
package com.ralritia.footballchannel.ewallet;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import com.ralritia.ewallet.IActionCallBack;
import com.ralritia.ewallet.IEWalletConfig;
import com.ralritia.ewallet.common.BusinessType;
import com.ralritia.ewallet.common.model.EWalletFPSAccountStatus;
import com.ralritia.ewallet.common.model.EWalletFPSBank;
import com.ralritia.ewallet.common.model.EWalletFPSBanner;
import com.ralritia.ewallet.common.model.EWalletFPSParams;
import com.ralritia.ewallet.common.model.EWalletFPSRejectReason;
import com.ralritia.ewallet.common.model.EWalletQRCodeConfig;
import com.ralritia.ewallet.common.parser.ServerDataType;
import com.ralritia.footballchannel.MainApplication;
import com.ralritia.footballchannel.R;
import com.ralritia.footballchannel.ui.configuration.LanguageManager;
import com.ralritia.footballchannel.ui.configuration.SettingManager;
import com.ralritia.footballchannel.ui.configuration.ThemeManager;
import com.ralritia.logger.HKJCLogger;
import com.ralritia.request.RequestInfo;
import com.ralritia.utils.FontManager;

import java.util.ArrayList;
import java.util.List;

public class EWalletConfig implements IEWalletConfig{
    private final String TAG = getClass().getSimpleName();
    /**
     * volatile so the double-checked locking in getInstance hands other threads a fully built
     * object; the constructor is public, so other instances can still be made directly.
     */
    private static volatile EWalletConfig instance;
    /**
     * Theme names handed to the e-wallet module; getCurrentThemeName maps the GREEN_WHITE theme to
     * CLASSIC.
     */
    private static final String CLASSIC = "classic";
    private static final String BEERGARDEN = "beerGarden";
    private static final String ADRENALINE = "adrenaline";
    private static final String GALLERY = "gallery";
    /**
     * Cached in the constructor; a few methods still call SettingManager.getInstance() directly.
     */
    private SettingManager settingManager;
    private IActionCallBack actionCallBack;
    /**
     * Null until setContext is called.
     */
    private Context mContext;

    public EWalletConfig() {
        settingManager = SettingManager.getInstance();
    }

    public static EWalletConfig getInstance() {
        if (instance == null) {
            synchronized (EWalletConfig.class){
                if (instance == null) {
                    instance = new EWalletConfig();
                }
            }
        }
        return instance;
    }

    @Override
    public void setActionCallback(IActionCallBack actionCallBack) {
        this.actionCallBack = actionCallBack;
    }

    @Override
    public boolean isFingerPrintEnabled() {
        return true;
    }

    @Override
    public boolean isNetWorkConnect() {
        return true;
    }

    @Override
    public boolean isChinese() {
        return LanguageManager.isChinese();
    }

    @Override
    public boolean isTablet() {
        return MainApplication.isTablet();
    }

    @Override
    public int getFPSTransactionTimeout() {
        // The value is passed on exactly as SettingManager returns it, so its unit is whatever
        // that setting uses.
        return settingManager.getFPSReplyTransactionTimeout();
    }

    @Override
    public int getEFTTransactionTimeout() {
        return settingManager.getEFTReplyTransactionTimeout();
    }

    @Override
    public String[] getMaxDepositAmounts() {
        // An empty array, so no preset maximum amounts are offered.
        return new String[0];
    }

    @Override
    public int getOTPPeriodOfTimeSec() {
        return settingManager.getOPTPeriodOfTimeSec();
    }

    @Override
    public boolean isEODPeriod() {
        return false;
    }

    @Override
    public boolean isFPSEnable() {
        return false;
    }

    @Override
    public boolean isFPSLinkBankEnable() {
        return false;
    }

    @Override
    public EWalletFPSAccountStatus getFPSAccountStatusByName(String status) {
        HKJCLogger.info("getFPSAccountStatusByName name is " + status);
        // The name is only logged; each call returns a new default-constructed status regardless
        // of it.
        return new EWalletFPSAccountStatus();
    }

    @Override
    public EWalletFPSBanner getBanner() {
        return new EWalletFPSBanner();
    }

    @Override
    public String getEODMessage() {
        return "";
    }

    @Override
    public EWalletFPSBank getFPSBankByCode(String code) {
        // Like the other FPS lookups here, the argument is ignored and a fresh default object is
        // built on every call, so a caller changing the result does not affect later calls.
        return new EWalletFPSBank();
    }

    @Override
    public List<EWalletFPSBank> getFPSBankList() {
        return new ArrayList<EWalletFPSBank>();
    }

    @Override
    public boolean isPresetDepositEnabled() {
        return false;
    }

    @Override
    public EWalletFPSParams getFPSParams() {
        return new EWalletFPSParams();
    }



    @Override
    public EWalletFPSRejectReason getFPSRejectReasonByCode(String bankCode, String rejectCode, String localName) {
        return new EWalletFPSRejectReason();
    }

    @Override
    public boolean isLocalMode() {
        return false;
    }

    @Override
    public RequestInfo.RequestType getLocalType() {
        return RequestInfo.RequestType.ASSETS;
    }

    @Override
    public String getLocalResourceFolderPath() {
        // getLocalType always returns ASSETS, so this yields the relative "source" folder; the
        // external-storage path is reached only if getLocalType returns another type.
        if (getLocalType() != null && getLocalType().equals(RequestInfo.RequestType.ASSETS)){
            return "source";
        }
        return Environment.getExternalStorageDirectory() + "/source";
    }

    @Override
    public EWalletQRCodeConfig getQRCodeConfig(BusinessType businessType) {
        return new EWalletQRCodeConfig();
    }

    @Override
    public int getDefaultTimeout() {
        // The default timeout reuses the meeting info refresh interval setting.
        return settingManager.getMeetingInfoRefreshInterval();
    }

    @Override
    public int getQRCodeTimeout() {
        return settingManager.getQRCodeTimeOutSec();
    }

    @Override
    public String getUrlByKys(String key) {
        // A null or empty key, or any key not matched below, gives an empty string; the
        // comparisons are exact and case-sensitive, and the literal-first form never calls equals
        // on the key itself.
        if (TextUtils.isEmpty(key)) {
            return "";
        } else {
            if ("hkjc_account_center".equals(key)) {
                return SettingManager.getInstance().getCustomerServiceUrl();
            }
            if ("eWalletOTPCode".equals(key)) {
                return SettingManager.getInstance().geteWalletOTPUrl();
            }
            if ("eWalletOTPCodeValidate".equals(key)) {
                return SettingManager.getInstance().geteWalletValidateUrl();
            }

        }
        return "";
    }

    @Override
    public String getCurrentThemeName() {
        String theme = "";
        // Only GREEN_WHITE maps to a name; every other theme leaves the empty string.
        switch (ThemeManager.getInstance().getTheme()){
            case GREEN_WHITE:
                theme = CLASSIC;
                break;
            default:
                break;
        }
        return theme;
    }

    @Override
    public String getUserAgent() {
        return SettingManager.getInstance().getUserAgent();
    }

    @Override
    public String getServerCurrentTime() {
        return settingManager.getTimestamp();
    }

    @Override
    public boolean isEwalletAutoLaunch() {
        return false;
    }

    @Override
    public void saveEwalletAutoLaunch(boolean enable) {

    }

    @Override
    public String getWebviewLoadFailedFile() {
        // Chinese selects the 2001 page and every other language the 2000 page, both loaded from
        // the app's assets.
        if (LanguageManager.isChinese()){
            return "file:///android_asset/web/no_data_2001.html";
        }else {
            return "file:///android_asset/web/no_data_2000.html";
        }
    }

    @Override
    public boolean isEWalletEnabled() {
        return true;
    }

    @Override
    public int getEnquiryFPSAccountInfoRequestMinInterval() {
        return 0;
    }

    @Override
    public int getLinkTextColor() {
        // Resolves the theme attribute against mContext, which must first be provided through
        // setContext.
        return ThemeManager.getThemeColorValue(mContext, R.attr.color_T01);
    }

    @Override
    public ServerDataType getServerDataType() {
        return ServerDataType.JSON;
    }

    @Override
    public FontManager.FontLevel getFontLevel() {
        // Reads the static field on each call, so a font size changed elsewhere is picked up at
        // once.
        return MainApplication.fontSize;
    }

    @Override
    public boolean isTransactionMethodShowMore() {
        return false;
    }

    /**
     * Returns whatever setActionCallback stored, or null before that.
     */
    public IActionCallBack getActionCallBack() {
        return actionCallBack;
    }

    public void setContext(Context context){
        mContext = context;
    }
}
