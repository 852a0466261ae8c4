/*
 * Builds an ExpirySeconds from an ExpirySeconds element's text. The start tag creates the object,
 * and handleText stores the text through setExpirySeconds.
 */
package com.ralritia.ewallet.common.parser;

import com.ralritia.ewallet.common.model.xml.ExpirySeconds;
import com.ralritia.parser.XmlBaseParser;

public class ExpirySecondsParser extends XmlBaseParser<ExpirySeconds> {

    @Override
    public void handleStartTag() {
        if (mTag.equalsIgnoreCase("ExpirySeconds")) {
            mB = new ExpirySeconds();
            inflateProperties();
        }
    }

    @Override
    public void handleText(String text) {
        // Relies on the ExpirySeconds start tag having created mB first.
        mB.setExpirySeconds(text);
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
