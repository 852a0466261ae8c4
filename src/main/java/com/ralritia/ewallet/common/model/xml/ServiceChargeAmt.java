/*
 * Holds a service charge amount as a string, not a number, so the text is kept exactly as set and
 * any arithmetic must parse it first; the deposit and withdrawal results use it.
 */
package com.ralritia.ewallet.common.model.xml;

import java.io.Serializable;

public class ServiceChargeAmt implements Serializable
{

    private static final long serialVersionUID = -3479527326561114214L;

    private String mServiceChargeAmt;

    public String getmServiceChargeAmt()
    {
        return mServiceChargeAmt;
    }

    public void setmServiceChargeAmt(String mServiceChargeAmt)
    {
        this.mServiceChargeAmt = mServiceChargeAmt;
    }

    @Override
    public String toString()
    {
        return "ServiceChargeAmt{" +
            "mServiceChargeAmt='" + mServiceChargeAmt + '\'' +
            '}';
    }
}
