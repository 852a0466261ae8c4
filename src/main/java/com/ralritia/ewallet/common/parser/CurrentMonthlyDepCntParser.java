/*
 * Builds a CurrentMonthlyDepCnt from an element of the same name, taking the count from its text
 * as a string. The class is package-private, so only parsers in this package can use it.
 */
package com.ralritia.ewallet.common.parser;

import com.ralritia.ewallet.common.model.xml.CurrentMonthlyDepCnt;
import com.ralritia.parser.XmlBaseParser;

/**
 * CurrentMonthlyDepCnt parsing class.
 */
class CurrentMonthlyDepCntParser extends XmlBaseParser<CurrentMonthlyDepCnt> {

    @Override
    public void handleStartTag() {
        if (mTag.equalsIgnoreCase("CurrentMonthlyDepCnt")) {
            mB = new CurrentMonthlyDepCnt();
            inflateProperties();
        }
    }

    @Override
    public void inflateProperties() {
    }

    @Override
    public void handleText(String text) {
        // Stored as raw text; no numeric conversion happens here.
        mB.setmCurrentMonthlyDepCnt(text);
    }

    @Override
    public void handleEndTag() {
    }

    @Override
    public String getEndTag() {
        return "CurrentMonthlyDepCnt";
    }

}
