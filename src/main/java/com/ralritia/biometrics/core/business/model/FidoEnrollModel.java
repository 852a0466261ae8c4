/*
 * Holds one enrollment reply as setter-filled fields and offers three derived readings of it:
 * isSuccessful from the integer errorCode, isFidoSuccessful from the string fidoStatusCode parsed
 * by getFidoStatusCode, and a short response code parsed from fidoResponseCode by
 * getFidoResponseCode. Parsing happens on each call, never at set time, so a bad string is only
 * noticed and logged when one of these getters runs. Session IDs, client IP, sequence number,
 * challenge ID, authenticator ID and the registration response have getters for callers, while
 * challenge, status, created, updated and a few others appear only in toString.
 */
package com.ralritia.biometrics.core.business.model;

import com.ralritia.biometrics.utils.FPLog;

import java.io.Serializable;

import javax.net.ssl.HttpsURLConnection;

public class FidoEnrollModel implements Serializable {

    private static final long serialVersionUID = -2290714460364283870L;
    /**
     * errorCode defaults to 0, which isSuccessful reads as success, so an unset code passes;
     * errorSubCode is stored separately and isSuccessful never consults it.
     */
    private int errorCode;
    private String errorMsg;
    private int errorSubCode;
    private String name;
    private String timestamp;
    private String version;
    private String id;
    private String serverID;
    private String sessionId;
    private String apiMSessionId;
    private String clientIP;
    private String sequenceNumber;
    private String challengeID;
    private String challenge;
    private String status;
    private String created;
    private String updated;
    private String fidoStatusCode;
    private String serverData;
    private String authenticatorID;
    private String fidoRegistrationResponse;
    private String fidoResponseCode;
    private String fidoResponseMsg;

    public boolean isSuccessful() {
        return this.errorCode == 0;
    }

    /**
     * Only 200 and 201 pass; a parsed 404, for instance, gives false.
     */
    public boolean isFidoSuccessful() {
        int code = getFidoStatusCode();
        return HttpsURLConnection.HTTP_OK == code || HttpsURLConnection.HTTP_CREATED == code;
    }

    public int getFidoStatusCode() {
        int code = HttpsURLConnection.HTTP_OK;
        // parseInt throws on null or non-numeric text, including text with spaces; the exception
        // message is logged and the preset 200 stands. Examples: "201" returns 201, null returns
        // 200 and so counts as FIDO success.
        try {
            code = Integer.parseInt(this.fidoStatusCode);
        } catch (Exception exception) {
            FPLog.e(exception.getMessage());
        }
        return code;
    }

    /**
     * Returns 1200 unless fidoResponseCode holds text that parses as a short. Null or empty text
     * skips parsing and logs nothing, unlike getFidoStatusCode; text that fails, such as "abc" or
     * "40000" (past Short.MAX_VALUE, 32767), is logged and also gives 1200. Example: "17" returns
     * 17.
     */
    public short getFidoResponseCode() {
        short code = 1200;//default status code
        if (null != fidoResponseCode && !fidoResponseCode.isEmpty()) {
            try {
                code = Short.parseShort(this.fidoResponseCode);
            } catch (Exception exception) {
                FPLog.e(exception.getMessage());
            }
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

    public void setErrorSubCode(int errorSubCode) {
        this.errorSubCode = errorSubCode;
    }

    public int getErrorSubCode() {
        return errorSubCode;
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

    public void setServerID(String serverID) {
        this.serverID = serverID;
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

    public void setSequenceNumber(String sequenceNumber) {
        this.sequenceNumber = sequenceNumber;
    }

    public String getSequenceNumber() {
        return sequenceNumber;
    }

    public void setChallengeID(String challengeID) {
        this.challengeID = challengeID;
    }

    public String getChallengeID() {
        return challengeID;
    }

    public void setChallenge(String challenge) {
        this.challenge = challenge;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setCreated(String created) {
        this.created = created;
    }

    public void setUpdated(String updated) {
        this.updated = updated;
    }

    public void setFidoStatusCode(String fidoStatusCode) {
        this.fidoStatusCode = fidoStatusCode;
    }

    public void setServerData(String serverData) {
        this.serverData = serverData;
    }

    public void setAuthenticatorID(String authenticatorID) {
        this.authenticatorID = authenticatorID;
    }

    public String getAuthenticatorID() {
        return authenticatorID;
    }

    public void setFidoRegistrationResponse(String fidoRegistrationResponse) {
        this.fidoRegistrationResponse = fidoRegistrationResponse;
    }

    public String getFidoRegistrationResponse() {
        return fidoRegistrationResponse;
    }

    public void setFidoResponseCode(String fidoResponseCode) {
        this.fidoResponseCode = fidoResponseCode;
    }

    public void setFidoResponseMsg(String fidoResponseMsg) {
        this.fidoResponseMsg = fidoResponseMsg;
    }

    public String getFidoResponseMsg() {
        return fidoResponseMsg;
    }

    /**
     * Prints the raw fidoStatusCode and fidoResponseCode strings as they were set, not their
     * parsed values, so a log shows the text that led to any fallback.
     */
    @Override
    public String toString() {
        return "FidoEnrollModel{" +
                "errorCode=" + errorCode +
                ", errorMsg='" + errorMsg + '\'' +
                ", errorSubCode=" + errorSubCode +
                ", name='" + name + '\'' +
                ", timestamp='" + timestamp + '\'' +
                ", version='" + version + '\'' +
                ", id='" + id + '\'' +
                ", serverID='" + serverID + '\'' +
                ", sessionId='" + sessionId + '\'' +
                ", apiMSessionId='" + apiMSessionId + '\'' +
                ", clientIP='" + clientIP + '\'' +
                ", sequenceNumber='" + sequenceNumber + '\'' +
                ", challengeID='" + challengeID + '\'' +
                ", challenge='" + challenge + '\'' +
                ", status='" + status + '\'' +
                ", created='" + created + '\'' +
                ", updated='" + updated + '\'' +
                ", fidoStatusCode='" + fidoStatusCode + '\'' +
                ", serverData='" + serverData + '\'' +
                ", authenticatorID='" + authenticatorID + '\'' +
                ", fidoRegistrationResponse='" + fidoRegistrationResponse + '\'' +
                ", fidoResponseCode='" + fidoResponseCode + '\'' +
                ", fidoResponseMsg='" + fidoResponseMsg + '\'' +
                '}';
    }
}
