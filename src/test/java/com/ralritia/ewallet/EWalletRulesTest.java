/*
 * Robolectric-run tests feed hand-written XML through the ewallet parsers and check the parsed
 * models. For FPS deposits and withdrawals, they also pass the parsed model to FPSModelHelper and
 * check the translated transaction result's codes and classification predicates. Every input is
 * built with the xml helper. Both FPS tests call EWallet.inject before translating.
 */
package com.ralritia.ewallet;

import static org.junit.Assert.*;

import com.ralritia.ewallet.common.FPSModelHelper;
import com.ralritia.ewallet.common.model.EWalletTransactionResult;
import com.ralritia.ewallet.common.model.xml.BetAccount;
import com.ralritia.ewallet.common.model.xml.FPSDeposit;
import com.ralritia.ewallet.common.model.xml.FPSWithdrawal;
import com.ralritia.ewallet.common.model.xml.OTPCodeVerify;
import com.ralritia.ewallet.common.parser.BetAccountParser;
import com.ralritia.ewallet.common.parser.FPSDepositParser;
import com.ralritia.ewallet.common.parser.FPSWithdrawalParser;
import com.ralritia.ewallet.common.parser.OTPCodeVerifyParser;
import com.ralritia.ewallet.example.EWalletExampleActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;

/** The parsers' and the transaction result's rules that the jobs rest on. */
@RunWith(RobolectricTestRunner.class)
public class EWalletRulesTest {

    /**
     * Prepends a UTF-8 XML declaration to the fragment and wraps its UTF-8 bytes in a stream, the
     * input form each parser here takes.
     */
    static ByteArrayInputStream xml(String s) {
        return new ByteArrayInputStream(("<?xml version=\"1.0\" encoding=\"UTF-8\"?>" + s).getBytes(StandardCharsets.UTF_8));
    }

    @Test
    public void betAccount_keepsBankAccountsInDocumentOrderAndSessionAttributes() {
        // Root attributes carry the session values, and the two BankAccount children hold accounts
        // 111 and 222; the second eDDAStatus is deliberately lower-case "rj".
        BetAccount account = new BetAccountParser().parse(xml("<TXN_XML ErrCode=\"0\" SequenceNumber=\"8\" SessionId=\"S2\" ID=\"12345678\" CurrentMonthlyDepCnt=\"3\">"
                + "<BankAccount><BankAccountNo>111</BankAccountNo><BankAccountType>1</BankAccountType><eDDAStatus>AP</eDDAStatus></BankAccount>"
                + "<BankAccount><BankAccountNo>222</BankAccountNo><BankAccountType>2</BankAccountType><eDDAStatus>rj</eDDAStatus></BankAccount></TXN_XML>"));
        // ErrCode "0" on the root is expected to make isSuccess true.
        assertTrue(account.isSuccess());
        assertEquals("8", account.getSequenceNumber());
        assertEquals("S2", account.getSessionId());
        assertEquals("3", account.getmCurrentMonthlyDepCnt());
        assertEquals(2, account.getBankAccount().size());
        assertEquals("111", account.getBankAccount().get(0).getBankAccountNo().getmBankAccountNo());
        // Index 1 checks that document order is kept, and the lower-case "rj" is required to come
        // back as "RJ".
        assertEquals("RJ", account.getBankAccount().get(1).geteDDAStatus().getmEDDAStatus());
    }

    @Test
    public void otpVerify_failureIsNotSuccess() {
        // ErrCode "1" must make isSuccess false, while the Status child and ErrMsg are still
        // expected to be read.
        OTPCodeVerify verify = new OTPCodeVerifyParser().parse(xml("<TXN_XML ErrCode=\"1\" ErrMsg=\"Invalid\"><Status>0</Status></TXN_XML>"));
        assertFalse(verify.isSuccess());
        assertEquals("0", verify.getStatus().getStatus());
        assertEquals("Invalid", verify.getErrMsg());
    }

    @Test
    public void fpsDeposit_bankTimeoutAndInvalidSessionSubCodes() {
        // The config points at a local address on port 1; every other injected argument is null.
        EWallet.inject(null, new EWalletExampleActivity.Config("http://127.0.0.1:1"), null, null, null, null, null);
        FPSDeposit timeout = new FPSDepositParser().parse(xml("<TXN_XML ErrCode=\"1\" ErrorSubCode=\"2002\"><TransAmt>500.00</TransAmt></TXN_XML>"));
        EWalletTransactionResult result = FPSModelHelper.translateFromFPSDeposit(timeout);
        // Sub-code 2002 must be classified as a bank timeout, and TransAmt "500.00" must reach the
        // result amount as the same string.
        assertTrue(FPSModelHelper.isBankTimeout(result));
        assertEquals("500.00", result.amount);

        FPSDeposit session = new FPSDepositParser().parse(xml("<TXN_XML ErrCode=\"1\" ErrorSubCode=\"423\"/>"));
        EWalletTransactionResult invalid = FPSModelHelper.translateFromFPSDeposit(session);
        // Sub-code 423 is expected back from getErrCode and is not a bank timeout.
        assertEquals("423", invalid.getErrCode());
        assertFalse(FPSModelHelper.isBankTimeout(invalid));
    }

    @Test
    public void fpsWithdrawal_dailyLimitSubCodesBecomeBusinessErrors() {
        EWallet.inject(null, new EWalletExampleActivity.Config("http://127.0.0.1:1"), null, null, null, null, null);
        FPSWithdrawal limit = new FPSWithdrawalParser().parse(xml("<TXN_XML ErrCode=\"1\" ErrorSubCode=\"62\"/>"));
        EWalletTransactionResult result = FPSModelHelper.translateFromFPSWithdrawal(limit);
        // errorCode is expected to keep the root ErrCode "1", while sub-code 62 must count as the
        // daily amount limit and not the daily count limit.
        assertEquals("1", result.errorCode);
        assertTrue(FPSModelHelper.isExceedWithdrawalDailyAmountLimit(result));
        assertFalse(FPSModelHelper.isExceedWithdrawalDailyCountLimit(result));
    }
}
