/*
 * Callbacks a summary view implements to show an online deposit result: the service charge,
 * transaction details, balance and one outcome (instant, pending, rejected, bank or frontend
 * timeout), with flags marking FPS deposits.
 */
package com.ralritia.ewallet.onlinedeposit.summary;

import com.ralritia.ewallet.basic.IBase;

public interface IOLTransactionSummary extends IBase {
    void showServiceChargeInfo(String inputAmount);
    void updateTransactionInfo(String depositBankName,String amount,String transactionID,String serviceCharge,boolean isFPSDeposit);
    void showBalance(String balance);
    void showInstantSuccessfulInfo();
    void showPendingSuccessfulInfo(String date,String time,boolean isFPSDeposit);
    void showRejectedInfo(String message);
    void showBankTimeOutInfo(String pmid,String amt,boolean isFPSDeposit);
    void showFrontendTimeOutInfo(String reference);
}
