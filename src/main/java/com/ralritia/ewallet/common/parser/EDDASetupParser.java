/*
 * Builds an EDDASetup from an eDDASetupV2 element. The value is first taken from an attribute of
 * that same name, then from the element text, which is passed through FPSModelHelper.textUppercase
 * and replaces it.
 */
package com.ralritia.ewallet.common.parser;

import com.ralritia.ewallet.common.FPSModelHelper;
import com.ralritia.ewallet.common.model.xml.EDDASetup;
import com.ralritia.parser.XmlBaseParser;

/**
 * EDDASetup parsing class.
 */
public class EDDASetupParser extends XmlBaseParser<EDDASetup> {

    @Override
    public void handleStartTag() {
        if (mTag.equalsIgnoreCase("eDDASetupV2")) {
            mB = new EDDASetup();
            inflateProperties();
        }
    }

    @Override
    public void inflateProperties() {
        // Whatever getAttributeValue returns is stored here, before any text has been seen.
        mB.setmEDDASetup(mXmlPullParser.getAttributeValue(null, "eDDASetupV2"));
    }

    @Override
    public void handleText(String text) {
        mB.setmEDDASetup(FPSModelHelper.textUppercase(text));
    }

    @Override
    public void handleEndTag() {
    }

    @Override
    public String getEndTag() {
        return "eDDASetupV2";
    }

}
