/*
 * Holds the fields of a deposit result as wrapper objects, each a small serializable holder around
 * one value, plus the transaction fields inherited from TransactionModel. Values go in through the
 * setters and come back unchanged through the getters. No field is checked or defaulted, so any of
 * them may be null until it is set. The toString output nests each wrapper's own toString and ends
 * with the parent's description.
 */
package com.ralritia.ewallet.common.model.xml;

import java.io.Serializable;

public class FPSDeposit extends TransactionModel implements Serializable
{

    /**
     * Fixed version id for Java serialization; changing it makes instances serialized earlier fail
     * to deserialize.
     */
    private static final long serialVersionUID = -3453498665463121495L;

    /**
     * Plain string id, unlike the other fields, which all use wrapper types.
     */
    private String id;

    private TransId transId;

    private TransStatus transStatus;

    private TransAmt transAmt;

    private ServiceChargeAmt serviceChargeAmt;

    private ErrorType errorType;

    private ErrorCode errorCode;

    private ErrorSubCode errorSubCode;

    /**
     * Monthly deposit count wrapper; FPSWithdrawal has no matching field.
     */
    private CurrentMonthlyDepCnt currentMonthlyDepCnt;

    private UserMessage userMessage;

    private UserMessageTC userMessageTC;

    public String getId()
    {
        return id;
    }

    public void setId(String id)
    {
        this.id = id;
    }

    public TransId getTransId()
    {
        return transId;
    }

    public void setTransId(TransId transId)
    {
        this.transId = transId;
    }

    public TransStatus getTransStatus()
    {
        return transStatus;
    }

    public void setTransStatus(TransStatus transStatus)
    {
        this.transStatus = transStatus;
    }

    public TransAmt getTransAmt()
    {
        return transAmt;
    }

    public void setTransAmt(TransAmt transAmt)
    {
        this.transAmt = transAmt;
    }

    public ServiceChargeAmt getServiceChargeAmt()
    {
        return serviceChargeAmt;
    }

    public void setServiceChargeAmt(ServiceChargeAmt serviceChargeAmt)
    {
        this.serviceChargeAmt = serviceChargeAmt;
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

    public CurrentMonthlyDepCnt getCurrentMonthlyDepCnt()
    {
        return currentMonthlyDepCnt;
    }

    public void setCurrentMonthlyDepCnt(CurrentMonthlyDepCnt currentMonthlyDepCnt)
    {
        this.currentMonthlyDepCnt = currentMonthlyDepCnt;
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
     * Null fields print as the text null instead of throwing, because string concatenation
     * converts null references; the parent's text follows the closing brace and a space.
     */
    @Override
    public String toString()
    {
        return "FPSDeposit{" +
            "id='" + id + '\'' +
            ", transId=" + transId +
            ", transStatus=" + transStatus +
            ", transAmt=" + transAmt +
            ", serviceChargeAmt=" + serviceChargeAmt +
            ", errorType=" + errorType +
            ", errorCode=" + errorCode +
            ", errorSubCode=" + errorSubCode +
            ", currentMonthlyDepCnt=" + currentMonthlyDepCnt +
            ", userMessage=" + userMessage +
            ", userMessageTC=" + userMessageTC +
            "} " + super.toString();
    }
}
