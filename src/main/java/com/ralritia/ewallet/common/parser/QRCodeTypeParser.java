/*
 * Builds a QRCodeType model from a QRCodeType element: the start tag creates it and copies the
 * same-named attribute, and element text then overwrites that value.
 */
package com.ralritia.ewallet.common.parser;

import com.ralritia.ewallet.common.model.xml.QRCodeType;
import com.ralritia.parser.XmlBaseParser;

public class QRCodeTypeParser extends XmlBaseParser<QRCodeType> {

    @Override
    public void handleStartTag() {
        if (mTag.equalsIgnoreCase("QRCodeType")) {
            mB = new QRCodeType();
            inflateProperties();
        }
    }

    @Override
    public void handleText(String text) {
        // Replaces any attribute value. It needs mB from a prior QRCodeType start tag.
        mB.setQRCodeType(text);
    }

    @Override
    public void inflateProperties() {
        mB.setQRCodeType(mXmlPullParser.getAttributeValue(null, "QRCodeType"));
    }

    @Override
    public void handleEndTag() {

    }

    @Override
    public String getEndTag() {
        return "QRCodeType";
    }

}
