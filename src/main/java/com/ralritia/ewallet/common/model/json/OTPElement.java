/*
 * Extends CommonData with four String values: a phone number, its masked form, an expiry in
 * seconds and a status. The expiry stays text and is never parsed here.
 */
package com.ralritia.ewallet.common.model.json;

public class OTPElement extends CommonData {
    private String PhoneNo;
    private String MaskedPhoneNo;
    private String ExpirySeconds;
    private String Status;

    public String getPhoneNo() {
        return PhoneNo;
    }

    public void setPhoneNo(String phoneNo) {
        PhoneNo = phoneNo;
    }

    public String getMaskedPhoneNo() {
        return MaskedPhoneNo;
    }

    public void setMaskedPhoneNo(String maskedPhoneNo) {
        MaskedPhoneNo = maskedPhoneNo;
    }

    public String getExpirySeconds() {
        return ExpirySeconds;
    }

    public void setExpirySeconds(String expirySeconds) {
        ExpirySeconds = expirySeconds;
    }

    public String getStatus() {
        return Status;
    }

    public void setStatus(String status) {
        Status = status;
    }

    @Override
    public String toString() {
        // Appends super.toString() after "} ", so the output reads OTPElement{PhoneNo='...', ...}
        // CommonData{ErrCode='...', ...}, with the inherited fields last.
        return "OTPElement{" +
                "PhoneNo='" + PhoneNo + '\'' +
                ", MaskedPhoneNo='" + MaskedPhoneNo + '\'' +
                ", ExpirySeconds='" + ExpirySeconds + '\'' +
                ", Status='" + Status + '\'' +
                "} " + super.toString();
    }
}
