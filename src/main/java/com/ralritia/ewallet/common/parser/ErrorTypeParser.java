/*
 * Builds an ErrorType from an ErrorType element's text. The start tag creates the object, and
 * handleText stores the element text; no attributes are read.
 */
package com.ralritia.ewallet.common.parser;

import com.ralritia.ewallet.common.model.xml.ErrorType;
import com.ralritia.parser.XmlBaseParser;

public class ErrorTypeParser extends XmlBaseParser<ErrorType> {

    @Override
    public void handleStartTag() {
        if (mTag.equalsIgnoreCase("ErrorType")) {
            mB = new ErrorType();
            inflateProperties();
        }
    }

    @Override
    public void handleText(String text) {
        // Needs the ErrorType start tag first, since mB is only created there.
        mB.setmErrorType(text);
    }

    @Override
    public void handleEndTag() {

    }

    @Override
    public void inflateProperties() {

    }

    @Override
    public String getEndTag() {
        return "ErrorType";
    }

}
