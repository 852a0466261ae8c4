/*
 * Builds a MessageList from a "messages" element. Its start tag creates the list and a
 * MessagePairsParser. Each "message" tag inside is handed to that parser, and the pair it returns
 * is added to the list by its key.
 */
package com.ralritia.hkjcstring.parser;

import com.ralritia.hkjcstring.message.MessageList;
import com.ralritia.hkjcstring.message.MessagePairs;
import com.ralritia.parser.XmlBaseParser;

public class MessageListParser extends XmlBaseParser<MessageList> {

	private MessagePairsParser messageParser;

	@Override
	public void handleStartTag() {
		if (mTag.equalsIgnoreCase(Constant.MESSAGES_XML)) {
			this.mB = new MessageList();
			messageParser = new MessagePairsParser();
			inflateProperties();
		} else if (mTag.equalsIgnoreCase(Constant.MESSAGE_XML)) {
			// One MessagePairsParser serves every message in the list; it makes a new MessagePairs
			// at each message start tag.
			MessagePairs messageElement = messageParser.setPullParser(mXmlPullParser);
			if (messageElement != null) {
				mB.addMessage(messageElement);
			}
		}
	}

	@Override
	public void inflateProperties() {

	}

	@Override
	public String getEndTag() {
		return Constant.MESSAGES_XML;
	}

	@Override
	public void handleEndTag() {

	}
}
