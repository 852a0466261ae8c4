/*
 * Builds a FidoDeactivateModel from a deregistration response XML. doParseXmlData steps through
 * the parser's events. At each START_TAG, parserTxnData copies the TXN_XML attributes into the
 * result, parserFidoData records the text of chanllengeID, authenticatorID, status,
 * fidoDeregistrationRequest and FIDOStatusCode, and parserServerData stores the Server Data
 * attribute. Because the result is only created at TXN_XML, that element has to come before the
 * others.
 */
package com.ralritia.biometrics.core.business.parser.impl;

import com.ralritia.biometrics.core.business.model.FidoDeactivateModel;
import com.ralritia.biometrics.core.business.parser.HKJCXmlParser;
import com.ralritia.biometrics.core.business.parser.IHKJCXmlParser;
import com.ralritia.biometrics.core.business.parser.IParseXMLDataHandler;
import com.ralritia.biometrics.utils.CommonUtils;

import java.io.InputStream;

import org.xmlpull.v1.XmlPullParser;

public class ParseFidoDeactivateDataHandler implements IParseXMLDataHandler<FidoDeactivateModel> {

    private final IHKJCXmlParser parser;
    /**
     * parse result
     */
    private FidoDeactivateModel result;

    public ParseFidoDeactivateDataHandler() {
        this.parser = new HKJCXmlParser();
    }

    @Override
    public FidoDeactivateModel parseXMLData(String xmlPath) throws Exception {
        parser.createParser(xmlPath);
        return doParseXmlData();
    }

    @Override
    public FidoDeactivateModel parseXMLData(InputStream is) throws Exception {
        try {
            parser.createParser(is);
            return doParseXmlData();
        } finally {
            if (null != is) {
                // The caller's stream is closed here whether parsing succeeds or fails.
                is.close();
            }
        }
    }

    private FidoDeactivateModel doParseXmlData() throws Exception {
        while (!parser.isEndDocument()) {
            switch (parser.getEventType()) {
            case XmlPullParser.START_TAG:
                parserTxnData();
                parserFidoData();
                parserServerData();
                break;
            case XmlPullParser.END_TAG:
                // End tags are offered to parserFidoData too, but its isStartTag checks make them
                // no-ops.
                parserFidoData();
                break;
            default:
                break;
            }
            parser.next();
        }
        return result;
    }

    private void parserTxnData() {
        if (parser.isCurrentTag("TXN_XML")) {
            if (null == result) {
                result = new FidoDeactivateModel();
            }
            // ERROR info
            String errorCode = parser.getAttributeValue("ErrCode");
            // ErrCode uses "-1" as the fallback text for CommonUtils.stringToInt. The other
            // attributes are raw strings, and null when missing; the SessionId attribute goes to
            // setSessionID.
            result.setErrorCode(CommonUtils.stringToInt(errorCode, "-1"));
            result.setErrorMsg(parser.getAttributeValue("ErrMsg"));
            // stamp info
            result.setTimestamp(parser.getAttributeValue("Timestamp"));
            result.setVersion(parser.getAttributeValue("Version"));
            // session info
            result.setSessionID(parser.getAttributeValue("SessionId"));
            result.setApiMSessionId(parser.getAttributeValue("APIMSessionId"));
            result.setId(parser.getAttributeValue("ID"));
        }
    }

    private void parserFidoData() throws Exception {
        if (parser.isCurrentTag("chanllengeID")) {
            if (parser.isStartTag()) {
                // Tag matching is exact and case-sensitive, so ChallengeID is only filled from an
                // element named chanllengeID as written here.
                result.setChallengeID(parser.getText());
            }
        } else if (parser.isCurrentTag("authenticatorID")) {
            if (parser.isStartTag()) {
                result.setAuthenticatorID(parser.getText());
            }
        } else if (parser.isCurrentTag("status")) {
            if (parser.isStartTag()) {
                result.setStatus(parser.getText());
            }
        } else if (parser.isCurrentTag("fidoDeregistrationRequest")) {
            if (parser.isStartTag()) {
                result.setFidoDeregistrationRequest(parser.getText());
            }
        } else if (parser.isCurrentTag("FIDOStatusCode")) {
            if (parser.isStartTag()) {
                result.setFidoStatusCode(parser.getText());
            }
        }
    }

    private void parserServerData() {
        if (parser.isCurrentTag("Server")) {
            // result is only created by a TXN_XML start tag, so a Server element must come after
            // it.
            result.setServerData(parser.getAttributeValue("Data"));
        }
    }
}
