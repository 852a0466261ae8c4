/*
 * Defines the view operations for the online deposit confirmation screen, which
 * OLDepositConfirmFragment implements: toggling the confirm button, loading and preview areas and
 * PIN entry, locking back navigation, and showing limit, maintenance, service charge and error
 * states.
 */
package com.ralritia.ewallet.onlinedeposit.confirmba;

import com.ralritia.ewallet.basic.IBase;

public interface IOLDepositConfirm extends IBase {
    /**
     * update confirm button status
     * @param isEnable is confirm btu enable
     */
    void updateConfirmStatus(boolean isEnable);

    void updateLoadingContent(boolean isShow);

    void updatePreviewDetailsStatus(boolean isShow);

    void updateEFTPIN(boolean show);

    void updateScreenLock(boolean isLock);

    void showTransactionInfo();

    void showMonthlyLimitView(String charAmt);

    void showBankSystemMaintenance(boolean isUseFPS);

    void showServiceChargeInfo(double perDepChargeAmt);

    void showAlertErrorMessage(String message,  boolean isGoBackHome, boolean isClearPin);
}
