/*
 * Builds one MessagePairs from a "message" element. The key comes from the Key attribute and can
 * be replaced by a nested KEY element. Eng and Chi children give the English and Chinese texts.
 * Each child tag goes to its own single-purpose parser, made fresh at every message start, and the
 * value of the MessageValues it returns is copied into the pair.
 */
package com.ralritia.hkjcstring.parser;

import com.ralritia.hkjcstring.message.MessagePairs;
import com.ralritia.hkjcstring.message.MessageValues;
import com.ralritia.parser.XmlBaseParser;

public class MessagePairsParser extends XmlBaseParser<MessagePairs> {

	/**
	 * Holds only the latest child result and is set to null after each copy.
	 */
	private MessageValues messageValues;
	private MessageEngParser messageEngParser;
	private MessageChiParser messageChiParser;
	private MessageKeyParser messageKeyParser;

	public MessagePairsParser() {
		messageValues = new MessageValues();
	}

	@Override
	public void handleStartTag() {

		// Child tags need this start tag first, since it creates mB and the three child parsers.
		if (mTag.equalsIgnoreCase(Constant.MESSAGE_XML)) {

			this.mB = new MessagePairs();
			messageEngParser = new MessageEngParser();
			messageChiParser = new MessageChiParser();
			messageKeyParser = new MessageKeyParser();

			inflateProperties();
		} else if (mTag.equalsIgnoreCase(Constant.ENG_XML)) {

			messageValues = messageEngParser.setPullParser(mXmlPullParser);
			if (messageValues != null) {
				mB.setTextEN(messageValues.getValue());
				messageValues = null;
			}
		} else if (mTag.equalsIgnoreCase(Constant.CHI_XML)) {

			messageValues = messageChiParser.setPullParser(mXmlPullParser);
			if (messageValues != null) {
				mB.setTextZH(messageValues.getValue());
				messageValues = null;
			}
		} else if (mTag.equalsIgnoreCase(Constant.KEY_XML)) {

			messageValues = messageKeyParser.setPullParser(mXmlPullParser);
			if (messageValues != null) {
				mB.setKey(messageValues.getValue());
				messageValues = null;
			}
		}
	}

	@Override
	public void inflateProperties() {
		// Example: <message Key="a"><KEY>b</KEY></message> ends with key "b", because the KEY
		// child is read after this attribute.
		mB.setKey(mXmlPullParser.getAttributeValue(null, "Key"));
	}

	@Override
	public String getEndTag() {
		return Constant.MESSAGE_XML;
	}

	@Override
	public void handleEndTag() {

	}
}
