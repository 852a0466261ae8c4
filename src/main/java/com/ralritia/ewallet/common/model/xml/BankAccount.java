/*
 * Serializable aggregate of one bank account's data, where each of its fourteen fields is a
 * separate wrapper object rather than a raw String, such as BankAccountType, BankAccountNo,
 * EDDAStatus, DailyDepMaxAmt, Deposit and ErrorSubCode. It only stores and returns these
 * references; nothing is copied, checked or derived, and all fields start null. BankAccounts
 * collects instances in a list, and toString nests each wrapper's own toString.
 */
package com.ralritia.ewallet.common.model.xml;

import java.io.Serializable;

public class BankAccount implements Serializable {

    /**
     * Fixes the serialization version; changing it makes streams written with the old value fail
     * to deserialize with InvalidClassException.
     */
    private static final long serialVersionUID = -3455611662383111435L;

    /**
     * Java serialization writes every non-null field below, so each one's runtime class must be
     * Serializable or writeObject throws NotSerializableException. A null field is written as null
     * and causes no error.
     */
    private BankAccountType bankAccountType;

    private BankAccountNo bankAccountNo;

    private EDDAStatus eDDAStatus;

    private ErrorType errorType;

    private ErrorCode errorCode;

    private ErrorSubCode errorSubCode;

    private NofityEDDAStatus nofityEDDAStatus;

    private DailyDepMaxAmt dailyDepMaxAmt;

    private FPSStatus fpsStatus;

    private EDDASetup eDDASetup;

    private Deposit deposit;

    private Withdrawal withdrawal;

    private UserMessage userMessage;

    private UserMessageTC userMessageTC;


    public BankAccountType getBankAccountType() {
        return bankAccountType;
    }

    public void setBankAccountType(BankAccountType bankAccountType) {
        this.bankAccountType = bankAccountType;
    }

    public BankAccountNo getBankAccountNo() {
        return bankAccountNo;
    }

    public void setBankAccountNo(BankAccountNo bankAccountNo) {
        this.bankAccountNo = bankAccountNo;
    }

    /**
     * The accessor names keep the field's lowercase e, so the JavaBeans property derived from
     * geteDDAStatus and seteDDAStatus is eDDAStatus.
     */
    public EDDAStatus geteDDAStatus() {
        return eDDAStatus;
    }

    /**
     * Stores the given reference as is, so later changes made through that EDDAStatus object are
     * also visible from this account.
     */
    public void seteDDAStatus(EDDAStatus eDDAStatus) {
        this.eDDAStatus = eDDAStatus;
    }

    public ErrorType getErrorType() {
        return errorType;
    }

    public void setErrorType(ErrorType errorType) {
        this.errorType = errorType;
    }

    public ErrorCode getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(ErrorCode errorCode) {
        this.errorCode = errorCode;
    }

    public ErrorSubCode getErrorSubCode() {
        return errorSubCode;
    }

    public void setErrorSubCode(ErrorSubCode errorSubCode) {
        this.errorSubCode = errorSubCode;
    }

    public NofityEDDAStatus getNofityEDDAStatus() {
        return nofityEDDAStatus;
    }

    public void setNofityEDDAStatus(NofityEDDAStatus nofityEDDAStatus) {
        this.nofityEDDAStatus = nofityEDDAStatus;
    }

    public DailyDepMaxAmt getDailyDepMaxAmt() {
        return dailyDepMaxAmt;
    }

    public void setDailyDepMaxAmt(DailyDepMaxAmt dailyDepMaxAmt) {
        this.dailyDepMaxAmt = dailyDepMaxAmt;
    }

    public FPSStatus getFpsStatus() {
        return fpsStatus;
    }

    public void setFpsStatus(FPSStatus fpsStatus) {
        this.fpsStatus = fpsStatus;
    }

    public EDDASetup geteDDASetup() {
        return eDDASetup;
    }

    public void seteDDASetup(EDDASetup eDDASetup) {
        this.eDDASetup = eDDASetup;
    }

    public Deposit getDeposit() {
        return deposit;
    }

    public void setDeposit(Deposit deposit) {
        this.deposit = deposit;
    }

    public Withdrawal getWithdrawal() {
        return withdrawal;
    }

    public void setWithdrawal(Withdrawal withdrawal) {
        this.withdrawal = withdrawal;
    }

    public UserMessage getUserMessage() {
        return userMessage;
    }

    public void setUserMessage(UserMessage userMessage) {
        this.userMessage = userMessage;
    }

    public UserMessageTC getUserMessageTC() {
        return userMessageTC;
    }

    public void setUserMessageTC(UserMessageTC userMessageTC) {
        this.userMessageTC = userMessageTC;
    }

    @Override
    public String toString() {
        // Each wrapper prints through its own toString, for example
        // bankAccountNo=BankAccountNo{mBankAccountNo='123'}, while a null field prints as bare
        // null with no quotes.
        return "BankAccount{" +
                "bankAccountType=" + bankAccountType +
                ", bankAccountNo=" + bankAccountNo +
                ", eDDAStatus=" + eDDAStatus +
                ", errorType=" + errorType +
                ", errorCode=" + errorCode +
                ", errorSubCode=" + errorSubCode +
                ", nofityEDDAStatus=" + nofityEDDAStatus +
                ", dailyDepMaxAmt=" + dailyDepMaxAmt +
                ", fpsStatus=" + fpsStatus +
                ", eDDASetup=" + eDDASetup +
                ", deposit=" + deposit +
                ", withdrawal=" + withdrawal +
                ", userMessage=" + userMessage +
                ", userMessageTC=" + userMessageTC +
                '}';
    }
}
