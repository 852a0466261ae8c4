/*
 * Serializable wrapper for an expiry time String. The field keeps the m prefix, but getExpiryTime
 * and setExpiryTime drop it, giving the bean property expiryTime.
 */
package com.ralritia.ewallet.common.model.xml;

import java.io.Serializable;

public class ExpiryTime implements Serializable {

    private static final long serialVersionUID = -3455611662345111415L;

    private String mExpiryTime;

    public String getExpiryTime() {
        return mExpiryTime;
    }

    public void setExpiryTime(String mExpiryTime) {
        this.mExpiryTime = mExpiryTime;
    }

    @Override
    public String toString() {
        return "ExpiryTime{" +
                "mExpiryTime='" + mExpiryTime + '\'' +
                '}';
    }
}
