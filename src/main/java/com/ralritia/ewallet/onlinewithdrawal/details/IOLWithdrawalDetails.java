/*
 * Callbacks through which the withdrawal details presenter updates its screen: the transfer
 * details or a no-account notice, reminder text, the amount length limit and out-of-range
 * warnings.
 */
package com.ralritia.ewallet.onlinewithdrawal.details;

import com.ralritia.ewallet.basic.IBase;
import com.ralritia.ewallet.common.model.EWalletTransactionModel;

 public interface IOLWithdrawalDetails extends IBase {

    void showWithdrawalDetail(EWalletTransactionModel model);

    void showNoAccountSupportWithdrawalView(boolean isFPSAset);

    void showReminderInfo(String reminderMessage);

    void updateAmountMaxLength(int maxLength);

    void hideReminderInfo();

    void showOutOfRangeAmountMessage(String outOfRangeAmountMessage);
}
