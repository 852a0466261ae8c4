/*
 * Extends FPAutoShowBean with one string field, hasVerifyEkba, exposed through a plain getter and
 * setter; the value is kept as a string, not a boolean.
 */
package com.ralritia.footballchannel.bean.fingerprint.loginEkba;

import com.ralritia.footballchannel.bean.fingerprint.FPAutoShowBean;

import java.io.Serializable;

public class FPActivationFingerprintInSettingBean extends FPAutoShowBean implements Serializable {


    private String hasVerifyEkba;

    public String getHasVerifyEkba() {
        return hasVerifyEkba;
    }

    public void setHasVerifyEkba(String hasVerifyEkba) {
        this.hasVerifyEkba = hasVerifyEkba;
    }
}
