/*
 * Holds the result of a FIDO re-authentication as a serializable bean of plain string fields plus
 * an int errorCode, set and read through accessors without validation. Two of the fields are
 * parsed only when read. getFidoStatusCode turns the status text into an int with -1 as the
 * fallback, and isFidoSuccessful builds on it. getFidoResponseCode turns the response text into a
 * short with 1200 as the fallback. The remaining fields, including the eft flags and fee, are
 * stored and returned as text, with no conversion to booleans or numbers.
 */
package com.ralritia.biometrics.core.business.model;

import com.ralritia.biometrics.utils.FPLog;

import java.io.Serializable;

import javax.net.ssl.HttpsURLConnection;

public class FidoReAuthenticationModel implements Serializable {

    /**
     * Pinned so serialization does not depend on a computed default UID, but renaming or retyping
     * any of the many fields below still breaks reading previously serialized data.
     */
    private static final long serialVersionUID = -5063388821350436705L;

    // errorCode: 0 on success
    private int errorCode;
    // error Message
    private String errorMessage;
    private String name;
    private String timestamp;
    private String serverId;
    private String version;
    private String id;
    // GUID
    private String guid;
    // Fido SDK mSession
    private String sessionID;
    // Biometrics SDK mSession
    private String apiMSessionId;
    /**
     * A separate raw string from fidoStatusCode. It is never parsed, and nothing here relates the
     * two values.
     */
    private String fidoStatus;
    //response status code from FIDO
    private String fidoStatusCode;
    private String status;
    // Reject的理由
    private String blockReason;
    private String userHostAddress;
    // the data of FIDO Authentication Response
    private String fidoAuthenticationResponse;
    // the code of FIDO Response
    private String fidoResponseCode;
    /**
     * The string fields from here down are stored exactly as given. A value such as "true" or "1"
     * is never interpreted in this class.
     */
    private String autoAccept;
    private String eftWhiteListed;
    private String eftWithdrawalFeeEnable;
    private String eftDepositFeeEnable;
    private String eftServiceFee;

    public int getErrorCode() {
        return errorCode;
    }

    /**
     * True only when errorCode is 0, which is the default for a new instance, so a model whose
     * errorCode was never set counts as successful.
     */
    public boolean isSuccessful() {
        return this.errorCode == 0;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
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

    public String getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getSessionID() {
        return sessionID;
    }

    public void setSessionID(String sessionID) {
        this.sessionID = sessionID;
    }

    public String getApiMSessionId() {
        return apiMSessionId;
    }

    public void setApiMSessionId(String apiMSessionId) {
        this.apiMSessionId = apiMSessionId;
    }

    public String getGuid() {
        return guid;
    }

    public void setGuid(String guid) {
        this.guid = guid;
    }

    public String getServerId() {
        return serverId;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public String getFidoStatus() {
        return fidoStatus;
    }

    public void setFidoStatus(String fidoStatus) {
        this.fidoStatus = fidoStatus;
    }

    /**
     * Returns -1 when the status text is null or not a plain integer. For example, "abc" makes
     * parseInt throw, the catch logs the message through FPLog.e, and -1 comes back.
     */
    public int getFidoStatusCode() {
        int code = -1;
        try {
            code = Integer.parseInt(this.fidoStatusCode);
        } catch (Exception exception) {
            FPLog.e(exception.getMessage());
        }
        return code;
    }

    /**
     * Succeeds only for 200 (HTTP_OK) or 201 (HTTP_CREATED). The -1 fallback from
     * getFidoStatusCode makes a missing status count as failure.
     */
    public boolean isFidoSuccessful() {
        int code = getFidoStatusCode();
        return HttpsURLConnection.HTTP_OK == code || HttpsURLConnection.HTTP_CREATED == code;
    }

    public void setFidoStatusCode(String fidoStatusCode) {
        this.fidoStatusCode = fidoStatusCode;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getBlockReason() {
        return blockReason;
    }

    public void setBlockReason(String blockReason) {
        this.blockReason = blockReason;
    }

    public String getUserHostAddress() {
        return userHostAddress;
    }

    public void setUserHostAddress(String userHostAddress) {
        this.userHostAddress = userHostAddress;
    }

    public String getFidoAuthenticationResponse() {
        return fidoAuthenticationResponse;
    }

    public void setFidoAuthenticationResponse(String fidoAuthenticationResponse) {
        this.fidoAuthenticationResponse = fidoAuthenticationResponse;
    }

    public short getFidoResponseCode() {
        // 1200 is returned whenever the text is null, empty or cannot be parsed as a short.
        short code = 1200;//default status code
        // Null and empty text skip parsing, so no log entry is written for a missing value. Only
        // text that is present but bad reaches the catch.
        if (null != fidoResponseCode && !fidoResponseCode.isEmpty()) {
            try {
                // parseShort accepts -32768 to 32767. For example, "1401" returns 1401, while
                // "40000" and "12a" throw, get logged through FPLog.e, and leave 1200 in place.
                code = Short.parseShort(this.fidoResponseCode);
            } catch (Exception exception) {
                FPLog.e(exception.getMessage());
            }
        }
        return code;
    }

    public void setFidoResponseCode(String fidoResponseCode) {
        this.fidoResponseCode = fidoResponseCode;
    }

    public String getAutoAccept() {
        return autoAccept;
    }

    public void setAutoAccept(String autoAccept) {
        this.autoAccept = autoAccept;
    }

    /**
     * These eft accessors spell EFT in capitals while the fields use lowercase. Under the
     * JavaBeans naming rule, a leading run of two capitals is kept as is, so the property name is
     * EFTWhiteListed rather than eftWhiteListed.
     */
    public String getEFTWhiteListed() {
        return eftWhiteListed;
    }

    public void setEFTWhiteListed(String eftWhiteListed) {
        this.eftWhiteListed = eftWhiteListed;
    }

    public String getEFTWithdrawalFeeEnable() {
        return eftWithdrawalFeeEnable;
    }

    public void setEFTWithdrawalFeeEnable(String eftWithdrawalFeeEnable) {
        this.eftWithdrawalFeeEnable = eftWithdrawalFeeEnable;
    }

    public String getEFTDepositFeeEnable() {
        return eftDepositFeeEnable;
    }

    public void setEFTDepositFeeEnable(String eftDepositFeeEnable) {
        this.eftDepositFeeEnable = eftDepositFeeEnable;
    }

    public String getEFTServiceFee() {
        return eftServiceFee;
    }

    public void setEFTServiceFee(String eftServiceFee) {
        this.eftServiceFee = eftServiceFee;
    }

    @Override
    public String toString() {
        // Prints the raw fidoStatusCode and fidoResponseCode text, not the values after the -1 or
        // 1200 fallbacks, so a null shows here as null.
        return "FidoReAuthenticationModel{" +
                "errorCode=" + errorCode +
                ", errorMessage='" + errorMessage + '\'' +
                ", name='" + name + '\'' +
                ", timestamp='" + timestamp + '\'' +
                ", serverId='" + serverId + '\'' +
                ", version='" + version + '\'' +
                ", id='" + id + '\'' +
                ", guid='" + guid + '\'' +
                ", sessionID='" + sessionID + '\'' +
                ", apiMSessionId='" + apiMSessionId + '\'' +
                ", fidoStatus='" + fidoStatus + '\'' +
                ", fidoStatusCode='" + fidoStatusCode + '\'' +
                ", status='" + status + '\'' +
                ", blockReason='" + blockReason + '\'' +
                ", userHostAddress='" + userHostAddress + '\'' +
                ", fidoAuthenticationResponse='" + fidoAuthenticationResponse + '\'' +
                ", fidoResponseCode='" + fidoResponseCode + '\'' +
                ", autoAccept='" + autoAccept + '\'' +
                ", eftWhiteListed='" + eftWhiteListed + '\'' +
                ", eftWithdrawalFeeEnable='" + eftWithdrawalFeeEnable + '\'' +
                ", eftDepositFeeEnable='" + eftDepositFeeEnable + '\'' +
                ", eftServiceFee='" + eftServiceFee + '\'' +
                '}';
    }
}
