/*
 * Builds a FidoRegistrationModel from a registration reply document by stepping through
 * pull-parser events until the end of the document. Each START_TAG goes through three readers in
 * turn: TXN_XML attributes, FIDO child-element text, and the Server element's Data attribute.
 * END_TAG events go only to the FIDO reader, where the start-tag checks make them set nothing. Tag
 * and attribute names come from JSONConstant, and the model field is created by the TXN_XML reader
 * and kept between calls on the same handler.
 */
package com.ralritia.biometrics.core.business.parser.impl;

import com.ralritia.biometrics.core.business.model.FidoRegistrationModel;
import com.ralritia.biometrics.core.business.parser.HKJCXmlParser;
import com.ralritia.biometrics.core.business.parser.IHKJCXmlParser;
import com.ralritia.biometrics.core.business.parser.IParseXMLDataHandler;
import com.ralritia.biometrics.utils.CommonUtils;
import com.ralritia.biometrics.utils.JSONConstant;

import org.xmlpull.v1.XmlPullParser;

import java.io.InputStream;

public class ParseFidoRegistratorDataHandler implements IParseXMLDataHandler<FidoRegistrationModel> {

  private final IHKJCXmlParser parser = new HKJCXmlParser();
  /**
   * Null until a TXN_XML start tag arrives and never cleared, so repeated parses on one handler
   * update the same model.
   */
  private FidoRegistrationModel result;

  @Override
  public FidoRegistrationModel parseXMLData(String xmlData)
      throws Exception {

    this.parser.createParser(xmlData);
    doParseXmlData();
    return this.result;
  }

  @Override
  public FidoRegistrationModel parseXMLData(InputStream stream)
      throws Exception {

    // Closes the stream in finally whether or not parsing throws; only the close is skipped for a
    // null stream.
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
   * Returns the field, which the public methods also read directly. On a fresh handler, if no
   * TXN_XML tag appears, the result stays null.
   */
  private FidoRegistrationModel doParseXmlData()
      throws Exception {

    while (!this.parser.isEndDocument()) {

      switch (this.parser.getEventType()) {
        case XmlPullParser.START_TAG:
          parserTxnData();
          parserFidoData();
          parserServerData();
          break;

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
   * ErrCode and ErrorSubCode go through CommonUtils.stringToInt with different second arguments,
   * "-1" and "0"; every other attribute is stored as getAttributeValue returns it. All setters run
   * on each TXN_XML tag, so a later TXN_XML overwrites every field.
   */
  private void parserTxnData() {
    if (this.parser.isCurrentTag("TXN_XML")) {
      if (this.result == null) {
        this.result = new FidoRegistrationModel();
      }

      String errorCode = this.parser.getAttributeValue(JSONConstant.ErrCode);
      this.result.setErrorCode(CommonUtils.stringToInt(errorCode, "-1"));

      String errorSubCode = this.parser.getAttributeValue(JSONConstant.ErrorSubCode);
      this.result.setErrorSubCode(CommonUtils.stringToInt(errorSubCode, "0"));
      this.result.setErrorMsg(this.parser.getAttributeValue(JSONConstant.ErrMsg));
      this.result.setTimestamp(this.parser.getAttributeValue(JSONConstant.Timestamp));
      this.result.setSessionId(this.parser.getAttributeValue(JSONConstant.SessionId));
      this.result.setApiMSessionId(this.parser.getAttributeValue(JSONConstant.APIMSessionId));
      this.result.setClientIP(this.parser.getAttributeValue(JSONConstant.ClientIP));
      this.result.setVersion(this.parser.getAttributeValue(JSONConstant.Version));
      this.result.setId(this.parser.getAttributeValue(JSONConstant.ID));
      this.result.setSequenceNumber(this.parser.getAttributeValue(JSONConstant.SequenceNumber));

    }

  }

  /**
   * Writes into result without creating it, so these child tags depend on a TXN_XML start tag
   * having come first. The isStartTag checks make END_TAG calls change nothing.
   */
  private void parserFidoData()
      throws Exception {

    if (this.parser.isCurrentTag(JSONConstant.challengeID)) {
      if (this.parser.isStartTag()) {
        this.result.setChallengeID(this.parser.getText());
      }
    } else if (this.parser.isCurrentTag(JSONConstant.challenge)) {
      if (this.parser.isStartTag()) {
        this.result.setChallenge(this.parser.getText());
      }
    } else if (this.parser.isCurrentTag(JSONConstant.fidoRegistrationRequest)) {
      if (this.parser.isStartTag()) {
        this.result.setFidoRegistrationRequest(this.parser.getText());
      }
    } else if (this.parser.isCurrentTag(JSONConstant.status)) {
      if (this.parser.isStartTag()) {
        this.result.setStatus(this.parser.getText());
      }
    } else if (this.parser.isCurrentTag(JSONConstant.created)) {
      if (this.parser.isStartTag()) {
        this.result.setCreated(this.parser.getText());
      }
    } else if (this.parser.isCurrentTag(JSONConstant.updated)) {
      if (this.parser.isStartTag()) {
        this.result.setUpdated(this.parser.getText());
      }
    } else if (this.parser.isCurrentTag(JSONConstant.FIDOStatusCode)) {
      if (this.parser.isStartTag()) {
        this.result.setFidoStatusCode(this.parser.getText());
      }
    }

  }

  /**
   * Called only for START_TAG events. Like parserFidoData, it needs result to have been created by
   * an earlier TXN_XML tag.
   */
  private void parserServerData() {
    if (this.parser.isCurrentTag("Server")) {
      this.result.setServerData(this.parser.getAttributeValue("Data"));
    }

  }

}
