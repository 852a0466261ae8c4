/*
 * Serializable one-field wrapper around a bank account number kept as a String, with a plain
 * getter, setter and a quoting toString; an unset number prints as mBankAccountNo='null'.
 */
package com.ralritia.ewallet.common.model.xml;

import java.io.Serializable;

public class BankAccountNo implements Serializable {

    private static final long serialVersionUID = -3455611662431111214L;

    private String mBankAccountNo;

    public String getmBankAccountNo() {
        return mBankAccountNo;
    }

    public void setmBankAccountNo(String mBankAccountNo) {
        this.mBankAccountNo = mBankAccountNo;
    }

    @Override
    public String toString() {
        return "BankAccountNo{" +
                "mBankAccountNo='" + mBankAccountNo + '\'' +
                '}';
    }
}
