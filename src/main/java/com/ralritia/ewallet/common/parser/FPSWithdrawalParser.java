/*
 * Builds an FPSWithdrawal model from a TXN_XML document as pull-parser start tags arrive. The
 * TXN_XML start tag creates the model and one child parser for each known element, then copies the
 * root's attributes onto the model. Each later start tag is compared case-insensitively against
 * the element-name constants. On a match, the shared pull parser is handed to that element's child
 * parser, and a non-null result is set on the model. Child elements must come after the TXN_XML
 * start tag, because their parsers exist only from that point on. End tags need no work.
 */
package com.ralritia.ewallet.common.parser;

import com.ralritia.ewallet.common.model.xml.EFTBetType;
import com.ralritia.ewallet.common.model.xml.EFTDetails;
import com.ralritia.ewallet.common.model.xml.EFTInvestment;
import com.ralritia.ewallet.common.model.xml.EFTNumber;
import com.ralritia.ewallet.common.model.xml.EFTStatus;
import com.ralritia.ewallet.common.model.xml.ErrorCode;
import com.ralritia.ewallet.common.model.xml.ErrorSubCode;
import com.ralritia.ewallet.common.model.xml.ErrorType;
import com.ralritia.ewallet.common.model.xml.FPSWithdrawal;
import com.ralritia.ewallet.common.model.xml.ServiceChargeAmt;
import com.ralritia.ewallet.common.model.xml.TransAmt;
import com.ralritia.ewallet.common.model.xml.TransId;
import com.ralritia.ewallet.common.model.xml.TransStatus;
import com.ralritia.ewallet.common.model.xml.UserMessage;
import com.ralritia.ewallet.common.model.xml.UserMessageTC;
import com.ralritia.parser.XmlBaseParser;

public class FPSWithdrawalParser extends XmlBaseParser<FPSWithdrawal> {

	/**
	 * Root element name: seeing it in handleStartTag starts a new model, and getEndTag reports it,
	 * so renaming it changes both.
	 */
	public static final String TXN_XML = "TXN_XML";
	public static final String TRANS_ID = "TransId";
	public static final String TRANS_STATUS = "TransStatus";
	public static final String TRANS_AMT = "TransAmt";
	public static final String SERV_CHARGE_AMT = "ServiceChargeAmt";
	public static final String ERROR_TYPE = "ErrorType";
	public static final String ERROR_CODE = "ErrorCode";
	public static final String ERROR_SUBCODE = "ErrorSubCode";
	public static final String USER_MSG = "UserMessage";
	public static final String USER_MSG_TC = "UserMessageTC";
	/**
	 * The EFT constants are short, generic names, so any Status, Number, Investment, Details or
	 * BetType start tag that reaches handleStartTag is routed to the EFT parsers.
	 */
	public static final String EFT_STATUS = "Status";
	public static final String EFT_NUMBER = "Number";
	public static final String EFT_INVESTMENT = "Investment";
	public static final String EFT_DETAILS = "Details";
	public static final String EFT_BETTYPE = "BetType";

	/**
	 * Each child parser is paired with a scratch field. That field holds the parser's result only
	 * between the setPullParser call and the model setter, and is then set back to null.
	 */
	private TransIdParser transIdParser;
	private TransId transId;

	private TransStatusParser transStatusParser;
	private TransStatus transStatus;

	private TransAmtParser transAmtParser;
	private TransAmt transAmt;

	private ServiceChargeAmtParser serviceChargeAmtParser;
	private ServiceChargeAmt serviceChargeAmt;

	private ErrorTypeParser errorTypeParser;
	private ErrorType errorType;

	private ErrorCodeParser errorCodeParser;
	private ErrorCode errorCode;

	private ErrorSubCodeParser errorSubCodeParser;
	private ErrorSubCode errorSubCode;

	private UserMessageParser userMessageParser;
	private UserMessage userMessage;

	private UserMessageTCParser userMessageTCParser;
	private UserMessageTC userMessageTC;

	private EFTStatusParser eftStatusParser;
	private EFTStatus status;

	private EFTNumberParser eftNumberParser;
	private EFTNumber number;

	private EFTInvestmentParser eftInvestmentParser;
	private EFTInvestment investment;

	private EFTDetailsParser eftDetailsParser;
	private EFTDetails details;

	private EFTBetTypeParser eftBetTypeParser;
	private EFTBetType betType;

	/**
	 * Runs for each start tag, with mTag holding its name. The checks are separate ifs, not
	 * else-ifs, but the fifteen constants all differ even ignoring case, so at most one branch
	 * runs per tag.
	 */
	@Override
	public void handleStartTag() {
		// A second TXN_XML start tag in the same stream replaces the model and every child parser,
		// discarding what was gathered before.
		if (mTag.equalsIgnoreCase(TXN_XML)) {
			mB = new FPSWithdrawal();
			transIdParser = new TransIdParser();
			transStatusParser = new TransStatusParser();

			transAmtParser = new TransAmtParser();
			serviceChargeAmtParser = new ServiceChargeAmtParser();
			errorTypeParser = new ErrorTypeParser();
			errorCodeParser = new ErrorCodeParser();
			errorSubCodeParser = new ErrorSubCodeParser();

			userMessageParser = new UserMessageParser();
			userMessageTCParser = new UserMessageTCParser();

			eftStatusParser = new EFTStatusParser();
			eftNumberParser = new EFTNumberParser();
			eftInvestmentParser = new EFTInvestmentParser();
			eftDetailsParser = new EFTDetailsParser();
			eftBetTypeParser = new EFTBetTypeParser();
			// Must come after mB is assigned, and runs while the pull parser still sits on the
			// root start tag, so the attributes read belong to the root element.
			inflateProperties();
		}

		if (mTag.equalsIgnoreCase(TRANS_ID)) {
			// The child parser reads from the same pull parser as this one; a null result leaves
			// the model's TransId as it was.
			transId = transIdParser.setPullParser(mXmlPullParser);
			if (transId != null) {
				mB.setTransId(transId);
				transId = null;
			}
		}

		if (mTag.equalsIgnoreCase(TRANS_STATUS)) {
			transStatus = transStatusParser.setPullParser(mXmlPullParser);
			if (transStatus != null) {
				mB.setTransStatus(transStatus);
				transStatus = null;
			}
		}

		if (mTag.equalsIgnoreCase(TRANS_AMT)) {
			transAmt = transAmtParser.setPullParser(mXmlPullParser);
			if (transAmt != null) {
				mB.setTransAmt(transAmt);
				transAmt = null;
			}
		}

		if (mTag.equalsIgnoreCase(SERV_CHARGE_AMT)) {
			serviceChargeAmt = serviceChargeAmtParser
					.setPullParser(mXmlPullParser);
			if (serviceChargeAmt != null) {
				mB.setServiceChargeAmt(serviceChargeAmt);
				serviceChargeAmt = null;
			}
		}

		if (mTag.equalsIgnoreCase(ERROR_TYPE)) {
			errorType = errorTypeParser.setPullParser(mXmlPullParser);
			if (errorType != null) {
				mB.setErrorType(errorType);
				errorType = null;
			}
		}
		if (mTag.equalsIgnoreCase(ERROR_CODE)) {
			errorCode = errorCodeParser.setPullParser(mXmlPullParser);
			if (errorCode != null) {
				mB.setErrorCode(errorCode);
				errorCode = null;
			}
		}
		if (mTag.equalsIgnoreCase(ERROR_SUBCODE)) {
			errorSubCode = errorSubCodeParser.setPullParser(mXmlPullParser);
			if (errorSubCode != null) {
				mB.setErrorSubCode(errorSubCode);
				errorSubCode = null;
			}
		}
		if (mTag.equalsIgnoreCase(USER_MSG)) {
			userMessage = userMessageParser.setPullParser(mXmlPullParser);
			if (userMessage != null) {
				mB.setUserMessage(userMessage);
				userMessage = null;
			}
		}
		if (mTag.equalsIgnoreCase(USER_MSG_TC)) {
			userMessageTC = userMessageTCParser.setPullParser(mXmlPullParser);
			if (userMessageTC != null) {
				mB.setUserMessageTC(userMessageTC);
				userMessageTC = null;
			}
		}
		// This EFT Status is stored through setStatus, separately from the TransStatus element
		// handled above.
		if (mTag.equalsIgnoreCase(EFT_STATUS)) {
			status = eftStatusParser.setPullParser(mXmlPullParser);
			if (status != null) {
				mB.setStatus(status);
				status = null;
			}
		}
		if (mTag.equalsIgnoreCase(EFT_NUMBER)) {
			number = eftNumberParser.setPullParser(mXmlPullParser);
			if (number != null) {
				mB.setNumber(number);
				number = null;
			}
		}
		if (mTag.equalsIgnoreCase(EFT_INVESTMENT)) {
			investment = eftInvestmentParser.setPullParser(mXmlPullParser);
			if (investment != null) {
				mB.setInvestment(investment);
				investment = null;
			}
		}
		if (mTag.equalsIgnoreCase(EFT_DETAILS)) {
			details = eftDetailsParser.setPullParser(mXmlPullParser);
			if (details != null) {
				mB.setDetails(details);
				details = null;
			}
		}
		if (mTag.equalsIgnoreCase(EFT_BETTYPE)) {
			betType = eftBetTypeParser.setPullParser(mXmlPullParser);
			if (betType != null) {
				mB.setBetType(betType);
				betType = null;
			}
		}
	}

	/**
	 * No end-tag work is needed, because each value is set on the model as soon as its start tag
	 * is handled.
	 */
	@Override
	public void handleEndTag() {

	}

	/**
	 * Copies the root attributes onto the model. A missing attribute gives what getAttributeValue
	 * returns for it, which is null under the XmlPullParser contract, and the setter receives that
	 * value as is.
	 */
	@Override
	public void inflateProperties() {
		mB.setErrCode(mXmlPullParser.getAttributeValue(null, "ErrCode"));
		// The ErrorSubCode attribute goes to ErrSubCode, while an ErrorSubCode child element is
		// parsed separately into ErrorSubCode, so both can be filled.
		mB.setErrSubCode(mXmlPullParser.getAttributeValue(null, "ErrorSubCode"));
		mB.setErrMsg(mXmlPullParser.getAttributeValue(null, "ErrMsg"));
		mB.setTimestamp(mXmlPullParser.getAttributeValue(null, "Timestamp"));
        mB.setName(mXmlPullParser.getAttributeValue(null, "Name"));
		mB.setSequenceNumber(mXmlPullParser.getAttributeValue(null, "SequenceNumber"));
		mB.setVersion(mXmlPullParser.getAttributeValue(null, "Version"));
		mB.setId(mXmlPullParser.getAttributeValue(null, "ID"));
		mB.setSessionId(mXmlPullParser.getAttributeValue(null, "SessionId"));
		mB.setAPIMSessionId(mXmlPullParser.getAttributeValue(null, "APIMSessionId"));
        // Balance is the one root attribute read here beyond the set that FPSeDDASetupParser
        // reads.
        mB.setBalance(mXmlPullParser.getAttributeValue(null, "Balance"));
	}

	/**
	 * Returns the same root name that handleStartTag starts on, so start and end stay paired.
	 */
	@Override
	public String getEndTag() {
		return TXN_XML;
	}

}
