/*
 * Builds an OTPCodeVerify model from a TXN_XML document. The root attributes are copied at the
 * root start tag, and a Status child element is parsed by OTPStatusParser into the model's status.
 */
package com.ralritia.ewallet.common.parser;

import com.ralritia.ewallet.common.model.xml.OTPCodeVerify;
import com.ralritia.ewallet.common.model.xml.OTPStatus;
import com.ralritia.parser.XmlBaseParser;

public class OTPCodeVerifyParser extends XmlBaseParser<OTPCodeVerify> {

	public static final String TXN_XML = "TXN_XML";
	/**
	 * OTPStatusParser uses this constant as both its start tag and its end tag, so changing it
	 * also changes what that parser matches.
	 */
	public static final String STATUS = "Status";

	private OTPStatusParser statusParser;
	private OTPStatus status;

	@Override
	public void handleStartTag() {
		if (mTag.equalsIgnoreCase(TXN_XML)) {
			mB = new OTPCodeVerify();
			statusParser = new OTPStatusParser();
			inflateProperties();
		}
		// Requires the TXN_XML start tag first, since statusParser and mB are created only there.
		if (mTag.equalsIgnoreCase(STATUS)) {
			status = statusParser.setPullParser(mXmlPullParser);
			if (status != null) {
				mB.setStatus(status);
				status = null;
			}
		}
	}

	@Override
	public void handleEndTag() {

	}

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
