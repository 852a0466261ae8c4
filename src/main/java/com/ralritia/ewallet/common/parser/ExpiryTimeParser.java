/*
 * Builds an ExpiryTime from element text. handleStartTag creates it when a tag named ExpirySeconds
 * starts, handleText stores the text, and getEndTag names that same ExpirySeconds element.
 */
package com.ralritia.ewallet.common.parser;

import com.ralritia.ewallet.common.model.xml.ExpiryTime;
import com.ralritia.parser.XmlBaseParser;

public class ExpiryTimeParser extends XmlBaseParser<ExpiryTime> {

    @Override
    public void handleStartTag() {
        if (mTag.equalsIgnoreCase("ExpirySeconds")) {
            mB = new ExpiryTime();
            inflateProperties();
        }
    }

    @Override
    public void handleText(String text) {
        mB.setExpiryTime(text);
    }

    @Override
    public void handleEndTag() {

    }

    @Override
    public void inflateProperties() {

    }

    @Override
    public String getEndTag() {
        return "ExpirySeconds";
    }

}
