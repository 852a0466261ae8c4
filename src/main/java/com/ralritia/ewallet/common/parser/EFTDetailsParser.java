/*
 * Builds an EFTDetails from a Details element, copying its Text_CN and Text_EN attributes into the
 * object when the start tag is seen; this class adds no text handling.
 */
package com.ralritia.ewallet.common.parser;

import com.ralritia.ewallet.common.model.xml.EFTDetails;
import com.ralritia.parser.XmlBaseParser;

public class EFTDetailsParser extends XmlBaseParser<EFTDetails> {

    @Override
    public void handleStartTag() {
        if (mTag.equalsIgnoreCase("Details")) {
            mB = new EFTDetails();
            inflateProperties();
        }
    }

    @Override
    public void inflateProperties() {
        // Both attributes are read with a null namespace and stored without change.
        mB.setText_CN(mXmlPullParser.getAttributeValue(null, "Text_CN"));
        mB.setText_EN(mXmlPullParser.getAttributeValue(null, "Text_EN"));

    }

    @Override
    public void handleEndTag() {
    }

    @Override
    public String getEndTag() {
        return "Details";
    }

}
