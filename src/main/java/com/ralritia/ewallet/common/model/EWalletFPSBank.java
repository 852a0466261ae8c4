package com.ralritia.ewallet.common.model;

/**
 * EW F P S Bank Entity
 */
public class EWalletFPSBank {

	/*
	Bank Code
	 */
	public String code;

	/**
	 * Bank Name
	 */
	public String name;

	/**
	 * Bank Name in TC
	 */
	public String nameTC;

	/**
	 * EDDA Deposit Enable
	 */
	public String eDDADepositEnable;

	/**
	 * Withdrawal Enable
	 */
	public String withdrawalEnable;

	/**
	 * The no-arg constructor leaves every field null.
	 */
	public EWalletFPSBank() {
	}

	/**
	 * Argument order differs from field order: name comes first and code last. Swapped strings
	 * still compile.
	 */
	public EWalletFPSBank(String name, String withdrawalEnable, String nameTC, String eDDADepositEnable, String code) {
		this.name = name;
		this.withdrawalEnable = withdrawalEnable;
		this.nameTC = nameTC;
		this.eDDADepositEnable = eDDADepositEnable;
		this.code = code;
	}

	@Override
	public String toString() {
		return "EWalletFPSBank{" +
				"name='" + name + '\'' +
				", withdrawalEnable='" + withdrawalEnable + '\'' +
				", nameTC='" + nameTC + '\'' +
				", eDDADepositEnable='" + eDDADepositEnable + '\'' +
				", code='" + code + '\'' +
				'}';
	}
}
