package com.ralritia.ewallet.bankaccountbinding.bindresult;

import com.ralritia.ewallet.basic.IBase;
import com.ralritia.ewallet.common.model.EWalletAccountNBA;

/**
 * View side of the binding result page. Each show method switches the shared layout into one
 * result state.
 */
public interface IBABindingResult extends IBase {

    /**
     * show fps success alert for 立即成功
     * @param maxNum max value
     * @param isFromReview if isFromReview then hide some view
     */
    void showFPSInstantSuccess(String maxNum, String msg, boolean isFromReview);

    /**
     * show epsco success
     */
    void showEPSCOInstantSuccess(String name);

    /**
     * show failed and rejected case
     * @param rejectReson reject reason
     * @param isFromReview if isFromReview then hide some view
     */
    void showFPSInstantFailed(String rejectReson, boolean isFromReview);

    /**
     * show pending and 延遲 case & FPS
     * @param maxNum max value
     * @param isFromReview if isFromReview then hide some view
     */
    void showDelaySuccessOrFailed(String maxNum, boolean isFromReview);

    /**
     * show front and client time out
     */
    void showFrontAndClientTimeOut();

    /**
     * Shown as given. The caller supplies a placeholder for an empty number.
     */
    void showMobileNumber(String mobileNum);

    /**
     * When isHideTail is true, the account number is shown masked.
     */
    void showBankInfo(EWalletAccountNBA accountNBA, String fullName, boolean isHideTail);
}
