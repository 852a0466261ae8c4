/*
 * Turns a re-authentication reply document into a FidoReAuthenticationModel by walking pull-parser
 * events until the end of the document. Both entry points build the shared parser over their input
 * and then run one event loop. START_TAG events go to the TXN_XML attribute reader and then to the
 * FIDO element reader, while END_TAG events go only to the element reader. The model lives in a
 * field that the first TXN_XML tag creates and that is kept across calls, so one handler instance
 * keeps writing into one model.
 */
package com.ralritia.biometrics.core.business.parser.impl;

import com.ralritia.biometrics.core.business.model.FidoReAuthenticationModel;
import com.ralritia.biometrics.core.business.parser.HKJCXmlParser;
import com.ralritia.biometrics.core.business.parser.IHKJCXmlParser;
import com.ralritia.biometrics.core.business.parser.IParseXMLDataHandler;
import com.ralritia.biometrics.utils.CommonUtils;

import org.xmlpull.v1.XmlPullParser;

import java.io.InputStream;

public class ParseFidoReAuthenticationDataHandler implements IParseXMLDataHandler<FidoReAuthenticationModel> {

  /**
   * Shared by every call on this handler, so two parses running at once on one instance would
   * share its event position.
   */
  private final IHKJCXmlParser parser = new HKJCXmlParser();
  /**
   * Stays null until a TXN_XML start tag is seen and is never reset, so a second parse on the same
   * handler writes into the model returned by the first.
   */
  private FidoReAuthenticationModel result;

  @Override
  public FidoReAuthenticationModel parseXMLData(String xmlData)
      throws Exception {

    this.parser.createParser(xmlData);
    doParseXmlData();
    return this.result;
  }

  @Override
  public FidoReAuthenticationModel parseXMLData(InputStream stream)
      throws Exception {

    // The finally block closes the stream even when parsing throws; only the close is skipped for
    // a null stream.
    try {
      this.parser.createParser(stream);
      doParseXmlData();

    } finally {
      if (stream != null) {
        stream.close();
      }
    }
    return this.result;
  }

  /**
   * The callers ignore this return value and read the field, which is the same object. Each pass
   * handles the current event and then calls next(), so the loop ends only once isEndDocument
   * reports true.
   */
  private FidoReAuthenticationModel doParseXmlData()
      throws Exception {

    while (!this.parser.isEndDocument()) {

      switch (this.parser.getEventType()) {
        case XmlPullParser.START_TAG:
          parserTxnData();
          parserFidoData();
          break;

        // End tags reach parserFidoData too, but every branch there checks isStartTag, so an end
        // tag sets nothing.
        case XmlPullParser.END_TAG:
          parserFidoData();
          break;

        default:
          break;
      }
      this.parser.next();
    }
    return this.result;
  }

  /**
   * Runs every setter on each TXN_XML tag, so a repeated TXN_XML replaces all earlier attribute
   * values. ErrCode is converted with CommonUtils.stringToInt, which is given "-1" as its second
   * argument.
   */
  private void parserTxnData() {
    if (this.parser.isCurrentTag("TXN_XML")) {
      if (this.result == null) {
        this.result = new FidoReAuthenticationModel();
      }
      String errorCode = this.parser.getAttributeValue("ErrCode");
      this.result.setErrorCode(CommonUtils.stringToInt(errorCode, "-1"));
      this.result.setErrorMessage(this.parser.getAttributeValue("ErrMsg"));

      this.result.setTimestamp(this.parser.getAttributeValue("Timestamp"));
      this.result.setGuid(this.parser.getAttributeValue("Guid"));
      this.result.setSessionID(this.parser.getAttributeValue("SessionId"));
      this.result.setApiMSessionId(this.parser.getAttributeValue("APIMSessionId"));
      this.result.setServerId(this.parser.getAttributeValue("ServerId"));
      this.result.setId(this.parser.getAttributeValue("ID"));
      this.result.setAutoAccept(this.parser.getAttributeValue("AutoAccept"));
      this.result.setEFTWhiteListed(this.parser.getAttributeValue("EFTWhiteListed"));
      this.result.setEFTWithdrawalFeeEnable(this.parser.getAttributeValue("EFTWithdrawalFeeEnable"));
      this.result.setEFTDepositFeeEnable(this.parser.getAttributeValue("EFTDepositFeeEnable"));
      this.result.setEFTServiceFee(this.parser.getAttributeValue("EFTServiceFee"));
    }

  }

  /**
   * Reads the element text of known child tags. It writes into result without creating it, so it
   * expects a TXN_XML start tag to have come earlier in the document.
   */
  private void parserFidoData()
      throws Exception {
    if (this.parser.isCurrentTag("fidoStatus")) {
      if (this.parser.isStartTag()) {
        this.result.setFidoStatus(this.parser.getText());
      }
    } else if (this.parser.isCurrentTag("FIDOStatusCode")) {
      if (this.parser.isStartTag()) {
        this.result.setFidoStatusCode(this.parser.getText());
      }
    } else if (this.parser.isCurrentTag("fidoAuthenticationResponse")) {
      if (this.parser.isStartTag()) {
        this.result.setFidoAuthenticationResponse(this.parser.getText());
      }
    } else if (this.parser.isCurrentTag("fidoResponseCode")) {
      if (this.parser.isStartTag()) {
        this.result.setFidoResponseCode(this.parser.getText());
      }
    } else if (this.parser.isCurrentTag("status")) {
      if (this.parser.isStartTag()) {
        this.result.setStatus(this.parser.getText());
      }
    } else if (this.parser.isCurrentTag("blockReason")) {
      if (this.parser.isStartTag()) {
        this.result.setBlockReason(this.parser.getText());
      }
    }
  }

}
