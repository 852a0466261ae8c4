/*
 * Builds an FPSStatus from an FPSStatus element. Its value is taken first from an FPSStatus
 * attribute when the tag starts, then from the element text.
 */
package com.ralritia.ewallet.common.parser;

import com.ralritia.ewallet.common.model.xml.FPSStatus;
import com.ralritia.parser.XmlBaseParser;

public class FPSStatusParser extends XmlBaseParser<FPSStatus> {

    @Override
    public void handleStartTag() {
        if (mTag.equalsIgnoreCase("FPSStatus")) {
            mB = new FPSStatus();
            inflateProperties();
        }
    }

    @Override
    public void handleEndTag() {

    }

    @Override
    public void handleText(String text) {
        // Text arrives after the start tag has run inflateProperties, so when both are present the
        // text is the last value passed to setmFPSStatus.
        mB.setmFPSStatus(text);
    }

    @Override
    public void inflateProperties() {
        // Attribute read with no namespace, before any element text is seen.
        mB.setmFPSStatus(mXmlPullParser.getAttributeValue(null, "FPSStatus"));
    }

    @Override
    public String getEndTag() {
        return "FPSStatus";
    }

}
