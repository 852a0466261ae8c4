/*
 * Runs the confirm step of an online withdrawal: it shows the method, PIN field and FPS charge,
 * then sends either an FPS or an EFT withdrawal request and waits for a result event or a timeout.
 * A successful request locks the page and starts an ExpiredCountDownTimer. handleEvent or the
 * timer's onFinish then passes the reply, or null, to handleTransactionResult. That method either
 * shows an error view on this page or saves the current session record and opens the transaction
 * summary. setData must run before initData or any request, because nearly every method
 * dereferences withdrawalModel. cleanData cancels both requests, clears the shared replies and
 * stops the timer.
 */
package com.ralritia.ewallet.onlinewithdrawal.confirm;

import static android.content.ContentValues.TAG;

import android.os.Bundle;
import android.os.CountDownTimer;

import com.ralritia.event.messagetype.AbsRootEvent;
import com.ralritia.ewallet.IEWalletAccountService;
import com.ralritia.ewallet.IEWalletConfig;
import com.ralritia.ewallet.basic.BasePresenter;
import com.ralritia.ewallet.common.EWalletDataCenter;
import com.ralritia.ewallet.common.EWalletNavigator;
import com.ralritia.ewallet.common.EWalletProvider;
import com.ralritia.ewallet.common.FPSModelHelper;
import com.ralritia.ewallet.common.PageType;
import com.ralritia.ewallet.common.businessevent.EFTWithdrawalEvent;
import com.ralritia.ewallet.common.businessevent.OLWithdrawalEvent;
import com.ralritia.ewallet.common.manager.EWalletRequestManager;
import com.ralritia.ewallet.common.model.EWalletFPSParams;
import com.ralritia.ewallet.common.model.EWalletTransactionModel;
import com.ralritia.ewallet.common.model.EWalletTransactionResult;
import com.ralritia.ewallet.common.model.xml.EFTTransaction;
import com.ralritia.ewallet.common.model.xml.FPSWithdrawal;
import com.ralritia.logger.HKJCLogger;
import com.ralritia.utils.StringUtils;

import java.lang.ref.WeakReference;

public class OLWithdrawalConfirmPresenter extends BasePresenter<IOLWithdrawalConfirm> {
    /**
     * Supplied by setData and sent whole to the summary page; its isAutoPay and isUseFPSWithdrawal
     * flags choose the channel, the PIN rule and the session-record branch.
     */
    private EWalletTransactionModel withdrawalModel;
    /**
     * Latest replies read from EWalletDataCenter in handleEvent; still null after a timeout or a
     * send failure, and passed on as null to the session record.
     */
    private FPSWithdrawal fpsWithdrawal;
    private EFTTransaction eftTransaction;
    /**
     * At most one timer is live, because startCountDownTimer and cancelCountDownTimer both cancel
     * and clear the old one.
     */
    private ExpiredCountDownTimer countDownTimer;
    private IEWalletConfig config;

    public OLWithdrawalConfirmPresenter(IOLWithdrawalConfirm controller) {
        this.controller = controller;
        // Read once at construction; it supplies the FPS charge parameters and both transaction
        // timeouts.
        config = EWalletProvider.getInstance().getConfig();
    }

    @Override
    public void register() {
        // Both events are registered, so this presenter hears the reply of whichever channel
        // requestWithdrawal sent.
        super.register();
        // FPS Withdrawal callback
        EWalletProvider.getInstance().getEventCenter().register(this, OLWithdrawalEvent.class);
        // EFT Withdrawal callback
        EWalletProvider.getInstance().getEventCenter().register(this, EFTWithdrawalEvent.class);
    }

    @Override
    public void handleEvent(AbsRootEvent event) {
        super.handleEvent(event);
        if (event instanceof OLWithdrawalEvent) {
            controller.hideLoading();
            controller.updateScreenLock(false);
            controller.updateConfirmStatus(true);
            // Cancelling here stops onFinish from also calling handleTimeout after a real reply,
            // which would save the record and navigate a second time.
            cancelCountDownTimer();
            fpsWithdrawal = EWalletDataCenter.getInstance().getFpsWithdrawal();
            HKJCLogger.info("call back OLWithdrawalEvent,fpsWithdrawal is " + fpsWithdrawal, TAG, "handleEvent");
            //handle result status
            EWalletTransactionResult transactionResult = FPSModelHelper.translateFromFPSWithdrawal(fpsWithdrawal);
            HKJCLogger.info("FPS Withdrawal result is " + transactionResult);
            handleTransactionResult(transactionResult, false);
        } else if (event instanceof EFTWithdrawalEvent) {
            controller.hideLoading();
            controller.updateScreenLock(false);
            controller.updateConfirmStatus(true);
            cancelCountDownTimer();
            eftTransaction = EWalletDataCenter.getInstance().getEftTransaction();
            EWalletTransactionResult transactionResult = FPSModelHelper.translateFromEFTTransaction(eftTransaction);
            HKJCLogger.info("EFT Withdrawal result is " + transactionResult);
            // FPS replies pass false above, so they always reach the per-error checks; an EFT
            // reply passes the model's autopay flag, and autopay replies go straight to the
            // summary.
            handleTransactionResult(transactionResult, withdrawalModel.isAutoPay);
        }
    }

    @Override
    public void refreshData() {
        super.refreshData();
    }

    public void setData(EWalletTransactionModel model) {
        this.withdrawalModel = model;
    }

    @Override
    public void initData() {
        super.initData();
        controller.updateTitle(PageType.OLWITHDRAWALCONFIRM, getString("ewallet_ol_withdrawal_title"));
        showTransactionInfo();
    }

    /**
     * show withdrawal method, EFT PIN input and FPS service charge
     */
    public void showTransactionInfo() {
        // The label depends only on isAutoPay, so an FPS withdrawal with isAutoPay false is
        // labelled FPS instant.
        String tranMethod = withdrawalModel.isAutoPay ? getString("EFT_Transaction_Method_AutopayWithdrawal") : getString("EFT_Transaction_Method_FPSInstantWithdrawal");
        controller.updatePreviewDetailsStatus(true);
        controller.showWithdrawalDetails(tranMethod);
        // The PIN field shows only for a non-autopay EFT withdrawal: isAutoPay false and
        // isUseFPSWithdrawal false gives true, while any FPS or autopay case hides it.
        controller.updateEFTPIN(!withdrawalModel.isAutoPay && !withdrawalModel.isUseFPSWithdrawal);
        EWalletFPSParams fpsParams = config.getFPSParams();
        // Without FPS parameters no charge is shown, but the method and PIN views above are
        // already set.
        if (fpsParams == null) return;
        //fps charge
        if (withdrawalModel.isUseFPSWithdrawal && fpsParams.perWdrChargeAmt > 0)
            controller.showServiceCharge(fpsParams.perWdrChargeAmt);
    }

    /**
     * 进行Instant或者auto PAY withdrawal的逻辑
     *
     * @param autoPayPin auto pay pin
     */
    public void requestWithdrawal(String autoPayPin) {
        HKJCLogger.info("requestDeposit isUseFPSWithdrawal is " + withdrawalModel.isUseFPSWithdrawal);
        // The FPS flag wins over isAutoPay; for FPS the PIN argument is ignored.
        if (withdrawalModel.isUseFPSWithdrawal) {
            requestFPSWithdrawal();
        } else {
            requestEFTWithdrawal(autoPayPin, withdrawalModel.isAutoPay);
        }
    }

    /**
     * FPS提款
     */
    private void requestFPSWithdrawal() {
        // A null return from the request manager counts as a failed send: the page is never locked
        // and the network-down summary opens instead.
        if (EWalletRequestManager.getInstance().requestFPSWithdrawal(withdrawalModel.bankType + "", withdrawalModel.inputAmount) == null) {
            handleNetworkError();
            return;
        }
        // The UI is locked only after a request was really sent, and the timer then bounds the
        // wait for its event.
        controller.updateConfirmStatus(false);
        controller.showLoading();
        controller.updatePreviewDetailsStatus(false);
        controller.updateLoadingContent(true);
        controller.updateScreenLock(true);
        controller.updateTitle(PageType.OLWITHDRAWALCONFIRM, getString("ewallet_ol_withdrawal_title"));
        startCountDownTimer(true);
    }

    /**
     * 跳转到网络错误断开页面
     */
    private void handleNetworkError() {
        //需要更新下当前session
        saveResultToCurrentSessionRecord(true);
        // The summary page gets the network-down flag and the model but no transaction_result.
        Bundle bundle = new Bundle();
        bundle.putBoolean("is_network_down", true);
        bundle.putSerializable("transaction_model", withdrawalModel);
        EWalletNavigator.getInstance().gotoPage(PageType.OLTRANSACTIONSUMMARY, bundle);
    }

    /**
     * EFT 提款流程：
     * Non-Autopay (one-off password) withdrawal 需校验并提交输入的EFT PIN
     * Autopay withdrawal 不校验PIN
     *
     * @param eftServicePin EFT password
     * @param isAutoPay     是否为Autopay提款通道
     */
    public void requestEFTWithdrawal(String eftServicePin, boolean isAutoPay) {
        // Only a non-autopay withdrawal checks the PIN: empty first, then fewer than 8 characters,
        // so "1234567" is rejected and the request is not sent.
        if (!isAutoPay) {
            if (StringUtils.isEmpty(eftServicePin)) {
                controller.showAlertErrorMessage(getString("ewallet_eft_pin_null"), false, true);
                return;
            }
            if (eftServicePin.length() < 8) {
                controller.showAlertErrorMessage(getString("ewallet_eft_pin_invalid"), false, true);
                return;
            }
        }
        // The model's flag is overwritten with the channel actually sent, because handleEvent and
        // saveResultToCurrentSessionRecord read it later.
        withdrawalModel.isAutoPay = isAutoPay;
        // An autopay request sends "1", any other sends "0"; the PIN is passed unchecked for
        // autopay, even if empty.
        String receivePayment = isAutoPay ? "1" : "0";
        HKJCLogger.debug("withdrawalModel is " + withdrawalModel, TAG, "requestEFTWithdrawal");
        if (EWalletRequestManager.getInstance().requestEFTWithdrawal(receivePayment, eftServicePin, withdrawalModel.inputAmount, false) == null) {
            handleNetworkError();
            return;
        }
        controller.updateConfirmStatus(false);
        controller.showLoading();
        controller.updatePreviewDetailsStatus(false);
        controller.updateLoadingContent(true);
        controller.updateScreenLock(true);
        controller.updateTitle(PageType.OLWITHDRAWALCONFIRM, getString("ewallet_ol_withdrawal_title"));
        startCountDownTimer(false);
    }

    private void startCountDownTimer(boolean isFpsWithdrawal) {
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        // The config gives seconds, converted to milliseconds, so 30 becomes 30000; zero, a
        // negative value or an int overflow from a huge value falls back to 16 ms, which makes
        // handleTimeout run almost at once.
        int timeout = isFpsWithdrawal ? config.getFPSTransactionTimeout() : config.getEFTTransactionTimeout();
        timeout = timeout * 1000;
        if (timeout <= 0) {
            timeout = 16;
        }
        // The 1000 ms tick is unused, since onTick does nothing; only onFinish acts.
        countDownTimer = new ExpiredCountDownTimer(timeout, 1000);
        countDownTimer.start(this);
    }

    private void cancelCountDownTimer() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    /**
     * Being static and holding only a weak reference, the running timer does not keep the
     * presenter alive; if the presenter has been collected, onFinish does nothing.
     */
    private static class ExpiredCountDownTimer extends CountDownTimer {
        private WeakReference<OLWithdrawalConfirmPresenter> presenterWeakReference;

        public ExpiredCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
            HKJCLogger.debug("init ExpiredCountDownTimer,millisInFuture is " + millisInFuture + ",countDownInterval is " + countDownInterval, TAG, "ExpiredCountDownTimer");
        }

        public void start(OLWithdrawalConfirmPresenter presenter) {
            HKJCLogger.debug("start ExpiredCountDownTimer", TAG, "ExpiredCountDownTimer");
            // The reference is stored before start() so that onFinish can reach the presenter.
            this.presenterWeakReference = new WeakReference<>(presenter);
            start();
        }

        @Override
        public void onTick(long millisUntilFinished) {
        }

        @Override
        public void onFinish() {
            HKJCLogger.debug("finish ExpiredCountDownTimer", TAG, "ExpiredCountDownTimer");
            if (this.presenterWeakReference != null && this.presenterWeakReference.get() != null) {
                this.presenterWeakReference.get().handleTimeout();
            }
        }
    }


    @Override
    public void cleanData() {
        super.cleanData();
        // Both requests are cancelled whichever one was sent, and the shared replies that
        // handleEvent reads are cleared.
        EWalletRequestManager.getInstance().cancelRequestFPSWithdrawal();
        EWalletRequestManager.getInstance().cancelRequestEFTWithdrawal();
        EWalletDataCenter.getInstance().setFpsWithdrawal(null);
        EWalletDataCenter.getInstance().setEftTransaction(null);
        cancelCountDownTimer();
    }

    public void goBackWithdrawalDetail() {
        EWalletNavigator.getInstance().gotoPage(PageType.OLWITHDRAWALDETAILS);
    }

    @Override
    public void updateCurrentPageType() {
        EWalletNavigator.getInstance().setCurrentPageType(PageType.OLWITHDRAWALCONFIRM);
    }

    /**
     * 处理提款结果
     *
     * @param result
     * @param isAutoPay 是否是auto withdrawal return
     */
    private void handleTransactionResult(EWalletTransactionResult result, boolean isAutoPay) {
        // Account-level errors are handled by the base presenter first; a true return ends
        // handling with no navigation.
        if (handleErrorCodeForAccount(result)) {
            //账户错误已处理
            return;
        }
        //当result是非空返回
        if (result != null) {
            //Non-Autopay/Instant提款的错误情况
            if (!isAutoPay) {
                //1、若提款超日限额：显示Load limit视图
                if (FPSModelHelper.isExceedWithdrawalDailyAmountLimit(result)) {
                    // The five checks run in this order and the first match wins; each keeps this
                    // page, sets the OLEXCEEDLIMIT title and skips the session record and summary.
                    controller.updateTitle(PageType.OLEXCEEDLIMIT, getString("ewallet_ol_withdrawal_title"));
                    controller.showDailyAmountLimit();
                    return;
                }
                //2、若提款超日次数：显示Load limit视图
                if (FPSModelHelper.isExceedWithdrawalDailyCountLimit(result)) {
                    controller.updateTitle(PageType.OLEXCEEDLIMIT, getString("ewallet_ol_withdrawal_title"));
                    controller.showDailyCountLimit();
                    return;
                }
                //3、银行系统维护
                if (FPSModelHelper.isBankSystemMaintenance(result)) {
                    controller.updateTitle(PageType.OLEXCEEDLIMIT, getString("ewallet_ol_withdrawal_title"));
                    // The maintenance view is told whether the failed withdrawal used FPS.
                    controller.showBankSystemMaintenance(withdrawalModel.isUseFPSWithdrawal);
                    return;
                }
                //4、EFT Service PIN 错误
                if (FPSModelHelper.isIncorrectEftServicePin(result)) {
                    controller.updateTitle(PageType.OLEXCEEDLIMIT, getString("ewallet_ol_withdrawal_title"));
                    controller.showIncorrectEFTServicePin();
                    return;
                }
                //5、EFT Service 被suspended
                if (FPSModelHelper.isEftServiceSuspended(result)) {
                    controller.updateTitle(PageType.OLEXCEEDLIMIT, getString("ewallet_ol_withdrawal_title"));
                    controller.showEFTServiceSuspended();
                    return;
                }
            }
            //其他情况，需保存current session record,进入Transaction summary
            saveResultToCurrentSessionRecord(false);
            // Every other non-null result, including any autopay reply, is saved as not
            // network-down and sent to the summary with the model.
            Bundle bundle = new Bundle();
            if (result != null) {
                bundle.putSerializable("transaction_result", result);
            }
            bundle.putSerializable("transaction_model", withdrawalModel);
            EWalletNavigator.getInstance().gotoPage(PageType.OLTRANSACTIONSUMMARY, bundle);
        } else {
            //无结果（如超时）：先更新当前session，再进入Transaction summary
            saveResultToCurrentSessionRecord(true);
            // A null result, for example from handleTimeout, is saved as network-down, and the
            // summary gets only the model.
            Bundle bundle = new Bundle();
            bundle.putSerializable("transaction_model", withdrawalModel);
            EWalletNavigator.getInstance().gotoPage(PageType.OLTRANSACTIONSUMMARY, bundle);
        }
    }

    /**
     * save current session record
     */
    private void saveResultToCurrentSessionRecord(boolean isNwDown) {
        // With no account service nothing is saved, but the caller still navigates.
        IEWalletAccountService service = EWalletProvider.getInstance().getAccountService();
        if (service != null) {
            // Branch order matters: autopay over EFT first, then FPS, then plain EFT, so isAutoPay
            // true with isUseFPSWithdrawal true takes the FPS branch.
            if (withdrawalModel.isAutoPay && !withdrawalModel.isUseFPSWithdrawal) {
                //当前是Autopay withdrawal
                if (eftTransaction != null) {
                    // The reply's autopay flag is set to match the channel before it is saved; a
                    // null reply skips this and is saved as null.
                    eftTransaction.setAutoPay(true);
                }
                service.updateCurrentSessionRecordForEFTWithdrawal(eftTransaction, isNwDown, withdrawalModel.isAutoPay);
            } else if (withdrawalModel.isUseFPSWithdrawal) {
                //当前是fps withdrawal
                service.updateCurrentSessionRecordForFPSWithdrawal(fpsWithdrawal, isNwDown);
            } else {
                //当前是eft withdrawal
                if (eftTransaction != null) {
                    eftTransaction.setAutoPay(false);
                }
                service.updateCurrentSessionRecordForEFTWithdrawal(eftTransaction, isNwDown, withdrawalModel.isAutoPay);
            }
        }
    }

    public void updateTranMethodIsAutopay(boolean isAutopay) {
        // This changes the channel chosen by the next requestWithdrawal and the label shown by the
        // next showTransactionInfo.
        withdrawalModel.isAutoPay = isAutopay;
    }

    private void handleTimeout() {
        // No reply came, so it is handled as a null result; the isAutoPay value is irrelevant
        // because the per-error checks run only on a non-null result.
        handleTransactionResult(null, false);
    }
}
