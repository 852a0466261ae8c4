/*
 * Keeps one content string in a serializable holder, stored and returned unchanged, with toString
 * showing it for logs.
 */
package com.ralritia.ewallet.common.model.xml;

import java.io.Serializable;

/** The QRCodeContent text of the QR code reply. */
public class QRCodeContent implements Serializable {

    private static final long serialVersionUID = 6613027745118492034L;

    private String content;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    @Override
    public String toString() {
        return "QRCodeContent{content='" + content + "'}";
    }
}
