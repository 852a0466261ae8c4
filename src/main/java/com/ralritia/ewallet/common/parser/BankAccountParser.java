/*
 * Assembles a BankAccount from a BankAccount element by passing each known child element to its
 * own child parser and storing what that parser returns on the account. The BankAccount start tag
 * creates the account and a fresh set of child parsers. Each later start tag is matched by name,
 * ignoring case, and goes to the matching parser via setPullParser with the shared pull parser.
 * Child tags must therefore come after the BankAccount start tag, because the child parsers don't
 * exist before it. Start tags with no branch here are ignored.
 */
package com.ralritia.ewallet.common.parser;

import com.ralritia.ewallet.common.model.xml.BankAccount;
import com.ralritia.ewallet.common.model.xml.BankAccountNo;
import com.ralritia.ewallet.common.model.xml.BankAccountType;
import com.ralritia.ewallet.common.model.xml.DailyDepMaxAmt;
import com.ralritia.ewallet.common.model.xml.Deposit;
import com.ralritia.ewallet.common.model.xml.EDDASetup;
import com.ralritia.ewallet.common.model.xml.EDDAStatus;
import com.ralritia.ewallet.common.model.xml.ErrorCode;
import com.ralritia.ewallet.common.model.xml.ErrorSubCode;
import com.ralritia.ewallet.common.model.xml.ErrorType;
import com.ralritia.ewallet.common.model.xml.FPSStatus;
import com.ralritia.ewallet.common.model.xml.NofityEDDAStatus;
import com.ralritia.ewallet.common.model.xml.UserMessage;
import com.ralritia.ewallet.common.model.xml.UserMessageTC;
import com.ralritia.ewallet.common.model.xml.Withdrawal;
import com.ralritia.parser.XmlBaseParser;

/**
 * BankAccount parsing class; delegates each child element to its own parser.
 */
public class BankAccountParser extends XmlBaseParser<BankAccount> {

    /**
     * Scratch slots for the value a child parser just returned. Each is set back to null right
     * after it is stored on mB, so between elements they hold nothing.
     */
    private BankAccountNo bankAccountNo;
    private BankAccountType bankAccountType;
    private EDDAStatus eddaStatus;
    private ErrorType errorType;
    private ErrorCode errorCode;
    private ErrorSubCode errorSubCode;
    private DailyDepMaxAmt dailyDepMaxAmt;
    private NofityEDDAStatus nofityEDDAStatus;
    private FPSStatus fPSStatus;
    private EDDASetup eDDASetup;
    private Deposit deposit;
    private Withdrawal withdrawal;
    private UserMessage userMessage;
    private UserMessageTC userMessageTC;

    /**
     * Child parsers, one per supported child element. They are replaced with new instances on
     * every BankAccount start tag, so each account is parsed by parsers of its own.
     */
    private BankAccountNoParser bankAccountNoParser;
    private BankAccountTypeParser bankAccountTypeParser;
    private EDDAStatusParser eddaStatusParser;
    private ErrorTypeParser errorTypeParser;
    private ErrorCodeParser errorCodeParser;
    private ErrorSubCodeParser errorSubCodeParser;
    private DailyDepMaxAmtParser dailyDepMaxAmtParser;
    private NofityEDDAStatusParser nofityEDDAStatusParser;
    private FPSStatusParser fpsStatusParser;
    private EDDASetupParser eDDASetupParser;
    private DepositParser depositParser;
    private WithdrawalParser withdrawalParser;
    private UserMessageParser userMessageParser;
    private UserMessageTCParser userMessageTCParser;

    @Override
    public void handleStartTag() {
        // A new BankAccount element resets everything: a new result object and new child parsers,
        // so no child parser carries state over from an earlier account.
        if (mTag.equalsIgnoreCase("BankAccount")) {
            mB = new BankAccount();
            bankAccountNoParser = new BankAccountNoParser();
            bankAccountTypeParser = new BankAccountTypeParser();
            eddaStatusParser = new EDDAStatusParser();
            errorTypeParser = new ErrorTypeParser();
            errorCodeParser = new ErrorCodeParser();
            errorSubCodeParser = new ErrorSubCodeParser();
            dailyDepMaxAmtParser = new DailyDepMaxAmtParser();
            nofityEDDAStatusParser = new NofityEDDAStatusParser();
            fpsStatusParser = new FPSStatusParser();
            eDDASetupParser = new EDDASetupParser();
            depositParser = new DepositParser();
            withdrawalParser = new WithdrawalParser();
            userMessageParser = new UserMessageParser();
            userMessageTCParser = new UserMessageTCParser();
            inflateProperties();
        }
        else if (mTag.equalsIgnoreCase("BankAccountNo")) {
            // The value returned by setPullParser is taken as the parsed child. A null return
            // leaves the account's field untouched rather than clearing it.
            bankAccountNo = bankAccountNoParser.setPullParser(mXmlPullParser);
            if (bankAccountNo != null) {
                mB.setBankAccountNo(bankAccountNo);
                bankAccountNo = null;
            }
        }
        else if (mTag.equalsIgnoreCase("BankAccountType")) {
            bankAccountType = bankAccountTypeParser.setPullParser(mXmlPullParser);
            if (bankAccountType != null) {
                mB.setBankAccountType(bankAccountType);
                bankAccountType = null;
            }
        }
        else if (mTag.equalsIgnoreCase("eDDAStatus")) {
            // The tag compared here is eDDAStatus with a lowercase e, but equalsIgnoreCase makes
            // the case irrelevant.
            eddaStatus = eddaStatusParser.setPullParser(mXmlPullParser);
            if (eddaStatus != null) {
                mB.seteDDAStatus(eddaStatus);
                eddaStatus = null;
            }
        }
        else if (mTag.equalsIgnoreCase("ErrorType")) {
            // ErrorType, ErrorCode and ErrorSubCode each go through their own parser and setter,
            // so a BankAccount element can carry its own error fields.
            errorType = errorTypeParser.setPullParser(mXmlPullParser);
            if (errorType != null) {
                mB.setErrorType(errorType);
                errorType = null;
            }
        }
        else if (mTag.equalsIgnoreCase("ErrorCode")) {
            errorCode = errorCodeParser.setPullParser(mXmlPullParser);
            if (errorCode != null) {
                mB.setErrorCode(errorCode);
                errorCode = null;
            }
        }
        else if (mTag.equalsIgnoreCase("ErrorSubCode")) {
            errorSubCode = errorSubCodeParser.setPullParser(mXmlPullParser);
            if (errorSubCode != null) {
                mB.setErrorSubCode(errorSubCode);
                errorSubCode = null;
            }
        }
        else if (mTag.equalsIgnoreCase("DailyDepMaxAmt")) {
            // The DailyDepMaxAmt value comes from DailyDepMaxAmtParser, which does no uppercasing,
            // unlike the Deposit and eDDA parsers.
            dailyDepMaxAmt = dailyDepMaxAmtParser.setPullParser(mXmlPullParser);
            if (dailyDepMaxAmt != null) {
                mB.setDailyDepMaxAmt(dailyDepMaxAmt);
                dailyDepMaxAmt = null;
            }
        }
        else if (mTag.equalsIgnoreCase("NotifyEDDAStatus")) {
            // The XML tag is NotifyEDDAStatus, while the parser, field and setter are spelled
            // Nofity. Only the string in this comparison has to match the element.
            nofityEDDAStatus = nofityEDDAStatusParser.setPullParser(mXmlPullParser);
            if (nofityEDDAStatus != null) {
                mB.setNofityEDDAStatus(nofityEDDAStatus);
                nofityEDDAStatus = null;
            }
        }
        else if (mTag.equalsIgnoreCase("FPSStatus")) {
            fPSStatus = fpsStatusParser.setPullParser(mXmlPullParser);
            if (fPSStatus != null) {
                mB.setFpsStatus(fPSStatus);
                fPSStatus = null;
            }
        }
        else if (mTag.equalsIgnoreCase("eDDASetupV2")) {
            // The element checked is eDDASetupV2, and EDDASetupParser looks for the same name, so
            // both strings must change together.
            eDDASetup = eDDASetupParser.setPullParser(mXmlPullParser);
            if (eDDASetup != null) {
                mB.seteDDASetup(eDDASetup);
                eDDASetup = null;
            }
        }
        else if (mTag.equalsIgnoreCase("Deposit")) {
            // A repeated Deposit or Withdrawal element calls its setter again with the later
            // value.
            deposit = depositParser.setPullParser(mXmlPullParser);
            if (deposit != null) {
                mB.setDeposit(deposit);
                deposit = null;
            }
        }
        else if (mTag.equalsIgnoreCase("Withdrawal")) {
            withdrawal = withdrawalParser.setPullParser(mXmlPullParser);
            if (withdrawal != null) {
                mB.setWithdrawal(withdrawal);
                withdrawal = null;
            }
        }
        else if (mTag.equalsIgnoreCase("UserMessage")) {
            // Matching is on the whole name, so this branch never catches UserMessageTC, which has
            // its own parser.
            userMessage = userMessageParser.setPullParser(mXmlPullParser);
            if (userMessage != null) {
                mB.setUserMessage(userMessage);
                userMessage = null;
            }
        }
        else if (mTag.equalsIgnoreCase("UserMessageTC")) {
            userMessageTC = userMessageTCParser.setPullParser(mXmlPullParser);
            if (userMessageTC != null) {
                mB.setUserMessageTC(userMessageTC);
                userMessageTC = null;
            }
        }
    }

    /**
     * No attributes are read from the BankAccount element itself; all its data comes from child
     * elements.
     */
    @Override
    public void inflateProperties() {
    }

    @Override
    public void handleEndTag() {
    }

    /**
     * Matches the element name that creates mB in handleStartTag.
     */
    @Override
    public String getEndTag() {
        return "BankAccount";
    }

}
