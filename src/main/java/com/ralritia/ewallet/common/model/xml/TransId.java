/*
 * Wraps one transaction id string, shared by the deposit and withdrawal results; the value is null
 * until setmTransId runs.
 */
package com.ralritia.ewallet.common.model.xml;

import java.io.Serializable;

public class TransId implements Serializable
{

    private static final long serialVersionUID = -345561632651531214L;

    private String mTransId;

    public String getmTransId()
    {
        return mTransId;
    }

    public void setmTransId(String mTransId)
    {
        this.mTransId = mTransId;
    }

    @Override
    public String toString()
    {
        return "TransId{" +
            "mTransId='" + mTransId + '\'' +
            '}';
    }
}
