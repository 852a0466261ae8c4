/*
 * Builds a BettingAccount from a BettingAccount element. Its CurrentMonthlyDepCnt attribute is
 * read at the start tag, and a BankAccounts child goes to a BankAccountsParser whose result is
 * attached to the account.
 */
package com.ralritia.ewallet.common.parser;

import com.ralritia.ewallet.common.model.xml.BankAccounts;
import com.ralritia.ewallet.common.model.xml.BettingAccount;
import com.ralritia.parser.XmlBaseParser;

/**
 * BettingAccount parsing class.
 */
public class BettingAccountParser extends XmlBaseParser<BettingAccount> {
    private BankAccountsParser bankAccountsParser;
    private BankAccounts bankAccounts;

    @Override
    public void handleStartTag() {
        if (mTag.equalsIgnoreCase("BettingAccount")) {
            mB = new BettingAccount();
            bankAccountsParser = new BankAccountsParser();
            inflateProperties();
        }
        else if (mTag.equalsIgnoreCase("BankAccounts")) {
            // The BankAccountsParser is created on each BettingAccount start tag, so a
            // BankAccounts element needs that tag before it. A null result leaves the account's
            // BankAccounts unset.
            bankAccounts = bankAccountsParser.setPullParser(mXmlPullParser);
            if (bankAccounts != null) {
                mB.setBankAccounts(bankAccounts);
                bankAccounts = null;
            }
        }
    }

    @Override
    public void inflateProperties() {
        mB
                .setCurrentMonthlyDepCnt(mXmlPullParser.getAttributeValue(null,
                        "CurrentMonthlyDepCnt"));
    }

    @Override
    public void handleEndTag() {
    }

    @Override
    public String getEndTag() {
        return "BettingAccount";
    }
}
