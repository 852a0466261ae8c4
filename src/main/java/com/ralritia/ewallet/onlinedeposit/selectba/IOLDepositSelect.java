/*
 * Callbacks through which the deposit account selection presenter drives its view: the no-account
 * and need-link notices, the bank maintenance notice, and showing or hiding each of two linked
 * bank account rows.
 */
package com.ralritia.ewallet.onlinedeposit.selectba;

import com.ralritia.ewallet.basic.IBase;
import com.ralritia.ewallet.common.model.EWalletAccountNBA;

public interface IOLDepositSelect extends IBase {
    void showNoBankInfoMessage(boolean isFPSEnabled);

    void showNeedLinkBankMessage(boolean isFPSEnabled);

    void showBankSystemMaintenance(boolean isReminderMessage, boolean isNormalBankMaintenance);

    void showNBA1Info(EWalletAccountNBA nba);

    void showNBA2Info(EWalletAccountNBA nba);

    void hideNBA1Info();

    void hideNBA2Info();
}
