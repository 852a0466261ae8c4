/*
 * Builds an EFTInvestment from an Investment element, taking its single Text attribute at the
 * start tag. Unlike the other EFT parsers, it reads no Text_CN and Text_EN pair.
 */
package com.ralritia.ewallet.common.parser;

import com.ralritia.ewallet.common.model.xml.EFTInvestment;
import com.ralritia.parser.XmlBaseParser;

public class EFTInvestmentParser extends XmlBaseParser<EFTInvestment> {

    @Override
    public void handleStartTag() {
        if (mTag.equalsIgnoreCase("Investment")) {
            mB = new EFTInvestment();
            inflateProperties();
        }
    }

    @Override
    public void inflateProperties() {
        mB.setText(mXmlPullParser.getAttributeValue(null, "Text"));

    }

    @Override
    public void handleEndTag() {
    }

    @Override
    public String getEndTag() {
        return "Investment";
    }

}
