/*
 * Wraps one string value in a serializable holder with a getter, a setter and a toString that
 * quotes it; the value starts null because only the implicit constructor exists.
 */
package com.ralritia.ewallet.common.model.xml;

import java.io.Serializable;

public class Withdrawal implements Serializable
{

    private static final long serialVersionUID = -369138631512591214L;

    private String mWithdrawal;

    public String getmWithdrawal()
    {
        return mWithdrawal;
    }

    public void setmWithdrawal(String mWithdrawal)
    {
        this.mWithdrawal = mWithdrawal;
    }

    @Override
    public String toString()
    {
        return "Withdrawal{" +
            "mWithdrawal='" + mWithdrawal + '\'' +
            '}';
    }
}
