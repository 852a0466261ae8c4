/*
 * Maps each of twelve model classes to a new parser instance. OTPCode and OTPCodeVerify go to
 * OTPCodeParser and OTPCodeVerifyParser, and any other class yields null.
 */
package com.ralritia.ewallet.common.parser;

import com.ralritia.ewallet.common.model.xml.BetAccount;
import com.ralritia.ewallet.common.model.xml.EFTTransaction;
import com.ralritia.ewallet.common.model.xml.FPSDeposit;
import com.ralritia.ewallet.common.model.xml.FPSUpdateBetAcc;
import com.ralritia.ewallet.common.model.xml.FPSWithdrawal;
import com.ralritia.ewallet.common.model.xml.FPSeDDASetup;
import com.ralritia.ewallet.common.model.xml.GenerateQRCode;
import com.ralritia.ewallet.common.model.xml.OTPCode;
import com.ralritia.ewallet.common.model.xml.OTPCodeVerify;
import com.ralritia.ewallet.common.model.xml.QRCodeBytes;
import com.ralritia.ewallet.common.model.xml.QRCodeStatus;
import com.ralritia.ewallet.common.model.xml.QRCodeType;
import com.ralritia.parser.AbstractParserFactory;
import com.ralritia.parser.IParser;

public class EwalletParserFactory extends AbstractParserFactory {

  /**
   * Classes are compared with ==, so a subclass of a listed model does not match. A fresh parser
   * per call keeps the mB built by one parse out of the next.
   */
  @Override
  public IParser createParser(Class clazz) {
    if (clazz == GenerateQRCode.class) {
      return new GenerateQRCodeParser();
    } else if (clazz == QRCodeBytes.class) {
      return new QRCodeBytesParser();
    } else if (clazz == QRCodeType.class) {
        return new QRCodeTypeParser();
    } else if (clazz == QRCodeStatus.class) {
        return new QRCodeStatusParser();
    } else if (clazz == BetAccount.class) {
        return new BetAccountParser();
    } else if (clazz == OTPCode.class) {
        // These two OTP entries are the only ones that differ from EwalletJsonParserFactory.
        return new OTPCodeParser();
    } else if (clazz == OTPCodeVerify.class) {
        return new OTPCodeVerifyParser();
    } else if (clazz == FPSDeposit.class) {
        return new FPSDepositParser();
    } else if (clazz == FPSWithdrawal.class) {
        return new FPSWithdrawalParser();
    } else if (clazz == FPSeDDASetup.class) {
        return new FPSeDDASetupParser();
    } else if (clazz == FPSUpdateBetAcc.class) {
        return new FPSUpdateBetAccParser();
    } else if (clazz == EFTTransaction.class) {
        return new EFTTransactionParser();
    }
    // Returned for any unlisted class and for a null argument.
    return null;
  }

}
