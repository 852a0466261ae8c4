package com.ralritia.ewallet.common.model;

/**
 * EWalletAccountNBA Entity
 */
public class EWalletAccountNBA {

	/**
	 * 主要賬戶
	 */
	public static final int TYPE_PRIMARY = 1;

	/**
	 * 次要賬戶
	 */
	public static final int TYPE_SECONDARY = 2;

	/**
	 * Account type
	 */
	public int type;

	/**
	 * Account code
	 */
	public String code;

	/**
	 * Account number
	 */
	public String number;

	/**
	 * Account EN Name
	 */
	public String nameE;

	/***
	 * Account ZH Name
	 */
	public String nameC;

	/**
	 * Account Activation Status
	 */
	public String activation;

	/**
	 * nameE and nameC are left out. type prints as the raw int, for example 1 for TYPE_PRIMARY.
	 */
	@Override
	public String toString() {
		return "EWalletAccountNBA{" +
				"type=" + type +
				", code='" + code + '\'' +
				", number='" + number + '\'' +
				", activation='" + activation + '\'' +
				'}';
	}
}
