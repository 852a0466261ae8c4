/*
 * Serializable wrapper for one EDDA status String, which can be filled either at construction or
 * through the setter.
 */
package com.ralritia.ewallet.common.model.xml;

import java.io.Serializable;

public class EDDAStatus implements Serializable {

    private static final long serialVersionUID = -3455611327831111214L;

    private String mEDDAStatus;

    /**
     * Declaring the one-argument constructor removes Java's implicit default one, so this explicit
     * no-argument constructor is what keeps new EDDAStatus() compiling.
     */
    public EDDAStatus() {
    }

    public EDDAStatus(String mEDDAStatus) {
        this.mEDDAStatus = mEDDAStatus;
    }

    public String getmEDDAStatus() {
        return mEDDAStatus;
    }

    public void setmEDDAStatus(String mEDDAStatus) {
        this.mEDDAStatus = mEDDAStatus;
    }

    @Override
    public String toString() {
        return "EDDAStatus{" +
                "mEDDAStatus='" + mEDDAStatus + '\'' +
                '}';
    }
}
