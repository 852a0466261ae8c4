/*
 * Base for the deposit and withdrawal results; it adds status, number, investment, details and bet
 * type fields, each an EFT-prefixed wrapper, to what BaseModel holds. Subclasses print their own
 * fields first in toString and then append this class's text.
 */
package com.ralritia.ewallet.common.model.xml;

import java.io.Serializable;

public class TransactionModel extends BaseModel implements Serializable {

    private EFTStatus status;

    private EFTNumber number;

    private EFTInvestment investment;

    private EFTDetails details;

    private EFTBetType betType;

    public EFTStatus getStatus() {
        return status;
    }

    public void setStatus(EFTStatus status) {
        this.status = status;
    }

    public EFTNumber getNumber() {
        return number;
    }

    public void setNumber(EFTNumber number) {
        this.number = number;
    }

    public EFTInvestment getInvestment() {
        return investment;
    }

    public void setInvestment(EFTInvestment investment) {
        this.investment = investment;
    }

    public EFTDetails getDetails() {
        return details;
    }

    public void setDetails(EFTDetails details) {
        this.details = details;
    }

    public EFTBetType getBetType() {
        return betType;
    }

    public void setBetType(EFTBetType betType) {
        this.betType = betType;
    }

    /**
     * Ends with a brace and a trailing space and does not include BaseModel's text, so a
     * subclass's output chain stops here.
     */
    @Override
    public String toString() {
        return "TransactionModel{" +
                "status=" + status +
                ", number=" + number +
                ", investment=" + investment +
                ", details=" + details +
                ", betType=" + betType +
                "} ";
    }

}
