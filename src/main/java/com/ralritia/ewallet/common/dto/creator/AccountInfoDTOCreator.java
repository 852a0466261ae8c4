/*
 * Builds an AccountInfoDTO by copying the given account id and balance strings into a new instance
 * unchanged.
 */
package com.ralritia.ewallet.common.dto.creator;

import com.ralritia.ewallet.common.dto.AccountInfoDTO;

public class AccountInfoDTOCreator {

	public static AccountInfoDTO createAccountInfoDTO(String accountId, String balance) {

		AccountInfoDTO accountInfoDTO = new AccountInfoDTO();
		accountInfoDTO.accountId = accountId;
		accountInfoDTO.balance = balance;

		return accountInfoDTO;
	}
}
