/*
 * Serializable record of one wallet entry with ten String values: id, time, type, detail, out, in,
 * payout, payout type, amount and unit. Nothing is parsed or checked, so times and money stay in
 * whatever text form they were given.
 */
package com.ralritia.ewallet.common.model.xml;

import java.io.Serializable;

public class EWalletRecord implements Serializable {

    private static final long serialVersionUID = -3455611564156100912L;

    /**
     * The fields carry an m prefix but the accessors drop it, so the JavaBeans properties are id,
     * time, type and so on, while toString shows the raw field names such as mId.
     */
    private String mId;

    private String mTime;

    private String mType;

    private String mDetail;

    private String mOut;

    private String mIn;

    private String mPayout;

    private String mPayoutType;

    /**
     * amount and unit have no prefix, so field and property names match here.
     */
    private String amount;

    private String unit;

    public String getId() {
        return mId;
    }

    public void setId(String mId) {
        this.mId = mId;
    }

    public String getTime() {
        return mTime;
    }

    public void setTime(String mTime) {
        this.mTime = mTime;
    }

    public String getType() {
        return mType;
    }

    public void setType(String mType) {
        this.mType = mType;
    }

    public String getDetail() {
        return mDetail;
    }

    public void setDetail(String mDetail) {
        this.mDetail = mDetail;
    }

    public String getOut() {
        return mOut;
    }

    public void setOut(String mOut) {
        this.mOut = mOut;
    }

    public String getIn() {
        return mIn;
    }

    public void setIn(String mIn) {
        this.mIn = mIn;
    }

    public String getPayout() {
        return mPayout;
    }

    public void setPayout(String mPayout) {
        this.mPayout = mPayout;
    }

    public String getPayoutType() {
        return mPayoutType;
    }

    public void setPayoutType(String mPayoutType) {
        this.mPayoutType = mPayoutType;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    @Override
    public String toString() {
        // A fresh instance prints mId='null' for each unset field, with every value in single
        // quotes.
        return "EWalletRecord{" +
                "mId='" + mId + '\'' +
                ", mTime='" + mTime + '\'' +
                ", mType='" + mType + '\'' +
                ", mDetail='" + mDetail + '\'' +
                ", mOut='" + mOut + '\'' +
                ", mIn='" + mIn + '\'' +
                ", mPayout='" + mPayout + '\'' +
                ", mPayoutType='" + mPayoutType + '\'' +
                ", amount='" + amount + '\'' +
                ", unit='" + unit + '\'' +
                '}';
    }
}
