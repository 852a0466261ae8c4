/*
 * Builds a PhoneNo model from a PhoneNo element: the start tag creates the object and copies its
 * PhoneNo attribute, then element text, when delivered, replaces that value.
 */
package com.ralritia.ewallet.common.parser;

import com.ralritia.ewallet.common.model.xml.PhoneNo;
import com.ralritia.parser.XmlBaseParser;

public class PhoneNoParser extends XmlBaseParser<PhoneNo> {

    @Override
    public void handleStartTag() {
        if (mTag.equalsIgnoreCase("PhoneNo")) {
            mB = new PhoneNo();
            inflateProperties();
        }
    }

    @Override
    public void handleText(String text) {
        // Overwrites the attribute value set in inflateProperties, and needs mB already created by
        // handleStartTag.
        mB.setPhoneNo(text);
    }

    @Override
    public void inflateProperties() {
        mB.setPhoneNo(mXmlPullParser.getAttributeValue(null, "PhoneNo"));
    }

    @Override
    public void handleEndTag() {

    }

    @Override
    public String getEndTag() {
        return "PhoneNo";
    }

}
