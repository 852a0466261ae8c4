/*
 * Holds a transaction amount as a plain string for FPSDeposit and FPSWithdrawal, with a getter, a
 * setter and a toString that quotes it.
 */
package com.ralritia.ewallet.common.model.xml;

import java.io.Serializable;

public class TransAmt implements Serializable
{

    private static final long serialVersionUID = -3475490326562114214L;

    private String mTransAmt;

    public String getmTransAmt()
    {
        return mTransAmt;
    }

    public void setmTransAmt(String mTransAmt)
    {
        this.mTransAmt = mTransAmt;
    }

    @Override
    public String toString()
    {
        return "TransAmt{" +
            "mTransAmt='" + mTransAmt + '\'' +
            '}';
    }
}
