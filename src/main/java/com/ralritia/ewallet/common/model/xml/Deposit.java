/*
 * Serializable single-String wrapper for a deposit value, stored unchecked and printed quoted by
 * toString, so an unset value shows Deposit{mDeposit='null'}.
 */
package com.ralritia.ewallet.common.model.xml;

import java.io.Serializable;

public class Deposit implements Serializable {

    private static final long serialVersionUID = -345380631510594514L;

    private String mDeposit;

    public String getmDeposit() {
        return mDeposit;
    }

    public void setmDeposit(String mDeposit) {
        this.mDeposit = mDeposit;
    }

    @Override
    public String toString() {
        return "Deposit{" +
                "mDeposit='" + mDeposit + '\'' +
                '}';
    }
}
