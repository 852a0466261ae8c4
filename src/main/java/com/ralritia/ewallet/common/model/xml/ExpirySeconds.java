/*
 * Serializable wrapper for an expiry given in seconds but held as a String. Unlike the m-prefixed
 * wrappers, its field and accessors share the name expirySeconds, and no parsing happens.
 */
package com.ralritia.ewallet.common.model.xml;

import java.io.Serializable;

public class ExpirySeconds implements Serializable {

    private static final long serialVersionUID = -1000631362345116666L;

    private String expirySeconds;

    public String getExpirySeconds() {
        return expirySeconds;
    }

    public void setExpirySeconds(String expirySeconds) {
        this.expirySeconds = expirySeconds;
    }

    @Override
    public String toString() {
        return "ExpirySeconds{" +
                "expirySeconds='" + expirySeconds + '\'' +
                '}';
    }
}
