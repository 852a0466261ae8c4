/*
 * Carries settings for fingerprint and face login, made up of an enable flag and four endpoint
 * URLs, on top of whatever BridgeBodyBean holds. Every field is a string read and written through
 * plain accessors.
 */
package com.ralritia.footballchannel.bean.fingerprint;

public class FPAutoShowBean extends BridgeBodyBean {

    private String fingerprintFaceLoginEnable;
    /**
     * The four URL fields start as empty strings, so their getters return "" rather than null
     * unless null is set explicitly. The enable flag above has no initializer and starts as null.
     */
    private String authenticateUrl = "";
    private String validateAuthUrl = "";
    private String reAuthenticationUrl = "";
    private String deactivateUrl = "";

    public String getFingerprintFaceLoginEnable() {
        return fingerprintFaceLoginEnable;
    }

    public void setFingerprintFaceLoginEnable(String fingerprintFaceLoginEnable) {
        this.fingerprintFaceLoginEnable = fingerprintFaceLoginEnable;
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

    public String getDeactivateUrl() {
        return deactivateUrl;
    }

    public void setDeactivateUrl(String deactivateUrl) {
        this.deactivateUrl = deactivateUrl;
    }

    @Override
    public String toString() {
        // Lists only the five fields declared in this class, not anything inherited from
        // BridgeBodyBean.
        return "FPAutoShowBean{" +
                "fingerprintFaceLoginEnable='" + fingerprintFaceLoginEnable + '\'' +
                ", authenticateUrl='" + authenticateUrl + '\'' +
                ", validateAuthUrl='" + validateAuthUrl + '\'' +
                ", reAuthenticationUrl='" + reAuthenticationUrl + '\'' +
                ", deactivateUrl='" + deactivateUrl + '\'' +
                '}';
    }
}
