/*
 * Declares what the online-withdrawal confirm page must do for its presenter: enable or lock its
 * controls, switch between the preview and loading views, and show the withdrawal method, charge,
 * PIN field and each error view.
 */
package com.ralritia.ewallet.onlinewithdrawal.confirm;

import com.ralritia.ewallet.basic.IBase;

public interface IOLWithdrawalConfirm extends IBase {
    void updateConfirmStatus(boolean isEnabled);

    void updatePreviewDetailsStatus(boolean isEnabled);

    /**
     * The presenter's EFT PIN checks pass false for isSystemDown and true for isDuplicatedPayment.
     */
    void showAlertErrorMessage(String errorMessage, boolean isSystemDown, boolean isDuplicatedPayment);

    void updateScreenLock(boolean isLock);

    void updateLoadingContent(boolean isWithdrawal);

    void showWithdrawalDetails(String method);

    void showServiceCharge(double amt);

    void updateEFTPIN(boolean isShow);

    void showDailyAmountLimit();

    void showDailyCountLimit();

    void showBankSystemMaintenance(boolean isFps);

    void showIncorrectEFTServicePin();

    void showEFTServiceSuspended();
}
