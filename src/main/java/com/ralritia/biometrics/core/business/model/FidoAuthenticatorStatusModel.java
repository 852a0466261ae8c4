/*
 * Holds the result of an authenticator status query as a serializable bean whose fields are filled
 * by setters and read back by getters, with no checks on any value. It keeps two separate
 * outcomes: errorCode, tested by isSuccessful, and the FIDO status, kept as raw text and parsed
 * only when getFidoStatusCode or isFidoSuccessful is called. Any field may be null until a caller
 * sets it, and toString prints every field as it stands.
 */
package com.ralritia.biometrics.core.business.model;

import com.ralritia.biometrics.utils.FPLog;

import java.io.Serializable;

import javax.net.ssl.HttpsURLConnection;

public class FidoAuthenticatorStatusModel implements Serializable {

    /**
     * Pinning the UID means serialization does not depend on a compiler-computed default, but
     * renaming a field or changing its type still stops older serialized data from being read into
     * it.
     */
    private static final long serialVersionUID = -6175611564156410215L;
    // errorCode: 0の場合は成功、0に以外の場合は失敗。
    private int errorCode;

    // error Message
    private String errorMsg;

    private String timestamp;

    private String version;

    private String name;

    private String id;

    private String authenticatorID;

    private String status;

    private String webAccount;

    private String blockReason;

    private String serverData;

    //response status code from FIDO
    private String fidoStatusCode;

    //sessionID from FIDO
    private String sessionId;

    //Session ID from Biometrics SDK
    private String apiMSessionId;


    public int getErrorCode() {
        return errorCode;
    }

    /**
     * Looks only at errorCode, so it is true for 0 and false for any other value, negatives
     * included. It does not consider the FIDO status, which isFidoSuccessful checks separately.
     */
    public boolean isSuccessful() {
        return this.errorCode == 0;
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

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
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

    /**
     * True only when the parsed status is exactly 200 (HTTP_OK) or 201 (HTTP_CREATED). For
     * example, "204" gives false, and null or "abc" parse to -1, which also gives false.
     */
    public boolean isFidoSuccessful() {
        int code = getFidoStatusCode();
        return HttpsURLConnection.HTTP_OK == code || HttpsURLConnection.HTTP_CREATED == code;
    }

    public int getFidoStatusCode() {
        // -1 is what callers get when the stored text is null or not a plain integer, and it
        // matches no HTTP status code.
        int code = -1;
        try {
            // parseInt allows an optional sign but no spaces, so " 200" throws. The catch then
            // passes the exception message to FPLog.e, and -1 is returned.
            code = Integer.parseInt(this.fidoStatusCode);
        } catch (Exception exception) {
            FPLog.e(exception.getMessage());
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

    public String getApiMSessionId() {
        return apiMSessionId;
    }

    public void setApiMSessionId(String apiMSessionId) {
        this.apiMSessionId = apiMSessionId;
    }

    @Override
    public String toString() {
        // Every field is printed. String fields appear in single quotes, a null one shows as the
        // text null, and errorCode appears unquoted.
        return "FidoAuthenticatorStatusModel{" +
                "errorCode=" + errorCode +
                ", errorMsg='" + errorMsg + '\'' +
                ", timestamp='" + timestamp + '\'' +
                ", version='" + version + '\'' +
                ", name='" + name + '\'' +
                ", id='" + id + '\'' +
                ", authenticatorID='" + authenticatorID + '\'' +
                ", status='" + status + '\'' +
                ", webAccount='" + webAccount + '\'' +
                ", blockReason='" + blockReason + '\'' +
                ", serverData='" + serverData + '\'' +
                ", fidoStatusCode='" + fidoStatusCode + '\'' +
                ", sessionId='" + sessionId + '\'' +
                ", apiMSessionId='" + apiMSessionId + '\'' +
                '}';
    }
}
