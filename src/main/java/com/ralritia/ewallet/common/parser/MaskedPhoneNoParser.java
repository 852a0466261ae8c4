/*
 * Parses one MaskedPhoneNo element into a MaskedPhoneNo model whose content is the element's text.
 * OTPCodeParser hands it the shared pull parser when it meets that tag.
 */
package com.ralritia.ewallet.common.parser;

import com.ralritia.ewallet.common.model.xml.MaskedPhoneNo;
import com.ralritia.parser.XmlBaseParser;

public class MaskedPhoneNoParser extends XmlBaseParser<MaskedPhoneNo> {

    @Override
    public void handleStartTag() {
        if (mTag.equalsIgnoreCase("MaskedPhoneNo")) {
            mB = new MaskedPhoneNo();
            inflateProperties();
        }
    }

    /**
     * Relies on the MaskedPhoneNo start tag having been seen, since mB is created only there.
     */
    @Override
    public void handleText(String characterContent) {
        mB.setContent(characterContent);
    }

    @Override
    public void handleEndTag() {

    }

    @Override
    public void inflateProperties() {

    }

    @Override
    public String getEndTag() {
        return "MaskedPhoneNo";
    }
}
