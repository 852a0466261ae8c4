/*
 * Builds a TransStatus from a TransStatus element: the start tag stores its Type attribute as the
 * timeout type, and element text becomes the status.
 */
package com.ralritia.ewallet.common.parser;

import com.ralritia.ewallet.common.FPSModelHelper;
import com.ralritia.ewallet.common.model.xml.TransStatus;
import com.ralritia.parser.XmlBaseParser;

public class TransStatusParser extends XmlBaseParser<TransStatus> {

	@Override
	public void handleStartTag() {
		if (mTag.equalsIgnoreCase("TransStatus")) {
			mB = new TransStatus();
			inflateProperties();
		}
	}

	@Override
	public void handleText(String text) {
		// The status goes through FPSModelHelper.textUppercase, but the Type attribute read in
		// inflateProperties does not.
		mB.setmTransStatus(FPSModelHelper.textUppercase(text));
	}

	@Override
	public void inflateProperties() {
		mB.setmTimeoutType(mXmlPullParser.getAttributeValue(null, "Type"));
	}

	@Override
	public void handleEndTag() {

	}

	@Override
	public String getEndTag() {
		return "TransStatus";
	}

}
