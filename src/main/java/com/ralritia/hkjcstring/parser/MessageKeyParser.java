/*
 * Reads the text of one KEY element into a new MessageValues, created when a start tag matches
 * ignoring case; MessagePairsParser uses that value as the pair's key.
 */
package com.ralritia.hkjcstring.parser;

import com.ralritia.hkjcstring.message.MessageValues;
import com.ralritia.parser.XmlBaseParser;

public class MessageKeyParser extends XmlBaseParser<MessageValues> {


	@Override
	public void handleStartTag() {
		if (mTag.equalsIgnoreCase(Constant.KEY_XML)) {
			this.mB = new MessageValues();
			inflateProperties();
		}
	}

	@Override
	public void inflateProperties() {

	}

	@Override
	public void handleText(String text) {
		// Needs the KEY start tag first; each text call overwrites the value, so the last text
		// seen is kept.
		this.mB.setValue(text);
	}

	@Override
	public String getEndTag() {
		return Constant.KEY_XML;
	}

	@Override
	public void handleEndTag() {

	}
}
