/*
 * Describes the status of a QR code on top of BaseModel: an id, account number, date, status,
 * three amounts, a detail flag and a list of EWalletRecord entries. Dates and amounts are all kept
 * as strings, so no parsing or arithmetic happens here. The record list is either set whole
 * through setRecord or built one entry at a time through addRecord, which creates it on first use.
 */
package com.ralritia.ewallet.common.model.xml;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class QRCodeStatus extends BaseModel implements Serializable {

    private static final long serialVersionUID = -3400001564156100912L;

    private String mID;

    private String mAccountNo;

    private String mDate;


    private String mStatus;

    private String betAmount;

    private String depositAmount;

    private String cashWithdrawalAmount;

    /**
     * Null until setRecord or the first addRecord call, so getRecord can return null.
     */
    private List<EWalletRecord> mRecordList;

    private String transDetailFlag;

    public QRCodeStatus() {
    }

    public String getID() {
        return mID;
    }

    public void setID(String mID) {
        this.mID = mID;
    }

    public String getAccountNo() {
        return mAccountNo;
    }

    public void setAccountNo(String mAccountNo) {
        this.mAccountNo = mAccountNo;
    }

    public String getDate() {
        return mDate;
    }

    public void setDate(String mDate) {
        this.mDate = mDate;
    }

    public String getStatus() {
        return mStatus;
    }

    public void setStatus(String mStatus) {
        this.mStatus = mStatus;
    }

    /**
     * Returns the stored list itself, so changes the caller makes to it show up in this object.
     */
    public List<EWalletRecord> getRecord() {
        return mRecordList;
    }

    public String getBetAmount() {
        return betAmount;
    }

    public void setBetAmount(String betAmount) {
        this.betAmount = betAmount;
    }

    public String getDepositAmount() {
        return depositAmount;
    }

    public void setDepositAmount(String depositAmount) {
        this.depositAmount = depositAmount;
    }

    public String getCashWithdrawalAmount() {
        return cashWithdrawalAmount;
    }

    public void setCashWithdrawalAmount(String cashWithdrawalAmount) {
        this.cashWithdrawalAmount = cashWithdrawalAmount;
    }

    public String getTransDetailFlag() {
        return transDetailFlag;
    }

    public void setTransDetailFlag(String transDetailFlag) {
        this.transDetailFlag = transDetailFlag;
    }

    /**
     * Replaces the reference outright; later addRecord calls append to the list passed in here, so
     * that list must accept additions.
     */
    public void setRecord(List<EWalletRecord> record) {
        mRecordList = record;
    }

    /**
     * Ignores null records and creates the list lazily; for example, a fresh object after
     * addRecord(a), addRecord(null), addRecord(b) holds [a, b].
     */
    public void addRecord(EWalletRecord record)
    {
        if (record == null)
            return;
        if (mRecordList == null)
            mRecordList = new ArrayList<EWalletRecord>();
        mRecordList.add(record);
    }

    /**
     * The record list prints through the list's toString, so each record appears via
     * EWalletRecord's own toString.
     */
    @Override
    public String toString()
    {
        return "QRCodeStatus{" +
                "mID='" + mID + '\'' +
                ", mAccountNo='" + mAccountNo + '\'' +
                ", mDate='" + mDate + '\'' +
                ", mStatus='" + mStatus + '\'' +
                ", betAmount='" + betAmount + '\'' +
                ", depositAmount='" + depositAmount + '\'' +
                ", cashWithdrawalAmount='" + cashWithdrawalAmount + '\'' +
                ", mRecordList=" + mRecordList +
                ", transDetailFlag=" + transDetailFlag +
                "} " + super.toString();
    }
}
