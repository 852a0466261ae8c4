/*
 * Wraps a single TXN value from the login package, with a getter, a setter and a toString that
 * prints it.
 */
package com.ralritia.footballchannel.bean.fingerprint.activationFingerprint;

import com.ralritia.footballchannel.bean.fingerprint.login.TXN;

public class ActivationInfo {
    TXN TXN;

    public TXN getTXN() {
        return TXN;
    }

    public void setTXN(TXN TXN) {
        this.TXN = TXN;
    }

    @Override
    public String toString() {
        return "ActivationInfo{" +
                "TXN=" + TXN +
                '}';
    }
}
