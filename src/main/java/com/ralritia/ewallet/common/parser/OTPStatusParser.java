/*
 * Parses one Status element into an OTPStatus model holding its text. It uses
 * OTPCodeVerifyParser.STATUS both to match its start tag and as the tag that getEndTag reports.
 */
package com.ralritia.ewallet.common.parser;

import com.ralritia.ewallet.common.model.xml.OTPStatus;
import com.ralritia.parser.XmlBaseParser;

public class OTPStatusParser extends XmlBaseParser<OTPStatus> {

	@Override
	public void handleStartTag() {
		if (mTag.equalsIgnoreCase(OTPCodeVerifyParser.STATUS)) {
			mB = new OTPStatus();
			inflateProperties();
		}
	}

	/**
	 * Relies on the Status start tag having created mB before any text is delivered.
	 */
	@Override
	public void handleText(String characterContent) {
		mB.setStatus(characterContent);
	}

	@Override
    public void handleEndTag() {

    }

    @Override
    public void inflateProperties() {

    }

    @Override
	public String getEndTag() {
		return OTPCodeVerifyParser.STATUS;
	}

}
