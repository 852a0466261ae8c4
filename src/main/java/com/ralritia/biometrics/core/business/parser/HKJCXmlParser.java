/*
 * Wraps an Android XmlPullParser so the parse handlers can walk an XML document event by event and
 * read attributes and element text. A file path is read fully into memory and handed to the stream
 * overload. That overload is the only place the shared parser field is set, and every other method
 * reads that field, so createParser must run first. Callers then loop on getEventType and next,
 * checking tag names and attributes at START_TAG events. The typed attribute getters fall back to
 * a caller-supplied default, and getText consumes an element's text and leaves the parser on its
 * closing tag.
 */
package com.ralritia.biometrics.core.business.parser;

import android.util.Xml;

import com.ralritia.biometrics.utils.CommonUtils;
import com.ralritia.biometrics.utils.FPLog;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class HKJCXmlParser implements IHKJCXmlParser {

    private final String TAG = "HKJCXmlParser";
    /**
     * Null until createParser(InputStream) succeeds; getAttributeValue, isCurrentTag, next and
     * getAttributeCount dereference it directly, while the is* checks go through getEventType.
     */
    private XmlPullParser parser;

    @Override
    public void createParser(String fileName) {
        File xmlFile = new File(fileName);
        // A missing file returns without touching the parser field, so whatever was there before
        // (a previous parser or null) stays in place.
        if (!xmlFile.exists()) {
            return;
        }
        InputStream is = null;
        try {
            is = new FileInputStream(xmlFile);
            // The whole file is copied into memory in 4096-byte chunks, so the file stream is
            // closed in the finally block before any event is read from the byte copy.
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int n;
            while ((n = is.read(buf)) != -1) {
                bos.write(buf, 0, n);
            }
            createParser(new ByteArrayInputStream(bos.toByteArray()));
        } catch (FileNotFoundException e) {
            FPLog.e(TAG, e.getMessage());
        } catch (IOException e) {
            FPLog.e(TAG, e.getMessage());
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    FPLog.e(TAG, e.getMessage());
                }
            }
        }

    }

    @Override
    public void createParser(InputStream is) {
        XmlPullParser pullParser = Xml.newPullParser();
        try {

            // Encoding is fixed to UTF-8; if setInput fails, the error is logged and the field
            // keeps its earlier value.
            pullParser.setInput(is, "UTF-8");
        } catch (XmlPullParserException e) {
            FPLog.e(TAG, e.getMessage());
            return;
        }
        this.parser = pullParser;
    }

    @Override
    public String getAttributeValue(String name) {

        // The null namespace makes the lookup go by the plain attribute name; per XmlPullParser,
        // attributes are only readable while the parser is on a START_TAG.
        return parser.getAttributeValue(null, name);
    }

    @Override
    public int getAttributeValueInt(String name, int defalutValue) {
        return CommonUtils.stringToInt(
                getAttributeValue(name), String.valueOf(defalutValue));
    }

    @Override
    public long getAttributeValueLong(String name, long defalutValue) {
        return CommonUtils.stringToLong(
                getAttributeValue(name), String.valueOf(defalutValue));
    }

    @Override
    public float getAttributeValueFloat(String name, float defalutValue) {
        return CommonUtils.stringToFloat(
                getAttributeValue(name), String.valueOf(defalutValue));
    }

    @Override
    public Boolean getAttributeValueBoolean(String name, boolean defalutValue) {
        String v = getAttributeValue(name);
        // An absent or empty attribute gives the default; otherwise only the exact text "1" is
        // true, so "true", "0" or "yes" all give false.
        if ("".equals(v) || (null == v)) {
            return defalutValue;
        } else {
            return "1".equals(v) ? true : false;
        }
    }

    @Override
    public boolean isCurrentTag(String tag) {
        // The comparison is case-sensitive; getName only has a value on START_TAG and END_TAG
        // events, so call this only there.
        return parser.getName().equals(tag);
    }

    @Override
    public boolean isStartTag() throws XmlPullParserException {
        return XmlPullParser.START_TAG == getEventType();
    }

    @Override
    public boolean isEndTag() throws XmlPullParserException {
        return XmlPullParser.END_TAG == getEventType();
    }

    @Override
    public boolean isStartDocument() throws XmlPullParserException {
        return getEventType() == XmlPullParser.START_DOCUMENT;
    }

    @Override
    public boolean isEndDocument() throws XmlPullParserException {
        return XmlPullParser.END_DOCUMENT == getEventType();
    }

    @Override
    public int getEventType() throws XmlPullParserException {
        // Returning -1 before any parser exists makes isStartTag, isEndTag, isStartDocument and
        // isEndDocument all report false instead of throwing.
        if (null == parser) {
            return -1;
        }
        return parser.getEventType();
    }

    @Override
    public void next() throws Exception {
        parser.next();
    }

    @Override
    public int getAttributeCount() {

        return parser.getAttributeCount();
    }

    @Override
    public String getText() throws Exception {
        String result = null;
        try {
            // nextText requires a START_TAG, returns the element's text (empty for an element with
            // no content) and stops on the closing tag; at <status>OK</status> it returns "OK" and
            // leaves the parser on </status>. nextTag only runs if the parser stopped somewhere
            // else.
            result = parser.nextText();
            if (parser.getEventType() != XmlPullParser.END_TAG) {
                parser.nextTag();
            }
        } catch (Exception e) {
            // Any failure is logged and null is returned, so handler fields set from getText can
            // end up null.
            FPLog.e(TAG, e.getMessage());
        }
        return result;
    }
}
