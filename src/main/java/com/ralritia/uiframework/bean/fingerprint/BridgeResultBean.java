/*
 * A result for JavaScript with a code, an optional message and an optional support type. Both
 * optional fields stay null until their setters are called.
 */
package com.ralritia.uiframework.bean.fingerprint;

/**
 * A result sent to JavaScript: a result code and its message.
 */
public class BridgeResultBean extends BridgeBodyBean {
    protected String resultCode;
    private String resultMessage;
    private String supportType;

    /**
     * Null is accepted here, and the code can be filled in later through setResultCode.
     */
    public BridgeResultBean(String resultCode) {
        this.resultCode = resultCode;
    }

    public String getResultCode() {
        return resultCode;
    }

    public void setResultCode(String resultCode) {
        this.resultCode = resultCode;
    }

    public void setResultMessage(String resultMessage) {
        this.resultMessage = resultMessage;
    }

    public void setSupportType(String supportType) {
        this.supportType = supportType;
    }
}
