/*
 * Fills a FidoAuthenticatorStatusModel from an authenticator status XML. doParseXmlData steps
 * through the parser's events. On each START_TAG, parserTxnData copies the TXN_XML attributes,
 * parserFidoData stores the text of authId, webId, status, blockReason and FIDOStatusCode, and
 * parserServerData takes the Server Data attribute. The result is created at the TXN_XML start
 * tag, so the text and Server steps depend on that tag appearing earlier in the document.
 */
package com.ralritia.biometrics.core.business.parser.impl;

import com.ralritia.biometrics.core.business.model.FidoAuthenticatorStatusModel;
import com.ralritia.biometrics.core.business.parser.HKJCXmlParser;
import com.ralritia.biometrics.core.business.parser.IHKJCXmlParser;
import com.ralritia.biometrics.core.business.parser.IParseXMLDataHandler;
import com.ralritia.biometrics.utils.CommonUtils;

import java.io.InputStream;

import org.xmlpull.v1.XmlPullParser;

public class ParseFidoAuthenticatorStatusDataHandler implements IParseXMLDataHandler<FidoAuthenticatorStatusModel> {

    private final IHKJCXmlParser parser;
    /**
     * parse result
     */
    private FidoAuthenticatorStatusModel result;

    public ParseFidoAuthenticatorStatusDataHandler() {
        this.parser = new HKJCXmlParser();
    }

    @Override
    public FidoAuthenticatorStatusModel parseXMLData(String xmlPath) throws Exception {
        parser.createParser(xmlPath);
        return doParseXmlData();
    }

    @Override
    public FidoAuthenticatorStatusModel parseXMLData(InputStream is) throws Exception {
        try {
            parser.createParser(is);
            return doParseXmlData();
        } finally {
            if (null != is) {
                // The caller's stream is closed here even when parsing throws.
                is.close();
            }
        }
    }

    private FidoAuthenticatorStatusModel doParseXmlData() throws Exception {
        while (!parser.isEndDocument()) {
            switch (parser.getEventType()) {
            case XmlPullParser.START_TAG:
                parserTxnData();
                parserFidoData();
                parserServerData();
                break;
            case XmlPullParser.END_TAG:
                // On an end tag, parserFidoData still matches the tag name, but each isStartTag
                // guard skips it, so only start tags store text.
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
                result = new FidoAuthenticatorStatusModel();
            }
            // ERROR info
            String errorCode = parser.getAttributeValue("ErrCode");
            // ErrCode is converted with "-1" as the fallback text passed to
            // CommonUtils.stringToInt. The remaining attributes are copied as raw strings and are
            // null when absent.
            result.setErrorCode(CommonUtils.stringToInt(errorCode, "-1"));
            result.setErrorMsg(parser.getAttributeValue("ErrMsg"));
            // stamp info
            result.setTimestamp(parser.getAttributeValue("Timestamp"));
            result.setVersion(parser.getAttributeValue("Version"));
            result.setId(parser.getAttributeValue("ID"));
            // session info
            result.setSessionId(parser.getAttributeValue("SessionId"));
            result.setApiMSessionId(parser.getAttributeValue("APIMSessionId"));
        }
    }

    private void parserFidoData() throws Exception {
        if (parser.isCurrentTag("authId")) {
            if (parser.isStartTag()) {
                // getText leaves the parser on </authId>, so the later parserServerData check and
                // the loop's next call both act from that end tag.
                result.setAuthenticatorID(parser.getText());
            }
        } else if (parser.isCurrentTag("webId")) {
            if (parser.isStartTag()) {
                result.setWebAccount(parser.getText());
            }
        } else if (parser.isCurrentTag("status")) {
            if (parser.isStartTag()) {
                result.setStatus(parser.getText());
            }
        } else if (parser.isCurrentTag("blockReason")) {
            if (parser.isStartTag()) {
                result.setBlockReason(parser.getText());
            }
        } else if (parser.isCurrentTag("FIDOStatusCode")) {
            if (parser.isStartTag()) {
                result.setFidoStatusCode(parser.getText());
            }
        }
    }

    private void parserServerData() {
        if (parser.isCurrentTag("Server")) {
            result.setServerData(parser.getAttributeValue("Data"));
        }
    }

}
