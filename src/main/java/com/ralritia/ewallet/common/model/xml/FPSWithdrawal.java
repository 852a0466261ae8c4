/*
 * Carries the fields of a withdrawal result, each held in a single-value wrapper class, on top of
 * the transaction fields inherited from TransactionModel. It mirrors FPSDeposit field for field,
 * except that it has no monthly deposit count. Setters store references as given and getters
 * return them with no validation, so unset fields are null.
 */
package com.ralritia.ewallet.common.model.xml;

import java.io.Serializable;

public class FPSWithdrawal extends TransactionModel implements Serializable
{

    /**
     * Version id that Java serialization checks when stored instances are read back.
     */
    private static final long serialVersionUID = -3473429527463121415L;

    /**
     * Kept as a raw string, while the other fields use wrapper types.
     */
    private String id;

    private TransId transId;

    private TransStatus transStatus;

    private TransAmt transAmt;

    private ServiceChargeAmt serviceChargeAmt;

    private ErrorType errorType;

    private ErrorCode errorCode;

    private ErrorSubCode errorSubCode;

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
     * Prints each field through its own toString, so a wrapper shows as its class name and inner
     * value; null fields print as null, and the inherited TransactionModel text is appended after
     * the brace.
     */
    @Override
    public String toString()
    {
        return "FPSWithdrawal{" +
            "id='" + id + '\'' +
            ", transId=" + transId +
            ", transStatus=" + transStatus +
            ", transAmt=" + transAmt +
            ", serviceChargeAmt=" + serviceChargeAmt +
            ", errorType=" + errorType +
            ", errorCode=" + errorCode +
            ", errorSubCode=" + errorSubCode +
            ", userMessage=" + userMessage +
            ", userMessageTC=" + userMessageTC +
            "} " + super.toString();
    }
}
