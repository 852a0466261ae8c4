/*
 * Runs the waiting page. It sets a title by business type, starts QR code status polling through
 * its QRCodeStatusPresenter base, and starts a countdown that stops polling and opens the
 * scan-result page when it runs out. Fail and account-failure statuses become an error dialog on
 * the view, while a used status is ignored. cleanData cancels the countdown, and the timer keeps
 * only a weak reference to the presenter.
 */
package com.ralritia.ewallet.waiting;

import android.os.CountDownTimer;

import com.ralritia.ewallet.common.BusinessType;
import com.ralritia.ewallet.common.EWalletNavigator;
import com.ralritia.ewallet.common.EWalletProvider;
import com.ralritia.ewallet.common.PageType;
import com.ralritia.ewallet.scan.QRCodeStatusPresenter;
import com.ralritia.logger.HKJCLogger;
import com.ralritia.utils.StringUtils;

import java.lang.ref.WeakReference;

public class WaitingPresenter extends QRCodeStatusPresenter<IWaiting> {

    /**
     * Class name passed to the error log in handleFailErr.
     */
    private static final String TAG = WaitingPresenter.class.getName();

    private ExpiredCountDownTimer countDownTimer;

    public WaitingPresenter(IWaiting controller) {
        this.controller = controller;
    }

    @Override
    protected void handleAppAnalytic() {
        EWalletProvider.getInstance().getAppAnalytic().trackVisitTransactionInProgressPage(businessType);
    }

    @Override
    public void initData() {
        super.initData();

        String title = "";
        // BET and DEPOSIT share one title; any other business type leaves the title empty.
        if (businessType == BusinessType.BET) {
            title = getString("ewallet_scan_bet_deposit_title");
        } else if (businessType == BusinessType.DEPOSIT) {
            title = getString("ewallet_scan_bet_deposit_title");
        } else if (businessType == BusinessType.CASHWITHDRAWAL) {
            title = getString("ewallet_scan_cash_withdrawal_title");
        }

        controller.updateTitle(PageType.WAITING, title);

        startAutoRequestQRcodeStatus();

        // The config gives minutes, converted to milliseconds: 5 minutes gives 5 × 60 × 1000 =
        // 300000 ms. The 1000 ms tick interval has no effect because onTick is empty.
        long timeout = EWalletProvider.getInstance().getConfig().getQRCodeConfig(businessType).waitingResultMin * 60 * 1000;
        countDownTimer = new ExpiredCountDownTimer(timeout, 1000);
        // start(this) stores the weak reference before the countdown begins, so onFinish can reach
        // the presenter.
        countDownTimer.start(this);
    }

    @Override
    public void updateCurrentPageType() {
        EWalletNavigator.getInstance().setCurrentPageType(PageType.WAITING);
    }

    @Override
    public void handleExpiredStatus() {
        super.handleExpiredStatus();
    }

    @Override
    public void refreshData() {
        super.refreshData();
    }

    @Override
    public void cleanData() {
        super.cleanData();

        // Cancelling keeps onFinish from firing after cleanup; the null check lets a repeated
        // cleanData skip this step.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    @Override
    public void handleUsedStatus() {
        // already consumed
    }

    @Override
    public void handleAccountFailedStatus() {
        super.handleAccountFailedStatus();

        controller.showAlertErrorMessage(getString("eWallet_TransactionUnknown"));
    }

    public void handleTimeout() {
        HKJCLogger.debug("into handleTimeout");
        // stop task
        cancelAutoRequestQRcodeStatus();
        // Polling is cancelled before the scan-result page opens.
        openPage(PageType.SCANRESULT);
        HKJCLogger.debug("end handleTimeout");
    }
    
    @Override
    public void handleFailErr(String errMsg) {
        super.handleFailErr(errMsg);
        // when the status is fail, we should show alert msg and back to root
        // page.
        HKJCLogger.error("qrcode status is fail", TAG, "handleFailErr");
        // A null or empty message from the status falls back to the generic waiting error text.
        String msg = StringUtils.isEmpty(errMsg) ? getString("ewallet_waiting_error_message") : errMsg;
        controller.showAlertErrorMessage(msg);
    }

    /**
     * Being static, the timer holds no hidden reference to the presenter. The weak reference lets
     * the presenter be collected while the countdown is still running.
     */
    private static class ExpiredCountDownTimer extends CountDownTimer {

        private WeakReference<WaitingPresenter> presenterWeakReference;

        public ExpiredCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        public void start(WaitingPresenter presenter) {
            presenterWeakReference = new WeakReference<WaitingPresenter>(presenter);
            start();
        }

        @Override
        public void onTick(long millisUntilFinished) {
        }

        @Override
        public void onFinish() {
            // If the presenter has already been collected, the timeout is ignored.
            if (presenterWeakReference != null && presenterWeakReference.get() != null) {
                presenterWeakReference.get().handleTimeout();
            }
        }

    }

}
