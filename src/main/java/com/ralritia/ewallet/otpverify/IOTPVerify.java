/*
 * Declares what an OTP verification screen must show: loading state, a resend countdown, the
 * received code, the page title, and separate failure displays for sending and for verifying the
 * code.
 */
package com.ralritia.ewallet.otpverify;

import com.ralritia.ewallet.basic.IBase;
import com.ralritia.ewallet.common.PageType;

public interface IOTPVerify extends IBase {
    @Override
    void hideLoading();

    @Override
    void showLoading();

    void startCountDown(int countDown, int countDownInterval);

    void updateSMSMessageStatus();

    void updateOTPContent(String otp);

    void showOTPFailedForUnsuccessful(String title, String message);

    void updateTitle(PageType pagetype, String title, boolean autoLogin);

    void stopCountDown();

    void updateOTPVerifyView(String message);

    void showOTPSendFailView(String title, String message);

    /**
     * Same as showOTPSendFailView but also passes an error code.
     */
    void showOTPSendFailViewForFingerprint(String title, String message, String errorCode);

    void showResendMessage();

    void showAlertErrorMessage(String errorMessage);

    void showOTPVerifyFailAlert();

}
