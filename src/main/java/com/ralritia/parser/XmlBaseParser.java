/*
 * Drives an XML pull parser over a stream and hands each event to subclass hooks that build a
 * result of type B. parse makes a parser reading the stream as UTF-8 and passes it to
 * setPullParser, whose loop sends START_TAG, TEXT and END_TAG events to handleStartTag, handleText
 * and handleEndTag. The loop returns mB when the closing tag named by getEndTag appears or the
 * document ends. Subclasses share state through the protected fields mXmlPullParser, mTag and mB,
 * and any exception turns the result into null.
 */
package com.ralritia.parser;

import java.io.IOException;
import java.io.InputStream;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

public abstract class XmlBaseParser<B> implements IParser<InputStream, B> {

    protected InputStream inputStream;

    protected XmlPullParser mXmlPullParser;

    protected int mEventType;

    protected String mTag;

    protected B mB;

    /**
     * Checked once per loop pass, so stopParse ends parsing before the next event is handled;
     * setPullParser clears it at the start of each run.
     */
    private boolean isStop = false;

    /**
     * Default flag is false
     */
    private boolean isNamespaceAware;

    public XmlBaseParser() {
        this(false);
    }

    public XmlBaseParser(boolean isNamespaceAware) {
        this.isNamespaceAware = isNamespaceAware;
    }

    @Override
    public B parse(InputStream inputStream) {
        if (inputStream == null) {
            return null;
        }
        this.inputStream = inputStream;
        XmlPullParser xmlPullParser;
        try {
            XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
            factory.setNamespaceAware(isNamespaceAware);
            xmlPullParser = factory.newPullParser();
            xmlPullParser.setInput(inputStream, "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return setPullParser(xmlPullParser);
    }

    /**
     * Public so a caller can pass a parser that is already positioned; the loop starts at its
     * current event, not at the start of the document.
     */
    public B setPullParser(XmlPullParser xmlPullParser) {
        mXmlPullParser = xmlPullParser;
        reset();
        isStop = false;
        try {
            while (!isStop) {
                mEventType = xmlPullParser.getEventType();
                // getName gives null for TEXT and END_DOCUMENT events, so mTag is null while those
                // events are handled.
                mTag = mXmlPullParser.getName();
                switch (mEventType) {
                    case XmlPullParser.START_TAG:
                        handleStartTag();
                        break;
                    case XmlPullParser.TEXT:
                        handleText(xmlPullParser.getText());
                        break;
                    case XmlPullParser.END_TAG:
                        handleEndTag();
                        // The first closing element whose name matches getEndTag, ignoring case,
                        // ends the run, so anything after it is never read.
                        if (xmlPullParser.getName().equalsIgnoreCase(getEndTag())) {
                            return mB;
                        }
                        break;
                    case XmlPullParser.END_DOCUMENT:
                        return mB;
                }
                mEventType = xmlPullParser.next();
            }
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            // Runs on every exit, including the early returns, so subclasses can release resources
            // in closeInputStream.
            closeInputStream();
        }
        return mB;
    }

    @Override
    public void stopParse() {
        isStop = true;
    }

    @Override
    public boolean isCancelled() {
        return isStop;
    }

    /**
     * Called before every loop; it leaves mB as it is, so a subclass that needs fresh state clears
     * it here or before calling setPullParser.
     */
    @Override
    public void reset() {

    }

    public void closeInputStream() {
    }

    public abstract void handleStartTag();

    public abstract void inflateProperties();

    public void handleText(String text) {
    }

    public abstract void handleEndTag();

    public abstract String getEndTag();
}
