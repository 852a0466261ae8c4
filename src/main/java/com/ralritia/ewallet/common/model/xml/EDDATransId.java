/*
 * Serializable wrapper holding an EDDA transaction identifier as a String, with m-prefixed
 * accessors getmEDDATransId and setmEDDATransId and a toString that quotes the value.
 */
package com.ralritia.ewallet.common.model.xml;

import java.io.Serializable;

public class EDDATransId implements Serializable {

    private static final long serialVersionUID = -3435611731577281214L;

    private String mEDDATransId;

    public String getmEDDATransId() {
        return mEDDATransId;
    }

    public void setmEDDATransId(String mEDDATransId) {
        this.mEDDATransId = mEDDATransId;
    }

    @Override
    public String toString() {
        return "EDDATransId{" +
                "mEDDATransId='" + mEDDATransId + '\'' +
                '}';
    }
}
