/*
 * Serializable wrapper for a daily deposit maximum amount kept as text. No numeric format, range
 * or currency is checked, and a null value prints as mDailyDepMaxAmt='null'.
 */
package com.ralritia.ewallet.common.model.xml;

import java.io.Serializable;

public class DailyDepMaxAmt implements Serializable {

    private static final long serialVersionUID = -345469731510491534L;

    private String mDailyDepMaxAmt;

    public String getmDailyDepMaxAmt() {
        return mDailyDepMaxAmt;
    }

    public void setmDailyDepMaxAmt(String mDailyDepMaxAmt) {
        this.mDailyDepMaxAmt = mDailyDepMaxAmt;
    }

    @Override
    public String toString() {
        return "DailyDepMaxAmt{" +
                "mDailyDepMaxAmt='" + mDailyDepMaxAmt + '\'' +
                '}';
    }
}
