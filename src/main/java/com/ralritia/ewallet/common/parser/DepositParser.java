/*
 * Builds a Deposit from a Deposit element. Its value can come from a Deposit attribute on the
 * start tag and from the element text, which is passed through FPSModelHelper.textUppercase.
 */
package com.ralritia.ewallet.common.parser;

import com.ralritia.ewallet.common.FPSModelHelper;
import com.ralritia.ewallet.common.model.xml.Deposit;
import com.ralritia.parser.XmlBaseParser;

/**
 * Deposit parsing class.
 */
public class DepositParser extends XmlBaseParser<Deposit> {

    @Override
    public void handleStartTag() {
        if (mTag.equalsIgnoreCase("Deposit")) {
            mB = new Deposit();
            inflateProperties();
        }
    }

    @Override
    public void inflateProperties() {
        // Set first from the attribute. If handleText runs later, its uppercased text replaces
        // this value.
        mB.setmDeposit(mXmlPullParser.getAttributeValue(null, "Deposit"));
    }

    @Override
    public void handleText(String text) {
        mB.setmDeposit(FPSModelHelper.textUppercase(text));
    }

    @Override
    public void handleEndTag() {
    }

    @Override
    public String getEndTag() {
        return "Deposit";
    }

}
