/*
 * Four outcomes of the OTP fragment built by EWallet.getOTPVerifyView.
 */
package com.ralritia.ewallet;

public interface IOTPVerifyCallBack {
    void onSuccess();
    void onFail();
    void onAccountStatusInvalid();
    void onCancel();
}
