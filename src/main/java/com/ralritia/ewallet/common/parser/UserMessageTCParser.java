/*
 * Package-private parser building a UserMessageTC from a UserMessageTC element, with the element
 * text as its content.
 */
package com.ralritia.ewallet.common.parser;

import com.ralritia.ewallet.common.model.xml.UserMessageTC;
import com.ralritia.parser.XmlBaseParser;

class UserMessageTCParser extends XmlBaseParser<UserMessageTC> {

	@Override
	public void handleStartTag() {
		if (mTag.equalsIgnoreCase("UserMessageTC")) {
			mB = new UserMessageTC();
			inflateProperties();
		}
	}

	@Override
	public void handleText(String text) {
		// Needs mB created by a matching start tag first. The text is stored without changes.
		mB.setContent(text);
	}

	@Override
	public void handleEndTag() {

	}

	@Override
	public String getEndTag() {
		return "UserMessageTC";
	}

	@Override
	public void inflateProperties() {

	}
}
