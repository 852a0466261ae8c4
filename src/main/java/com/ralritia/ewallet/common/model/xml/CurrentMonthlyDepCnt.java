/*
 * Serializable wrapper holding a monthly deposit count as a String, so any arithmetic on it needs
 * parsing first. The m prefix carries into the accessor names getmCurrentMonthlyDepCnt and
 * setmCurrentMonthlyDepCnt.
 */
package com.ralritia.ewallet.common.model.xml;

import java.io.Serializable;

public class CurrentMonthlyDepCnt implements Serializable {

    private static final long serialVersionUID = -3952791327612154214L;

    private String mCurrentMonthlyDepCnt;

    public String getmCurrentMonthlyDepCnt() {
        return mCurrentMonthlyDepCnt;
    }

    public void setmCurrentMonthlyDepCnt(String mCurrentMonthlyDepCnt) {
        this.mCurrentMonthlyDepCnt = mCurrentMonthlyDepCnt;
    }

    @Override
    public String toString() {
        return "CurrentMonthlyDepCnt{" +
                "mCurrentMonthlyDepCnt='" + mCurrentMonthlyDepCnt + '\'' +
                '}';
    }
}
