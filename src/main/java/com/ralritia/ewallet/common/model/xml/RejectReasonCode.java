/*
 * Wraps one reject reason code string used by FPSeDDASetup; there is only the implicit no-argument
 * constructor, so the value stays null until setmRejectReasonCode is called.
 */
package com.ralritia.ewallet.common.model.xml;

import java.io.Serializable;

public class RejectReasonCode implements Serializable
{

    private static final long serialVersionUID = -3455281738515191214L;

    private String mRejectReasonCode;

    public String getmRejectReasonCode()
    {
        return mRejectReasonCode;
    }

    public void setmRejectReasonCode(String mRejectReasonCode)
    {
        this.mRejectReasonCode = mRejectReasonCode;
    }

    @Override
    public String toString()
    {
        return "RejectReasonCode{" +
            "mRejectReasonCode='" + mRejectReasonCode + '\'' +
            '}';
    }
}
