/*
 * Converts an authentication-validation reply into a FidoValidateAuthModel that carries session,
 * account, bank, profile and FIDO status fields. Both parse entry points point the shared parser
 * at the input and run one event loop to the end of the document. START_TAG events pass through
 * the TXN_XML attribute reader, the Server attribute reader and the FIDO element reader in that
 * order, while END_TAG events go only through the FIDO reader. The model is created lazily by
 * either the TXN_XML reader or the fidoStatus branch, and later calls on the same handler keep
 * writing into it. serverData can be filled from two sources, and whichever is processed last
 * wins.
 */
package com.ralritia.biometrics.core.business.parser.impl;

import com.ralritia.biometrics.core.business.model.FidoValidateAuthModel;
import com.ralritia.biometrics.core.business.parser.HKJCXmlParser;
import com.ralritia.biometrics.core.business.parser.IHKJCXmlParser;
import com.ralritia.biometrics.core.business.parser.IParseXMLDataHandler;
import com.ralritia.biometrics.utils.CommonUtils;

import org.xmlpull.v1.XmlPullParser;

import java.io.InputStream;

public class ParseFidoValidateAuthDataHandler implements IParseXMLDataHandler<FidoValidateAuthModel> {
  private final IHKJCXmlParser parser = new HKJCXmlParser();
  /**
   * Created by the first TXN_XML or fidoStatus tag, whichever comes first, and never reset between
   * parses on this handler.
   */
  private FidoValidateAuthModel result;

  @Override
  public FidoValidateAuthModel parseXMLData(String xmlData)
      throws Exception {

    this.parser.createParser(xmlData);
    doParseXmlData();
    return this.result;
  }

  @Override
  public FidoValidateAuthModel parseXMLData(InputStream stream)
      throws Exception {

    // The stream is closed in finally even if parsing throws; only the close is skipped for a null
    // stream.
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
   * Same loop as the other handlers: handle the current event, call next(), and repeat until
   * isEndDocument. The callers read the field rather than this return value; both are the same
   * object.
   */
  private FidoValidateAuthModel doParseXmlData()
      throws Exception {

    while (!this.parser.isEndDocument()) {

      switch (this.parser.getEventType()) {
        case XmlPullParser.START_TAG:
          parserLoginData();
          parserServerData();
          parserFidoData();
          break;

        // Only the serverData branch reacts to end tags; every other branch in parserFidoData is
        // gated by isStartTag.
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
   * Each TXN_XML tag runs every setter, so a repeated TXN_XML overwrites all earlier attribute
   * values. ErrCode is converted with CommonUtils.stringToInt, given "-1" as its second argument,
   * while ErrorSubCode further down is stored as a plain string, unlike the integer conversion
   * used for ErrCode.
   */
  private void parserLoginData() {
    if (this.parser.isCurrentTag("TXN_XML")) {
      if (this.result == null) {
        this.result = new FidoValidateAuthModel();
      }
      String errorCode = this.parser.getAttributeValue("ErrCode");
      this.result.setErrorCode(CommonUtils.stringToInt(errorCode, "-1"));
      this.result.setErrorMessage(this.parser.getAttributeValue("ErrMsg"));

      this.result.setId(this.parser.getAttributeValue("ID"));
      this.result.setSessionID(this.parser.getAttributeValue("SessionId"));
      this.result.setApiMSessionId(this.parser.getAttributeValue("APIMSessionId"));
      this.result.setSessionID2(this.parser.getAttributeValue("SessionId2"));

      this.result.setTimestamp(this.parser.getAttributeValue("Timestamp"));
      this.result.setWebAccountGUID(this.parser.getAttributeValue("WebAccountGUID"));

      // WebTV and ELVAEnabled are read through getAttributeValueBoolean with false as its second
      // argument; every other attribute here is kept as a string.
      this.result.setWebTVAble(this.parser.getAttributeValueBoolean("WebTV", false));
      this.result.setElvaEnabled(this.parser.getAttributeValueBoolean("ELVAEnabled", false));
      // Several attribute names differ from their setters: Cable and Perform feed the TV token
      // fields, and IMG feeds setImg.
      this.result.setCableTVToken(this.parser.getAttributeValue("Cable"));
      this.result.setPerformTVToken(this.parser.getAttributeValue("Perform"));
      this.result.setImg(this.parser.getAttributeValue("IMG"));
      this.result.setsSOSessionTime(this.parser.getAttributeValue("SSOSessionTime"));
      this.result.setExtendedSession(this.parser.getAttributeValue("ExtendedSession"));

      // The UserHostAddress attribute is stored as the model's IP address.
      this.result.setIpAddress(this.parser.getAttributeValue("UserHostAddress"));

      this.result.setsSOAD(this.parser.getAttributeValue("SSOAD"));
      this.result.setsSOFO(this.parser.getAttributeValue("SSOFO"));
      this.result.setsSOCA(this.parser.getAttributeValue("SSOCA"));

      this.result.setWebAccount(this.parser.getAttributeValue("WebAccount"));
      this.result.setBetAccount(this.parser.getAttributeValue("BetAccount"));
      this.result.setBalance(this.parser.getAttributeValue("Balance"));

      // The _V2 primary and secondary bank groups are separate attributes from the plain
      // PrimaryNBABankCode and SecondaryNBABankCode read further down, and they go into different
      // setters.
      this.result.setPrimaryNBABankAcNoText_V2(this.parser.getAttributeValue("PrimaryNBABankAcNoText_V2"));
      this.result.setFullPrimaryNBABankAcNoText_V2(this.parser.getAttributeValue("FullPrimaryNBABankAcNoText_V2"));
      this.result.setPrimaryNBABankCode_V2(this.parser.getAttributeValue("PrimaryNBABankCode_V2"));
      this.result.setPrimaryNBABankName_EN_V2(this.parser.getAttributeValue("PrimaryNBABankName_EN_V2"));
      this.result.setPrimaryNBABankName_CN_V2(this.parser.getAttributeValue("PrimaryNBABankName_CN_V2"));
      this.result.setPrimaryNBAActivation_V2(this.parser.getAttributeValue("PrimaryNBAActivation_V2"));

      this.result.setSecondaryNBABankAcNoText_V2(this.parser.getAttributeValue("SecondaryNBABankAcNoText_V2"));
      this.result.setFullSecondaryNBABankAcNoText_V2(this.parser.getAttributeValue("FullSecondaryNBABankAcNoText_V2"));
      this.result.setSecondaryNBABankCode_V2(this.parser.getAttributeValue("SecondaryNBABankCode_V2"));
      this.result.setSecondaryNBABankName_EN_V2(this.parser.getAttributeValue("SecondaryNBABankName_EN_V2"));
      this.result.setSecondaryNBABankName_CN_V2(this.parser.getAttributeValue("SecondaryNBABankName_CN_V2"));
      this.result.setSecondaryNBAActivation_V2(this.parser.getAttributeValue("SecondaryNBAActivation_V2"));

      this.result.setEWalletOnly(this.parser.getAttributeValue("eWalletOnly"));
      this.result.setLoginSucceed(this.parser.getAttributeValue("LoginSucceed"));
      this.result.setBusinessDate(this.parser.getAttributeValue("BusinessDate"));
      this.result.setBusinessTime(this.parser.getAttributeValue("BusinessTime"));

      this.result.setLastLoginDate(this.parser.getAttributeValue("LastLoginDate"));
      this.result.setLastLoginTime(this.parser.getAttributeValue("LastLoginTime"));

      this.result.setServerId(this.parser.getAttributeValue("ServerId"));

      this.result.setEFTAccNum(this.parser.getAttributeValue("EFTAccNum"));
      this.result.setPrimaryNBABankCode(this.parser.getAttributeValue("PrimaryNBABankCode"));
      this.result.setSecondaryNBABankCode(this.parser.getAttributeValue("SecondaryNBABankCode"));

      this.result.setGuid(this.parser.getAttributeValue("Guid"));
      this.result.setSequenceNumber(this.parser.getAttributeValue("SequenceNumber"));
      this.result.setFirstName(this.parser.getAttributeValue("FirstName"));
      this.result.setLastName(this.parser.getAttributeValue("LastName"));

      this.result.setIdentityNo(this.parser.getAttributeValue("IdentityNo"));
      this.result.setIdentityType(this.parser.getAttributeValue("IdentityType"));

      this.result.setPhoneNumber(this.parser.getAttributeValue("PhoneNumber"));
      this.result.setFullPhoneNumber(this.parser.getAttributeValue("FullPhoneNumber"));

      this.result.setErrorSubCode(this.parser.getAttributeValue("ErrorSubCode"));
      this.result.setStatementFromDate(this.parser.getAttributeValue("StatementFromDate"));
      this.result.setCustProInfo(this.parser.getAttributeValue("CustProInfo"));

      this.result.setAutoAccept(this.parser.getAttributeValue("AutoAccept"));
      this.result.setEFTWhiteListed(this.parser.getAttributeValue("EFTWhiteListed"));
      this.result.setEFTWithdrawalFeeEnable(this.parser.getAttributeValue("EFTWithdrawalFeeEnable"));
      this.result.setEFTDepositFeeEnable(this.parser.getAttributeValue("EFTDepositFeeEnable"));
      this.result.setEFTServiceFee(this.parser.getAttributeValue("EFTServiceFee"));

      this.result.setSalutation(this.parser.getAttributeValue("Salutation"));
      this.result.setFirstNameCh(this.parser.getAttributeValue("FirstNameCh"));
      this.result.setLastNameCh(this.parser.getAttributeValue("LastNameCh"));
      this.result.setSalutationCh(this.parser.getAttributeValue("SalutationCh"));

      // PCardTierCode and PCardDesc map to setters spelled with a lower-case p.
      this.result.setpCardTierCode(this.parser.getAttributeValue("PCardTierCode"));
      this.result.setPriorityCardNo(this.parser.getAttributeValue("PriorityCardNo"));
      this.result.setpCardDesc(this.parser.getAttributeValue("PCardDesc"));

      this.result.setsVIPIndicator(this.parser.getAttributeValue("sVIPIndicator"));
      this.result.setiIsMember(this.parser.getAttributeValue("iIsMember"));
      this.result.setSpecialAccountType(this.parser.getAttributeValue("SpecialAccountType"));
    }
  }

  /**
   * Writes serverData from the Server tag's Data attribute. This method does not create result, so
   * a model must already exist when a Server tag arrives.
   */
  private void parserServerData() {
    if (this.parser.isCurrentTag("Server")) {
      this.result.setServerData(this.parser.getAttributeValue("Data"));
    }

  }

  /**
   * Only the fidoStatus branch creates result when it is null; every other branch writes into an
   * existing model.
   */
  private void parserFidoData()
      throws Exception {

    // There is no isStartTag check here, so serverData is set at both the start and the end events
    // of this element, and the value read at the end event is the one that remains. It also
    // replaces any value taken earlier from a Server tag's Data attribute.
    if (this.parser.isCurrentTag("serverData")) {
      this.result.setServerData(this.parser.getText());
    } else if (this.parser.isCurrentTag("fidoStatus")) {
      // Creation happens before the start-tag check, so a fidoStatus element can produce a model
      // even when no TXN_XML tag came before it.
      if (this.result == null) {
        this.result = new FidoValidateAuthModel();
      }
      if (this.parser.isStartTag()) {
        this.result.setFidoStatus(this.parser.getText());
      }
    } else if (this.parser.isCurrentTag("FIDOStatusCode")) {
      if (this.parser.isStartTag()) {
        this.result.setFidoStatusCode(this.parser.getText());
      }
    } else if (this.parser.isCurrentTag("status")) {
      if (this.parser.isStartTag()) {
        this.result.setStatus(this.parser.getText());
      }
    } else if (this.parser.isCurrentTag("blockReason")) {
      if (this.parser.isStartTag()) {
        this.result.setBlockReason(this.parser.getText());
      }
    } else if (this.parser.isCurrentTag("fidoAuthenticationResponse")) {
      if (this.parser.isStartTag()) {
        this.result.setFidoAuthenticationResponse(this.parser.getText());
      }
    } else if (this.parser.isCurrentTag("fidoResponseCode")) {
      if (this.parser.isStartTag()) {
        this.result.setFidoResponseCode(this.parser.getText());
      }
    }
  }

}
