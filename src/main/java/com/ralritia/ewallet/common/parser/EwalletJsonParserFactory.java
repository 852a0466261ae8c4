/*
 * Maps a model class to a new parser for it, and returns null for any class it does not list. It
 * lists the same twelve classes as EwalletParserFactory. Here OTPCode and OTPCodeVerify get
 * parsers from the jsonParser package, while the other ten map to the same parser classes in both
 * factories.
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
import com.ralritia.ewallet.common.parser.jsonParser.OTPCodeJsonParser;
import com.ralritia.ewallet.common.parser.jsonParser.OTPCodeValidateJsonParser;
import com.ralritia.parser.AbstractParserFactory;
import com.ralritia.parser.IParser;

public class EwalletJsonParserFactory extends AbstractParserFactory {

    /**
     * Matching uses ==, so only the exact listed class matches and a subclass falls through to
     * null. Each call builds a new parser, which keeps per-parse state such as mB from one parse
     * leaking into the next.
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
            // One of the only two entries that differ from EwalletParserFactory.
            return new OTPCodeJsonParser();
        } else if (clazz == OTPCodeVerify.class) {
            return new OTPCodeValidateJsonParser();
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
        // Reached for any unlisted class and for a null argument, so callers must handle null.
        return null;
    }

}
