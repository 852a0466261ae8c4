/*
 * Holds one process-wide set of configuration values for fingerprint/face login, terms text,
 * eWallet URLs and session timing. The values are pushed in by three sync methods. updateConfig
 * and snycInit copy the same fields from BridgeUpdateConfigBean and FPInitBean, while syncAutoBean
 * copies a smaller subset from FPAutoShowBean. Every setter overwrites its field directly, except
 * setSessionIdleTime, so a null from a bean replaces the earlier value. Some getters derive their
 * result rather than return a field: the terms texts are picked by language, the login flag is
 * parsed with BooleanUtils, the OTP period falls back to 10, and the timeout getters return fixed
 * numbers.
 */
package com.ralritia.footballchannel.ui.configuration;

import com.ralritia.footballchannel.MainApplication;
import com.ralritia.footballchannel.bean.BridgeRootBean;
import com.ralritia.footballchannel.bean.fingerprint.BridgeRequestBean;
import com.ralritia.footballchannel.bean.fingerprint.BridgeUpdateConfigBean;
import com.ralritia.footballchannel.bean.fingerprint.FPAutoShowBean;
import com.ralritia.footballchannel.bean.fingerprint.FPInitBean;
import com.ralritia.footballchannel.business.manager.BusinessUtil;
import com.ralritia.footballchannel.utils.BooleanUtils;
import com.ralritia.footballchannel.utils.HKJCUtil;
import com.ralritia.logger.HKJCLogger;

public class SettingManager {
    /**
     * The single shared instance, created on the first getInstance call and returned by every
     * later call.
     */
    private static SettingManager instance;
    boolean enableFingerprintFaceLogin = false;
    String deactivateUrl = "";
    String languageStr = "";
    String authenticateUrl = "";
    String validateAuthUrl = "";
    String reAuthenticationUrl = "";
    String coMessageUrl = "";
    private String userAgent;
    private String appIDList;
    private boolean logEnable = false;
    private String FIDO_PARA;
    private String YEKFAW;
    private String termsAndConditionsFingerprintLogin_ENG;
    private String termsAndConditionsFingerprintLogin_CHI;
    private String termsAndConditions_ENG;
    private String termsAndConditions_CHI;
    /**
     * Starting value; it stays until setSessionIdleTime receives a string that HKJCUtil.isNumeric
     * accepts.
     */
    private long sessionIdleTime = 1800;
    private String eWalletOTPUrl;
    private String eWalletValidateUrl;
    private String fingerprintFaceLoginEnable;//"Y" enables fingerprint login
    String enrollUserStatusURL = "";
    String registrationUrl = "";
    String enrollUrl = "";

    String authenticatorStatusUrl;

    /**
     * Kept as the raw string from the bean and parsed only when getOPTPeriodOfTimeSec is called.
     */
    private String periodOfTimeSec;

    String timestamp;

    /**
     * Each call takes the class lock before the null check, so at most one instance is ever
     * created; the inner block re-enters the same monitor.
     */
    public static SettingManager getInstance() {
        synchronized (SettingManager.class) {
            if (instance == null) {
                synchronized (SettingManager.class) {
                    instance = new SettingManager();
                }
            }
            return instance;
        }
    }

    /**
     * Reads the key (getKy) from the bridge body and branches on it. The only handled key,
     * FP_TermsAndConditionsLogin_Key, changes no state. A null bean or null body leaves everything
     * as it was.
     */
    public void setConfigBean(BridgeRootBean<BridgeRequestBean> bridgeRootBean){
        String key = null;

        if (bridgeRootBean != null && bridgeRootBean.getBody() != null) {
            key = bridgeRootBean.getBody().getKy();

            // A switch on a String matches with equals(), and its case labels must be compile-time
            // constants, which is why the key is declared static final.
            switch (key) {

                case FP_TermsAndConditionsLogin_Key:
                    break;

            }

        }
    }

    /**
     * Updates only the fingerprint flag and the deactivate, authenticate, validate and
     * re-authentication URLs. All other fields keep what updateConfig or snycInit last set. A null
     * bean is ignored.
     */
    public void syncAutoBean(FPAutoShowBean value) {
        if (value != null) {
            setEnableFingerprintFaceLogin(value.getFingerprintFaceLoginEnable());
            setDeactivateUrl(value.getDeactivateUrl());
            setAuthenticateUrl(value.getAuthenticateUrl());
            setValidateAuthUrl(value.getValidateAuthUrl());
            setReAuthenticationUrl(value.getReAuthenticationUrl());
            // The language is taken from BusinessUtil, not from the bean. getLanguageStr reads
            // BusinessUtil live, so the stored copy only shows up in toString.
            setLanguageStr(BusinessUtil.getLanguageStr());
            HKJCLogger.info("FPAutoShowBean is:"+value.toString());

        }
    }

    /**
     * set the model from the bridge update config
     * @param value the config received from the bridge
     */
    public void updateConfig(BridgeUpdateConfigBean value) {
        // A null bean is ignored. Otherwise every listed field is replaced, including by null
        // values from the bean; sessionIdleTime is the one exception.
        if (value != null) {
            // Builds the agent as base + " HKJC/" + version + " build " + buildNumber; for
            // example, version "1.2" and build "34" give "<base> HKJC/1.2 build 34".
            setUserAgent(getUserAgentRequest(value.getVersion(),value.getBuildNumber()));
            setAppIDList(value.getAppIDList());
            setLogEnable(value.isLogEnable());
            setFIDO_PARA(value.getFIDO_PARA());
            setYEKFAW(value.getYEKFAW());
            setEnableFingerprintFaceLogin(value.getFingerprintFaceLoginEnable());
            setRegistrationUrl(value.getRegistrationUrl());

            setAuthenticateUrl(value.getAuthenticateUrl());
            setDeactivateUrl(value.getDeactivateUrl());
            setEnrollUrl(value.getEnrollUrl());
            setAuthenticatorStatusUrl(value.getAuthenticatorStatusUrl());
            setValidateAuthUrl(value.getValidateAuthUrl());
            setReAuthenticationUrl(value.getReAuthenticationUrl());

            setTermsAndConditionsFingerprintLogin_ENG(value.getTermsAndConditionsFingerprintLogin_ENG());
            setTermsAndConditionsFingerprintLogin_CHI(value.getTermsAndConditionsFingerprintLogin_CHI());
            setTermsAndConditions_ENG(value.getTermsAndConditions_ENG());
            setTermsAndConditions_CHI(value.getTermsAndConditions_CHI());
            seteWalletOTPUrl(value.geteWalletOTPCodeUrl());
            seteWalletValidateUrl(value.geteWalletOTPCodeValidateUrl());
            // Unlike the other setters, this one keeps the previous idle time when the string is
            // not numeric.
            setSessionIdleTime(value.getSessionIdleTime());
            setOPTPeriodOfTimeSec(value.getPeriodOfTimeSec());
            // Logs this instance's toString, so the log shows the state after all the copies
            // above.
            HKJCLogger.info("model is" + toString(), "SettingManager", "updateConfig");
        }

    }


    /**
     * Copies the same fields as updateConfig, in the same order, but from FPInitBean. It also logs
     * the incoming bean before the resulting model. A mapping changed in one method is not picked
     * up by the other.
     */
    public void snycInit(FPInitBean value) {
        if (value != null) {
            setUserAgent(getUserAgentRequest(value.getVersion(),value.getBuildNumber()));
            setAppIDList(value.getAppIDList());
            setLogEnable(value.isLogEnable());
            setFIDO_PARA(value.getFIDO_PARA());
            setYEKFAW(value.getYEKFAW());
            setEnableFingerprintFaceLogin(value.getFingerprintFaceLoginEnable());
            setRegistrationUrl(value.getRegistrationUrl());

            setAuthenticateUrl(value.getAuthenticateUrl());
            setDeactivateUrl(value.getDeactivateUrl());
            setEnrollUrl(value.getEnrollUrl());
            setAuthenticatorStatusUrl(value.getAuthenticatorStatusUrl());
            setValidateAuthUrl(value.getValidateAuthUrl());
            setReAuthenticationUrl(value.getReAuthenticationUrl());

            setTermsAndConditionsFingerprintLogin_ENG(value.getTermsAndConditionsFingerprintLogin_ENG());
            setTermsAndConditionsFingerprintLogin_CHI(value.getTermsAndConditionsFingerprintLogin_CHI());
            setTermsAndConditions_ENG(value.getTermsAndConditions_ENG());
            setTermsAndConditions_CHI(value.getTermsAndConditions_CHI());
            seteWalletOTPUrl(value.geteWalletOTPCodeUrl());
            seteWalletValidateUrl(value.geteWalletOTPCodeValidateUrl());
            setSessionIdleTime(value.getSessionIdleTime());
            setOPTPeriodOfTimeSec(value.getPeriodOfTimeSec());
            HKJCLogger.info("FPInitBean is"+value.toString(),"SettingManager", "snycInit");
            HKJCLogger.info("model is"+toString(),"SettingManager", "snycInit");
        }

    }

    public String getUserAgent() {
        return userAgent;
    }

    public void setUserAgent(String userAgent) {
        this.userAgent = userAgent;
    }

    public String getAppIDList() {
        return appIDList;
    }

    public void setAppIDList(String appIDList) {
        this.appIDList = appIDList;
    }

    public boolean isLogEnable() {
        return logEnable;
    }

    public void setLogEnable(boolean logEnable) {
        this.logEnable = logEnable;
    }

    public String getFIDO_PARA() {
        return FIDO_PARA;
    }

    public void setFIDO_PARA(String FIDO_PARA) {
        this.FIDO_PARA = FIDO_PARA;
    }

    public String getYEKFAW() {
        return YEKFAW;
    }

    public void setYEKFAW(String YEKFAW) {
        this.YEKFAW = YEKFAW;
    }

    /**
     * Chooses the Chinese or English fingerprint-login terms by LanguageManager.isChinese(). There
     * is no fallback to the other language if the chosen text is null.
     */
    public String getTermsAndConditionsFingerprintLogin() {
        return LanguageManager.isChinese() ? getTermsAndConditionsFingerprintLogin_CHI() : getTermsAndConditionsFingerprintLogin_ENG();
    }

    public String getTermsAndConditionsFingerprintLogin_ENG() {
        return termsAndConditionsFingerprintLogin_ENG;
    }

    public void setTermsAndConditionsFingerprintLogin_ENG(String termsAndConditionsFingerprintLogin_ENG) {
        this.termsAndConditionsFingerprintLogin_ENG = termsAndConditionsFingerprintLogin_ENG;
    }

    public String getTermsAndConditionsFingerprintLogin_CHI() {
        return termsAndConditionsFingerprintLogin_CHI;
    }

    public void setTermsAndConditionsFingerprintLogin_CHI(String termsAndConditionsFingerprintLogin_CHI) {
        this.termsAndConditionsFingerprintLogin_CHI = termsAndConditionsFingerprintLogin_CHI;
    }

    /**
     * Same language choice as the fingerprint-login terms, applied to the general terms texts.
     */
    public String getTermsAndConditions() {
        return LanguageManager.isChinese() ? getTermsAndConditions_CHI() : getTermsAndConditions_ENG();
    }

    public String getTermsAndConditions_ENG() {
        return termsAndConditions_ENG;
    }

    public void setTermsAndConditions_ENG(String termsAndConditions_ENG) {
        this.termsAndConditions_ENG = termsAndConditions_ENG;
    }

    public String getTermsAndConditions_CHI() {
        return termsAndConditions_CHI;
    }

    public void setTermsAndConditions_CHI(String termsAndConditions_CHI) {
        this.termsAndConditions_CHI = termsAndConditions_CHI;
    }

    /**
     * Adds the app version and build to the base agent from MainApplication; updateConfig and
     * snycInit call it.
     */
    private String getUserAgentRequest(String version, String buildNumber) {
        return MainApplication.getUserAgent() + " HKJC/" + version + " build " + buildNumber;
    }

    /**
     * Parses the raw flag string with BooleanUtils.valueOf on every call, so the result follows
     * whichever sync method wrote the flag last.
     */
    public boolean isEnableFingerprintFaceLogin() {
        return BooleanUtils.valueOf(fingerprintFaceLoginEnable);
    }

    public void setEnableFingerprintFaceLogin(String value) {
        this.fingerprintFaceLoginEnable = value;
    }

    public String getDeactivateUrl() {
        return deactivateUrl;
    }

    public void setDeactivateUrl(String deactivateUrl) {
        this.deactivateUrl = deactivateUrl;
    }

    /**
     * Ignores the stored languageStr and returns BusinessUtil's current value, so it follows
     * language changes made after a sync.
     */
    public String getLanguageStr() {
        return BusinessUtil.getLanguageStr();
    }

    public void setLanguageStr(String languageStr) {
        this.languageStr = languageStr;
    }

    public String getAuthenticateUrl() {
        return authenticateUrl;
    }

    public void setAuthenticateUrl(String authenticateUrl) {
        this.authenticateUrl = authenticateUrl;
    }

    public String getValidateAuthUrl() {
        return validateAuthUrl;
    }

    public void setValidateAuthUrl(String validateAuthUrl) {
        this.validateAuthUrl = validateAuthUrl;
    }

    public String getReAuthenticationUrl() {
        return reAuthenticationUrl;
    }

    public void setReAuthenticationUrl(String reAuthenticationUrl) {
        this.reAuthenticationUrl = reAuthenticationUrl;
    }

    public String getAuthenticatorStatusUrl() {
        return authenticatorStatusUrl;
    }

    public void setAuthenticatorStatusUrl(String authenticatorStatusUrl) {
        this.authenticatorStatusUrl = authenticatorStatusUrl;
    }

    public String getCoMessageUrl() {
        return coMessageUrl;
    }

    public void setCoMessageUrl(String coMessageUrl) {
        this.coMessageUrl = coMessageUrl;
    }

    public String getEnrollUserStatusUrl() {
        return enrollUserStatusURL;
    }

    public void setEnrollUserStatusUrl(String enrollUserStatusUrl) {
        this.enrollUserStatusURL = enrollUserStatusUrl;
    }

    public String getRegistrationUrl() {
        return registrationUrl;
    }

    public void setRegistrationUrl(String registrationUrl) {
        this.registrationUrl = registrationUrl;
    }

    public String getEnrollUrl() {
        return enrollUrl;
    }

    public void setEnrollUrl(String enrollUrl) {
        this.enrollUrl = enrollUrl;
    }

    /**
     * Parses the stored string when HKJCUtil.isInteger accepts it, otherwise returns 10; for
     * example, "15" gives 15, and a rejected string gives 10.
     */
    public int getOPTPeriodOfTimeSec() {
        if (HKJCUtil.isInteger(periodOfTimeSec)) {
            return Integer.parseInt(periodOfTimeSec);
        } else {
            return 10;
        }

    }

    public void setOPTPeriodOfTimeSec(String periodOfTimeSec) {
        this.periodOfTimeSec = periodOfTimeSec;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public String geteWalletOTPUrl() {
        return eWalletOTPUrl;
    }

    public void seteWalletOTPUrl(String eWalletOTPUrl) {
        this.eWalletOTPUrl = eWalletOTPUrl;
    }

    public String geteWalletValidateUrl() {
        return eWalletValidateUrl;
    }

    public void seteWalletValidateUrl(String eWalletValidateUrl) {
        this.eWalletValidateUrl = eWalletValidateUrl;
    }

    public long getSessionIdleTime() {
        return sessionIdleTime;
    }

    /**
     * For example, "600" sets 600, while a string that HKJCUtil.isNumeric rejects leaves the
     * current value, which is 1800 at start.
     */
    public void setSessionIdleTime(String idleTime) {
        if(HKJCUtil.isNumeric(idleTime)) {
            this.sessionIdleTime = Long.parseLong(idleTime);
        }
    }

    /**
     * Used in the sync log lines. It prints the URLs, FIDO_PARA and YEKFAW, but leaves out
     * authenticatorStatusUrl, periodOfTimeSec, sessionIdleTime, eWalletEnabled and
     * customerServiceUrl.
     */
    @Override
    public String toString() {
        return "SettingManager{" +
                "enableFingerprintFaceLogin=" + enableFingerprintFaceLogin +
                ", deactivateUrl='" + deactivateUrl + '\'' +
                ", languageStr='" + languageStr + '\'' +
                ", authenticateUrl='" + authenticateUrl + '\'' +
                ", validateAuthUrl='" + validateAuthUrl + '\'' +
                ", reAuthenticationUrl='" + reAuthenticationUrl + '\'' +
                ", coMessageUrl='" + coMessageUrl + '\'' +
                ", userAgent='" + userAgent + '\'' +
                ", appIDList='" + appIDList + '\'' +
                ", logEnable=" + logEnable +
                ", FIDO_PARA='" + FIDO_PARA + '\'' +
                ", YEKFAW='" + YEKFAW + '\'' +
                ", termsAndConditionsFingerprintLogin_ENG='" + termsAndConditionsFingerprintLogin_ENG + '\'' +
                ", termsAndConditionsFingerprintLogin_CHI='" + termsAndConditionsFingerprintLogin_CHI + '\'' +
                ", termsAndConditions_ENG='" + termsAndConditions_ENG + '\'' +
                ", termsAndConditions_CHI='" + termsAndConditions_CHI + '\'' +
                ", eWalletOTPUrl='" + eWalletOTPUrl + '\'' +
                ", eWalletValidateUrl='" + eWalletValidateUrl + '\'' +
                ", fingerprintFaceLoginEnable='" + fingerprintFaceLoginEnable + '\'' +
                ", enrollUserStatusURL='" + enrollUserStatusURL + '\'' +
                ", registrationUrl='" + registrationUrl + '\'' +
                ", enrollUrl='" + enrollUrl + '\'' +
                ", timestamp='" + timestamp + '\'' +
                '}';
    }

    /**
     * Matched against the body key in setConfigBean's switch.
     */
    public static final String FP_TermsAndConditionsLogin_Key = "TermsAndConditionsFingerprintLogin";

    /**
     * None of the sync methods set this field or customerServiceUrl; they change only through
     * their own setters.
     */
    boolean eWalletEnabled;
    private String customerServiceUrl;

    public boolean isEWalletEnabled() {
        return eWalletEnabled;
    }

    public void setEWalletEnabled(boolean eWalletEnabled) {
        this.eWalletEnabled = eWalletEnabled;
    }

    public String getCustomerServiceUrl() {
        return customerServiceUrl;
    }

    public void setCustomerServiceUrl(String customerServiceUrl) {
        this.customerServiceUrl = customerServiceUrl;
    }

    /**
     * Always returns 0; no default is substituted here, unlike getFPSReplyTransactionTimeout.
     */
    public int getEFTReplyTransactionTimeout() {
        int value = 0;

        return value;
    }

    /**
     * Always returns 20: value starts at 0, so the non-positive branch is always taken.
     */
    public int getFPSReplyTransactionTimeout() {
        int value = 0;
        //Default set 20s
        if (value <= 0) {
            value = 20;
        }
        return value;
    }

    /**
     * Always returns 0, with no fallback value.
     */
    public int getQRCodeTimeOutSec() {
        int value = 0;
        return value;
    }

    /**
     * Always returns 20, by the same non-positive fallback as getFPSReplyTransactionTimeout.
     */
    public int getMeetingInfoRefreshInterval() {
        int value = 0;
        if (value <= 0) {
            //default set 20s
            value = 20;
        }
        return value;
    }

}
