/*
 * Carries the state of one deposit or withdrawal across pages: the transaction type, chosen bank
 * and account, entered amount, monthly deposit count and FPS or EFT flags. It is Serializable, so
 * every non-transient field must be serializable too.
 */
package com.ralritia.ewallet.common.model;

import com.ralritia.ewallet.common.model.xml.BankAccount;

import java.io.Serializable;

/**
 * 存入/提款
 */
public class EWalletTransactionModel implements Serializable {

	/**
	 * Keep this value fixed; changing it makes previously serialized instances fail to deserialize
	 * with InvalidClassException.
	 */
	private static final long serialVersionUID = -3454781665463128435L;

	public static final int PAGE_HOME = 0;
	public static final int PAGE_SELECT = 1;
	public static final int PAGE_DETAILS = 2;

	/**
	 * 存款
	 */
	public static final int TYPE_DEPOSIT = 0;

	/**
	 * 提款
	 */
	public static final int TYPE_WITHDRAWAL = 1;

	/**
	 * transaction type
	 */
	public int transaction_type;

	/**
	 * bank name
	 */
	public String bankName;

	/**
	 * bank number
	 */
	public String bankNumber;

	/**
	 * account name
	 */
	public String accountName;

	/**
	 * account number
	 */
	public String accountNumber;

	/**
	 * EFT is enable
	 */
	public boolean isEFTEnable;

	/**
	 * begin transaction page
	 */
	public int beginTransactionPage;

	/**
	 * BankAccount must also be Serializable, otherwise serializing a model with this field set
	 * throws NotSerializableException.
	 */
	public BankAccount transactionBankAccount;

	/**
	 * 本月已存款次数
	 */
	public int currentMonthlyDepCnt = 0;

	/**
	 * input amount
	 */
	public String inputAmount;


	/**
	 *
	 * 是否已開通 FPS edda
	 */
	public boolean isUseFPSDeposit;

	/**
	 * 存款交易是否自動執行
	 */
	public boolean isAutoPay;

	/**
	 * 是否已開通 FPS autopay
	 */
	public boolean isUseFPSWithdrawal;


	/**
	 * bank type
	 */
	public int bankType;

	/**
	 * Only the type is set; strings stay null, booleans false and counts zero until callers fill
	 * them, e.g. new EWalletTransactionModel(TYPE_WITHDRAWAL) starts with transaction_type 1.
	 */
	public EWalletTransactionModel(int transaction_type) {
		this.transaction_type = transaction_type;
	}

	@Override
	public String toString() {
		return "EWalletTransactionModel{" +
				"transaction_type=" + transaction_type +
				", bankName='" + bankName + '\'' +
				", bankNumber='" + bankNumber + '\'' +
				", accountName='" + accountName + '\'' +
				", accountNumber='" + accountNumber + '\'' +
				", isEFTEnable=" + isEFTEnable +
				", beginTransactionPage=" + beginTransactionPage +
				", transactionBankAccount=" + transactionBankAccount +
				", currentMonthlyDepCnt=" + currentMonthlyDepCnt +
				", inputAmount='" + inputAmount + '\'' +
				", isAutoPay=" + isAutoPay +
				", isUseFPSWithdrawal=" + isUseFPSWithdrawal +
				", bankType=" + bankType +
				'}';
	}
}
