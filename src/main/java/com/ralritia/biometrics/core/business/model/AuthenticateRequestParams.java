/*
 * Serializable bundle of the inputs for an authentication flow. It carries three endpoint URLs
 * (authenticate, validate-auth and re-authentication) along with session, challenge and
 * authenticator identifiers, the FIDO request and response strings, and language, network and
 * location strings. It also holds an optional header map and three flags. The constructor fills
 * only the URLs and the language. The other fields come from setters and stay null until then,
 * except the two string flags, which start as "0", and the static XML flag, which starts as false.
 */
package com.ralritia.biometrics.core.business.model;

import java.io.Serializable;
import java.util.Map;

public class AuthenticateRequestParams implements Serializable {

    /**
     * A fixed serialVersionUID keeps serialized instances readable after compatible class changes.
     * Changing it makes previously serialized forms fail to deserialize with
     * InvalidClassException.
     */
    private static final long serialVersionUID = 617713695166525097L;

    private String mAuthenticateURL;
    private String mValidateAuthURL;
    private String mReAuthenticationURL;
    
    private String sessionId;
    private String apiMSessionId;
    private String clientIP;
    private String challengeId;
    private String authenticatorID;
    private String fidoAuthenticationResponse;
    private String fidoAuthenticationRequest;

    private String lang;

    private String network;
    /**
     * The capitalised spelling differs from its neighbours. The accessors still use the usual
     * getLongitude and setLongitude names, and toString prints the field under this spelling.
     */
    private String Longitude;
    private String latitude;

    /**
     * setMapHeaders stores the caller's map by reference, so later changes the caller makes to
     * that map show through getMapHeaders.
     */
    private Map<String,String> mapHeaders;
    
    /**
     * These flags are held as strings rather than booleans. Both default to "0", and the setters
     * accept any string, null included.
     */
    private String isEWallet = "0";
    private String reAuthentication = "0";
    /**
     * Defaults to false until setUseStaticXML is called, and it is serialized along with the rest
     * of the object.
     */
    private boolean isUseStaticXML =false;

    /**
     * Only the three URLs and the language are taken here, so session, challenge, authenticator
     * and FIDO fields must be set afterwards or they stay null.
     */
    public AuthenticateRequestParams(String mAuthenticateURL, String mValidateAuthURL, String mReAuthenticationURL, String lang) {
        this.mAuthenticateURL = mAuthenticateURL;
        this.mValidateAuthURL = mValidateAuthURL;
        this.mReAuthenticationURL = mReAuthenticationURL;
        this.lang = lang;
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

    public String getAuthenticatorID() {
        return authenticatorID;
    }

    public void setAuthenticatorID(String authenticatorID) {
        this.authenticatorID = authenticatorID;
    }

    public String getFidoAuthenticationResponse() {
        return fidoAuthenticationResponse;
    }

    public void setFidoAuthenticationResponse(String fidoAuthenticationResponse) {
        this.fidoAuthenticationResponse = fidoAuthenticationResponse;
    }

    public String getFidoAuthenticationRequest() {
        return fidoAuthenticationRequest;
    }

    public void setFidoAuthenticationRequest(String fidoAuthenticationRequest) {
        this.fidoAuthenticationRequest = fidoAuthenticationRequest;
    }

    public String getAuthenticateURL() {
        return mAuthenticateURL;
    }

    public void setAuthenticateURL(String mAuthenticateURL) {
        this.mAuthenticateURL = mAuthenticateURL;
    }

    public String getValidateAuthURL() {
        return mValidateAuthURL;
    }

    public void setValidateAuthURL(String mValidateAuthURL) {
        this.mValidateAuthURL = mValidateAuthURL;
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

    public String getReAuthentication() {
        return reAuthentication;
    }

    public void setReAuthentication(String reAuthentication) {
        this.reAuthentication = reAuthentication;
    }

    public String getIsEWallet() {
        return isEWallet;
    }

    public void setIsEWallet(String isEWallet) {
        this.isEWallet = isEWallet;
    }

    public String getReAuthenticationURL() {
        return mReAuthenticationURL;
    }

    public void setReAuthenticationURL(String mReAuthenticationURL) {
        this.mReAuthenticationURL = mReAuthenticationURL;
    }

    public Map<String, String> getMapHeaders() {
        return mapHeaders;
    }

    public void setMapHeaders(Map<String, String> mapHeaders) {
        this.mapHeaders = mapHeaders;
    }

    public String getNetwork() {
        return network;
    }

    public void setNetwork(String network) {
        this.network = network;
    }

    public String getLongitude() {
        return Longitude;
    }

    public void setLongitude(String longitude) {
        this.Longitude = longitude;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    /**
     * Every field is included. Strings are wrapped in single quotes, so a null prints as 'null'
     * inside quotes, and the header map is printed through its own toString.
     */
    @Override
    public String toString() {
        return "AuthenticateRequestParams{" +
                "mAuthenticateURL='" + mAuthenticateURL + '\'' +
                ", mValidateAuthURL='" + mValidateAuthURL + '\'' +
                ", mReAuthenticationURL='" + mReAuthenticationURL + '\'' +
                ", sessionId='" + sessionId + '\'' +
                ", apiMSessionId='" + apiMSessionId + '\'' +
                ", clientIP='" + clientIP + '\'' +
                ", challengeId='" + challengeId + '\'' +
                ", authenticatorID='" + authenticatorID + '\'' +
                ", fidoAuthenticationResponse='" + fidoAuthenticationResponse + '\'' +
                ", fidoAuthenticationRequest='" + fidoAuthenticationRequest + '\'' +
                ", lang='" + lang + '\'' +
                ", network='" + network + '\'' +
                ", Longitude='" + Longitude + '\'' +
                ", latitude='" + latitude + '\'' +
                ", mapHeaders=" + mapHeaders +
                ", isEWallet='" + isEWallet + '\'' +
                ", reAuthentication='" + reAuthentication + '\'' +
                ", isUseStaticXML=" + isUseStaticXML +
                '}';
    }
}
