/*
 * Serializable bundle for an enrollment flow. It carries the registration URL and the enroll URL,
 * the web and bet accounts, a sequence number, session, challenge and client identifiers, the FIDO
 * registration response, the language and a static XML flag. The constructor sets only the two
 * URLs, the language and the web account. Every other string starts null and must come from its
 * setter, and the flag starts false. toString prints all of these fields.
 */
package com.ralritia.biometrics.core.business.model;

import java.io.Serializable;

public class EnrollRequestParams implements Serializable {

    private static final long serialVersionUID = 5358112864211599814L;
    private String mRegistrationURL;
    private String mEnrollURL;
    private String webAccount;
    /**
     * Not set by the constructor, so it is null until setBetAccount is called.
     */
    private String betAccount;
    /**
     * Held as a string, so no numeric range or format is enforced here.
     */
    private String sequenceNumber;
    private String sessionId;
    private String apiMSessionId;
    private String clientIP;
    private String challengeId;
    /**
     * Null until setFidoRegistrationResponse is called, because the constructor does not take it.
     */
    private String fidoRegistrationResponse;
    private String lang;

    private boolean isUseStaticXML =false;

    /**
     * The arguments run registration URL, enroll URL, language, web account, while the fields
     * store the web account before the language. Since all four are strings, passing them in the
     * field order still compiles and puts the account in lang. For example, new
     * EnrollRequestParams(r, e, "en", acct) stores lang "en" and webAccount acct.
     */
    public EnrollRequestParams(String mRegistrationURL, String mEnrollURL,String lang,String webAccount) {
        this.mRegistrationURL = mRegistrationURL;
        this.mEnrollURL = mEnrollURL;
        this.webAccount = webAccount;
        this.lang = lang;
    }

    public String getRegistrationURL() {
        return mRegistrationURL;
    }

    public void setRegistrationURL(String mRegistrationURL) {
        this.mRegistrationURL = mRegistrationURL;
    }

    public String getEnrollURL() {
        return mEnrollURL;
    }

    public void setEnrollURL(String mEnrollURL) {
        this.mEnrollURL = mEnrollURL;
    }

    public String getWebAccount() {
        return webAccount;
    }

    public void setWebAccount(String webAccount) {
        this.webAccount = webAccount;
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

    public String getApiMSessionId() {
        return apiMSessionId;
    }

    public void setApiMSessionId(String apiMSessionId) {
        this.apiMSessionId = apiMSessionId;
    }

    public String getClientIP() {
        return clientIP;
    }

    public void setClientIP(String clientIP) {
        this.clientIP = clientIP;
    }

    public String getChallengeId() {
        return challengeId;
    }

    public void setChallengeId(String challengeId) {
        this.challengeId = challengeId;
    }

    public String getFidoRegistrationResponse() {
        return fidoRegistrationResponse;
    }

    public void setFidoRegistrationResponse(String fidoRegistrationResponse) {
        this.fidoRegistrationResponse = fidoRegistrationResponse;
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

    public String getSequenceNumber() {
        return sequenceNumber;
    }

    public void setSequenceNumber(String sequenceNumber) {
        this.sequenceNumber = sequenceNumber;
    }

    /**
     * The strings are quoted and the flag is unquoted, so unset fields appear as 'null' and the
     * output reflects exactly what the setters stored.
     */
    @Override
    public String toString() {
        return "EnrollRequestParams{" +
                "mRegistrationURL='" + mRegistrationURL + '\'' +
                ", mEnrollURL='" + mEnrollURL + '\'' +
                ", webAccount='" + webAccount + '\'' +
                ", betAccount='" + betAccount + '\'' +
                ", sequenceNumber='" + sequenceNumber + '\'' +
                ", sessionId='" + sessionId + '\'' +
                ", apiMSessionId='" + apiMSessionId + '\'' +
                ", clientIP='" + clientIP + '\'' +
                ", challengeId='" + challengeId + '\'' +
                ", fidoRegistrationResponse='" + fidoRegistrationResponse + '\'' +
                ", lang='" + lang + '\'' +
                ", isUseStaticXML=" + isUseStaticXML +
                '}';
    }
}
