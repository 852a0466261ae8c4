package com.ralritia.ewallet.common.dto;

/**
 * QRCode Status DTO
 *
 *
 */
public class QRCodeStatusDTO {

	/**
	 * Account balance
	 */
	public String accountBalance;

	/**
	 * Bet amount
	 */
	public String betAmount;

	/**
	 * Cash withdrawal amount
	 */
	public String cashWithdrawalAmount;

	/**
	 * Deposit amount
	 */
	public String depositAmount;

	/**
	 * Is success
	 */
	public boolean isSuccess;


}
