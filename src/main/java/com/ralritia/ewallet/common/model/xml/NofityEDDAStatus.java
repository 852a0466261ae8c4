/*
 * Wraps one status string for a notify eDDA message in a serializable holder, with accessors that
 * keep the m prefix and a toString that quotes the value.
 */
package com.ralritia.ewallet.common.model.xml;

import java.io.Serializable;

public class NofityEDDAStatus implements Serializable
{

    private static final long serialVersionUID = -345469731510456814L;

    private String mNofityEDDAStatus;

    public NofityEDDAStatus() {
    }

    /**
     * Sets the value in one step; the no-argument constructor leaves it null.
     */
    public NofityEDDAStatus(String mNofityEDDAStatus)
    {
        this.mNofityEDDAStatus = mNofityEDDAStatus;
    }

    public String getmNofityEDDAStatus()
    {
        return mNofityEDDAStatus;
    }

    public void setmNofityEDDAStatus(String mNofityEDDAStatus)
    {
        this.mNofityEDDAStatus = mNofityEDDAStatus;
    }

    @Override
    public String toString()
    {
        return "NofityEDDAStatus{" +
            "mNofityEDDAStatus='" + mNofityEDDAStatus + '\'' +
            '}';
    }
}
