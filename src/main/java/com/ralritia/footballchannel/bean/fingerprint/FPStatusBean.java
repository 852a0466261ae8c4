/*
 * Holds a status reply: an integer error code plus string fields for the message, timestamp,
 * version, ids, status, account, block reason, server data and session ids. Two checks read these
 * fields. isSuccessful tests the integer code, while isFidoSuccessful and getFidoStatusCode parse
 * the string status code into a number on each call. The object is serializable and has no other
 * logic.
 */
package com.ralritia.footballchannel.bean.fingerprint;

import java.io.Serializable;

public class FPStatusBean implements Serializable{
    private int errorCode;
    private String errorMsg;
    private String timestamp;
    private String version;
    private String id;
    private String authenticatorID;
    private String status;
    private String webAccount;
    private String blockReason;
    private String serverData;
    /**
     * The status code is kept as the raw string, and the methods below parse it each time they are
     * called, so a malformed value is not rejected when it is set.
     */
    private String fidoStatusCode;
    private String sessionId;
    private String apimSessionId;

    /**
     * This is the fixed stream version id; changing it makes instances serialized earlier fail to
     * deserialize.
     */
    private static final long serialVersionUID = -6175611564156410215L;

    public int getErrorCode() {
        return errorCode;
    }
    //0 = success
    public boolean isSuccessful(){
        // Any non-zero code, negative ones included, counts as failure. A fresh instance has
        // errorCode 0, so it reads as successful until the code is set.
        return  errorCode == 0;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getAuthenticatorID() {
        return authenticatorID;
    }

    public void setAuthenticatorID(String authenticatorID) {
        this.authenticatorID = authenticatorID;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getWebAccount() {
        return webAccount;
    }

    public void setWebAccount(String webAccount) {
        this.webAccount = webAccount;
    }

    public String getBlockReason() {
        return blockReason;
    }

    public void setBlockReason(String blockReason) {
        this.blockReason = blockReason;
    }

    public String getServerData() {
        return serverData;
    }

    public void setServerData(String serverData) {
        this.serverData = serverData;
    }


    //200 and 201 are successful; an unparsable code counts as 200
    public boolean isFidoSuccessful(){
        // This is the default when parsing fails. A null, empty or non-numeric string such as
        // "abc" makes Integer.valueOf throw, which is caught, so code stays 200 and the method
        // returns true.
        int code = 200;
        try {
            code = Integer.valueOf(fidoStatusCode);
        } catch (Exception e) {
        }
        // For example, "201" gives 201 and true, and "404" gives 404 and false. " 200" with a
        // leading space fails to parse, so code stays 200 and the result is true.
        return 200 == code || 201 == code;
    }

    public int getFidoStatusCode() {
        // This uses the same parse and fallback as isFidoSuccessful, so a null or unparsable value
        // is reported as 200, and callers cannot tell it apart from a real 200.
        int code = 200;
        try {
            code = Integer.valueOf(fidoStatusCode);
        } catch (Exception e) {
        }
        return code;
    }

    public void setFidoStatusCode(String fidoStatusCode) {
        this.fidoStatusCode = fidoStatusCode;
    }

    public String getSessionId() {
        return sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public String getApimSessionId() {
        return apimSessionId;
    }

    public void setApimSessionId(String apimSessionId) {
        this.apimSessionId = apimSessionId;
    }

    @Override
    public String toString() {
        return "FidoAuthenticatorStatusModel{" +
                "errorCode=" + errorCode +
                ", errorMsg='" + errorMsg + '\'' +
                ", timestamp='" + timestamp + '\'' +
                ", version='" + version + '\'' +
                ", id='" + id + '\'' +
                ", authenticatorID='" + authenticatorID + '\'' +
                ", status='" + status + '\'' +
                ", webAccount='" + webAccount + '\'' +
                ", blockReason='" + blockReason + '\'' +
                ", serverData='" + serverData + '\'' +
                ", fidoStatusCode='" + fidoStatusCode + '\'' +
                ", sessionId='" + sessionId + '\'' +
                ", apimSessionId='" + apimSessionId + '\'' +
                '}';
    }
}
