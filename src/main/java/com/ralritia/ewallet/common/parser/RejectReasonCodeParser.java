/*
 * Builds a RejectReasonCode model from a RejectReasonCode element, taking the code from element
 * text only.
 */
package com.ralritia.ewallet.common.parser;

import com.ralritia.ewallet.common.FPSModelHelper;
import com.ralritia.ewallet.common.model.xml.RejectReasonCode;
import com.ralritia.parser.XmlBaseParser;

public class RejectReasonCodeParser extends XmlBaseParser<RejectReasonCode> {

	@Override
	public void handleStartTag() {
		if (mTag.equalsIgnoreCase("RejectReasonCode")) {
			mB = new RejectReasonCode();
			inflateProperties();
		}
	}

	@Override
	public void handleText(String text) {
		// Text passes through FPSModelHelper.textUppercase before it is stored.
		mB.setmRejectReasonCode(FPSModelHelper.textUppercase(text));
	}

	/**
	 * Empty: no attributes are read.
	 */
	@Override
	public void inflateProperties() {

	}

	@Override
	public void handleEndTag() {
	}

	@Override
	public String getEndTag() {
		return "RejectReasonCode";
	}

}
