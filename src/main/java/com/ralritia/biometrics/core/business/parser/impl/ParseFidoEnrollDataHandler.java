/*
 * Reads an enrollment response XML into a FidoEnrollModel. doParseXmlData steps through the
 * parser's events. At each START_TAG, parserTxnData copies the TXN_XML attributes, including
 * ErrorSubCode and SequenceNumber, and parserFidoData stores the text of ten named child elements:
 * authenticatorID, challengeID, challenge, status, fidoRegistrationResponse, fidoResponseCode,
 * fidoResponseMsg, created, updated and FIDOStatusCode. parserServerData then takes the Server
 * Data attribute. The result exists only after the TXN_XML start tag, so every text and Server
 * element depends on that tag preceding it.
 */
package com.ralritia.biometrics.core.business.parser.impl;

import com.ralritia.biometrics.core.business.model.FidoEnrollModel;
import com.ralritia.biometrics.core.business.parser.HKJCXmlParser;
import com.ralritia.biometrics.core.business.parser.IHKJCXmlParser;
import com.ralritia.biometrics.core.business.parser.IParseXMLDataHandler;
import com.ralritia.biometrics.utils.CommonUtils;

import java.io.InputStream;

import org.xmlpull.v1.XmlPullParser;

public class ParseFidoEnrollDataHandler implements IParseXMLDataHandler<FidoEnrollModel> {

    private final IHKJCXmlParser parser;
    /**
     * parse result
     */
    private FidoEnrollModel result;

    public ParseFidoEnrollDataHandler() {
        this.parser = new HKJCXmlParser();
    }

    @Override
    public FidoEnrollModel parseXMLData(String xmlPath) throws Exception {
        parser.createParser(xmlPath);
        return doParseXmlData();
    }

    @Override
    public FidoEnrollModel parseXMLData(InputStream is) throws Exception {
        try {
            parser.createParser(is);
            return doParseXmlData();
        } finally {
            if (null != is) {
                // The caller's stream is closed here even if parsing throws.
                is.close();
            }
        }
    }

    private FidoEnrollModel doParseXmlData() throws Exception {
        while (!parser.isEndDocument()) {
            switch (parser.getEventType()) {
            case XmlPullParser.START_TAG:
                parserTxnData();
                parserFidoData();
                parserServerData();
                break;
            case XmlPullParser.END_TAG:
                // End tags go through parserFidoData as well, where the isStartTag guards skip
                // them.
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
                result = new FidoEnrollModel();
            }
            // ERROR info
            String errorCode = parser.getAttributeValue("ErrCode");
            result.setErrorCode(CommonUtils.stringToInt(errorCode, "-1"));
            String errorSubCode = parser.getAttributeValue("ErrorSubCode");
            // ErrorSubCode gets "0" as its fallback text, unlike ErrCode, which gets "-1".
            result.setErrorSubCode(CommonUtils.stringToInt(errorSubCode, "0"));
            result.setErrorMsg(parser.getAttributeValue("ErrMsg"));
            // stamp info
            result.setTimestamp(parser.getAttributeValue("Timestamp"));
            result.setSessionId(parser.getAttributeValue("SessionId"));
            result.setApiMSessionId(parser.getAttributeValue("APIMSessionId"));
            // client info
            result.setClientIP(parser.getAttributeValue("ClientIP"));
            result.setVersion(parser.getAttributeValue("Version"));
            // Timestamp, ID, SequenceNumber and the other plain attributes are stored as raw
            // strings and are null when the attribute is absent.
            result.setId(parser.getAttributeValue("ID"));
            // others
            result.setSequenceNumber(parser.getAttributeValue("SequenceNumber"));
        }
    }

    private void parserFidoData() throws Exception {
        if (parser.isCurrentTag("authenticatorID")) {
            if (parser.isStartTag()) {
                // getText returns the element text and leaves the parser on </authenticatorID>;
                // the loop's next call then moves past it. A failed read stores null.
                result.setAuthenticatorID(parser.getText());
            }
        } else if (parser.isCurrentTag("challengeID")) {
            if (parser.isStartTag()) {
                result.setChallengeID(parser.getText());
            }
        } else if (parser.isCurrentTag("challenge")) {
            if (parser.isStartTag()) {
                result.setChallenge(parser.getText());
            }
        } else if (parser.isCurrentTag("status")) {
            if (parser.isStartTag()) {
                result.setStatus(parser.getText());
            }
        } else if (parser.isCurrentTag("fidoRegistrationResponse")) {
            if (parser.isStartTag()) {
                result.setFidoRegistrationResponse(parser.getText());
            }
        } else if (parser.isCurrentTag("fidoResponseCode")) {
            if (parser.isStartTag()) {
                result.setFidoResponseCode(parser.getText());
            }
        } else if (parser.isCurrentTag("fidoResponseMsg")) {
            if (parser.isStartTag()) {
                result.setFidoResponseMsg(parser.getText());
            }
        } else if (parser.isCurrentTag("created")) {
            // created and updated are stored as raw text with no date parsing.
            if (parser.isStartTag()) {
                result.setCreated(parser.getText());
            }
        } else if (parser.isCurrentTag("updated")) {
            if (parser.isStartTag()) {
                result.setUpdated(parser.getText());
            }
        } else if (parser.isCurrentTag("FIDOStatusCode")) {
            if (parser.isStartTag()) {
                result.setFidoStatusCode(parser.getText());
            }
        }
    }

    private void parserServerData() {
        if (parser.isCurrentTag("Server")) {
            // A Server tag seen before any TXN_XML start tag finds result still null.
            result.setServerData(parser.getAttributeValue("Data"));
        }
    }
}
