/*
 * Wraps a single status string in a serializable holder, with a getter, a setter and a toString
 * that quotes the value; the value stays null until it is set.
 */
package com.ralritia.ewallet.common.model.xml;

import java.io.Serializable;

public class FPSStatus implements Serializable
{

    private static final long serialVersionUID = -345318631510111214L;

    private String mFPSStatus;


    public FPSStatus() {
    }


    public String getmFPSStatus()
    {
        return mFPSStatus;
    }

    public void setmFPSStatus(String mFPSStatus)
    {
        this.mFPSStatus = mFPSStatus;
    }


    @Override
    public String toString()
    {
        return "FPSStatus{" +
            "mFPSStatus='" + mFPSStatus + '\'' +
            '}';
    }
}
