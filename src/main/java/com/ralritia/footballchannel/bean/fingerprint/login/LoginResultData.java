/*
 * Holds one TXN value, with a getter, a setter and a toString that prints it.
 */
package com.ralritia.footballchannel.bean.fingerprint.login;

public class LoginResultData {
    private TXN TXN;

    public TXN getTXN() {
        return TXN;
    }

    public void setTXN(TXN TXN) {
        this.TXN = TXN;
    }

    @Override
    public String toString() {
        return "LoginResultData{" +
                "TXN=" + TXN +
                '}';
    }
}
