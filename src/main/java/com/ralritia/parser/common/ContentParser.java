package com.ralritia.parser.common;

import com.ralritia.parser.XmlBaseParser;
import com.ralritia.utils.StringUtils;

import org.xmlpull.v1.XmlPullParser;

/**
 * <Root>
 * <Key1>xxx</Key1>
 * </Root>
 */
public class ContentParser extends XmlBaseParser<String> {

    private String tag;

    @Override
    public void handleStartTag() {
        if (mTag.equalsIgnoreCase(tag)) {
            inflateProperties();
        }
    }

    @Override
    public void inflateProperties() {

    }

    /**
     * Every text event overwrites mB, including whitespace between tags. So <Key1></Key1> yields
     * the whitespace seen before it, not an empty string.
     */
    @Override
    public void handleText(String text) {
        mB = text;
    }

    @Override
    public void handleEndTag() {

    }

    @Override
    public String getEndTag() {
        return tag;
    }

    /**
     * An empty tag returns null without parsing. Otherwise the result is the last text before the
     * first closing tag with this name.
     */
    public String setPullParser(XmlPullParser xmlPullParser, String tag) {
        if (StringUtils.isEmpty(tag)) {
            return null;
        }
        this.tag = tag;
        return super.setPullParser(xmlPullParser);
    }
}
