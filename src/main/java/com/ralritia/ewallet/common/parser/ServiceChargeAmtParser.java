/*
 * Package-private parser that builds a ServiceChargeAmt from a ServiceChargeAmt element, taking
 * the amount as raw element text with no attributes.
 */
package com.ralritia.ewallet.common.parser;

import com.ralritia.ewallet.common.model.xml.ServiceChargeAmt;
import com.ralritia.parser.XmlBaseParser;

class ServiceChargeAmtParser extends XmlBaseParser<ServiceChargeAmt> {

	@Override
	public void handleStartTag() {
		if (mTag.equalsIgnoreCase("ServiceChargeAmt")) {
			mB = new ServiceChargeAmt();
			inflateProperties();
		}

	}

	@Override
	public void handleText(String text) {
		// Stored unchanged as a string. mB must exist from handleStartTag.
		mB.setmServiceChargeAmt(text);

	}

	@Override
	public void handleEndTag() {

	}

	@Override
	public String getEndTag() {
		return "ServiceChargeAmt";
	}

	@Override
	public void inflateProperties() {

	}
}
