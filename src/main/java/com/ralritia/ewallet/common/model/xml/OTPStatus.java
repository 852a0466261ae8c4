/*
 * Wraps one status string as a serializable object; nothing here interprets the value, and
 * toString prints it for logs.
 */
package com.ralritia.ewallet.common.model.xml;

import java.io.Serializable;

/** The Status element of the OTP validation reply. */
public class OTPStatus implements Serializable {

    private static final long serialVersionUID = 7305221948113470821L;

    private String status;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    @Override
    public String toString() {
        return "OTPStatus{status='" + status + "'}";
    }
}
