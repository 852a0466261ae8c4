/*
 * Carries fingerprint activation data: an ActivationInfo object held by reference and a
 * hasVerifyEkba string.
 */
package com.ralritia.footballchannel.bean.fingerprint;

import com.ralritia.footballchannel.bean.fingerprint.activationFingerprint.ActivationInfo;

public class FPActivationFingerprintBean  extends BridgeBodyBean {

    /**
     * Kept as a string, so callers compare text rather than test a boolean.
     */
    private  String hasVerifyEkba;
    private ActivationInfo data;

    public String getHasVerifyEkba() {
        return hasVerifyEkba;
    }

    public void setHasVerifyEkba(String hasVerifyEkba) {
        this.hasVerifyEkba = hasVerifyEkba;
    }

    public ActivationInfo getData() {
        return data;
    }

    public void setData(ActivationInfo data) {
        this.data = data;
    }



    /**
     * Prints only data; hasVerifyEkba is left out, and super.toString() is not called.
     */
    @Override
    public String toString() {
        return "FPActivationFingerprintBean{" +
                "data=" + data +
                '}';
    }
}
