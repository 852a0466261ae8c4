/*
 * Holds an OTP code and an addListener string as a bridge payload. ReactInteraction.sendOTPCode
 * sets only otpCode and sends the bean under the common feature.
 */
package com.ralritia.uiframework.bean.fingerprint;

public class BridgeOTPCodeBean extends BridgeBodyBean{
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
     * The returned text includes otpCode in full, unlike the length-only logging in
     * ReactInteraction.sendEvent.
     */
    @Override
    public String toString() {
        return "BridgeOTPCodeBean{" +
                "otpCode='" + otpCode + '\'' +
                ", addListener='" + addListener + '\'' +
                "} " + super.toString();
    }
}
