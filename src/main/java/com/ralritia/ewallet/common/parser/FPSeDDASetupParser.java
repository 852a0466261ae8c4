/*
 * Builds an FPSeDDASetup model from a TXN_XML document as start tags arrive. The TXN_XML start tag
 * creates the model and a child parser for each of the ten child elements, then copies the root
 * attributes. Each later start tag matching a constant is passed, with the shared pull parser, to
 * its child parser, and a non-null result is set on the model. Child tags must follow the root
 * tag, because their parsers are null until then.
 */
package com.ralritia.ewallet.common.parser;

import com.ralritia.ewallet.common.model.xml.BettingAccount;
import com.ralritia.ewallet.common.model.xml.DailyDepMaxAmt;
import com.ralritia.ewallet.common.model.xml.EDDAStatus;
import com.ralritia.ewallet.common.model.xml.EDDATransId;
import com.ralritia.ewallet.common.model.xml.ErrorCode;
import com.ralritia.ewallet.common.model.xml.ErrorSubCode;
import com.ralritia.ewallet.common.model.xml.ErrorType;
import com.ralritia.ewallet.common.model.xml.FPSeDDASetup;
import com.ralritia.ewallet.common.model.xml.RejectReasonCode;
import com.ralritia.ewallet.common.model.xml.UserMessage;
import com.ralritia.ewallet.common.model.xml.UserMessageTC;
import com.ralritia.parser.XmlBaseParser;

public class FPSeDDASetupParser extends XmlBaseParser<FPSeDDASetup> {

	public static final String TXN_XML = "TXN_XML";
	/**
	 * Compared with equalsIgnoreCase, so eDDATransId and EDDATRANSID both reach the same child
	 * parser.
	 */
	public static final String EDDA_TRANSID = "eDDATransId";
	public static final String EDDA_STATUS = "eDDAStatus";
	public static final String ERROR_TYPE = "ErrorType";
	public static final String ERROR_CODE = "ErrorCode";
	public static final String ERROR_SUBCODE = "ErrorSubCode";
	public static final String REJECT_REASON_CODE = "RejectReasonCode";
	public static final String DAILY_DEP_MAX_AMT = "DailyDepMaxAmt";
	public static final String BETTING_ACCOUNT = "BettingAccount";
	public static final String USER_MSG = "UserMessage";
	public static final String USER_MSG_TC = "UserMessageTC";

	/**
	 * Each scratch field holds a child result only until it is set on the model, and is nulled
	 * right after.
	 */
	private EDDATransIdParser eddaTransIdParser;
	private EDDATransId eddaTransId;

	private EDDAStatusParser eDDAStatusParser;
	private EDDAStatus eDDAStatus;

	private ErrorTypeParser errorTypeParser;
	private ErrorType errorType;

	private ErrorCodeParser errorCodeParser;
	private ErrorCode errorCode;

	private ErrorSubCodeParser errorSubCodeParser;
	private ErrorSubCode errorSubCode;

	private RejectReasonCodeParser rejectReasonParser;
	private RejectReasonCode rejectReason;

	private DailyDepMaxAmtParser dailyDepMaxAmtParser;
	private DailyDepMaxAmt dailyDepMaxAmt;

	private BettingAccountParser bettingAccountParser;
	private BettingAccount bettingAccount;

    private UserMessageParser userMessageParser;
    private UserMessage userMessage;

    private UserMessageTCParser userMessageTCParser;
    private UserMessageTC userMessageTC;

	/**
	 * Each if is independent, but no two constants are equal ignoring case, so one start tag
	 * triggers at most one branch.
	 */
	@Override
	public void handleStartTag() {
		// A repeated TXN_XML start tag replaces the model and all child parsers, dropping earlier
		// values.
		if (mTag.equalsIgnoreCase(TXN_XML)) {
			mB = new FPSeDDASetup();
			eddaTransIdParser = new EDDATransIdParser();
			eDDAStatusParser = new EDDAStatusParser();
			errorTypeParser = new ErrorTypeParser();
			errorCodeParser = new ErrorCodeParser();
			errorSubCodeParser = new ErrorSubCodeParser();
			rejectReasonParser = new RejectReasonCodeParser();
			dailyDepMaxAmtParser = new DailyDepMaxAmtParser();
			bettingAccountParser = new BettingAccountParser();
            userMessageParser = new UserMessageParser();
            userMessageTCParser = new UserMessageTCParser();
			// Reads attributes from the current root start tag, so it has to run here, after mB
			// exists and before the parser moves on.
			inflateProperties();
		}

		if (mTag.equalsIgnoreCase(EDDA_TRANSID)) {
			eddaTransId = eddaTransIdParser.setPullParser(mXmlPullParser);
			if (eddaTransId != null) {
				// The model setters use mixed casing, seteDDATransId here and setEddaStatus below,
				// so check the model's method names when renaming.
				mB.seteDDATransId(eddaTransId);
				eddaTransId = null;
			}
		}

		if (mTag.equalsIgnoreCase(EDDA_STATUS)) {
			eDDAStatus = eDDAStatusParser.setPullParser(mXmlPullParser);
			if (eDDAStatus != null) {
				mB.setEddaStatus(eDDAStatus);
				eDDAStatus = null;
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
		if (mTag.equalsIgnoreCase(REJECT_REASON_CODE)) {
			rejectReason = rejectReasonParser.setPullParser(mXmlPullParser);
			if (rejectReason != null) {
				mB.setRejectReasonCode(rejectReason);
				rejectReason = null;
			}
		}

		if (mTag.equalsIgnoreCase(DAILY_DEP_MAX_AMT)) {
			dailyDepMaxAmt = dailyDepMaxAmtParser.setPullParser(mXmlPullParser);
			if (dailyDepMaxAmt != null) {
				mB.setDailyDepMaxAmt(dailyDepMaxAmt);
				dailyDepMaxAmt = null;
			}
		}

		if (mTag.equalsIgnoreCase(BETTING_ACCOUNT)) {
			bettingAccount = bettingAccountParser.setPullParser(mXmlPullParser);
			if (bettingAccount != null) {
				mB.setBettingAccount(bettingAccount);
				bettingAccount = null;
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
	}

	/**
	 * Nothing to finish on end tags, because values are stored as each start tag is handled.
	 */
	@Override
	public void handleEndTag() {

	}

	/**
	 * Reads the same root attributes as FPSWithdrawalParser except Balance. ErrorSubCode is read
	 * here as an attribute into ErrSubCode, and apart from this as a child element into
	 * ErrorSubCode.
	 */
	@Override
	public void inflateProperties() {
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
	}

	/**
	 * Reports TXN_XML, the same root name that starts a new model in handleStartTag.
	 */
	@Override
	public String getEndTag() {
		return TXN_XML;
	}

}
