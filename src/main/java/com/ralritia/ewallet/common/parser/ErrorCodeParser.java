/*
 * Builds an ErrorCode from an ErrorCode element's text. The start tag creates the object, and
 * handleText stores the element text in it; no attributes are read.
 */
package com.ralritia.ewallet.common.parser;

import com.ralritia.ewallet.common.model.xml.ErrorCode;
import com.ralritia.parser.XmlBaseParser;

public class ErrorCodeParser extends XmlBaseParser<ErrorCode> {

    @Override
    public void handleStartTag() {
        if (mTag.equalsIgnoreCase("ErrorCode")) {
            mB = new ErrorCode();
            inflateProperties();
        }
    }

    @Override
    public void handleText(String text) {
        // Needs the ErrorCode start tag first, since mB is only created there.
        mB.setmErrorCode(text);
    }

    @Override
    public void handleEndTag() {

    }

    @Override
    public void inflateProperties() {

    }

    @Override
    public String getEndTag() {
        return "ErrorCode";
    }

}
