/*
 * Parses a TXN_XML root element into a BetAccount. The root's attributes fill the header fields.
 * Each BankAccount child is parsed by one shared BankAccountParser and added to a list that the
 * result holds.
 */
package com.ralritia.ewallet.common.parser;

import com.ralritia.ewallet.common.model.xml.BankAccount;
import com.ralritia.ewallet.common.model.xml.BetAccount;
import com.ralritia.parser.XmlBaseParser;

import java.util.ArrayList;

/**
 * BetAccount parsing class for the TXN_XML root element.
 */
public class BetAccountParser extends XmlBaseParser<BetAccount> {
    private BankAccountParser mBankAccParser;
    /**
     * Lives for the whole parser instance and is never reset, so a second TXN_XML on the same
     * instance starts with the earlier accounts still in it.
     */
    private ArrayList<BankAccount> bankAccount = new ArrayList<BankAccount>();

    @Override
    public void handleStartTag() {
        if (mTag.equalsIgnoreCase("TXN_XML")) {
            mB = new BetAccount();
            mBankAccParser = new BankAccountParser();
            // This must run while the pull parser is still on the TXN_XML start tag, because
            // inflateProperties reads attributes from the current element.
            inflateProperties();
        }
        else if (mTag.equalsIgnoreCase("BankAccount")) {
            BankAccount mBankAccount = mBankAccParser.setPullParser(mXmlPullParser);
            if (mBankAccount != null) {
                bankAccount.add(mBankAccount);
                mB.setBankAccount(bankAccount);
            }
        }
    }

    @Override
    public void inflateProperties() {
        // Each value is the attribute named here, read with a null namespace. Note that the
        // ErrorSubCode attribute feeds setErrSubCode and CurrentMonthlyDepCnt feeds
        // setmCurrentMonthlyDepCnt.
        mB.setErrCode(mXmlPullParser.getAttributeValue(null, "ErrCode"));
        mB.setErrSubCode(mXmlPullParser.getAttributeValue(null, "ErrorSubCode"));
        mB.setErrMsg(mXmlPullParser.getAttributeValue(null, "ErrMsg"));
        mB.setTimestamp(mXmlPullParser.getAttributeValue(null, "Timestamp"));
        mB.setName(mXmlPullParser.getAttributeValue(null, "Name"));
        mB
                .setSequenceNumber(mXmlPullParser.getAttributeValue(null, "SequenceNumber"));
        mB.setVersion(mXmlPullParser.getAttributeValue(null, "Version"));
        mB
                .setmCurrentMonthlyDepCnt(mXmlPullParser.getAttributeValue(null,
                        "CurrentMonthlyDepCnt"));
        mB.setmID(mXmlPullParser.getAttributeValue(null, "ID"));
        mB.setSessionId(mXmlPullParser.getAttributeValue(null, "SessionId"));
        mB
                .setAPIMSessionId(mXmlPullParser.getAttributeValue(null, "APIMSessionId"));

    }

    @Override
    public void handleEndTag() {
    }

    @Override
    public String getEndTag() {
        return "TXN_XML";
    }
}
