/*
 * Collects every BankAccount child of a BankAccounts element into a list, passing each one to a
 * single BankAccountParser created at the BankAccounts start tag.
 */
package com.ralritia.ewallet.common.parser;

import com.ralritia.ewallet.common.model.xml.BankAccount;
import com.ralritia.ewallet.common.model.xml.BankAccounts;
import com.ralritia.parser.XmlBaseParser;

import java.util.ArrayList;

/**
 * BankAccounts parsing class.
 */
public class BankAccountsParser extends XmlBaseParser<BankAccounts> {
    private BankAccountParser mBankAccParser;
    /**
     * Created once per parser instance and not cleared by a new BankAccounts start tag, so it
     * keeps every account this instance has parsed.
     */
    private ArrayList<BankAccount> bankAccounts = new ArrayList<BankAccount>();

    @Override
    public void handleStartTag() {
        if (mTag.equalsIgnoreCase("BankAccounts")) {
            mB = new BankAccounts();
            mBankAccParser = new BankAccountParser();
            inflateProperties();
        }
        else if (mTag.equalsIgnoreCase("BankAccount")) {
            BankAccount mBankAccount = mBankAccParser.setPullParser(mXmlPullParser);
            if (mBankAccount != null) {
                bankAccounts.add(mBankAccount);
                // The same list is handed to the setter after each add. With no BankAccount
                // children, the setter is never called.
                mB.setBankAccountArr(bankAccounts);
            }
        }
    }

    @Override
    public void inflateProperties() {

    }

    @Override
    public void handleEndTag() {
    }

    @Override
    public String getEndTag() {
        return "BankAccounts";
    }
}
