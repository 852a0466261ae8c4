/*
 * Builds a QRCodeStatus from a TXN_XML response: the root start tag creates the result and copies
 * fifteen header attributes. Each nested Record start tag is handed to a RecordParser sharing the
 * same pull parser, and its non-null results are appended to the status. A TXN_XML tag must come
 * first, because Record handling uses the model and record parser it creates.
 */
package com.ralritia.ewallet.common.parser;

import com.ralritia.ewallet.common.model.xml.EWalletRecord;
import com.ralritia.ewallet.common.model.xml.QRCodeStatus;
import com.ralritia.parser.XmlBaseParser;

public class QRCodeStatusParser extends XmlBaseParser<QRCodeStatus> {

    private RecordParser mRecordParser;
    private EWalletRecord mRecord;

    @Override
    public void handleStartTag() {
        if (mTag.equalsIgnoreCase("TXN_XML")) {
            mB = new QRCodeStatus();
            // A fresh record parser is made for each TXN_XML start tag.
            mRecordParser = new RecordParser();
            inflateProperties();
        } else if (mTag.equalsIgnoreCase("Record")) {
            // setPullParser hands the current parser position to RecordParser and returns an
            // EWalletRecord. A null result is skipped rather than added.
            if ((mRecord = mRecordParser.setPullParser(mXmlPullParser)) != null) {
                mB.addRecord(mRecord);
                // Cleared so the field never keeps a record already added to mB.
                mRecord = null;
            }
        }
    }

    @Override
    public void handleEndTag() {

    }

    @Override
    public String getEndTag() {
        return "TXN_XML";
    }

    @Override
    public void inflateProperties() {
        mB.setErrMsg(mXmlPullParser.getAttributeValue(null, "ErrMsg"));
        mB.setErrCode(mXmlPullParser.getAttributeValue(null, "ErrCode"));
        mB.setTimestamp(mXmlPullParser.getAttributeValue(null, "Timestamp"));
        mB.setName(mXmlPullParser.getAttributeValue(null, "Name"));
        mB.setSequenceNumber(mXmlPullParser.getAttributeValue(null, "SequenceNumber"));
        mB.setVersion(mXmlPullParser.getAttributeValue(null, "Version"));
        mB.setAccountNo(mXmlPullParser.getAttributeValue(null, "AccountNo"));
        mB.setBalance(mXmlPullParser.getAttributeValue(null, "Balance"));
        mB.setDate(mXmlPullParser.getAttributeValue(null, "Date"));
        mB.setID(mXmlPullParser.getAttributeValue(null, "ID"));
        mB.setStatus(mXmlPullParser.getAttributeValue(null, "Status"));
        mB.setBetAmount(mXmlPullParser.getAttributeValue(null, "BetAmount"));
        // Attribute and setter names differ here: TopUpAmount fills the deposit amount and
        // CashOutAmount the cash withdrawal amount.
        mB.setDepositAmount(mXmlPullParser.getAttributeValue(null, "TopUpAmount"));
        mB.setCashWithdrawalAmount(mXmlPullParser.getAttributeValue(null, "CashOutAmount"));
        mB.setTransDetailFlag(mXmlPullParser.getAttributeValue(null, "TransDetailFlag"));
    }
}
