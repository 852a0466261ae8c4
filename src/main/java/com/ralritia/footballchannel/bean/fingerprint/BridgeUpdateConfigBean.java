/*
 * Read-only view of a configuration payload: versions, feature switches, service endpoint URLs,
 * terms texts and timing values. Every field except logEnable is a String that stays null until
 * filled. The fields are protected and there are no setters, so values can only be assigned by a
 * subclass, by code in this package, or by a reflection-based reader.
 */
package com.ralritia.footballchannel.bean.fingerprint;

public class BridgeUpdateConfigBean extends BridgeBodyBean {

    protected String version;
    protected String buildNumber;
    protected String appIDList;
    /**
     * The only boolean and the only field with a default; it reads false when the payload leaves
     * it out.
     */
    protected  boolean logEnable=false;
    protected  String FIDO_PARA;
    protected  String YEKFAW ;
    /**
     * A switch held as text rather than a boolean, so callers compare strings instead of testing a
     * flag.
     */
    protected  String fingerprintFaceLoginEnable;

    /**
     * Endpoint URLs are held exactly as received; nothing here checks their format or joins them
     * with a base address.
     */
    protected  String registrationUrl;
    protected  String authenticateUrl;
    protected  String deactivateUrl;
    protected  String enrollUrl;

    protected  String authenticatorStatusUrl;
    protected  String validateAuthUrl;
    protected  String reAuthenticationUrl;

    protected  String eWalletOTPCodeUrl;
    protected  String eWalletOTPCodeValidateUrl;

    /**
     * Each terms text has one field per _ENG and _CHI suffix; nothing in this class chooses
     * between them.
     */
    protected  String termsAndConditions_ENG;
    protected  String termsAndConditions_CHI;
    protected  String termsAndConditionsFingerprintLogin_ENG;
    protected  String termsAndConditionsFingerprintLogin_CHI;
    /**
     * Both timing values are strings, so any caller that needs a number must parse them and handle
     * null or non-numeric text.
     */
    protected  String sessionIdleTime;
    protected  String periodOfTimeSec;

    public String getVersion() {
        return version;
    }

    public String getBuildNumber() {
        return buildNumber;
    }

    public String getAppIDList() {
        return appIDList;
    }

    public boolean isLogEnable() {
        return logEnable;
    }

    public String getFIDO_PARA() {
        return FIDO_PARA;
    }

    public String getYEKFAW() {
        return YEKFAW;
    }

    public String getFingerprintFaceLoginEnable() {
        return fingerprintFaceLoginEnable;
    }

    public String getRegistrationUrl() {
        return registrationUrl;
    }

    public String getAuthenticateUrl() {
        return authenticateUrl;
    }

    public String getDeactivateUrl() {
        return deactivateUrl;
    }

    public String getEnrollUrl() {
        return enrollUrl;
    }

    public String getAuthenticatorStatusUrl() {
        return authenticatorStatusUrl;
    }

    public String getValidateAuthUrl() {
        return validateAuthUrl;
    }

    public String getReAuthenticationUrl() {
        return reAuthenticationUrl;
    }

    /**
     * The getter keeps the field's lowercase e, so it is named geteWalletOTPCodeUrl, not
     * getEWalletOTPCodeUrl.
     */
    public String geteWalletOTPCodeUrl() {
        return eWalletOTPCodeUrl;
    }

    public String geteWalletOTPCodeValidateUrl() {
        return eWalletOTPCodeValidateUrl;
    }

    public String getTermsAndConditions_ENG() {
        return termsAndConditions_ENG;
    }

    public String getTermsAndConditions_CHI() {
        return termsAndConditions_CHI;
    }

    public String getTermsAndConditionsFingerprintLogin_ENG() {
        return termsAndConditionsFingerprintLogin_ENG;
    }

    public String getTermsAndConditionsFingerprintLogin_CHI() {
        return termsAndConditionsFingerprintLogin_CHI;
    }

    /**
     * Returns the raw text unparsed; for example, a value of "300" comes back as the string "300",
     * not as a number.
     */
    public String getSessionIdleTime() {
        return sessionIdleTime;
    }

    public String getPeriodOfTimeSec() {
        return periodOfTimeSec;
    }

    /**
     * Lists all twenty-two fields. logEnable is printed without quotes because it is a boolean,
     * and super.toString() is not appended.
     */
    @Override
    public String toString() {
        return "BridgeUpdateConfigBean{" +
                "version='" + version + '\'' +
                ", buildNumber='" + buildNumber + '\'' +
                ", appIDList='" + appIDList + '\'' +
                ", logEnable=" + logEnable +
                ", FIDO_PARA='" + FIDO_PARA + '\'' +
                ", YEKFAW='" + YEKFAW + '\'' +
                ", fingerprintFaceLoginEnable='" + fingerprintFaceLoginEnable + '\'' +
                ", registrationUrl='" + registrationUrl + '\'' +
                ", authenticateUrl='" + authenticateUrl + '\'' +
                ", deactivateUrl='" + deactivateUrl + '\'' +
                ", enrollUrl='" + enrollUrl + '\'' +
                ", authenticatorStatusUrl='" + authenticatorStatusUrl + '\'' +
                ", validateAuthUrl='" + validateAuthUrl + '\'' +
                ", reAuthenticationUrl='" + reAuthenticationUrl + '\'' +
                ", eWalletOTPCodeUrl='" + eWalletOTPCodeUrl + '\'' +
                ", eWalletOTPCodeValidateUrl='" + eWalletOTPCodeValidateUrl + '\'' +
                ", termsAndConditions_ENG='" + termsAndConditions_ENG + '\'' +
                ", termsAndConditions_CHI='" + termsAndConditions_CHI + '\'' +
                ", termsAndConditionsFingerprintLogin_ENG='" + termsAndConditionsFingerprintLogin_ENG + '\'' +
                ", termsAndConditionsFingerprintLogin_CHI='" + termsAndConditionsFingerprintLogin_CHI + '\'' +
                ", sessionIdleTime='" + sessionIdleTime + '\'' +
                ", periodOfTimeSec='" + periodOfTimeSec + '\'' +
                '}';
    }
}
