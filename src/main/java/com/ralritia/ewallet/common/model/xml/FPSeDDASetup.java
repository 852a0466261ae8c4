/*
 * Holds the outcome of an eDDA setup: a transaction id, a status, error type, code and sub code, a
 * reject reason, a daily deposit maximum, a betting account and user messages, each as a wrapper
 * object. Unlike FPSDeposit and FPSWithdrawal, it extends BaseModel directly, so it has none of
 * the TransactionModel fields. All members are plain accessors with no checks or defaults.
 */
package com.ralritia.ewallet.common.model.xml;

import java.io.Serializable;

public class FPSeDDASetup extends BaseModel implements Serializable
{

    /**
     * Fixed serialization version id; instances serialized under a different id will not
     * deserialize.
     */
    private static final long serialVersionUID = -3483011631463971435L;

    private String id;

    /**
     * Read and written through geteDDATransId and seteDDATransId, which keep the field's lowercase
     * leading e.
     */
    private EDDATransId eDDATransId;

    private EDDAStatus eddaStatus;

    private ErrorType errorType;

    private ErrorCode errorCode;

    private ErrorSubCode errorSubCode;

    /**
     * Reject reason wrapper, held apart from the error type, code and sub code fields.
     */
    private RejectReasonCode rejectReasonCode;

    private DailyDepMaxAmt dailyDepMaxAmt;

    private BettingAccount bettingAccount;

    private UserMessage userMessage;

    private UserMessageTC userMessageTC;

    /**
     * No-argument constructor; every field starts null.
     */
    public FPSeDDASetup() {
    }

    public String getId()
    {
        return id;
    }

    public void setId(String id)
    {
        this.id = id;
    }

    public EDDATransId geteDDATransId()
    {
        return eDDATransId;
    }

    public void seteDDATransId(EDDATransId eDDATransId)
    {
        this.eDDATransId = eDDATransId;
    }

    public EDDAStatus getEddaStatus()
    {
        return eddaStatus;
    }

    public void setEddaStatus(EDDAStatus eddaStatus)
    {
        this.eddaStatus = eddaStatus;
    }

    public RejectReasonCode getRejectReasonCode()
    {
        return rejectReasonCode;
    }

    public void setRejectReasonCode(RejectReasonCode rejectReasonCode)
    {
        this.rejectReasonCode = rejectReasonCode;
    }

    public DailyDepMaxAmt getDailyDepMaxAmt()
    {
        return dailyDepMaxAmt;
    }

    public void setDailyDepMaxAmt(DailyDepMaxAmt dailyDepMaxAmt)
    {
        this.dailyDepMaxAmt = dailyDepMaxAmt;
    }

    public BettingAccount getBettingAccount() {
        return bettingAccount;
    }

    public void setBettingAccount(BettingAccount bettingAccount) {
        this.bettingAccount = bettingAccount;
    }

    public ErrorType getErrorType()
    {
        return errorType;
    }

    public void setErrorType(ErrorType errorType)
    {
        this.errorType = errorType;
    }

    public ErrorCode getErrorCode()
    {
        return errorCode;
    }

    public void setErrorCode(ErrorCode errorCode)
    {
        this.errorCode = errorCode;
    }

    public ErrorSubCode getErrorSubCode()
    {
        return errorSubCode;
    }

    public void setErrorSubCode(ErrorSubCode errorSubCode)
    {
        this.errorSubCode = errorSubCode;
    }

    public UserMessage getUserMessage()
    {
        return userMessage;
    }

    public void setUserMessage(UserMessage userMessage)
    {
        this.userMessage = userMessage;
    }

    public UserMessageTC getUserMessageTC()
    {
        return userMessageTC;
    }

    public void setUserMessageTC(UserMessageTC userMessageTC)
    {
        this.userMessageTC = userMessageTC;
    }

    /**
     * Unlike the deposit and withdrawal results, this output stops at the closing brace and does
     * not append the parent's toString, so BaseModel fields are not shown.
     */
    @Override
    public String toString()
    {
        return "FPSeDDASetup{" +
            "id='" + id + '\'' +
            ", eDDATransId=" + eDDATransId +
            ", eddaStatus=" + eddaStatus +
            ", errorType=" + errorType +
            ", errorCode=" + errorCode +
            ", errorSubCode=" + errorSubCode +
            ", rejectReasonCode=" + rejectReasonCode +
            ", dailyDepMaxAmt=" + dailyDepMaxAmt +
            ", bettingAccount=" + bettingAccount +
            ", userMessage=" + userMessage +
            ", userMessageTC=" + userMessageTC +
            '}';
    }
}
