/*
 * Parses the top-level message document. At the root tag, whose name the caller supplies, it
 * creates the CoMessage and reads its attributes. At each "messages" tag it hands the shared pull
 * parser to a MessageListParser and stores the list it returns. getEndTag reports the root tag as
 * this parser's end.
 */
package com.ralritia.hkjcstring.parser;

import com.ralritia.hkjcstring.message.CoMessage;
import com.ralritia.hkjcstring.message.MessageList;
import com.ralritia.parser.XmlBaseParser;

public class CoMessageParser extends XmlBaseParser<CoMessage> {

	private MessageListParser messageListParser;
	private MessageList messages;

	private String rootXMLTag;

	public CoMessageParser(String rootXMLTag) {
		this.rootXMLTag = rootXMLTag;
	}

	@Override
	public void handleStartTag() {
		if (mTag.equalsIgnoreCase(rootXMLTag)) {
			this.mB = new CoMessage();
			messageListParser = new MessageListParser();
			inflateProperties();
		} else if (mTag.equalsIgnoreCase(Constant.MESSAGES_XML)) {
			// Needs the root tag first, because that tag creates messageListParser and mB; a later
			// "messages" tag replaces the earlier list.
			messages = messageListParser.setPullParser(mXmlPullParser);
			if (messages != null) {
				mB.setMessages(messages);
				messages = null;
			}
		}
	}

	@Override
	public void inflateProperties() {
		// Attribute names are matched case-sensitively here, unlike tags, which are compared
		// ignoring case.
		mB.setName(mXmlPullParser.getAttributeValue(null, "Name"));
		mB.setTimestamp(mXmlPullParser.getAttributeValue(null, "Timestamp"));
		mB.setVersion(mXmlPullParser.getAttributeValue(null, "Version"));
		mB.setId(mXmlPullParser.getAttributeValue(null, "ID"));
	}

	@Override
	public String getEndTag() {
		return rootXMLTag;
	}

	@Override
	public void handleEndTag() {

	}
}
