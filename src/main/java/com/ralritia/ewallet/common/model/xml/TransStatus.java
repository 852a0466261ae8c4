/*
 * Holds two independent strings, a transaction status and a timeout type, each with its own getter
 * and setter and no link between them; both start null. FPSDeposit and FPSWithdrawal each keep one
 * of these as their transaction status.
 */
package com.ralritia.ewallet.common.model.xml;

import java.io.Serializable;

public class TransStatus implements Serializable
{

    private static final long serialVersionUID = -3475611326064114214L;

    private String mTransStatus;

    private String mTimeoutType;

    public String getmTransStatus() {
        return mTransStatus;
    }

    public void setmTransStatus(String mTransStatus) {
        this.mTransStatus = mTransStatus;
    }

    public String getmTimeoutType() {
        return mTimeoutType;
    }

    public void setmTimeoutType(String mTimeoutType) {
        this.mTimeoutType = mTimeoutType;
    }

    @Override
    public String toString() {
        return "TransStatus{" +
                "mTransStatus='" + mTransStatus + '\'' +
                '}';
    }
}
