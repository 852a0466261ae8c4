/*
 * A bridge message body that holds one string flag, read and written through a getter and setter
 * and shown by toString.
 */
package com.ralritia.footballchannel.bean.fingerprint;

public class FPShowFingerprintBean extends BridgeBodyBean{
    /**
     * The flag is stored as a string, so the value is kept exactly as it was set.
     */
    private String fingerprintFaceLoginEnable;

    public String getFingerprintFaceLoginEnable() {
        return fingerprintFaceLoginEnable;
    }

    public void setFingerprintFaceLoginEnable(String fingerprintFaceLoginEnable) {
        this.fingerprintFaceLoginEnable = fingerprintFaceLoginEnable;
    }

    @Override
    public String toString() {
        return "FPShowFingerprintBean{" +
                "fingerprintFaceLoginEnable='" + fingerprintFaceLoginEnable + '\'' +
                '}';
    }
}
