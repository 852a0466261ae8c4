/*
 * Builds an EDDATransId from an eDDATransId element, storing the element text unchanged as the id.
 */
package com.ralritia.ewallet.common.parser;

import com.ralritia.ewallet.common.model.xml.EDDATransId;
import com.ralritia.parser.XmlBaseParser;

/**
 * EDDATransId parsing class.
 */
public class EDDATransIdParser extends XmlBaseParser<EDDATransId> {

	@Override
	public void handleStartTag() {
		if (mTag.equalsIgnoreCase("eDDATransId")) {
			mB = new EDDATransId();
			inflateProperties();
		}
	}

	@Override
	public void inflateProperties() {
	}

	@Override
	public void handleText(String text) {
		// No case change is applied here, unlike in the eDDA status and setup parsers.
		mB.setmEDDATransId(text);
	}

	@Override
	public void handleEndTag() {
	}

	@Override
	public String getEndTag() {
		return "eDDATransId";
	}

}
