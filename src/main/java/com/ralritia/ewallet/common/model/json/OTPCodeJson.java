/*
 * Wraps a single OTPElement under the TXN field; toString delegates to it and prints TXN=null when
 * none is set.
 */
package com.ralritia.ewallet.common.model.json;

public class OTPCodeJson {
    private OTPElement TXN;

    public OTPElement getTXN() {
        return TXN;
    }

    public void setTXN(OTPElement TXN) {
        this.TXN = TXN;
    }

    @Override
    public String toString() {
        return "OTPCodeJson{" +
                "TXN=" + TXN +
                '}';
    }
}
