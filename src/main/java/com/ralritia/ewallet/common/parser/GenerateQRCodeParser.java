/*
 * Builds a GenerateQRCode model from a TXN_XML document. The root start tag creates the model and
 * four child parsers, then copies the root attributes. Each later ExpirySeconds, QRCodeType,
 * QRCodeBytes or QRCodeContent start tag is passed, with the shared pull parser, to its child
 * parser, and a non-null result is set on the model. Child elements must follow the root, because
 * their parsers exist only after it.
 */
package com.ralritia.ewallet.common.parser;

import com.ralritia.ewallet.common.model.xml.ExpirySeconds;
import com.ralritia.ewallet.common.model.xml.GenerateQRCode;
import com.ralritia.ewallet.common.model.xml.QRCodeBytes;
import com.ralritia.ewallet.common.model.xml.QRCodeContent;
import com.ralritia.ewallet.common.model.xml.QRCodeType;
import com.ralritia.parser.XmlBaseParser;

public class GenerateQRCodeParser extends XmlBaseParser<GenerateQRCode> {

    public static final String TXN_XML = "TXN_XML";
    public static final String EXPIRY_SECONDS = "ExpirySeconds";
    public static final String QR_CODE_TYPE = "QRCodeType";
    public static final String QR_CODE_BYTE = "QRCodeBytes";
    public static final String QR_CODE_CONTENT = "QRCodeContent";

    /**
     * The field names differ from their elements: mTimeParser handles ExpirySeconds, mTypeParser
     * handles QRCodeType and mBytesParser handles QRCodeBytes.
     */
    private ExpirySecondsParser mTimeParser;
    private ExpirySeconds expirySeconds;

    private QRCodeTypeParser mTypeParser;
    private QRCodeType mTypeModel;

    private QRCodeBytesParser mBytesParser;
    private QRCodeBytes mBytesModel;

    private QRCodeContentParser codeContentParser;
    private QRCodeContent codeContent;

    @Override
    public void handleStartTag() {
        // A second TXN_XML start tag replaces the model and the child parsers, discarding earlier
        // values.
        if (mTag.equalsIgnoreCase(TXN_XML)) {
            mB = new GenerateQRCode();
            mBytesParser = new QRCodeBytesParser();
            mTypeParser = new QRCodeTypeParser();
            mTimeParser = new ExpirySecondsParser();
            codeContentParser = new QRCodeContentParser();
            // Runs while the pull parser is on the root start tag, so it reads the root's
            // attributes into the model created just above.
            inflateProperties();
        }
        if (mTag.equalsIgnoreCase(EXPIRY_SECONDS)) {
            expirySeconds = mTimeParser.setPullParser(mXmlPullParser);
            if (expirySeconds != null) {
                mB.setExpirySeconds(expirySeconds);
                expirySeconds = null;
            }
        }
        if (mTag.equalsIgnoreCase(QR_CODE_TYPE)) {
            mTypeModel = mTypeParser.setPullParser(mXmlPullParser);
            if (mTypeModel != null) {
                mB.setTypeModel(mTypeModel);
                mTypeModel = null;
            }
        }
        if (mTag.equalsIgnoreCase(QR_CODE_BYTE)) {
            mBytesModel = mBytesParser.setPullParser(mXmlPullParser);
            if (mBytesModel != null) {
                mB.setBytesModel(mBytesModel);
                mBytesModel = null;
            }
        }
        if (mTag.equalsIgnoreCase(QR_CODE_CONTENT)) {
            codeContent = codeContentParser.setPullParser(mXmlPullParser);
            if (codeContent != null) {
                mB.setQrCodeContent(codeContent);
                codeContent = null;
            }
        }
    }

    /**
     * Reads a smaller attribute set than the FPS parsers: there is no ErrorSubCode, ID, SessionId,
     * APIMSessionId or Balance here.
     */
    @Override
    public void inflateProperties() {
        mB.setErrCode(mXmlPullParser.getAttributeValue(null, "ErrCode"));
        mB.setErrMsg(mXmlPullParser.getAttributeValue(null, "ErrMsg"));
        mB.setTimestamp(mXmlPullParser.getAttributeValue(null, "Timestamp"));
        mB.setName(mXmlPullParser.getAttributeValue(null, "Name"));
        mB.setSequenceNumber(mXmlPullParser.getAttributeValue(null, "SequenceNumber"));
        mB.setVersion(mXmlPullParser.getAttributeValue(null, "Version"));
    }

    /**
     * Values are stored as their start tags are handled, so end tags need no action.
     */
    @Override
    public void handleEndTag() {

    }

    /**
     * Reports TXN_XML, the same root name whose start tag begins the model.
     */
    @Override
    public String getEndTag() {
        return TXN_XML;
    }
}
