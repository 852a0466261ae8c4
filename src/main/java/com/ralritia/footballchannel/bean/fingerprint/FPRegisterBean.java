/*
 * Groups the inputs for a fingerprint registration: registration and enroll URLs, a language, web
 * and bet account identifiers, a session id, and a flag selecting static XML. Every value is a
 * plain property with no validation or derived logic. The class is Serializable with a fixed
 * version id, so changing that id breaks reading instances serialized under the current one.
 */
package com.ralritia.footballchannel.bean.fingerprint;

import java.io.Serializable;

public class FPRegisterBean implements Serializable {
    private static final long serialVersionUID = -4733366565905958280L;

    private String registrationUrl;
    private String enrollUrl;
    private String language;
    private String webAccount;
    private String betAccount;
    private String sessionId;

    /**
     * Explicitly false, which matches the boolean default; only setUseStaticXML(true) turns it on.
     */
    private boolean useStaticXML = false;

    public String getWebAccount() {
        return webAccount;
    }

    public void setWebAccount(String webAccount) {
        this.webAccount = webAccount;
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

    public String getBetAccount() {
        return betAccount;
    }

    public void setBetAccount(String betAccount) {
        this.betAccount = betAccount;
    }

    public String getSessionId() {
        return sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    /**
     * These one-line accessors behave exactly like the multi-line ones around them.
     */
    public String getLanguage() { return language; }

    public void setLanguage(String language) { this.language = language; }

    public boolean isUseStaticXML() {
        return useStaticXML;
    }

    public void setUseStaticXML(boolean useStaticXML) {
        this.useStaticXML = useStaticXML;
    }

    @Override
    public String toString() {
        // Prints the prefix FPRegisterBodyBean and all seven fields, the session id and account
        // identifiers included.
        return "FPRegisterBodyBean{" +
                "registrationUrl='" + registrationUrl + '\'' +
                ", enrollUrl='" + enrollUrl + '\'' +
                ", language='" + language + '\'' +
                ", webAccount='" + webAccount + '\'' +
                ", betAccount='" + betAccount + '\'' +
                ", sessionId='" + sessionId + '\'' +
                ", useStaticXML=" + useStaticXML +
                '}';
    }
}
