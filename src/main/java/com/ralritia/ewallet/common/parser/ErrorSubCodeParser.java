/*
 * Builds an ErrorSubCode from an ErrorSubCode element's text. The start tag creates the object,
 * and handleText stores the element text; no attributes are read.
 */
package com.ralritia.ewallet.common.parser;

import com.ralritia.ewallet.common.model.xml.ErrorSubCode;
import com.ralritia.parser.XmlBaseParser;

public class ErrorSubCodeParser extends XmlBaseParser<ErrorSubCode> {

    @Override
    public void handleStartTag() {
        if (mTag.equalsIgnoreCase("ErrorSubCode")) {
            mB = new ErrorSubCode();
            inflateProperties();
        }
    }

    @Override
    public void handleText(String text) {
        // Needs the ErrorSubCode start tag first, since mB is only created there.
        mB.setmErrorSubCode(text);
    }

    @Override
    public void handleEndTag() {

    }

    @Override
    public void inflateProperties() {

    }

    @Override
    public String getEndTag() {
        return "ErrorSubCode";
    }

}
