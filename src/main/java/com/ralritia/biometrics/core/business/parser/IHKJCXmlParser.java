package com.ralritia.biometrics.core.business.parser;

import java.io.InputStream;

import org.xmlpull.v1.XmlPullParserException;

/**
 * Cursor-style view over one pull parser. Attribute and tag readers report on the current event
 * only; next() and getText() are the calls that move it. getEventType() gives -1 before a parser
 * exists. In a boolean attribute only "1" means true, and missing or empty gives the default.
 * getText() must be called on a start tag and leaves the parser on its end tag.
 */
public interface IHKJCXmlParser {

    /**
     * create parser with file path
     * 
     * @param path
     * @throws Exception
     */
    void createParser(String path) throws Exception;

    /**
     * create parser with file inputStream
     * 
     * @param is
     * @throws Exception
     */
    void createParser(InputStream is) throws Exception;

    /**
     * get attribute value
     * 
     * @param name
     * @return
     */
    String getAttributeValue(String name);

    /**
     * get attribute value with int
     * 
     * @param name
     * @param defalutValue
     * @return
     */
    int getAttributeValueInt(String name, int defalutValue);

    /**
     * get attribute value with long
     * 
     * @param name
     * @param defalutValue
     * @return
     */
    long getAttributeValueLong(String name, long defalutValue);

    /**
     * get attribute value with float
     * 
     * @param name
     * @param defalutValue
     * @return
     */
    float getAttributeValueFloat(String name, float defalutValue);

    /**
     * get attribute value with boolean
     * 
     * @param name
     * @param defalutValue
     * @return
     */
    Boolean getAttributeValueBoolean(String name, boolean defalutValue);

    /**
     * check whether current tag name is param tag
     * 
     * @param tag
     * @return
     */
    boolean isCurrentTag(String tag);

    /**
     * judge whether is start tag
     * 
     * @return
     */
    boolean isStartTag() throws XmlPullParserException;

    /**
     * judge whether is end tag
     * 
     * @return
     */
    boolean isEndTag() throws XmlPullParserException;

    /**
     * judge whether is start document
     * 
     * @return
     */
    boolean isStartDocument() throws XmlPullParserException;

    /**
     * judge whether is end document
     * 
     * @return
     */
    boolean isEndDocument() throws XmlPullParserException;

    /**
     * get EventType
     * 
     * @return
     */
    int getEventType() throws XmlPullParserException;

    /**
     * move to next event
     */
    void next() throws Exception;

    /**
     * get the count of attribute
     * 
     * @return
     * @throws Exception
     */
    int getAttributeCount() throws Exception;

    /**
     * return tag value and move parser to next
     * 
     * @return
     * @throws Exception
     */
    String getText() throws Exception;
}
