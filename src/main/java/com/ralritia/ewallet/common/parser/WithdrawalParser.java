/*
 * Builds a Withdrawal model from a Withdrawal element: the start tag copies the same-named
 * attribute, and element text then overwrites that field.
 */
package com.ralritia.ewallet.common.parser;

import com.ralritia.ewallet.common.FPSModelHelper;
import com.ralritia.ewallet.common.model.xml.Withdrawal;
import com.ralritia.parser.XmlBaseParser;

public class WithdrawalParser extends XmlBaseParser<Withdrawal> {

	@Override
	public void handleStartTag() {
		if (mTag.equalsIgnoreCase("Withdrawal")) {
			mB = new Withdrawal();
			inflateProperties();
		}

	}

	@Override
	public void handleText(String text) {
		// Unlike the raw attribute value set in inflateProperties, text passes through
		// FPSModelHelper.textUppercase before replacing it.
		mB.setmWithdrawal(FPSModelHelper.textUppercase(text));

	}

	@Override
	public void inflateProperties() {
		mB.setmWithdrawal(mXmlPullParser.getAttributeValue(null, "Withdrawal"));
	}

	@Override
	public void handleEndTag() {

	}

	@Override
	public String getEndTag() {
		return "Withdrawal";
	}
}
