/*
 * Carries an EFT request's fields as strings plus an auto-pay flag defaulting to false; toString
 * lists every field, quoting the boolean too.
 */
package com.ralritia.ewallet.common.model;

/**
 * EFT Request Info
 */
public class EFTRequestInfo {

	/**
	 * nba
	 */
	public String nba;

	/**
	 * pin
	 */
	public String pin;

	/**
	 * amount
	 */
	public String amount;

	/**
	 * eFTRequestInfo AutoPay
	 */
	public boolean isAutoPay = false;

	@Override
	public String toString() {
		return "EFTRequestInfo{" +
				"nba='" + nba + '\'' +
				", pin='" + pin + '\'' +
				", amount='" + amount + '\'' +
				", isAutoPay='" + isAutoPay + '\'' +
				'}';
	}
}
