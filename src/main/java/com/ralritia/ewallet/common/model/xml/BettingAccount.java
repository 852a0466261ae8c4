/*
 * Serializable pairing of a monthly deposit count, kept as a plain String rather than a
 * CurrentMonthlyDepCnt wrapper, with a BankAccounts list holder. toString nests the holder's
 * output, giving bankAccounts=BankAccounts{bankAccountArr=[...]}.
 */
package com.ralritia.ewallet.common.model.xml;

import java.io.Serializable;

public class BettingAccount implements Serializable {

    private static final long serialVersionUID = -3635615717897281224L;

    /**
     * The field name is capitalised, but the getter still yields the JavaBeans property
     * currentMonthlyDepCnt.
     */
    private String CurrentMonthlyDepCnt;

    private BankAccounts bankAccounts;

    public String getCurrentMonthlyDepCnt() {
        return CurrentMonthlyDepCnt;
    }

    public void setCurrentMonthlyDepCnt(String currentMonthlyDepCnt) {
        CurrentMonthlyDepCnt = currentMonthlyDepCnt;
    }

    public BankAccounts getBankAccounts() {
        return bankAccounts;
    }

    public void setBankAccounts(BankAccounts bankAccounts) {
        this.bankAccounts = bankAccounts;
    }

    @Override
    public String toString() {
        return "BettingAccount{" +
                "CurrentMonthlyDepCnt='" + CurrentMonthlyDepCnt + '\'' +
                ", bankAccounts=" + bankAccounts +
                '}';
    }
}
