/*
 * Builds an FPSUpdateBetAcc from the root attributes of a TXN_XML element alone. No child parsers
 * exist, so nested elements add nothing to the result.
 */
package com.ralritia.ewallet.common.parser;

import com.ralritia.ewallet.common.model.xml.FPSUpdateBetAcc;
import com.ralritia.parser.XmlBaseParser;

public class FPSUpdateBetAccParser extends XmlBaseParser<FPSUpdateBetAcc> {

    @Override
    public void handleStartTag() {
        // Only TXN_XML creates the result; every other start tag falls through with no effect.
        if (mTag.equalsIgnoreCase("TXN_XML")) {
            mB = new FPSUpdateBetAcc();
            inflateProperties();
        }
    }

    @Override
    public void handleEndTag() {

    }

    @Override
    public void inflateProperties() {
        // Attributes are read by name with no namespace; the ErrorSubCode attribute feeds
        // setErrSubCode.
        mB.setErrCode(mXmlPullParser.getAttributeValue(null, "ErrCode"));
        mB.setErrSubCode(mXmlPullParser.getAttributeValue(null, "ErrorSubCode"));
        mB.setErrMsg(mXmlPullParser.getAttributeValue(null, "ErrMsg"));
        mB.setTimestamp(mXmlPullParser.getAttributeValue(null, "Timestamp"));
        mB.setName(mXmlPullParser.getAttributeValue(null, "Name"));
        mB.setSequenceNumber(mXmlPullParser.getAttributeValue(null, "SequenceNumber"));
        mB.setVersion(mXmlPullParser.getAttributeValue(null, "Version"));
        mB.setSessionId(mXmlPullParser.getAttributeValue(null, "SessionId"));
        mB.setAPIMSessionId(mXmlPullParser.getAttributeValue(null, "APIMSessionId"));
        mB.setId(mXmlPullParser.getAttributeValue(null, "ID"));
        mB.setSessionId(mXmlPullParser.getAttributeValue(null, "SessionId"));
        mB.setAPIMSessionId(mXmlPullParser.getAttributeValue(null, "APIMSessionId"));
    }

    @Override
    public String getEndTag() {
        // The parse closes at the same TXN_XML element that created the result.
        return "TXN_XML";
    }

}
