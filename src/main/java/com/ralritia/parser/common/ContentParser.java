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

    private boolean inTag;

    @Override
    public void handleStartTag() {
        if (mTag.equalsIgnoreCase(tag)) {
            inTag = true;
            mB = "";
            inflateProperties();
        }
    }

    @Override
    public void inflateProperties() {

    }

    /**
     * Only text events inside the wanted element overwrite mB. So <Key1></Key1> yields an empty
     * string, and a document without the element yields null.
     */
    @Override
    public void handleText(String text) {
        if (inTag) {
            mB = text;
        }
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
        this.inTag = false;
        mB = null;
        return super.setPullParser(xmlPullParser);
    }
}
