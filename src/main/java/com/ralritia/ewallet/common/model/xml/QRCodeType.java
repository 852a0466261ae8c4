/*
 * Holds a QR code type as a single string, set through setQRCodeType and printed in quotes;
 * GenerateQRCode keeps one of these as its type model.
 */
package com.ralritia.ewallet.common.model.xml;

import java.io.Serializable;

public class QRCodeType implements Serializable
{
    private static final long serialVersionUID = -3455611564156114415L;

    private String mQRCodeType;

    public QRCodeType() {
    }

    public String getQRCodeType() {
        return mQRCodeType;
    }

    public void setQRCodeType(String mQRCodeType) {
        this.mQRCodeType = mQRCodeType;
    }

    @Override
    public String toString() {
        return "QRCodeType{" +
                "mQRCodeType='" + mQRCodeType + '\'' +
                '}';
    }
}
