/*
 * Builds an EFTBetType from a BetType element by copying its Text_CN and Text_EN attributes at the
 * start tag; this class doesn't override handleText.
 */
package com.ralritia.ewallet.common.parser;

import com.ralritia.ewallet.common.model.xml.EFTBetType;
import com.ralritia.parser.XmlBaseParser;

public class EFTBetTypeParser extends XmlBaseParser<EFTBetType> {

    @Override
    public void handleStartTag() {
        if (mTag.equalsIgnoreCase("BetType")) {
            mB = new EFTBetType();
            inflateProperties();
        }
    }

    @Override
    public void inflateProperties() {
        // Read while the parser is on the BetType start tag, right after mB is created.
        mB.setText_CN(mXmlPullParser.getAttributeValue(null, "Text_CN"));
        mB.setText_EN(mXmlPullParser.getAttributeValue(null, "Text_EN"));
    }

    @Override
    public void handleEndTag() {
    }

    @Override
    public String getEndTag() {
        return "BetType";
    }

}
