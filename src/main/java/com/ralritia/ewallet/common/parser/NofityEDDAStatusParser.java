/*
 * Parses one NotifyEDDAStatus element into a NofityEDDAStatus model holding the element's text.
 * The tag literal in handleStartTag and the one in getEndTag must stay identical.
 */
package com.ralritia.ewallet.common.parser;

import com.ralritia.ewallet.common.model.xml.NofityEDDAStatus;
import com.ralritia.parser.XmlBaseParser;

public class NofityEDDAStatusParser extends XmlBaseParser<NofityEDDAStatus> {

    @Override
    public void handleStartTag() {
        if (mTag.equalsIgnoreCase("NotifyEDDAStatus")) {
            mB = new NofityEDDAStatus();
            inflateProperties();
        }
    }

    /**
     * Relies on the NotifyEDDAStatus start tag having been handled first, because mB is created
     * only there.
     */
    @Override
    public void handleText(String characterContent) {
        mB.setmNofityEDDAStatus(characterContent);
    }

    @Override
    public void handleEndTag() {

    }

    @Override
    public void inflateProperties() {

    }

    @Override
    public String getEndTag() {
        return "NotifyEDDAStatus";
    }
}
