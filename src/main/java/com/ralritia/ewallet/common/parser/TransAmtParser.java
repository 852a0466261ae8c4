/*
 * Package-private parser building a TransAmt from a TransAmt element, whose element text becomes
 * the amount.
 */
package com.ralritia.ewallet.common.parser;

import com.ralritia.ewallet.common.model.xml.TransAmt;
import com.ralritia.parser.XmlBaseParser;

class TransAmtParser extends XmlBaseParser<TransAmt> {

	@Override
	public void handleStartTag() {
		if (mTag.equalsIgnoreCase("TransAmt")) {
			mB = new TransAmt();
			inflateProperties();
		}

	}

	@Override
	public void handleText(String text) {
		// Stored as raw text, with no conversion. mB must already exist.
		mB.setmTransAmt(text);

	}

	@Override
	public void handleEndTag() {

	}

	@Override
	public String getEndTag() {
		return "TransAmt";
	}

	@Override
	public void inflateProperties() {

	}
}
