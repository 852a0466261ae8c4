/*
 * Groups the parts of a generated QR code result on top of BaseModel: the expiry in seconds, the
 * code bytes as a string, the code type and the content, each in its own wrapper. The accessor
 * names drop the m prefix of the fields, so getBytesModel reads mBytesModel.
 */
package com.ralritia.ewallet.common.model.xml;

import java.io.Serializable;

public class GenerateQRCode extends BaseModel implements Serializable {

    private static final long serialVersionUID = -3455611669876111435L;

    private ExpirySeconds expirySeconds;

    /**
     * The bytes sit in a QRCodeBytes wrapper, which stores them as a String, not a byte array.
     */
    private QRCodeBytes mBytesModel;

    private QRCodeType mTypeModel;

    private QRCodeContent qrCodeContent;

    public GenerateQRCode() {
    }

    public ExpirySeconds getExpirySeconds() {
        return expirySeconds;
    }

    public void setExpirySeconds(ExpirySeconds expirySeconds) {
        this.expirySeconds = expirySeconds;
    }

    public QRCodeBytes getBytesModel() {
        return mBytesModel;
    }

    public void setBytesModel(QRCodeBytes mBytesModel) {
        this.mBytesModel = mBytesModel;
    }

    public QRCodeType getTypeModel() {
        return mTypeModel;
    }

    public void setTypeModel(QRCodeType mTypeModel) {
        this.mTypeModel = mTypeModel;
    }

    public QRCodeContent getQrCodeContent() {
        return qrCodeContent;
    }

    public void setQrCodeContent(QRCodeContent qrCodeContent) {
        this.qrCodeContent = qrCodeContent;
    }

    /**
     * Appends the BaseModel text after the closing brace.
     */
    @Override
    public String toString() {
        return "GenerateQRCode{" +
                "expirySeconds=" + expirySeconds +
                ", mBytesModel=" + mBytesModel +
                ", mTypeModel=" + mTypeModel +
                ", qrCodeContent=" + qrCodeContent +
                "} " + super.toString();
    }
}
