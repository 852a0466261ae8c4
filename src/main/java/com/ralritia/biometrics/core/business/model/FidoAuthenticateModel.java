/*
 * Holds one authentication reply as plain fields set one by one through setters, and answers two
 * separate success questions about it. isSuccessful looks only at the integer errorCode, while
 * isFidoSuccessful parses the string fidoStatusCode through getFidoStatusCode and accepts 200 or
 * 201. Name, timestamp, version, id and serverData have setters but no getters and show up only in
 * toString. Being Serializable, a whole model can be stored or passed on, and the fixed
 * serialVersionUID keeps those forms readable while the fields stay compatible.
 */
package com.ralritia.biometrics.core.business.model;

import com.ralritia.biometrics.utils.FPLog;

import java.io.Serializable;

import javax.net.ssl.HttpsURLConnection;

public class FidoAuthenticateModel implements Serializable {

    private static final long serialVersionUID = 7312262054958711874L;
    /**
     * errorCode starts at 0, so a model whose error code was never set already counts as
     * successful in isSuccessful.
     */
    private int errorCode;
    private String errorMsg;
    private String name;
    private String timestamp;
    private String version;
    private String id;
    private String sessionId;
    private String apiMSessionId;
    private String clientIP;
    private String authChallengeID;
    private String fidoAuthenticationRequest;
    private String fidoStatusCode;
    private String serverData;

    public boolean isSuccessful() {
        return this.errorCode == 0;
    }

    /**
     * Only a status of 200 or 201 counts; any other parsed number, such as 400, gives false.
     */
    public boolean isFidoSuccessful() {
        int code = getFidoStatusCode();
        return HttpsURLConnection.HTTP_OK == code || HttpsURLConnection.HTTP_CREATED == code;
    }

    public int getFidoStatusCode() {
        int code = HttpsURLConnection.HTTP_OK;
        // A null or non-numeric fidoStatusCode makes parseInt throw; the exception is logged and
        // the preset 200 is returned, so isFidoSuccessful then reports true. Example: "201" gives
        // 201, "abc" gives 200.
        try {
            code = Integer.parseInt(this.fidoStatusCode);
        } catch (Exception exception) {
            FPLog.e(exception.getMessage());
        }
        return code;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public String getSessionId() {
        return sessionId;
    }

    public void setApiMSessionId(String apiMSessionId) {
        this.apiMSessionId = apiMSessionId;
    }

    public String getApiMSessionId() {
        return apiMSessionId;
    }

    public void setClientIP(String clientIP) {
        this.clientIP = clientIP;
    }

    public String getClientIP() {
        return clientIP;
    }

    public void setAuthChallengeID(String authChallengeID) {
        this.authChallengeID = authChallengeID;
    }

    public String getAuthChallengeID() {
        return authChallengeID;
    }

    public void setFidoAuthenticationRequest(String fidoAuthenticationRequest) {
        this.fidoAuthenticationRequest = fidoAuthenticationRequest;
    }

    public String getFidoAuthenticationRequest() {
        return fidoAuthenticationRequest;
    }

    public void setFidoStatusCode(String fidoStatusCode) {
        this.fidoStatusCode = fidoStatusCode;
    }

    public void setServerData(String serverData) {
        this.serverData = serverData;
    }

    /**
     * Lists every field, including the ones with no getter, so a log line shows the whole reply as
     * set.
     */
    @Override
    public String toString() {
        return "FidoAuthenticateModel{" +
                "errorCode=" + errorCode +
                ", errorMsg='" + errorMsg + '\'' +
                ", name='" + name + '\'' +
                ", timestamp='" + timestamp + '\'' +
                ", version='" + version + '\'' +
                ", id='" + id + '\'' +
                ", sessionId='" + sessionId + '\'' +
                ", apiMSessionId='" + apiMSessionId + '\'' +
                ", clientIP='" + clientIP + '\'' +
                ", authChallengeID='" + authChallengeID + '\'' +
                ", fidoAuthenticationRequest='" + fidoAuthenticationRequest + '\'' +
                ", fidoStatusCode='" + fidoStatusCode + '\'' +
                ", serverData='" + serverData + '\'' +
                '}';
    }
}
