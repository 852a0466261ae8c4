/*
 * Adds a nested status object to the common reply header; it stays null until setStatus is called.
 */
package com.ralritia.ewallet.common.model.xml;

/** The OTP validation reply. */
public class OTPCodeVerify extends BaseModel {

    private static final long serialVersionUID = -1863074922650140287L;

    private OTPStatus status;

    public OTPStatus getStatus() {
        return status;
    }

    public void setStatus(OTPStatus status) {
        this.status = status;
    }
}
