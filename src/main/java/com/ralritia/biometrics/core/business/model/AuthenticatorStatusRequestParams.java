/*
 * Serializable bundle for an enrolled-user status query. It holds a fixed status URL together with
 * a session ID, a language and a static XML flag, all of which can change after construction.
 */
package com.ralritia.biometrics.core.business.model;

import java.io.Serializable;

public class AuthenticatorStatusRequestParams implements Serializable {

    private static final long serialVersionUID = 8641066595310901498L;

    /**
     * Final and assigned only in the constructor, which is why there is no setter and the URL
     * cannot change once the object exists.
     */
    private final String mEnrollUserStatusURL;

    private String sessionID;

    private String lang;

    /**
     * Starts false, and only setUseStaticXML changes it.
     */
    private boolean isUseStaticXML =false;

    public AuthenticatorStatusRequestParams(String mEnrollUserStatusURL, String sessionID, String lang) {
        this.mEnrollUserStatusURL = mEnrollUserStatusURL;
        this.sessionID = sessionID;
        this.lang = lang;
    }

    public String getEnrollUserStatusURL() {
        return mEnrollUserStatusURL;
    }

    public String getSessionID() {
        return sessionID;
    }

    public void setSessionID(String sessionID) {
        this.sessionID = sessionID;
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
     * Strings are quoted, so a null session ID prints as 'null' inside the quotes.
     */
    @Override
    public String toString() {
        return "AuthenticatorStatusRequestParams{" +
                "mEnrollUserStatusURL='" + mEnrollUserStatusURL + '\'' +
                ", sessionID='" + sessionID + '\'' +
                ", lang='" + lang + '\'' +
                ", isUseStaticXML=" + isUseStaticXML +
                '}';
    }
}
