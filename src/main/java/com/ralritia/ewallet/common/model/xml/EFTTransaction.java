/*
 * Extends TransactionModel with EFT transaction values: an id, a display message, available and
 * ledge balances, a bank account, a withdrawal amount, a type and an auto-pay flag. Every amount
 * and balance is a String, so nothing here formats, parses or compares them.
 */
package com.ralritia.ewallet.common.model.xml;

import java.io.Serializable;

public class EFTTransaction extends TransactionModel implements Serializable {

    /**
     * Changing this value breaks deserialization of instances written with the old one.
     */
    private static final long serialVersionUID = -5882627167083562349L;

    private String id;

    private String displayMessage;

    private String availableBalance;

    private String bankAccount;

    private String ledgeBalance;

    private String withdrawalAmount;

    private String type;

    /**
     * This is a primitive boolean, so it defaults to false and cannot be null. Its accessors
     * isAutoPay and setAutoPay give the JavaBeans property autoPay, not isAutoPay.
     */
    private boolean isAutoPay;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getDisplayMessage() {
        return displayMessage;
    }

    public void setDisplayMessage(String displayMessage) {
        this.displayMessage = displayMessage;
    }

    public String getAvailableBalance() {
        return availableBalance;
    }

    public void setAvailableBalance(String availableBalance) {
        this.availableBalance = availableBalance;
    }

    public String getBankAccount() {
        return bankAccount;
    }

    public void setBankAccount(String bankAccount) {
        this.bankAccount = bankAccount;
    }

    public String getLedgeBalance() {
        return ledgeBalance;
    }

    public void setLedgeBalance(String ledgeBalance) {
        this.ledgeBalance = ledgeBalance;
    }

    public String getWithdrawalAmount() {
        return withdrawalAmount;
    }

    public void setWithdrawalAmount(String withdrawalAmount) {
        this.withdrawalAmount = withdrawalAmount;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public boolean isAutoPay() {
        return isAutoPay;
    }

    public void setAutoPay(boolean autoPay) {
        isAutoPay = autoPay;
    }

    @Override
    public String toString() {
        // Lists the seven String fields, then appends super.toString() after "} ", so
        // TransactionModel's own output follows, for example EFTTransaction{id='7', ...} followed
        // by the parent text.
        return "EFTTransaction{" +
                "id='" + id + '\'' +
                ", displayMessage='" + displayMessage + '\'' +
                ", availableBalance='" + availableBalance + '\'' +
                ", bankAccount='" + bankAccount + '\'' +
                ", ledgeBalance='" + ledgeBalance + '\'' +
                ", withdrawalAmount='" + withdrawalAmount + '\'' +
                ", type='" + type + '\'' +
                "} " + super.toString();
    }
}
