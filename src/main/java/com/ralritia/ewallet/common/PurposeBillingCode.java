/*
 * Maps each purpose constant to a fixed three-letter billing code, read back through
 * getBillingCode.
 */
package com.ralritia.ewallet.common;

public enum PurposeBillingCode {
    CW("RTL"),
    FE("ISS"),
    FR("CMT");

    private String billingCode;

    PurposeBillingCode(String billingCode) {
        this.billingCode = billingCode;
    }

    public String getBillingCode() {
        return this.billingCode;
    }
}
