/*
 * Serializable wrapper holding one String for an EDDA setup value. The setter accepts any text,
 * including null, and toString shows it between single quotes.
 */
package com.ralritia.ewallet.common.model.xml;

import java.io.Serializable;

public class EDDASetup implements Serializable {

    private static final long serialVersionUID = -345338631510591214L;

    private String mEDDASetup;

    public String getmEDDASetup() {
        return mEDDASetup;
    }

    public void setmEDDASetup(String mEDDASetup) {
        this.mEDDASetup = mEDDASetup;
    }

    @Override
    public String toString() {
        return "EDDASetup{" +
                "mEDDASetup='" + mEDDASetup + '\'' +
                '}';
    }
}
