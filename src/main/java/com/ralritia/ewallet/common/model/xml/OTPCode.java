/*
 * Carries OTP details on top of BaseModel: the phone number, how many seconds until the code
 * expires, and a masked phone number, each as a wrapper object. The getters and setters drop the m
 * prefix, so getOTPExpireTime reads the field mOTPExpireTime.
 */
package com.ralritia.ewallet.common.model.xml;

import java.io.Serializable;

public class OTPCode extends BaseModel implements Serializable {

    private static final long serialVersionUID = -3400011622876111435L;

    private PhoneNo mPhoneNum;

    /**
     * Reuses the ExpirySeconds wrapper that GenerateQRCode also uses for its expiry.
     */
    private ExpirySeconds mOTPExpireTime;

    private MaskedPhoneNo maskedPhoneNo;

    public OTPCode() {
    }

    public PhoneNo getPhoneNum() {
        return mPhoneNum;
    }

    public void setPhoneNum(PhoneNo mPhoneNum) {
        this.mPhoneNum = mPhoneNum;
    }

    public ExpirySeconds getOTPExpireTime() {
        return mOTPExpireTime;
    }

    public void setOTPExpireTime(ExpirySeconds mOTPExpireTime) {
        this.mOTPExpireTime = mOTPExpireTime;
    }

    public MaskedPhoneNo getMaskedPhoneNo() {
        return maskedPhoneNo;
    }

    public void setMaskedPhoneNo(MaskedPhoneNo maskedPhoneNo) {
        this.maskedPhoneNo = maskedPhoneNo;
    }

    @Override
    public String toString() {
        return "OTPCode{" +
                "mPhoneNum=" + mPhoneNum +
                ", mOTPExpireTime=" + mOTPExpireTime +
                ", maskedPhoneNo=" + maskedPhoneNo +
                "} " + super.toString();
    }
}
