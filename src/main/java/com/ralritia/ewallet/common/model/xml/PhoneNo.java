/*
 * Wraps one phone number string in a serializable holder; the getter and setter are named after
 * PhoneNo while the field keeps its m prefix, and toString quotes the value.
 */
package com.ralritia.ewallet.common.model.xml;

import java.io.Serializable;

public class PhoneNo implements Serializable {

    private static final long serialVersionUID = -1235631662345114415L;

    private String mPhoneNo;

    public PhoneNo() {
    }

    public String getPhoneNo() {
        return mPhoneNo;
    }

    public void setPhoneNo(String mPhoneNo) {
        this.mPhoneNo = mPhoneNo;
    }

    @Override
    public String toString() {
        return "PhoneNo{" +
                "mPhoneNo='" + mPhoneNo + '\'' +
                '}';
    }
}
