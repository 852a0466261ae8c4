/*
 * Builds a BankAccountType from a BankAccountType element, using the element's text as the type
 * value; no attributes are read.
 */
package com.ralritia.ewallet.common.parser;

import com.ralritia.ewallet.common.model.xml.BankAccountType;
import com.ralritia.parser.XmlBaseParser;

/**
 * BankAccountType parsing class.
 */
public class BankAccountTypeParser extends XmlBaseParser<BankAccountType> {

    @Override
    public void handleStartTag() {
        if (mTag.equalsIgnoreCase("BankAccountType")) {
            mB = new BankAccountType();
            inflateProperties();
        }
    }

    @Override
    public void inflateProperties() {
    }

    @Override
    public void handleText(String text) {
        // The text is stored as it is, with no uppercasing, and mB must already exist from the
        // start tag.
        mB.setmBankAccountType(text);
    }

    @Override
    public void handleEndTag() {
    }

    @Override
    public String getEndTag() {
        return "BankAccountType";
    }

}
