/*
 * Builds a DailyDepMaxAmt from a DailyDepMaxAmt element, taking its text as the amount string;
 * BankAccountParser uses it for that child element.
 */
package com.ralritia.ewallet.common.parser;

import com.ralritia.ewallet.common.model.xml.DailyDepMaxAmt;
import com.ralritia.parser.XmlBaseParser;

/**
 * DailyDepMaxAmt parsing class.
 */
public class DailyDepMaxAmtParser extends XmlBaseParser<DailyDepMaxAmt> {

    @Override
    public void handleStartTag() {
        if (mTag.equalsIgnoreCase("DailyDepMaxAmt")) {
            mB = new DailyDepMaxAmt();
            inflateProperties();
        }
    }

    @Override
    public void inflateProperties() {
    }

    @Override
    public void handleText(String text) {
        // The amount stays a string, unconverted and with its case unchanged.
        mB.setmDailyDepMaxAmt(text);
    }

    @Override
    public void handleEndTag() {
    }

    @Override
    public String getEndTag() {
        return "DailyDepMaxAmt";
    }

}
