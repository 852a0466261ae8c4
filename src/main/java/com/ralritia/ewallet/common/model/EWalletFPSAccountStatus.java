package com.ralritia.ewallet.common.model;

/**
 * EW F P S Account Status Entity
 */
public class EWalletFPSAccountStatus {

	/**
	 * Status Code
	 */
	public String name;

	/**
	 * ZH Text
	 */
	public String textC;

	/**
	 * EN Text
	 */
	public String textE;

	/**
	 * Prints the status code and both texts. Null fields show as null.
	 */
	@Override
	public String toString() {
		return "EWalletFPSAccountStatus{" +
				"name='" + name + '\'' +
				", textC='" + textC + '\'' +
				", textE='" + textE + '\'' +
				'}';
	}
}
