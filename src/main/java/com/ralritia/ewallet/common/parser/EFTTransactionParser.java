/*
 * Builds an EFTTransaction from a TXN_XML response. When the TXN_XML start tag arrives,
 * handleStartTag creates the result and one child parser per nested element kind, then copies the
 * root attributes through inflateProperties. Later start tags named Status, Number, Investment,
 * Details or BetType are each handed, with the shared pull parser, to their child parser. Any
 * non-null object that child parser returns is set on the result. The parse is closed by the
 * TXN_XML element named in getEndTag.
 */
package com.ralritia.ewallet.common.parser;

import com.ralritia.ewallet.common.model.xml.EFTBetType;
import com.ralritia.ewallet.common.model.xml.EFTDetails;
import com.ralritia.ewallet.common.model.xml.EFTInvestment;
import com.ralritia.ewallet.common.model.xml.EFTNumber;
import com.ralritia.ewallet.common.model.xml.EFTStatus;
import com.ralritia.ewallet.common.model.xml.EFTTransaction;
import com.ralritia.parser.XmlBaseParser;

public class EFTTransactionParser extends XmlBaseParser<EFTTransaction> {

    /**
     * Child parsers, created fresh whenever a TXN_XML element starts and reused for every nested
     * element of their kind inside it.
     */
    private EFTStatusParser eftStatusParser;
    private EFTNumberParser eftNumberParser;
    private EFTInvestmentParser eftInvestmentParser;
    private EFTDetailsParser eftDetailsParser;
    private EFTBetTypeParser eftBetTypeParser;

    /**
     * Hand-off slots that hold a child parser's result only until it is set on mB; each is cleared
     * straight after.
     */
    private EFTStatus status;
    private EFTNumber number;
    private EFTInvestment investment;
    private EFTDetails details;
    private EFTBetType betType;

    /**
     * Tag names are compared ignoring case, so status and STATUS match too. A nested tag met
     * before TXN_XML would find the child parsers and mB still null, so TXN_XML must start first.
     */
    @Override
    public void handleStartTag() {
        if (mTag.equalsIgnoreCase("TXN_XML")) {
            mB = new EFTTransaction();
            eftStatusParser = new EFTStatusParser();
            eftNumberParser = new EFTNumberParser();
            eftInvestmentParser = new EFTInvestmentParser();
            eftDetailsParser = new EFTDetailsParser();
            eftBetTypeParser = new EFTBetTypeParser();
            // Runs after mB is created, since it writes the root attributes into it.
            inflateProperties();

        } else if (mTag.equalsIgnoreCase("Status")) {
            // A null return means the child built nothing, and the result keeps whatever status it
            // had; a repeated Status element is parsed again and passed to setStatus again.
            status = eftStatusParser.setPullParser(mXmlPullParser);
            if (status != null) {
                mB.setStatus(status);
                status = null;
            }

        } else if (mTag.equalsIgnoreCase("Number")) {
            number = eftNumberParser.setPullParser(mXmlPullParser);
            if (number != null) {
                mB.setNumber(number);
                number = null;
            }

        } else if (mTag.equalsIgnoreCase("Investment")) {
            investment = eftInvestmentParser.setPullParser(mXmlPullParser);
            if (investment != null) {
                mB.setInvestment(investment);
                investment = null;
            }

        } else if (mTag.equalsIgnoreCase("Details")) {
            details = eftDetailsParser.setPullParser(mXmlPullParser);
            if (details != null) {
                mB.setDetails(details);
                details = null;
            }

        } else if (mTag.equalsIgnoreCase("BetType")) {
            betType = eftBetTypeParser.setPullParser(mXmlPullParser);
            if (betType != null) {
                mB.setBetType(betType);
                betType = null;
            }
        }
    }

    @Override
    public void handleEndTag() {

    }

    @Override
    public void inflateProperties() {
        // Each root attribute is read by name with no namespace. Attribute and setter names do not
        // always match; for example, the ErrorSubCode attribute feeds setErrSubCode.
        mB.setErrCode(mXmlPullParser.getAttributeValue(null, "ErrCode"));
        mB.setErrSubCode(mXmlPullParser.getAttributeValue(null, "ErrorSubCode"));
        mB.setErrMsg(mXmlPullParser.getAttributeValue(null, "ErrMsg"));
        mB.setTimestamp(mXmlPullParser.getAttributeValue(null, "Timestamp"));
        mB.setName(mXmlPullParser.getAttributeValue(null, "Name"));
        mB.setSequenceNumber(mXmlPullParser.getAttributeValue(null, "SequenceNumber"));
        mB.setVersion(mXmlPullParser.getAttributeValue(null, "Version"));
        mB.setId(mXmlPullParser.getAttributeValue(null, "ID"));
        mB.setSessionId(mXmlPullParser.getAttributeValue(null, "SessionId"));
        mB.setAPIMSessionId(mXmlPullParser.getAttributeValue(null, "APIMSessionId"));
        mB.setAvailableBalance(mXmlPullParser.getAttributeValue(null, "AvailableBalance"));
        mB.setBalance(mXmlPullParser.getAttributeValue(null, "Balance"));
        mB.setBankAccount(mXmlPullParser.getAttributeValue(null, "BankAccount"));
        mB.setDisplayMessage(mXmlPullParser.getAttributeValue(null, "DisplayMessage"));
        mB.setId(mXmlPullParser.getAttributeValue(null, "ID"));
        mB.setLedgeBalance(mXmlPullParser.getAttributeValue(null, "LedgeBalance"));
        mB.setType(mXmlPullParser.getAttributeValue(null, "Type"));
        mB.setWithdrawalAmount(mXmlPullParser.getAttributeValue(null, "WithdrawalAmount"));
    }

    /**
     * The same TXN_XML name both opens this parse in handleStartTag and closes it here.
     */
    @Override
    public String getEndTag() {
        return "TXN_XML";
    }

}
