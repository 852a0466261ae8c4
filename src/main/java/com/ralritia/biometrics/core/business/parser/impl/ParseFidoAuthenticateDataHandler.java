/*
 * Turns an authentication response XML into a FidoAuthenticateModel. doParseXmlData steps through
 * the parser's events and offers each START_TAG to parserTxnData, which copies the TXN_XML
 * attributes, then to parserFidoData for the text of authChallengeID, fidoAuthenticationRequest
 * and FIDOStatusCode, and then to parserServerData for the Server Data attribute. The result
 * object is created only at the TXN_XML start tag, so the other steps rely on that tag coming
 * first.
 */
package com.ralritia.biometrics.core.business.parser.impl;

import com.ralritia.biometrics.core.business.model.FidoAuthenticateModel;
import com.ralritia.biometrics.core.business.parser.HKJCXmlParser;
import com.ralritia.biometrics.core.business.parser.IHKJCXmlParser;
import com.ralritia.biometrics.core.business.parser.IParseXMLDataHandler;
import com.ralritia.biometrics.utils.CommonUtils;

import java.io.InputStream;

import org.xmlpull.v1.XmlPullParser;

public class ParseFidoAuthenticateDataHandler implements IParseXMLDataHandler<FidoAuthenticateModel> {

    private final IHKJCXmlParser parser;
    /**
     * parse result
     */
    private FidoAuthenticateModel result;

    public ParseFidoAuthenticateDataHandler() {
        this.parser = new HKJCXmlParser();
    }

    @Override
    public FidoAuthenticateModel parseXMLData(String xmlPath) throws Exception {
        parser.createParser(xmlPath);
        return doParseXmlData();
    }

    @Override
    public FidoAuthenticateModel parseXMLData(InputStream is) throws Exception {
        try {
            parser.createParser(is);
            return doParseXmlData();
        } finally {
            if (null != is) {
                // The caller's stream is closed here whether parsing succeeds or throws.
                is.close();
            }
        }
    }

    private FidoAuthenticateModel doParseXmlData() throws Exception {
        while (!parser.isEndDocument()) {
            switch (parser.getEventType()) {
            case XmlPullParser.START_TAG:
                parserTxnData();
                parserFidoData();
                parserServerData();
                break;
            case XmlPullParser.END_TAG:
                // End tags reach parserFidoData with no start-tag check. Because getText leaves
                // the parser on an element's end tag and the loop then calls next, those end tags
                // normally pass by without reaching this switch.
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
                result = new FidoAuthenticateModel();
            }
            // ERROR info
            String errorCode = parser.getAttributeValue("ErrCode");
            // ErrCode goes through CommonUtils.stringToInt with "-1" as the fallback text. The
            // other attributes are stored as raw strings, which are null when absent.
            result.setErrorCode(CommonUtils.stringToInt(errorCode, "-1"));
            result.setErrorMsg(parser.getAttributeValue("ErrMsg"));
            // stamp info
            result.setTimestamp(parser.getAttributeValue("Timestamp"));
            result.setSessionId(parser.getAttributeValue("SessionId"));
            result.setApiMSessionId(parser.getAttributeValue("APIMSessionId"));
            // client info
            result.setClientIP(parser.getAttributeValue("ClientIP"));
            result.setVersion(parser.getAttributeValue("Version"));
            result.setId(parser.getAttributeValue("ID"));

        }
    }

    private void parserFidoData() throws Exception {
        if (parser.isCurrentTag("authChallengeID")) {
            result.setAuthChallengeID(parser.getText());
        } else if (parser.isCurrentTag("fidoAuthenticationRequest")) {
            result.setFidoAuthenticationRequest(parser.getText());
        } else if (parser.isCurrentTag("FIDOStatusCode")) {
            result.setFidoStatusCode(parser.getText());
        }
    }

    private void parserServerData() {
        if (parser.isCurrentTag("Server")) {
            result.setServerData(parser.getAttributeValue("Data"));
        }
    }
}
