/*
 * Holds the common header of a reply as strings, filled by the parsers through setters, and
 * decides success from errCode alone. Subclasses add the fields of one reply each and inherit this
 * check. toString prints only the error fields and the sequence number.
 */
package com.ralritia.ewallet.common.model.xml;

import java.io.Serializable;

/**
 * The attributes every TXN_XML reply carries on its root element (and the JSON TXN object),
 * as the parsers set them. ErrCode "0" means success.
 */
public class BaseModel implements Serializable {

    private static final long serialVersionUID = 2816554902763306101L;

    /**
     * All values stay strings, including balance, so any conversion to a number is left to the
     * caller.
     */
    private String errCode;
    private String errMsg;
    private String errSubCode;
    private String name;
    private String timestamp;
    private String version;
    private String sequenceNumber;
    private String sessionId;
    private String APIMSessionId;
    private String balance;

    /**
     * Compares with "0" on the constant side, so a null errCode gives false rather than throwing;
     * "00" or " 0" also give false.
     */
    public boolean isSuccess() {
        return "0".equals(errCode);
    }

    public String getErrCode() {
        return errCode;
    }

    public void setErrCode(String errCode) {
        this.errCode = errCode;
    }

    public String getErrMsg() {
        return errMsg;
    }

    public void setErrMsg(String errMsg) {
        this.errMsg = errMsg;
    }

    public String getErrSubCode() {
        return errSubCode;
    }

    public void setErrSubCode(String errSubCode) {
        this.errSubCode = errSubCode;
    }

    /**
     * name, timestamp and version have setters but no getter, and toString leaves them out, so
     * nothing in this class reads them.
     */
    public void setName(String name) {
        this.name = name;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getSequenceNumber() {
        return sequenceNumber;
    }

    public void setSequenceNumber(String sequenceNumber) {
        this.sequenceNumber = sequenceNumber;
    }

    public String getSessionId() {
        return sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public String getAPIMSessionId() {
        return APIMSessionId;
    }

    public void setAPIMSessionId(String APIMSessionId) {
        this.APIMSessionId = APIMSessionId;
    }

    public String getBalance() {
        return balance;
    }

    public void setBalance(String balance) {
        this.balance = balance;
    }

    @Override
    public String toString() {
        return "BaseModel{errCode='" + errCode + "', errMsg='" + errMsg + "', errSubCode='" + errSubCode
                + "', sequenceNumber='" + sequenceNumber + "'}";
    }
}
