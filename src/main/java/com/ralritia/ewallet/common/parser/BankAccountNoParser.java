/*
 * Builds a BankAccountNo from a BankAccountNo element: the start tag creates the object, and the
 * element's text becomes its account number value.
 */
package com.ralritia.ewallet.common.parser;

import com.ralritia.ewallet.common.model.xml.BankAccountNo;
import com.ralritia.parser.XmlBaseParser;

/**
 * BankAccountNo parsing class
 */
public class BankAccountNoParser extends XmlBaseParser<BankAccountNo> {

	@Override
	public void handleStartTag() {
		if (mTag.equalsIgnoreCase("BankAccountNo")) {
			mB = new BankAccountNo();
			inflateProperties();
		}
	}

	@Override
	public void inflateProperties() {
	}

	@Override
	public void handleText(String text) {
		// This relies on handleStartTag having already created mB, and it stores the text
		// unchanged.
		mB.setmBankAccountNo(text);
	}

	@Override
	public void handleEndTag() {
	}

	@Override
	public String getEndTag() {
		return "BankAccountNo";
	}

}
