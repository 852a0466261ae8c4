/*
 * Builds an EFTStatus from a Status element, copying its Text_CN and Text_EN attributes at the
 * start tag; this class reads no element text.
 */
package com.ralritia.ewallet.common.parser;

import com.ralritia.ewallet.common.model.xml.EFTStatus;
import com.ralritia.parser.XmlBaseParser;

public class EFTStatusParser extends XmlBaseParser<EFTStatus> {

    @Override
    public void handleStartTag() {
        if (mTag.equalsIgnoreCase("Status")) {
            mB = new EFTStatus();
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
        // Same name as the one checked in handleStartTag, so the two strings must stay in step.
        return "Status";
    }

}
