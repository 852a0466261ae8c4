/*
 * Serializable bundle for a deactivation request. The URL and language come from the constructor,
 * and the authenticator ID is added afterwards; all three, plus a static XML flag, can be replaced
 * through setters.
 */
package com.ralritia.biometrics.core.business.model;

import java.io.Serializable;

public class DeactivateRequestParams implements Serializable {

    private static final long serialVersionUID = 9124212258433892133L;

    private String mDeactivateURL;
    /**
     * Not a constructor argument, so it is null until setAuthenticatorID is called, and toString
     * then prints 'null'.
     */
    private String authenticatorID;
    private String lang;

    /**
     * Defaults to false.
     */
    private boolean isUseStaticXML =false;

    /**
     * Takes the URL first and the language second. Both are plain strings, so swapping them still
     * compiles.
     */
    public DeactivateRequestParams(String mDeactivateURL, String lang) {
        this.mDeactivateURL = mDeactivateURL;
        this.lang = lang;
    }

    public String getDeactivateURL() {
        return mDeactivateURL;
    }

    public void setDeactivateURL(String mDeactivateURL) {
        this.mDeactivateURL = mDeactivateURL;
    }

    public String getAuthenticatorID() {
        return authenticatorID;
    }

    public void setAuthenticatorID(String authenticatorID) {
        this.authenticatorID = authenticatorID;
    }

    public boolean isUseStaticXML() {
        return isUseStaticXML;
    }

    public void setUseStaticXML(boolean useStaticXML) {
        isUseStaticXML = useStaticXML;
    }

    public String getLang() {
        return lang;
    }

    public void setLang(String lang) {
        this.lang = lang;
    }

    /**
     * Prints every field, quoting the strings so that a null shows as 'null'.
     */
    @Override
    public String toString() {
        return "DeactivateRequestParams{" +
                "mDeactivateURL='" + mDeactivateURL + '\'' +
                ", authenticatorID='" + authenticatorID + '\'' +
                ", lang='" + lang + '\'' +
                ", isUseStaticXML=" + isUseStaticXML +
                '}';
    }
}
