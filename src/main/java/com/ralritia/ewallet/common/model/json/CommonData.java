/*
 * Plain mutable holder for ten String values: an error code and message, a name, a timestamp, a
 * version, an ID, a sequence number, two session identifiers and an error sub-code. It has no
 * constructor logic, validation or parsing, so every field starts null and keeps whatever a setter
 * last stored. Subclasses such as OTPElement add their own fields and reuse these accessors and
 * toString.
 */
package com.ralritia.ewallet.common.model.json;

public class CommonData {
    /**
     * Fields start with capitals while accessors use getX/setX. Under JavaBeans introspection
     * getErrCode yields the property errCode, but getID and getAPIMSessionId keep ID and
     * APIMSessionId, because their first two letters are capitals.
     */
    private String ErrCode;
    private String ErrMsg;
    private String Name;
    private String Timestamp;
    private String Version;
    private String ID;
    private String SequenceNumber;
    private String APIMSessionId;
    private String ErrorSubCode;
    private String SessionId;


    public String getErrCode() {
        return ErrCode;
    }

    public void setErrCode(String errCode) {
        ErrCode = errCode;
    }

    public String getErrMsg() {
        return ErrMsg;
    }

    public void setErrMsg(String errMsg) {
        ErrMsg = errMsg;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public String getTimestamp() {
        return Timestamp;
    }

    public void setTimestamp(String timestamp) {
        Timestamp = timestamp;
    }

    public String getVersion() {
        return Version;
    }

    public void setVersion(String version) {
        Version = version;
    }

    public String getID() {
        return ID;
    }

    public void setID(String ID) {
        this.ID = ID;
    }

    public String getSequenceNumber() {
        return SequenceNumber;
    }

    public void setSequenceNumber(String sequenceNumber) {
        SequenceNumber = sequenceNumber;
    }

    public String getAPIMSessionId() {
        return APIMSessionId;
    }

    public void setAPIMSessionId(String APIMSessionId) {
        this.APIMSessionId = APIMSessionId;
    }

    public String getErrorSubCode() {
        return ErrorSubCode;
    }

    public void setErrorSubCode(String errorSubCode) {
        ErrorSubCode = errorSubCode;
    }

    public String getSessionId() {
        return SessionId;
    }

    public void setSessionId(String sessionId) {
        SessionId = sessionId;
    }

    @Override
    public String toString() {
        // Null fields print as the word null inside quotes, so an empty instance gives
        // ErrCode='null', ErrMsg='null' and so on.
        return "CommonData{" +
                "ErrCode='" + ErrCode + '\'' +
                ", ErrMsg='" + ErrMsg + '\'' +
                ", Name='" + Name + '\'' +
                ", Timestamp='" + Timestamp + '\'' +
                ", Version='" + Version + '\'' +
                ", ID='" + ID + '\'' +
                ", SequenceNumber='" + SequenceNumber + '\'' +
                ", APIMSessionId='" + APIMSessionId + '\'' +
                ", ErrorSubCode='" + ErrorSubCode + '\'' +
                ", SessionId='" + SessionId + '\'' +
                '}';
    }
}
