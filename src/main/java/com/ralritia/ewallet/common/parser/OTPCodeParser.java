/*
 * Builds an OTPCode model from a TXN_XML document. The root start tag creates the model and
 * parsers for PhoneNo, ExpirySeconds and MaskedPhoneNo, then copies the root attributes. Each of
 * those child start tags is later passed, with the shared pull parser, to its parser, and a
 * non-null result is set on the model. Child tags must come after the root, because their parsers
 * are created there.
 */
package com.ralritia.ewallet.common.parser;

import com.ralritia.ewallet.common.model.xml.ExpirySeconds;
import com.ralritia.ewallet.common.model.xml.MaskedPhoneNo;
import com.ralritia.ewallet.common.model.xml.OTPCode;
import com.ralritia.ewallet.common.model.xml.PhoneNo;
import com.ralritia.parser.XmlBaseParser;

public class OTPCodeParser extends XmlBaseParser<OTPCode> {
	public static final String TXN_XML = "TXN_XML";
	public static final String PHONE_NUM = "PhoneNo";
	/**
	 * EXPIRE_TIME names the ExpirySeconds element, and its parsed result is stored through
	 * setOTPExpireTime.
	 */
	public static final String EXPIRE_TIME = "ExpirySeconds";
	private ExpirySecondsParser mExpirTimeParser;
	private ExpirySeconds mExpireTime;
	private PhoneNo mPhoneNo;
	private PhoneNoParser mPhoneNoParser;

	private MaskedPhoneNoParser maskedPhoneNoParser;
	private MaskedPhoneNo maskedPhoneNo;

	@Override
	public void handleStartTag() {
		// A repeated TXN_XML start tag replaces the model and its parsers, losing earlier values.
		if (mTag.equalsIgnoreCase(TXN_XML)) {
			mB = new OTPCode();
			mExpirTimeParser = new ExpirySecondsParser();
			mPhoneNoParser = new PhoneNoParser();
			maskedPhoneNoParser = new MaskedPhoneNoParser();
			inflateProperties();
		}

		if (mTag.equalsIgnoreCase(PHONE_NUM)) {
			mPhoneNo = mPhoneNoParser.setPullParser(mXmlPullParser);
			if (mPhoneNo != null) {
				mB.setPhoneNum(mPhoneNo);
				mPhoneNo = null;
			}
		}

		if (mTag.equalsIgnoreCase(EXPIRE_TIME)) {
			mExpireTime = mExpirTimeParser.setPullParser(mXmlPullParser);
			if (mExpireTime != null) {
				mB.setOTPExpireTime(mExpireTime);
				mExpireTime = null;
			}
		}

		// This literal must match the tag that MaskedPhoneNoParser checks in handleStartTag and
		// returns from getEndTag.
		if (mTag.equalsIgnoreCase("MaskedPhoneNo")) {
			maskedPhoneNo = maskedPhoneNoParser.setPullParser(mXmlPullParser);
			if (maskedPhoneNo != null) {
				mB.setMaskedPhoneNo(maskedPhoneNo);
				maskedPhoneNo = null;
			}
		}
	}

	@Override
	public void handleEndTag() {

	}

	/**
	 * Reads the root's attributes while the parser is on the TXN_XML start tag; a missing
	 * attribute passes through as getAttributeValue returns it.
	 */
	@Override
	public void inflateProperties() {
		mB.setErrCode(mXmlPullParser.getAttributeValue(null, "ErrCode"));
		mB.setErrMsg(mXmlPullParser.getAttributeValue(null, "ErrMsg"));
		mB.setTimestamp(mXmlPullParser.getAttributeValue(null, "Timestamp"));
        mB.setName(mXmlPullParser.getAttributeValue(null, "Name"));
		mB.setSequenceNumber(mXmlPullParser.getAttributeValue(null, "SequenceNumber"));
		mB.setVersion(mXmlPullParser.getAttributeValue(null, "Version"));
	}

	@Override
	public String getEndTag() {
		return TXN_XML;
	}

}
