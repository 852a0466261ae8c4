/*
 * Reads the text of one Chi element into a new MessageValues, created when a start tag matches
 * ignoring case; MessagePairsParser copies that value in as the Chinese text.
 */
package com.ralritia.hkjcstring.parser;

import com.ralritia.hkjcstring.message.MessageValues;
import com.ralritia.parser.XmlBaseParser;

public class MessageChiParser extends XmlBaseParser<MessageValues> {


	@Override
	public void handleStartTag() {
		if (mTag.equalsIgnoreCase(Constant.CHI_XML)) {
			this.mB = new MessageValues();
			inflateProperties();
		}
	}

	@Override
	public void inflateProperties() {

	}

	@Override
	public void handleText(String text) {
		// Needs the Chi start tag first; each text call overwrites the value, so the last text
		// seen is kept.
		this.mB.setValue(text);
	}

	@Override
	public String getEndTag() {
		return Constant.CHI_XML;
	}

	@Override
	public void handleEndTag() {

	}
}
