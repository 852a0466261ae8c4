/*
 * Builds a QRCodeContent model from a QRCodeContent element, taking its value only from the
 * element text.
 */
package com.ralritia.ewallet.common.parser;

import com.ralritia.ewallet.common.model.xml.QRCodeContent;
import com.ralritia.parser.XmlBaseParser;

public class QRCodeContentParser extends XmlBaseParser<QRCodeContent> {

    @Override
    public void handleStartTag() {
        if (mTag.equalsIgnoreCase("QRCodeContent")) {
            mB = new QRCodeContent();
            inflateProperties();
        }
    }

    @Override
    public void handleText(String text) {
        mB.setContent(text);
    }

    @Override
    public void handleEndTag() {

    }

    @Override
    public String getEndTag() {
        return "QRCodeContent";
    }

    /**
     * Empty, so handleStartTag only creates the object and nothing is set until handleText runs.
     */
    @Override
    public void inflateProperties() {

    }
}
