/*
 * Serializable wrapper holding one error type String, exposed through getmErrorType and
 * setmErrorType and printed as ErrorType{mErrorType='...'}, with null shown as 'null'.
 */
package com.ralritia.ewallet.common.model.xml;

import java.io.Serializable;

public class ErrorType implements Serializable {

    private static final long serialVersionUID = -3455611326510111214L;

    private String mErrorType;

    public String getmErrorType() {
        return mErrorType;
    }

    public void setmErrorType(String mErrorType) {
        this.mErrorType = mErrorType;
    }

    @Override
    public String toString() {
        return "ErrorType{" +
                "mErrorType='" + mErrorType + '\'' +
                '}';
    }
}
