/*
 * Presenter for the bank-account binding selection page, which shows two bank slots (NBA1 and
 * NBA2) with their FPS link state and a time-limited banner. It subscribes to three events in
 * register and dispatches on them in handleEvent. resetData is the main entry: it either renders
 * the cached bet account at once or requests it. The reply comes back as RequestBetAccountEvent,
 * which rechecks the account and calls refreshAccountInfo. The cached betAccount field is shared
 * by rendering and gotoNextPage, and setOnlyShowFPS must be called before resetData because
 * resetData copies the flag into the data center.
 */
package com.ralritia.ewallet.bankaccountbinding.selectbankaccount;

import android.os.Bundle;

import com.ralritia.event.messagetype.AbsRootEvent;
import com.ralritia.ewallet.ICustomerDialog;
import com.ralritia.ewallet.IEWalletAccountService;
import com.ralritia.ewallet.IEWalletConfig;
import com.ralritia.ewallet.basic.BasePresenter;
import com.ralritia.ewallet.common.BusinessType;
import com.ralritia.ewallet.common.EWalletDataCenter;
import com.ralritia.ewallet.common.EWalletNavigator;
import com.ralritia.ewallet.common.EWalletProvider;
import com.ralritia.ewallet.common.FPSModelHelper;
import com.ralritia.ewallet.common.PageType;
import com.ralritia.ewallet.common.businessevent.FPSUpdateBetAccEvent;
import com.ralritia.ewallet.common.businessevent.ImagesUpdateEvent;
import com.ralritia.ewallet.common.businessevent.RequestBetAccountEvent;
import com.ralritia.ewallet.common.manager.EWalletRequestManager;
import com.ralritia.ewallet.common.model.EWalletFPSBanner;
import com.ralritia.ewallet.common.model.EWalletFPSModel;
import com.ralritia.ewallet.common.model.xml.BankAccount;
import com.ralritia.ewallet.common.model.xml.BetAccount;
import com.ralritia.logger.HKJCLogger;
import com.ralritia.utils.BooleanUtils;
import com.ralritia.utils.DateTimeUtil;
import com.ralritia.utils.StringUtils;

import java.text.SimpleDateFormat;
import java.util.Date;

/** 
@Title: BABindingSelectPresenter.java 
@Package com.ralritia.ewallet.bankaccountbinding.selectbankaccount 
@Description: Binding a selection bank account page Presenter layer
*/
public class BABindingSelectPresenter extends BasePresenter<IBABindingSelect> {

    private static final String     TAG = BABindingSelectPresenter.class.getCanonicalName();
    /**
     * Bet account last read from EWalletDataCenter; it is re-read in initData, on
     * RequestBetAccountEvent, in refreshAccountInfo and in resetData, and gotoNextPage looks up
     * eDDA status from it.
     */
    private BetAccount betAccount;
    private IEWalletConfig     config;
    /**
     * Decides what the "eWallet Landing" banner link does, and resetData stores it in the data
     * center.
     */
    private boolean isOnlyShowFPS = false;

    public BABindingSelectPresenter(IBABindingSelect controller) {
        super();
        this.controller = controller;

        // Read once here and used by refreshAccountInfo and resetData, while handleBannerEvent,
        // refreshBanner and handleFPSSupportsBankURL fetch the config again on each call.
        config = EWalletProvider.getInstance().getConfig();
    }
    
    @Override
    public void register() {
        super.register();

        // Each of these three event types has its own branch in handleEvent; any other event only
        // reaches the superclass.
        EWalletProvider.getInstance().getEventCenter().register(this, RequestBetAccountEvent.class);
        EWalletProvider.getInstance().getEventCenter().register(this, ImagesUpdateEvent.class);
        EWalletProvider.getInstance().getEventCenter().register(this, FPSUpdateBetAccEvent.class);
    }

    @Override
    public void initData() {
        super.initData();

        controller.updateTitle(PageType.BABINDINGSELECT, getString("ewallet_ba_binding_title"));

        betAccount = EWalletDataCenter.getInstance().getBetAccount();
        // The result is ignored here; rendering waits for resetData.
        handleErrorCodeForAccount(betAccount);
    }

    @Override
    public void handleEvent(AbsRootEvent event) {
        super.handleEvent(event);

        if (event instanceof RequestBetAccountEvent) {
            // Hides the loading shown by resetData or clearRejectStatus before any early return
            // below, so the spinner never stays up.
            controller.hideLoading();

            HKJCLogger.info("RequestBetAccountEvent");

            betAccount = EWalletDataCenter.getInstance().getBetAccount();

            // Error codes are checked before the null check, so a null account reaches the network
            // error dialog only when the error handler returns false.
            if (handleErrorCodeForAccount(betAccount)) {
                return;
            }

            if(betAccount == null){
                handleNetworkError();
                return;
            }

            refreshAccountInfo();
        } else if (event instanceof ImagesUpdateEvent) {
            HKJCLogger.debug("callback bannerevent");
            refreshBanner();
        } else if (event instanceof FPSUpdateBetAccEvent) {
            HKJCLogger.debug("callback FPSUpdateBetAccEvent");

            // Clears the stored bet account before requesting it again, so the
            // RequestBetAccountEvent that follows renders from the newly loaded account.
            EWalletDataCenter.getInstance().setBetAccount(null);
            requestBankAccountInfo();
        }
    }

    /**
     * Takes effect in the data center only on the next resetData.
     */
    public void setOnlyShowFPS(boolean isOnlyShowFPS){
        this.isOnlyShowFPS = isOnlyShowFPS;
    }
    @Override
    public void refreshData() {
        super.refreshData();
    }

    /**
     * 刷新account信息
     */
    private void refreshAccountInfo() {
        // With FPS bank linking disabled, the page is closed instead of rendered, so every later
        // step is skipped.
        if (!config.isFPSLinkBankEnable()){
            // 销毁Select界面
            EWalletNavigator.getInstance().popRootPage();
            return;
        }

        betAccount = EWalletDataCenter.getInstance().getBetAccount();
        HKJCLogger.info("betAccount is " + betAccount);
        // A true result stops rendering and leaves both slots as they were.
        if(handleErrorCodeForAccount(betAccount, false)){
            return;
        }

        IEWalletAccountService accountService = EWalletProvider.getInstance().getAccountService();
        if(accountService == null){
            return;
        }
        EWalletFPSModel fpsModel = accountService.getFPSModel();

        if(fpsModel == null){
            return;
        }

        // NBA1 decision. The linked BankAccount is found by the primary NBA type as a string. If
        // it is found and is not unsupported, disabled or offline, its FPS info is shown. Offline
        // wins over the others and shows maintenance. Next, EFT enabled shows EPS-only, then a
        // disabled link shows maintenance, and otherwise the not-supported message appears.
        // Example: a disabled link with NBA1 EFT enabled shows EPS-only, not maintenance. With no
        // match, the result is EPS-only or not-supported, depending on EFT.
        if (!FPSModelHelper.isNBA1Empty()){
            controller.showNBA1EPSCOInfo(fpsModel.primaryNBA);

            // Appending "" turns the numeric type into the bank-number key that FPSModelHelper
            // matches on.
            BankAccount bankAccountByBankNumber = FPSModelHelper.getBankAccountByBankNumber(betAccount, fpsModel.primaryNBA.type + "");
            if (bankAccountByBankNumber != null){
                if (FPSModelHelper.isFPSUnsupportedLink(bankAccountByBankNumber) || FPSModelHelper.isDisableFPSLink(bankAccountByBankNumber) || FPSModelHelper.isFPSOfflineForLink(bankAccountByBankNumber)) {
                    if (FPSModelHelper.isFPSOfflineForLink(bankAccountByBankNumber)){
                        controller.showNBA1SysMaintenance(config.isFPSEnable());
                    } else {
                        if (FPSModelHelper.isNBA1EFTEnable()){
                            controller.showNBA1EPSOnly(fpsModel.primaryNBA);
                        } else if (FPSModelHelper.isDisableFPSLink(bankAccountByBankNumber)){
                            controller.showNBA1SysMaintenance(config.isFPSEnable());
                        } else {
                            controller.showNotNBA1SupportFPSMessage();
                        }
                    }
                } else {
                    controller.showNBA1FPSInfo(bankAccountByBankNumber);
                }
            } else {
                if (FPSModelHelper.isNBA1EFTEnable()){
                    controller.showNBA1EPSOnly(fpsModel.primaryNBA);
                } else {
                    controller.showNotNBA1SupportFPSMessage();
                }
            }
        } else {
            controller.showNotNBA1AccountInfo();
        }

        // NBA2 follows the same precedence as NBA1 (offline, then EFT, then disabled, then not
        // supported), written as one else-if chain.
        if (!FPSModelHelper.isNBA2Empty()){
            controller.showNBA2EPSCOInfo(fpsModel.secondaryNBA);

            BankAccount bankAccountByBankNumber = FPSModelHelper.getBankAccountByBankNumber(betAccount, fpsModel.secondaryNBA.type + "");
            if (bankAccountByBankNumber != null){
                if (FPSModelHelper.isFPSUnsupportedLink(bankAccountByBankNumber) || FPSModelHelper.isDisableFPSLink(bankAccountByBankNumber) || FPSModelHelper.isFPSOfflineForLink(bankAccountByBankNumber)){
                    if (FPSModelHelper.isFPSOfflineForLink(bankAccountByBankNumber)){
                        controller.showNBA2SysMaintenance(config.isFPSEnable());
                    } else if (FPSModelHelper.isNBA2EFTEnable()){
                        controller.showNBA2EPSOnly(fpsModel.secondaryNBA);
                    } else if (FPSModelHelper.isDisableFPSLink(bankAccountByBankNumber)){
                        controller.showNBA2SysMaintenance(config.isFPSEnable());
                    }else {
                        controller.showNotNBA2SupportFPSMessage();
                    }
                } else {
                    controller.showNBA2FPSInfo(bankAccountByBankNumber);
                }
            } else {
                if (FPSModelHelper.isNBA2EFTEnable()){
                    controller.showNBA2EPSOnly(fpsModel.secondaryNBA);
                } else {
                    controller.showNotNBA2SupportFPSMessage();
                }
            }
        } else {
            controller.showNotNBA2AccountInfo();
        }

        // Runs only after both slots are filled, so the height alignment measures the final FPS
        // and EPS widgets.
        refreshBanner();
        controller.alignFPSAndEPSWidgetHeight();
    }

    private void requestBankAccountInfo() {
        Object o = EWalletRequestManager.getInstance().requestBankAccount();
        // A null return counts as a request that could not be sent. A non-null one means the
        // result arrives later as RequestBetAccountEvent.
        if (o == null){
            handleNetworkError();
        }
    }

    private void handleNetworkError(){
        // Only onDismiss acts: closing the dialog pops the page, whichever button dismissed it.
        controller.showNetworkErrorMessage(new ICustomerDialog.OnDialogListener() {
            @Override
            public void onCancel() {
            }

            @Override
            public void onShowing() {

            }

            @Override
            public void onConfirm() {
            }

            @Override
            public void onDismiss() {
                EWalletNavigator.getInstance().popRootPage();
            }
        });
    }

    /**
     * Handles a banner tap. It repeats refreshBanner's null and display checks but only logs,
     * without hiding. With app links enabled, the inAppLinkControl string chooses a page.
     * Otherwise loadUrl opens in an external browser.
     */
    public void handleBannerEvent(){
        EWalletFPSBanner eWalletFPSBanner = EWalletProvider.getInstance().getConfig().getBanner();
        HKJCLogger.info("handleBannerEvent eWalletFPSBanner is " + eWalletFPSBanner);

        if (eWalletFPSBanner == null) {
            HKJCLogger.error("handleBannerEvent eWalletFPSBanner is null, hide banner.");
            return;
        }

        if (!BooleanUtils.isEnable(eWalletFPSBanner.enabledDisplay)) {
            HKJCLogger.error("handleBannerEvent eWalletFPSBanner is disable display, hide banner.");
            return;
        }

        if (BooleanUtils.isEnable(eWalletFPSBanner.enableApplink)){
            String linkControl = eWalletFPSBanner.inAppLinkControl;
            HKJCLogger.info("linkControl " + linkControl + ", isOnlyShowFPS " + isOnlyShowFPS);
            if (!StringUtils.isEmpty(linkControl)){
                if ("eWallet Landing".equals(linkControl)) {
                    // Landing, Bet, Topup and Cash Withdrawal require eWallet to be enabled.
                    // Online Deposit and Online Withdrawal open without that check, and "Bank
                    // Account Binding" takes no action.
                    if (!EWalletProvider.getInstance().getConfig().isEWalletEnabled()) return;

                    // When only FPS is shown, the eWallet home is opened through the account
                    // service; otherwise popping this page goes back.
                    if (isOnlyShowFPS){
                        IEWalletAccountService accountService = EWalletProvider.getInstance().getAccountService();
                        if(accountService != null){
                            accountService.showEWalletHomePage();
                        }
                    } else {
                        EWalletNavigator.getInstance().popRootPage();
                    }

                } else if ("Bet".equals(linkControl)) {
                    if (!EWalletProvider.getInstance().getConfig().isEWalletEnabled()) return;
                    openPage(PageType.SCAN, BusinessType.BET);
                } else if ("Topup".equals(linkControl)) {
                    if (!EWalletProvider.getInstance().getConfig().isEWalletEnabled()) return;
                    openPage(PageType.SCAN, BusinessType.DEPOSIT);
                } else if ("Cash Withdrawal".equals(linkControl)) {
                    if (!EWalletProvider.getInstance().getConfig().isEWalletEnabled()) return;
                    openPage(PageType.SCAN, BusinessType.CASHWITHDRAWAL);
                } else if ("Online Deposit".equals(linkControl)) {
                    openPage(PageType.OLDEPOSITSELECT, BusinessType.ONLINEDEPOSIT);
                } else if ("Online Withdrawal".equals(linkControl)) {
                    openPage(PageType.OLWITHDRAWALDETAILS, BusinessType.ONLINEWITHDRAWAL);
                } else if ("Bank Account Binding".equals(linkControl)) {
                }
            }
            
        } else {
            String loadUrl = eWalletFPSBanner.loadUrl;
            HKJCLogger.info("open banner url is " + loadUrl);

            IEWalletAccountService accountService = EWalletProvider.getInstance().getAccountService();
            // Nothing opens when the account service is absent or the URL is empty.
            if(accountService != null && !StringUtils.isEmpty(loadUrl)){
                accountService.showExternalBrowser(loadUrl);
            }
        }
    }

    @Override
    public void updateCurrentPageType() {
        // Registers this page as the navigator's current page type.
        EWalletNavigator.getInstance().setCurrentPageType(PageType.BABINDINGSELECT);
    }

    /**
     * An empty bankType is ignored. For FPS, eDDA status defaults to "NO" when no matching account
     * or status exists. "NO" goes to the confirm page with only banktype. "AP", "IP" or "RJ" go to
     * the result page with isFPS and originPage. Any other status navigates nowhere. Non-FPS
     * always goes to the result page. Example: bankType "003" with status "RJ" opens
     * BABINDINGRESULT with isFPS true and originPage "selectBank".
     */
    public void gotoNextPage(String bankType, boolean isFPS){
        if (StringUtils.isEmpty(bankType)){
            return;
        }

        Bundle bundle = new Bundle();
        bundle.putString("banktype", bankType);

        if (isFPS) {
            String eDDAStatus = "NO";

            // 查看eDDA状态，如果是NO直接到确认页，如果是AP/IP/RJ则到结果页
            BankAccount bankAccountByBankNumber = FPSModelHelper.getBankAccountByBankNumber(betAccount, bankType);
            if (bankAccountByBankNumber != null){
                if (bankAccountByBankNumber.geteDDAStatus() != null) {
                    eDDAStatus = bankAccountByBankNumber.geteDDAStatus().getmEDDAStatus();
                }
            }

            if ("NO".equals(eDDAStatus)){
                EWalletNavigator.getInstance().gotoPage(PageType.BABINDINGCONFIRM, bundle);
            } else if ("AP".equals(eDDAStatus) || "IP".equals(eDDAStatus) || "RJ".equals(eDDAStatus)) {
                bundle.putBoolean("isFPS", isFPS);
                bundle.putString("originPage", "selectBank");
                EWalletNavigator.getInstance().gotoPage(PageType.BABINDINGRESULT, bundle);
            }
        } else {
            bundle.putString("originPage", "selectBank");
            bundle.putBoolean("isFPS", isFPS);
            EWalletNavigator.getInstance().gotoPage(PageType.BABINDINGRESULT, bundle);
        }
    }

    @Override
    public void openPage(PageType pageType, BusinessType businessType) {
        // Does nothing when not logged in. A cash withdrawal scan is sent to AUTHENTICATE first,
        // so withdrawal needs a second check.
        if (isLogin()) {
            if (pageType == PageType.SCAN) {
                if (businessType == BusinessType.CASHWITHDRAWAL) {// 现金提现需要二次验证，跳入二次验证登录。
                    pageType = PageType.AUTHENTICATE;
                }
            }

            Bundle args = null;
            // A null businessType passes null args to the navigator instead of an empty Bundle.
            if (businessType != null) {
                args = new Bundle();
                args.putSerializable("ky_business_type", businessType);
            }

            EWalletNavigator.getInstance().gotoPage(pageType, args);
        }
    }

    public void handleFPSSupportsBankURL(String bankType){
        // Opens the config URL under key "fps_bank_list" in a web view titled with the binding
        // title, and does nothing when config is null.
        IEWalletConfig config = EWalletProvider.getInstance().getConfig();
        if (config != null){
            String urlByKys = config.getUrlByKys("fps_bank_list");
            EWalletNavigator.getInstance().gotoWebviewPage(getString("ewallet_ba_binding_title"), urlByKys);
        }
    }

    /**
     * Decides whether the banner shows: it is hidden when the banner is missing or display is
     * disabled. Start and end times use timestampTimeFormat while server time uses
     * internalDateFormat, so each string must match its own format.
     */
    private void refreshBanner(){
        EWalletFPSBanner eWalletFPSBanner = EWalletProvider.getInstance().getConfig().getBanner();
        HKJCLogger.info("eWalletFPSBanner is " + eWalletFPSBanner);

        if (eWalletFPSBanner == null) {
            controller.hideBanner();
            HKJCLogger.error("eWalletFPSBanner is null, hide banner.");
            return;
        }

        if (!BooleanUtils.isEnable(eWalletFPSBanner.enabledDisplay)) {
            controller.hideBanner();
            HKJCLogger.error("eWalletFPSBanner is disable display, hide banner.");
            return;
        }

        //current server time
        String currentServerTime = EWalletProvider.getInstance().getConfig().getServerCurrentTime();
        HKJCLogger.info(TAG + "---currentServerTime:---"
                + currentServerTime + "---endTime:---"
                + eWalletFPSBanner.endTime + "---startTime:---"
                + eWalletFPSBanner.startTime);

        SimpleDateFormat timestampTimeFormat = DateTimeUtil.timestampTimeFormat;
        SimpleDateFormat internalDateFormat = DateTimeUtil.internalDateFormat;
        try {
            Date startTime = timestampTimeFormat.parse(eWalletFPSBanner.startTime);
            Date endTime = timestampTimeFormat.parse(eWalletFPSBanner.endTime);
            Date currentTime = internalDateFormat.parse(currentServerTime);

            // 只在开始时间和结束时间之间显示banner
            if(currentTime.getTime() > startTime.getTime() && currentTime.getTime() < endTime.getTime()){
                // Both comparisons are strict, so the banner is hidden when server time equals the
                // start or end exactly.
                controller.updateBanner();
            }else{
                controller.hideBanner();
            }
        } catch (Exception e) {
            // Any parse failure, including a null time string, hides the banner.
            HKJCLogger.exception("eWalletFPSBanner handle time has exception , hide banner", e);
            controller.hideBanner();
        }
    }

    @Override
    public void resetData() {
        // Stores the FPS-only flag first, so it is recorded even when the no-bank message ends the
        // method.
        super.resetData();
        // 记录当前是否只显示FPS
        EWalletDataCenter.getInstance().setOnlyShowFPS(isOnlyShowFPS);

        // With no bank account at all, only the no-bank message is shown, with no bet-account
        // request or rendering.
        if (FPSModelHelper.isNotAnyBankAccount()){
            controller.showNoBankInfoMessage();
        } else {
            betAccount = EWalletDataCenter.getInstance().getBetAccount();

            if (handleErrorCodeForAccount(betAccount, false)) {
                return;
            }

            // 无NBA2时显示NBA2的空布局
            if (FPSModelHelper.isNBA2Empty()){
                // Shows the empty NBA2 layout at once, before any async request, so that slot is
                // not blank while loading.
                controller.showNotNBA2AccountInfo();
            }

            // A missing account with FPS linking on shows loading and requests it, and handleEvent
            // renders the reply. Otherwise it renders now, and refreshAccountInfo pops the page if
            // linking is off.
            if (betAccount == null && config.isFPSLinkBankEnable()) {
                controller.showLoading();
                requestBankAccountInfo();
            } else {
                refreshAccountInfo();
            }
        }
    }

    public void clearRejectStatus(String oldPageType, String bankCode){
        /**
         * Request FPSUpdateBetAccount only for rejection status clearance
         */
        Object o = EWalletRequestManager.getInstance().requestFPSUpdateBetAcc(oldPageType, bankCode, "", "NO");
        if (o != null){
            controller.showLoading();
        }
    }
}
