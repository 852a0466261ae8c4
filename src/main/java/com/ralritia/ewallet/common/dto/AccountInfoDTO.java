package com.ralritia.ewallet.common.dto;

/**
 * Account Info DTO
 *
 */
public class AccountInfoDTO {

	/**
	 * Account id
	 */
	public String accountId;

	/**
	 * Balance
	 */
	public String balance;

}
