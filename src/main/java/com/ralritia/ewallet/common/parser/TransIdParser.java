/*
 * Builds a TransId model from a TransId element, storing the element text as the transaction id.
 */
package com.ralritia.ewallet.common.parser;

import com.ralritia.ewallet.common.model.xml.TransId;
import com.ralritia.parser.XmlBaseParser;

public class TransIdParser extends XmlBaseParser<TransId> {

	@Override
	public void handleStartTag() {
		if (mTag.equalsIgnoreCase("TransId")) {
			mB = new TransId();
			inflateProperties();
		}

	}

	@Override
	public void handleText(String text) {
		// Raw text is stored as is. It relies on mB from handleStartTag.
		mB.setmTransId(text);

	}

	@Override
	public void handleEndTag() {

	}

	@Override
	public String getEndTag() {
		return "TransId";
	}

	@Override
	public void inflateProperties() {

	}
}
