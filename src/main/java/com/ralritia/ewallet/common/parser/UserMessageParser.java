/*
 * Package-private parser building a UserMessage from a UserMessage element, with the element text
 * as its content.
 */
package com.ralritia.ewallet.common.parser;

import com.ralritia.ewallet.common.model.xml.UserMessage;
import com.ralritia.parser.XmlBaseParser;

class UserMessageParser extends XmlBaseParser<UserMessage> {

	@Override
	public void handleStartTag() {
		if (mTag.equalsIgnoreCase("UserMessage")) {
			mB = new UserMessage();
			inflateProperties();
		}
	}

	@Override
	public void handleText(String text) {
		// Needs mB from a prior UserMessage start tag. Text is stored unchanged.
		mB.setContent(text);
	}

	@Override
	public void handleEndTag() {

	}

	@Override
	public String getEndTag() {
		return "UserMessage";
	}

	@Override
	public void inflateProperties() {

	}
}
