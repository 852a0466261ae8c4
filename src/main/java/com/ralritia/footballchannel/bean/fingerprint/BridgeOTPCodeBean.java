/*
 * Carries an OTP code and an addListener value, both plain strings with no format check.
 */
package com.ralritia.footballchannel.bean.fingerprint;

public class BridgeOTPCodeBean extends BridgeBodyBean {

    private String otpCode;
    private String addListener;

    public String getOtpCode() {
        return otpCode;
    }

    public void setOtpCode(String otpCode) {
        this.otpCode = otpCode;
    }

    public String getAddListener() {
        return addListener;
    }

    public void setAddListener(String addListener) {
        this.addListener = addListener;
    }

    /**
     * The trailing super.toString() falls through to Object's version, adding the class name and
     * hash code.
     */
    @Override
    public String toString() {
        return "BridgeOTPCodeBean{" +
                "otpCode='" + otpCode + '\'' +
                ", addListener='" + addListener + '\'' +
                "} " + super.toString();
    }
}
