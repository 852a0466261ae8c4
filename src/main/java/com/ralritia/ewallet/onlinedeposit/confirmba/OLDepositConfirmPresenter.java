/*
 * Drives the confirmation page of an online deposit made either by FPS or by EFT with a PIN.
 * setData supplies the transaction model, initData shows it and fixes which deposit route is used,
 * and requestDeposit sends the request, locks the screen and starts a timeout timer. The server
 * reply arrives as an OLDepositEvent or EFTDepositEvent, whose result is read from
 * EWalletDataCenter, translated and routed to the summary or maintenance view. If the timer
 * expires first, the same routing runs with no result. cleanData clears stored results, pending
 * requests and the timer.
 */
package com.ralritia.ewallet.onlinedeposit.confirmba;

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
import com.ralritia.ewallet.common.businessevent.EFTDepositEvent;
import com.ralritia.ewallet.common.businessevent.OLDepositEvent;
import com.ralritia.ewallet.common.manager.EWalletRequestManager;
import com.ralritia.ewallet.common.model.EWalletFPSParams;
import com.ralritia.ewallet.common.model.EWalletTransactionModel;
import com.ralritia.ewallet.common.model.EWalletTransactionResult;
import com.ralritia.ewallet.common.model.xml.BankAccount;
import com.ralritia.ewallet.common.model.xml.BetAccount;
import com.ralritia.ewallet.common.model.xml.EFTTransaction;
import com.ralritia.ewallet.common.model.xml.FPSDeposit;
import com.ralritia.logger.HKJCLogger;
import com.ralritia.utils.StringUtils;

import java.lang.ref.WeakReference;

public class OLDepositConfirmPresenter extends BasePresenter<IOLDepositConfirm> {

    /**
     * Set through setData and null until then; showTransactionInfo skips work when it is null, but
     * the request, navigation and result paths dereference it without a check.
     */
    private EWalletTransactionModel depModel;

    private IEWalletConfig config;

    /**
     * At most one timer is kept; starting a new one cancels the old, and cancelling sets the field
     * to null.
     */
    private ExpiredCountDownTimer countDownTimer;

    //当前是否使用FPS存款
    private boolean isUseFPSDeposit = false;

    //FPS存款事务
    private FPSDeposit fpsDeposit;

    //EFT存款事务
    private EFTTransaction eftTransaction;


    public OLDepositConfirmPresenter(IOLDepositConfirm controller) {
        this.controller = controller;
        config = EWalletProvider.getInstance().getConfig();
    }


    /**
     * 重写注册一些自己关注的事件
     */
    @Override
    public void register() {
        super.register();
        // OLDepositEvent carries the FPS reply and EFTDepositEvent the EFT reply; without these
        // registrations handleEvent would never see either.
        EWalletProvider.getInstance().getEventCenter().register(this,
                OLDepositEvent.class);
        EWalletProvider.getInstance().getEventCenter().register(this,
                EFTDepositEvent.class);
    }

    /**
     * handle reactive event
     */
    @Override
    public void handleEvent(AbsRootEvent event) {
        super.handleEvent(event);
        // Both branches unlock the screen and cancel the timer before reading the result, so an
        // expiring timer cannot also route a deposit that has already been answered.
        if (event instanceof OLDepositEvent) {
            controller.hideLoading();
            controller.updateScreenLock(false);
            controller.updateConfirmStatus(true);
            cancelCountDownTimer();

            //FPS存款
            fpsDeposit = EWalletDataCenter.getInstance().getFpsDeposit();
            HKJCLogger.info("call back OLDepositEvent,fpsDeposit is " + fpsDeposit,
                    "ContentValues", "handleEvent");
            // Runs before the result is translated, so the BetAccount holds the server's monthly
            // count by the time the summary page is reached.
            updateCurrentMonthlyDepositCount();
            EWalletTransactionResult depResult =
                    FPSModelHelper.translateFromFPSDeposit(fpsDeposit);
            HKJCLogger.info("FPS Deposit result is " + depResult);
            handleTransactionResult(depResult);
        } else if (event instanceof EFTDepositEvent) {
            controller.hideLoading();
            controller.updateScreenLock(false);
            controller.updateConfirmStatus(true);
            cancelCountDownTimer();

            //EFT存款
            eftTransaction = EWalletDataCenter.getInstance().getEftTransaction();
            HKJCLogger.info("eftTransaction is " + eftTransaction,
                    "ContentValues", "handleEvent");
            EWalletTransactionResult depResult =
                    FPSModelHelper.translateFromEFTTransaction(eftTransaction);
            HKJCLogger.info("EFT Deposit result is " + depResult);
            handleTransactionResult(depResult);
        }
    }

    @Override
    public void refreshData() {
        super.refreshData();
    }

    /**
     * 初始化当前页面的数据
     */
    @Override
    public void initData() {
        super.initData();
        controller.updateTitle(PageType.OLDEPOSITCONFIRM, getString("ewallet_ol_deposit_title"));
        showTransactionInfo();
    }

    /**
     * 显示当前事务的相关数据在前端
     */
    public void showTransactionInfo() {
        controller.updatePreviewDetailsStatus(true);
        if (depModel != null) {
            // The route is fixed here, and requestDeposit and saveResultToCurrentSessionRecord
            // read this field. If showTransactionInfo has not run, the field keeps its default
            // false and the EFT route is taken.
            isUseFPSDeposit = depModel.isUseFPSDeposit;
            controller.showTransactionInfo();
            controller.updateEFTPIN(!isUseFPSDeposit);
            EWalletFPSParams fpsParam = config.getFPSParams();
            // With no FPS parameters the page still shows the transaction, only the service charge
            // line is left out.
            if (fpsParam == null) return;
            //如果是用FPS存款且当前的存款手续费大于0则显示手续费信息
            if (isUseFPSDeposit && fpsParam.perDepChargeAmt > 0) {
                controller.showServiceChargeInfo(fpsParam.perDepChargeAmt);
            }
        }
    }


    public void setData(EWalletTransactionModel depModel) {
        this.depModel = depModel;
    }

    /**
     * With FPS and isFirst true, the monthly free-count limit is checked first. With isFirst false
     * the FPS request is sent with no check. The pin is used only on the EFT route.
     */
    public void requestDeposit(boolean isFirst, String pin) {
        HKJCLogger.info("requestDeposit isCheckExceed is " + isFirst + ",isUseFPSDeposit is " + isUseFPSDeposit);
        //如果是FPS存款，检查是否超过次数限制
        if (isUseFPSDeposit) {
            if (isFirst) {
                // Missing config, FPS parameters or bank account ends the call with nothing sent
                // and no message shown.
                if (config == null) return;
                EWalletFPSParams fpsParam = config.getFPSParams();
                if (fpsParam == null) return;
                BankAccount bankAccount = depModel.transactionBankAccount;
                HKJCLogger.info("bankAccount is " + bankAccount);
                if (bankAccount != null) {
                    // The limit counts as reached when the count equals the maximum. For example,
                    // with monthlyDepMaxCntNoCharge 3, a count of 3 is exceeded and a count of 2
                    // is not. chargeAmt is the larger of the two charge amounts, as text.
                    boolean isExceed =
                            depModel.currentMonthlyDepCnt >= fpsParam.monthlyDepMaxCntNoCharge;
                    String chargeAmt = "" + Math.max(fpsParam.monthlyDepMaxCntChargeAmt, fpsParam.perDepChargeAmt);
                    HKJCLogger.info("isExceed " + isExceed + ",chargeAmt is " + chargeAmt);
                    // When the limit is exceeded, the exceed-limit view shows the charge and no
                    // request is sent. Sending then needs another call with isFirst false.
                    if (isExceed) {
                        controller.updateTitle(PageType.OLEXCEEDLIMIT, getString(
                                "ewallet_ol_deposit_title"));
                        controller.showMonthlyLimitView(chargeAmt);
                    } else {
                        //请求存款
                        requestFPSDeposit();
                    }
                }
            } else {
                requestFPSDeposit();
            }
        } else {
            //如果是EFT存款，则请求一下EFT存款
            requestEFTDeposit(pin);
        }
    }

    //更新当前月存款次数
    private void updateCurrentMonthlyDepositCount() {
        HKJCLogger.debug("into updateCurrentMonthlyDepositCount");
        // The count is copied only when the reply carries a non-empty value and a BetAccount
        // exists. Otherwise the stored count is left unchanged.
        if (fpsDeposit != null
                && fpsDeposit.getCurrentMonthlyDepCnt() != null
                && !StringUtils.isEmpty(fpsDeposit.getCurrentMonthlyDepCnt().getmCurrentMonthlyDepCnt())) {
            BetAccount account = EWalletDataCenter.getInstance().getBetAccount();
            if (account != null) {
                account.setmCurrentMonthlyDepCnt(fpsDeposit.getCurrentMonthlyDepCnt().getmCurrentMonthlyDepCnt());
                HKJCLogger.debug("update betAccount is " + account, "ContentValues", "updateCurrentMonthlyDepositCount");
            }
        }
        HKJCLogger.debug("end updateCurrentMonthlyDepositCount");
    }

    /**
     * 返回存款详情页面，清空已输入的金额
     */
    public void goBackDepositOnline() {
        Bundle bundle = new Bundle();
        // This clears the amount on the same model object this presenter holds, not on a separate
        // copy.
        depModel.inputAmount = "";
        bundle.putSerializable("transaction_model", depModel);
        EWalletNavigator.getInstance().gotoPage(PageType.OLDEPOSITDETAILS, bundle);
    }

    /**
     * 在每次page切换的时候，设置当前的页面
     */
    @Override
    public void updateCurrentPageType() {
        EWalletNavigator.getInstance().setCurrentPageType(PageType.OLDEPOSITCONFIRM);
    }


    /*==========================交易结果处理===========================*/
    private void handleTransactionResult(EWalletTransactionResult result) {
        // When the base presenter's account error check returns true, it has already handled the
        // result and nothing further happens here.
        if(handleErrorCodeForAccount(result)) return;

        if (result != null) {
            // For maintenance the user stays on this page under the exceed-limit title. The view
            // is told whether FPS deposit is enabled for the chosen bank account.
            if (FPSModelHelper.isBankSystemMaintenance(result)) {
                //银行系统维护，显示提示信息
                controller.updateTitle(PageType.OLEXCEEDLIMIT,
                        getString("ewallet_ol_deposit_title"));
                controller.showBankSystemMaintenance(
                        FPSModelHelper.isFPSDepositEnable(depModel.transactionBankAccount));
            } else {
                //更新currentSessionRecord相关数据
                Bundle bundle = new Bundle();
                bundle.putSerializable("transaction_result", result);
                // A result that arrived is recorded as not network-down, and the summary page
                // receives both the result and the model.
                saveResultToCurrentSessionRecord(false);
                //跳转到相应的结果页面
                bundle.putSerializable("transaction_model", depModel);
                EWalletNavigator.getInstance().gotoPage(PageType.OLTRANSACTIONSUMMARY, bundle);
            }
        } else {  //没有交易结果（如超时）
            // A null result, as sent by handleTimeout, is recorded as network-down. The summary
            // gets only the model, without the is_network_down flag that handleNetworkError adds.
            saveResultToCurrentSessionRecord(true);
            Bundle bundle = new Bundle();
            bundle.putSerializable("transaction_model", depModel);
            EWalletNavigator.getInstance().gotoPage(PageType.OLTRANSACTIONSUMMARY, bundle);
        }
    }

    private void saveResultToCurrentSessionRecord(boolean isNetworkDown) {
        IEWalletAccountService accountService = EWalletProvider.getInstance().getAccountService();
        if (accountService != null) {
            // The stored FPS or EFT transaction is passed on, and it can still be null when the
            // timer expired before any reply.
            if (isUseFPSDeposit) {
                //FPS存款
                accountService.updateCurrentSessionRecordForFPSDeposit(fpsDeposit, isNetworkDown);
            } else {
                //EFT存款
                accountService.updateCurrentSessionRecordForEFTDeposit(eftTransaction, isNetworkDown);
            }
        }
    }

    /**
     * Used when the request call itself returns null: nothing was sent, so no timer runs and the
     * summary opens at once with is_network_down set.
     */
    private void handleNetworkError() {
        //更新currentSessionRecord相关数据
        saveResultToCurrentSessionRecord(true);
        //跳转到相应的结果页面
        Bundle bundle = new Bundle();
        bundle.putBoolean("is_network_down", true);
        bundle.putSerializable("transaction_model", depModel);
        EWalletNavigator.getInstance().gotoPage(PageType.OLTRANSACTIONSUMMARY, bundle);
    }

    /*==========================UI交互===========================*/

    //请求FPS存款
    private void requestFPSDeposit() {
        // A non-null return from the request manager is taken as the request having been sent.
        // Only then is the screen locked and the timer started.
        boolean isSuccess = EWalletRequestManager.getInstance().requestFPSDeposit(depModel.bankType + "",
                depModel.inputAmount) != null;
        if (isSuccess) {
            controller.updateConfirmStatus(false);
            controller.showLoading();
            controller.updateLoadingContent(true);
            controller.updatePreviewDetailsStatus(false);
            controller.updateScreenLock(true);
            controller.updateTitle(PageType.OLDEPOSITCONFIRM, getString(
                    "ewallet_ol_deposit_title"));
            //开启定时器
            startCountDownTimer(true);
        } else {
            //发生网络错误
            handleNetworkError();
        }
    }

    //开启countdowntimer
    private void startCountDownTimer(boolean isFPS) {
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        // The timeout comes from config in seconds and is turned into milliseconds; 30 becomes
        // 30000. A result of zero or below is replaced by 16 ms, so the timer ends almost at once
        // and the timeout path runs.
        int timeoutTime = isFPS ? config.getFPSTransactionTimeout() : config.getEFTTransactionTimeout();
        timeoutTime = timeoutTime * 1000;
        if (timeoutTime <= 0) {
            timeoutTime = 16;
        }
        // The 1000 ms tick interval has no effect here, because onTick does nothing.
        countDownTimer = new ExpiredCountDownTimer(timeoutTime, 1000);
        countDownTimer.start(this);
    }

    //取消定时器
    private void cancelCountDownTimer() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    @Override
    public void cleanData() {
        super.cleanData();
        // Clearing the data center first means a later read of these results gets null rather than
        // this page's stale transaction. Both pending requests and the timer are then stopped.
        EWalletDataCenter.getInstance().setFpsDeposit(null);
        EWalletDataCenter.getInstance().setEftTransaction(null);
        EWalletRequestManager.getInstance().cancelRequestEFTDeposit();
        EWalletRequestManager.getInstance().cancelRequestFPSDeposit();
        cancelCountDownTimer();
    }


    /**
     * 请求EFT存款
     *
     * @param pin pin码
     */
    private void requestEFTDeposit(String pin) {
        // The PIN is checked before anything is sent. Empty gives the null-PIN alert, and fewer
        // than 8 characters gives the invalid alert; "1234567", with 7 characters, is rejected.
        // Neither case starts a request or the timer.
        if (StringUtils.isEmpty(pin)) {
            controller.showAlertErrorMessage(getString("ewallet_eft_pin_null"), false, true);
            return;
        }
        if (pin.length() < 8) {
            controller.showAlertErrorMessage(getString("ewallet_eft_pin_invalid"), false, true);
            return;
        }
        boolean isSuccess = EWalletRequestManager.getInstance().requestEFTDeposit(depModel.bankType + "",
                pin, depModel.inputAmount, false) != null;
        if (isSuccess) {
            controller.updateConfirmStatus(false);
            controller.showLoading();
            controller.updateLoadingContent(true);
            controller.updatePreviewDetailsStatus(false);
            controller.updateScreenLock(true);
            controller.updateTitle(PageType.OLDEPOSITCONFIRM,
                    getString("ewallet_ol_deposit_title"));
            startCountDownTimer(false);
        } else {
            handleNetworkError();
        }
    }

    /**
     * 倒数定时器 handle
     */
    private static class ExpiredCountDownTimer extends CountDownTimer {

        /**
         * The timer holds the presenter only weakly, and the class is static so it has no hidden
         * outer reference. A pending timer therefore does not keep the presenter alive, and if the
         * presenter is gone, expiry does nothing.
         */
        private WeakReference<OLDepositConfirmPresenter> presenterWeakReference;

        public ExpiredCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
            HKJCLogger.debug("init ExpiredCountDownTimer," + "millisInFuture is " + millisInFuture +
                    ",countDownInterval is " + countDownInterval, "ContentValues", "ExpiredCountDownTimer");
        }

        /**
         * Use this method rather than the plain start(), because it sets the reference first.
         * Without it, onFinish would find no presenter and do nothing.
         */
        public void start(OLDepositConfirmPresenter presenter) {
            HKJCLogger.debug("start ExpiredCountDownTimer", "ContentValues", "ExpiredCountDownTimer");
            presenterWeakReference = new WeakReference<>(presenter);
            start();
        }

        @Override
        public void onTick(long millisUntilFinished) {
        }

        @Override
        public void onFinish() {
            HKJCLogger.debug("finish ExpiredCountDownTimer", "ContentValues", "ExpiredCountDownTimer");
            // The reference is checked before use because the presenter may have been collected
            // while the timer was running.
            if (presenterWeakReference != null && presenterWeakReference.get() != null) {
                presenterWeakReference.get().handleTimeout();
            }
        }
    }

    //处理交易超时逻辑
    private void handleTimeout() {
        // A timeout is handled like a missing reply: null sends handleTransactionResult down its
        // network-down branch.
        handleTransactionResult(null);
    }
}
