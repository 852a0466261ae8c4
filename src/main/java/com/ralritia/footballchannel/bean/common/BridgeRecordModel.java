/*
 * Holds one record as ten string fields, each with a getter and a setter, and extends
 * BridgeBodyBean so it is Serializable. No value is parsed or checked here, so amounts and times
 * keep whatever text was set, and any field that is never set stays null.
 */
package com.ralritia.footballchannel.bean.common;

import com.ralritia.footballchannel.bean.fingerprint.BridgeBodyBean;

/**
 * 交易记录
 */
public class BridgeRecordModel extends BridgeBodyBean {
    private String Id; //ID
    private String Type; //区分記錄類型
    private String Detail; //子記錄類型
    /**
     * Kept as text, so no rounding or number format is applied here; callers must parse it if they
     * need arithmetic.
     */
    private String Amount; //金额
    private String Time; //time
    private String Out;
    private String In;
    private String Payout;//Payout
    private String PayoutType;//Payout Type
    private String EWallet;//EWallet

    public String getId() {
        return Id;
    }

    /**
     * The fields start with a capital letter, so the lowercase parameter does not shadow them and
     * these setters assign without this.
     */
    public void setId(String id) {
        Id = id;
    }

    public String getType() {
        return Type;
    }

    public void setType(String type) {
        Type = type;
    }

    public String getDetail() {
        return Detail;
    }

    public void setDetail(String detail) {
        Detail = detail;
    }

    public String getAmount() {
        return Amount;
    }

    public void setAmount(String amount) {
        Amount = amount;
    }

    public String getTime() {
        return Time;
    }

    public void setTime(String time) {
        Time = time;
    }

    public String getOut() {
        return Out;
    }

    public void setOut(String out) {
        Out = out;
    }

    public String getIn() {
        return In;
    }

    public void setIn(String in) {
        this.In = in;
    }

    public String getPayout() {
        return Payout;
    }

    public void setPayout(String payout) {
        Payout = payout;
    }

    public String getPayoutType() {
        return PayoutType;
    }

    public void setPayoutType(String payoutType) {
        PayoutType = payoutType;
    }

    public String getEWallet() {
        return EWallet;
    }

    public void setEWallet(String EWallet) {
        this.EWallet = EWallet;
    }

}
