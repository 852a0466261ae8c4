/*
 * Extends the common reply header with the bet account's list of bank accounts, a monthly deposit
 * count kept as text and an ID.
 */
package com.ralritia.ewallet.common.model.xml;

import java.util.ArrayList;

/**
 * The FPSEnquiryBetAcc reply: the bet account's bank accounts (NBA1, NBA2) and the monthly
 * deposit count.
 */
public class BetAccount extends BaseModel {

    private static final long serialVersionUID = -4127563590286651123L;

    private ArrayList<BankAccount> bankAccount;
    /**
     * Kept as the reply's text; a caller needing a number must parse it.
     */
    private String mCurrentMonthlyDepCnt;
    private String mID;

    /**
     * Returns the stored list itself, null until setBankAccount is called.
     */
    public ArrayList<BankAccount> getBankAccount() {
        return bankAccount;
    }

    public void setBankAccount(ArrayList<BankAccount> bankAccount) {
        this.bankAccount = bankAccount;
    }

    public String getmCurrentMonthlyDepCnt() {
        return mCurrentMonthlyDepCnt;
    }

    public void setmCurrentMonthlyDepCnt(String mCurrentMonthlyDepCnt) {
        this.mCurrentMonthlyDepCnt = mCurrentMonthlyDepCnt;
    }

    public String getmID() {
        return mID;
    }

    public void setmID(String mID) {
        this.mID = mID;
    }
}
