/*
 * Declares the calls the scan-result presenter makes on its view: a success, cancel or timeout
 * status, amount rows for each business type, the balance and its label, and turning off the
 * detail link.
 */
package com.ralritia.ewallet.scanresult;

import com.ralritia.ewallet.basic.IBase;

public interface IScanResult extends IBase { 
	
	void updateAccountBalanceName(String accountBalanceText);

	void showCancelStatus();
	
	void showSuccessStatus();
	
	void showTimeoutStatus();
	
	void disableDetailButton();
	
	void showBetSummary(String amount);
	
	void showDepositSummary(String amount);
	
	void showBetAndDepositSummary(String betAmount, String depositAmount);
	
	void showCashWithdrawalSummary(String amount);
	
	void showBalance(String balance);
	
}
