/*
 * Builds an EFTNumber from a Number element, copying its Text_CN and Text_EN attributes when the
 * start tag is handled; this class doesn't read the element's text.
 */
package com.ralritia.ewallet.common.parser;

import com.ralritia.ewallet.common.model.xml.EFTNumber;
import com.ralritia.parser.XmlBaseParser;

public class EFTNumberParser extends XmlBaseParser<EFTNumber> {

    @Override
    public void handleStartTag() {
        // Because of equalsIgnoreCase, Number, NUMBER and number all create an EFTNumber.
        if (mTag.equalsIgnoreCase("Number")) {
            mB = new EFTNumber();
            inflateProperties();
        }
    }

    @Override
    public void inflateProperties() {
        mB.setText_CN(mXmlPullParser.getAttributeValue(null, "Text_CN"));
        mB.setText_EN(mXmlPullParser.getAttributeValue(null, "Text_EN"));

    }

    @Override
    public void handleEndTag() {
    }

    @Override
    public String getEndTag() {
        return "Number";
    }

}
