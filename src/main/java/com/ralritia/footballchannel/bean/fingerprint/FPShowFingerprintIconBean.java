/*
 * A serializable holder for one string flag, with a getter, a setter and a toString that quotes
 * the value.
 */
package com.ralritia.footballchannel.bean.fingerprint;

import java.io.Serializable;

public class FPShowFingerprintIconBean implements Serializable{
    /**
     * This is fixed so that serialized copies stay readable when the class changes in compatible
     * ways.
     */
    private static final long serialVersionUID = 5770462684202986483L;
    private String wcasEnable;

    public String getWcasEnable() {
        return wcasEnable;
    }

    public void setWcasEnable(String wcasEnable) {
        this.wcasEnable = wcasEnable;
    }

    @Override
    public String toString() {
        return "FPShowFingerprintIconBean{" +
                "wcasEnable='" + wcasEnable + '\'' +
                '}';
    }
}
