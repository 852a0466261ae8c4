/*
 * Builds an FPSDeposit from a TXN_XML response. The TXN_XML start tag creates the result and
 * fifteen child parsers, then copies root attributes through inflateProperties. Each later start
 * tag matching one of fifteen element names is handed, with the shared pull parser, to its child
 * parser. A non-null result from that parser is set on the deposit. Status, Number, Investment,
 * Details and BetType use the same child parser classes as EFTTransactionParser.
 */
package com.ralritia.ewallet.common.parser;

import com.ralritia.ewallet.common.model.xml.CurrentMonthlyDepCnt;
import com.ralritia.ewallet.common.model.xml.EFTBetType;
import com.ralritia.ewallet.common.model.xml.EFTDetails;
import com.ralritia.ewallet.common.model.xml.EFTInvestment;
import com.ralritia.ewallet.common.model.xml.EFTNumber;
import com.ralritia.ewallet.common.model.xml.EFTStatus;
import com.ralritia.ewallet.common.model.xml.ErrorCode;
import com.ralritia.ewallet.common.model.xml.ErrorSubCode;
import com.ralritia.ewallet.common.model.xml.ErrorType;
import com.ralritia.ewallet.common.model.xml.FPSDeposit;
import com.ralritia.ewallet.common.model.xml.ServiceChargeAmt;
import com.ralritia.ewallet.common.model.xml.TransAmt;
import com.ralritia.ewallet.common.model.xml.TransId;
import com.ralritia.ewallet.common.model.xml.TransStatus;
import com.ralritia.ewallet.common.model.xml.UserMessage;
import com.ralritia.ewallet.common.model.xml.UserMessageTC;
import com.ralritia.parser.XmlBaseParser;

public class FPSDepositParser extends XmlBaseParser<FPSDeposit> {

    /**
     * Child parsers for the five EFT elements, created anew whenever TXN_XML starts.
     */
    private EFTStatusParser eftStatusParser;
    private EFTNumberParser eftNumberParser;
    private EFTInvestmentParser eftInvestmentParser;
    private EFTDetailsParser eftDetailsParser;
    private EFTBetTypeParser eftBetTypeParser;

    /**
     * Hand-off slots for the EFT child results; each holds a value only between its child parse
     * and the setter call.
     */
    private EFTStatus status;
    private EFTNumber number;
    private EFTInvestment investment;
    private EFTDetails details;
    private EFTBetType betType;

    /**
     * Child parsers for the deposit's own elements. All are created together when TXN_XML starts,
     * and each is reused if its element repeats within that response.
     */
    private TransIdParser transIdParser;
    private TransAmtParser transAmtParser;
    private ServiceChargeAmtParser serviceChargeAmtParser;
    private TransStatusParser transStatusParser;
    private ErrorCodeParser errorCodeParser;
    private ErrorSubCodeParser errorSubCodeParser;
    private ErrorTypeParser errorTypeParser;
    private CurrentMonthlyDepCntParser currentMonthlyDepCntParser;
    private UserMessageParser userMessageParser;
    private UserMessageTCParser userMessageTCParser;

    /**
     * Hand-off slots for those results, cleared straight after each is set on mB.
     */
    private TransId transId;
    private TransAmt transAmt;
    private ServiceChargeAmt serviceChargeAmt;
    private TransStatus transStatus;
    private ErrorCode errorCode;
    private ErrorSubCode errorSubCode;
    private ErrorType errorType;
    private CurrentMonthlyDepCnt currentMonthlyDepCnt;
    private UserMessage userMessage;
    private UserMessageTC userMessageTC;


    /**
     * Tags match ignoring case and are tried in the order written. TXN_XML must start first,
     * because every other branch uses the child parsers and the mB created there.
     */
    @Override
    public void handleStartTag() {

        if (mTag.equalsIgnoreCase("TXN_XML")) {
            mB = new FPSDeposit();
            transIdParser = new TransIdParser();
            transStatusParser = new TransStatusParser();
            transAmtParser = new TransAmtParser();
            serviceChargeAmtParser = new ServiceChargeAmtParser();
            errorTypeParser = new ErrorTypeParser();
            errorCodeParser = new ErrorCodeParser();
            errorSubCodeParser = new ErrorSubCodeParser();
            currentMonthlyDepCntParser = new CurrentMonthlyDepCntParser();
            userMessageParser = new UserMessageParser();
            userMessageTCParser = new UserMessageTCParser();
            eftStatusParser = new EFTStatusParser();
            eftNumberParser = new EFTNumberParser();
            eftInvestmentParser = new EFTInvestmentParser();
            eftDetailsParser = new EFTDetailsParser();
            eftBetTypeParser = new EFTBetTypeParser();
            // Runs last, so the new mB exists before root attributes are written into it.
            inflateProperties();

        } else if (mTag.equalsIgnoreCase("TransId")) {
            // A null return leaves the deposit's TransId as it was. A repeated TransId element is
            // parsed again by the same child parser and passed to setTransId again.
            transId = transIdParser.setPullParser(mXmlPullParser);
            if (transId != null) {
                mB.setTransId(transId);
                transId = null;
            }
        } else if (mTag.equalsIgnoreCase("TransStatus")) {
            transStatus = transStatusParser.setPullParser(mXmlPullParser);
            if (transStatus != null) {
                mB.setTransStatus(transStatus);
                transStatus = null;
            }
        }  else if (mTag.equalsIgnoreCase("TransAmt")) {
            // Amounts arrive as objects built by their own child parsers; nothing here converts or
            // checks them.
            transAmt = transAmtParser.setPullParser(mXmlPullParser);
            if (transAmt != null) {
                mB.setTransAmt(transAmt);
                transAmt = null;
            }
        } else if (mTag.equalsIgnoreCase("ServiceChargeAmt")) {
            serviceChargeAmt = serviceChargeAmtParser.setPullParser(mXmlPullParser);
            if (serviceChargeAmt != null) {
                mB.setServiceChargeAmt(serviceChargeAmt);
                serviceChargeAmt = null;
            }
        } else if (mTag.equalsIgnoreCase("ErrorType")) {
            // The ErrorType, ErrorCode and ErrorSubCode elements are separate from the ErrCode and
            // ErrorSubCode root attributes. For example, an ErrorSubCode element goes to
            // setErrorSubCode, while an ErrorSubCode attribute goes to setErrSubCode.
            errorType = errorTypeParser.setPullParser(mXmlPullParser);
            if (errorType != null) {
                mB.setErrorType(errorType);
                errorType = null;
            }
        } else if (mTag.equalsIgnoreCase("ErrorCode")) {
            errorCode = errorCodeParser.setPullParser(mXmlPullParser);
            if (errorCode != null) {
                mB.setErrorCode(errorCode);
                errorCode = null;
            }
        } else if (mTag.equalsIgnoreCase("ErrorSubCode")) {
            errorSubCode = errorSubCodeParser.setPullParser(mXmlPullParser);
            if (errorSubCode != null) {
                mB.setErrorSubCode(errorSubCode);
                errorSubCode = null;
            }
        } else if (mTag.equalsIgnoreCase("CurrentMonthlyDepCnt")) {
            // Parsed like the other children; a null return leaves the count unset.
            currentMonthlyDepCnt = currentMonthlyDepCntParser.setPullParser(mXmlPullParser);
            if (currentMonthlyDepCnt != null) {
                mB.setCurrentMonthlyDepCnt(currentMonthlyDepCnt);
                currentMonthlyDepCnt = null;
            }
        } else if (mTag.equalsIgnoreCase("UserMessage")) {
            userMessage = userMessageParser.setPullParser(mXmlPullParser);
            if (userMessage != null) {
                mB.setUserMessage(userMessage);
                userMessage = null;
            }
        } else if (mTag.equalsIgnoreCase("UserMessageTC")) {
            userMessageTC = userMessageTCParser.setPullParser(mXmlPullParser);
            if (userMessageTC != null) {
                mB.setUserMessageTC(userMessageTC);
                userMessageTC = null;
            }
        } else if (mTag.equalsIgnoreCase("Status")) {
            // From here the branches use the same tag names and child parser classes as
            // EFTTransactionParser.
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
        // Reads root attributes by name with no namespace. Of the balance-related attributes that
        // EFTTransactionParser reads, only Balance is read here.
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
        mB.setBalance(mXmlPullParser.getAttributeValue(null, "Balance"));
    }

    /**
     * TXN_XML both opens this parse in handleStartTag and closes it here.
     */
    @Override
    public String getEndTag() {
        return "TXN_XML";
    }
}
