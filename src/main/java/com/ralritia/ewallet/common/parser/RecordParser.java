/*
 * Builds one EWalletRecord from a Record element by copying ten attributes in the start-tag
 * handler. No element text is read. QRCodeStatusParser uses it for each Record inside a TXN_XML
 * response and adds the records it returns.
 */
package com.ralritia.ewallet.common.parser;

import com.ralritia.ewallet.common.model.xml.EWalletRecord;
import com.ralritia.parser.XmlBaseParser;

public class RecordParser extends XmlBaseParser<EWalletRecord> {

    @Override
    public void handleStartTag() {
        if (mTag.equalsIgnoreCase("Record")) {
            mB = new EWalletRecord();
            inflateProperties();
        }
    }

    @Override
    public void inflateProperties() {
        // Each attribute is fetched without a namespace and stored as a string. The key here is
        // Id, while the TXN_XML header reads ID.
        mB.setDetail(mXmlPullParser.getAttributeValue(null, "Detail"));
        mB.setId(mXmlPullParser.getAttributeValue(null, "Id"));
        mB.setIn(mXmlPullParser.getAttributeValue(null, "In"));
        mB.setOut(mXmlPullParser.getAttributeValue(null, "Out"));
        mB.setPayout(mXmlPullParser.getAttributeValue(null, "Payout"));
        mB.setPayoutType(mXmlPullParser.getAttributeValue(null, "PayoutType"));
        mB.setTime(mXmlPullParser.getAttributeValue(null, "Time"));
        mB.setType(mXmlPullParser.getAttributeValue(null, "Type"));
        mB.setAmount(mXmlPullParser.getAttributeValue(null, "Amount"));
        mB.setUnit(mXmlPullParser.getAttributeValue(null, "Unit"));
    }

    @Override
    public void handleEndTag() {

    }

    @Override
    public String getEndTag() {
        return "Record";
    }

}
