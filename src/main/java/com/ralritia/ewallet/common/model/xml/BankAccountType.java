/*
 * Serializable wrapper holding a single account type String. Nothing validates the value, and
 * toString prints it quoted, for example BankAccountType{mBankAccountType='null'} before any
 * setter call.
 */
package com.ralritia.ewallet.common.model.xml;

import java.io.Serializable;

public class BankAccountType implements Serializable {

    private static final long serialVersionUID = -3455611662383111214L;

    private String mBankAccountType;

    public String getmBankAccountType() {
        return mBankAccountType;
    }

    public void setmBankAccountType(String mBankAccountType) {
        this.mBankAccountType = mBankAccountType;
    }

    @Override
    public String toString() {
        return "BankAccountType{" +
                "mBankAccountType='" + mBankAccountType + '\'' +
                '}';
    }
}
