/*
 * Returns one attribute value from the element named tag, using the base class's event loop.
 */
package com.ralritia.parser.common;

import com.ralritia.parser.XmlBaseParser;
import com.ralritia.utils.StringUtils;

import org.xmlpull.v1.XmlPullParser;

/**
 * Reads the value of the attribute {@code key} from the element {@code tag}.
 */
public class AttrValueParser extends XmlBaseParser<String> {

    private String tag;

    private String key;

    @Override
    public void handleStartTag() {
        // Matches the element name ignoring case.
        if (mTag.equalsIgnoreCase(tag)) {
            inflateProperties();
        }
    }

    @Override
    public void inflateProperties() {
        // A null namespace is passed, and XmlPullParser returns null when the element lacks the
        // attribute.
        mB = mXmlPullParser.getAttributeValue(null, key);
    }

    @Override
    public String getEndTag() {
        return tag;
    }

    @Override
    public void handleEndTag() {
    }

    /**
     * An empty tag or key returns null before the parser is touched; parsing stops at the
     * element's closing tag.
     */
    public String setPullParser(XmlPullParser xmlPullParser, String tag, String key) {
        if (StringUtils.isEmpty(tag) || StringUtils.isEmpty(key)) {
            return null;
        }
        this.tag = tag;
        this.key = key;
        return super.setPullParser(xmlPullParser);
    }
}
