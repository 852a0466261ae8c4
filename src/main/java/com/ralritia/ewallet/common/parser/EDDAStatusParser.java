/*
 * Builds an EDDAStatus from an eDDAStatus element, using the element text passed through
 * FPSModelHelper.textUppercase as the status value.
 */
package com.ralritia.ewallet.common.parser;

import com.ralritia.ewallet.common.FPSModelHelper;
import com.ralritia.ewallet.common.model.xml.EDDAStatus;
import com.ralritia.parser.XmlBaseParser;

/**
 * EDDAStatus parsing class.
 */
public class EDDAStatusParser extends XmlBaseParser<EDDAStatus> {

	@Override
	public void handleStartTag() {
		if (mTag.equalsIgnoreCase("eDDAStatus")) {
			mB = new EDDAStatus();
			inflateProperties();
		}
	}

	@Override
	public void inflateProperties() {
	}

	@Override
	public void handleText(String text) {
		// Nothing is taken from the start tag; the status comes only from the element text.
		mB.setmEDDAStatus(FPSModelHelper.textUppercase(text));
	}

	@Override
	public void handleEndTag() {
	}

	@Override
	public String getEndTag() {
		return "eDDAStatus";
	}

}
