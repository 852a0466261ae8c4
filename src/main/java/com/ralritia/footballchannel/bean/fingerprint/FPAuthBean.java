/*
 * Holds the settings for one fingerprint authentication: the validate, authenticate and
 * re-authenticate URLs, flags for re-authentication and e-wallet use, a language, and whether a
 * static XML is used. It implements Serializable directly with its own serialVersionUID instead of
 * extending BridgeBodyBean, so it is not a BridgeBodyBean.
 */
package com.ralritia.footballchannel.bean.fingerprint;

import java.io.Serializable;

public class FPAuthBean implements Serializable {
    private static final long serialVersionUID = -4733366565905958280L;

    private String validateUrl;
    private String authenticateUrl;
    private String reAuthenticateUrl;
    /**
     * Both is- fields are strings rather than booleans, so their meaning depends on the text the
     * caller compares them against.
     */
    private String isReAuthenticate;
    private String isEWallet;
    private String language;
    /**
     * The only primitive field; it starts false and stays false unless setUseStaticXML(true) is
     * called.
     */
    private boolean useStaticXML = false;



    public String getValidateUrl() {
        return validateUrl;
    }

    public void setValidateUrl(String validateUrl) {
        this.validateUrl = validateUrl;
    }

    public String getAuthenticateUrl() {
        return authenticateUrl;
    }

    public void setAuthenticateUrl(String authenticateUrl) {
        this.authenticateUrl = authenticateUrl;
    }

    public String getReAuthenticateUrl() {
        return reAuthenticateUrl;
    }

    public void setReAuthenticateUrl(String reAuthenticateUrl) {
        this.reAuthenticateUrl = reAuthenticateUrl;
    }

    public String getIsReAuthenticate() {
        return isReAuthenticate;
    }

    public void setIsReAuthenticate(String isReAuthenticate) {
        this.isReAuthenticate = isReAuthenticate;
    }

    public String getIsEWallet() {
        return isEWallet;
    }

    public void setIsEWallet(String isEWallet) {
        this.isEWallet = isEWallet;
    }

    public String getLanguage() {
        return language;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public boolean isUseStaticXML() {
        return useStaticXML;
    }

    public void setUseStaticXML(boolean useStaticXML) {
        this.useStaticXML = useStaticXML;
    }

    /**
     * Prints every field. useStaticXML appears unquoted because it is a boolean, and
     * super.toString() is not appended.
     */
    @Override
    public String toString() {
        return "FPAuthenticationBodyBean{" +
                "validateUrl='" + validateUrl + '\'' +
                ", authenticateUrl='" + authenticateUrl + '\'' +
                ", reAuthenticateUrl='" + reAuthenticateUrl + '\'' +
                ", isReAuthenticate='" + isReAuthenticate + '\'' +
                ", isEWallet='" + isEWallet + '\'' +
                ", language='" + language + '\'' +
                ", useStaticXML=" + useStaticXML +
                '}';
    }
}
