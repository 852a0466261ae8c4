/*
 * Builds a QRCodeBytes model from a QRCodeBytes element matched case-insensitively: the start tag
 * creates it and copies the same-named attribute, and later element text overwrites that field.
 */
package com.ralritia.ewallet.common.parser;

import com.ralritia.ewallet.common.model.xml.QRCodeBytes;
import com.ralritia.parser.XmlBaseParser;

public class QRCodeBytesParser extends XmlBaseParser<QRCodeBytes> {

    @Override
    public void handleStartTag() {
        if (mTag.equalsIgnoreCase("QRCodeBytes")) {
            mB = new QRCodeBytes();
            inflateProperties();
        }
    }

    @Override
    public void handleText(String text) {
        mB.setQRCodeBytes(text);
    }

    @Override
    public void inflateProperties() {
        // Looked up with no namespace, so whatever the pull parser gives for an absent attribute
        // is stored until text arrives.
        mB.setQRCodeBytes(mXmlPullParser.getAttributeValue(null, "QRCodeBytes"));
    }

    @Override
    public void handleEndTag() {

    }

    @Override
    public String getEndTag() {
        return "QRCodeBytes";
    }

}
