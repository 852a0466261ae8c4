/*
 * Holds the bytes of a QR code as a single String rather than a byte array, with a getter, a
 * setter and a quoting toString; the value is null until set.
 */
package com.ralritia.ewallet.common.model.xml;

import java.io.Serializable;

public class QRCodeBytes implements Serializable
{
    private static final long serialVersionUID = -3455611666156111435L;

    private String mQRCodeBytes;

    public QRCodeBytes() {
    }

    public String getQRCodeBytes() {
        return mQRCodeBytes;
    }

    public void setQRCodeBytes(String mQRCodeBytes) {
        this.mQRCodeBytes = mQRCodeBytes;
    }

    @Override
    public String toString() {
        return "QRCodeBytes{" +
                "mQRCodeBytes='" + mQRCodeBytes + '\'' +
                '}';
    }
}
