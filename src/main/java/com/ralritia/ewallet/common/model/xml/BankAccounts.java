/*
 * Serializable container for an ArrayList of BankAccount objects, stored and returned by
 * reference.
 */
package com.ralritia.ewallet.common.model.xml;

import java.io.Serializable;
import java.util.ArrayList;

public class BankAccounts implements Serializable {

    private static final long serialVersionUID = -3178215717825911224L;

    private ArrayList<BankAccount> bankAccountArr;

    public ArrayList<BankAccount> getBankAccountArr() {
        return bankAccountArr;
    }

    /**
     * Keeps the caller's list itself, so adding or removing items through either reference changes
     * what this object holds; null is accepted.
     */
    public void setBankAccountArr(ArrayList<BankAccount> bankAccountArr) {
        this.bankAccountArr = bankAccountArr;
    }

    @Override
    public String toString() {
        return "BankAccounts{" +
                "bankAccountArr=" + bankAccountArr +
                '}';
    }
}
