/*
 * Keeps one error code as text in a serializable holder with a getter and setter, and prints it in
 * toString; no code is checked or interpreted here.
 */
package com.ralritia.ewallet.common.model.xml;

import java.io.Serializable;

/** Wraps one error code string for BankAccount, like ErrorType. */
public class ErrorCode implements Serializable {

    private static final long serialVersionUID = -3455611326510111215L;

    private String mErrorCode;

    public String getmErrorCode() {
        return mErrorCode;
    }

    public void setmErrorCode(String mErrorCode) {
        this.mErrorCode = mErrorCode;
    }

    @Override
    public String toString() {
        return "ErrorCode{mErrorCode='" + mErrorCode + "'}";
    }
}
