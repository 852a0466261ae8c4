/*
 * Serializable wrapper for an error sub-code String, used as a field type in BankAccount. It
 * applies no format check, and toString quotes the value, including null.
 */
package com.ralritia.ewallet.common.model.xml;

import java.io.Serializable;

public class ErrorSubCode implements Serializable {

    private static final long serialVersionUID = -345469731510111214L;

    private String mErrorSubCode;

    public String getmErrorSubCode() {
        return mErrorSubCode;
    }

    public void setmErrorSubCode(String mErrorSubCode) {
        this.mErrorSubCode = mErrorSubCode;
    }

    @Override
    public String toString() {
        return "ErrorSubCode{" +
                "mErrorSubCode='" + mErrorSubCode + '\'' +
                '}';
    }
}
