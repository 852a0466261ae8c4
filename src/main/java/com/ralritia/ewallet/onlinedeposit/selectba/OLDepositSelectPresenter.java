/*
 * Drives the online-deposit bank selection page through the IOLDepositSelect controller, choosing
 * between the primary and secondary nominated bank accounts (NBA). initData checks config, account
 * service and bank presence, then either uses the cached BetAccount or requests it and waits for
 * RequestBetAccountEvent in handleEvent. Both paths call checkFPSorEFTEnable to fill the per-NBA
 * flag fields and then showBankInfo to read them, so that order must be kept. showBankInfo shows
 * both accounts, jumps straight to the details page when only one is usable, or shows a link-bank
 * or maintenance message when neither is. register must run first, or the event never arrives.
 */
package com.ralritia.ewallet.onlinedeposit.selectba;

import android.os.Bundle;

import com.ralritia.event.messagetype.AbsRootEvent;
import com.ralritia.ewallet.ICustomerDialog;
import com.ralritia.ewallet.IEWalletAccountService;
import com.ralritia.ewallet.IEWalletConfig;
import com.ralritia.ewallet.basic.BasePresenter;
import com.ralritia.ewallet.common.EWalletDataCenter;
import com.ralritia.ewallet.common.EWalletNavigator;
import com.ralritia.ewallet.common.EWalletProvider;
import com.ralritia.ewallet.common.FPSModelHelper;
import com.ralritia.ewallet.common.PageType;
import com.ralritia.ewallet.common.businessevent.RequestBetAccountEvent;
import com.ralritia.ewallet.common.manager.EWalletRequestManager;
import com.ralritia.ewallet.common.model.EWalletAccountNBA;
import com.ralritia.ewallet.common.model.EWalletFPSModel;
import com.ralritia.ewallet.common.model.EWalletTransactionModel;
import com.ralritia.ewallet.common.model.xml.BankAccount;
import com.ralritia.ewallet.common.model.xml.BetAccount;
import com.ralritia.logger.HKJCLogger;

public class OLDepositSelectPresenter extends BasePresenter<IOLDepositSelect> {
    private static final String TAG = OLDepositSelectPresenter.class.getName();
    private IEWalletAccountService accountService;
    private IEWalletConfig config;

    /**
     * Null until the data center holds it; createDepositModel reads it for the FPS bank record and
     * the monthly deposit count.
     */
    private BetAccount betAccount;
    /**
     * These flags start false. The FPS, link and maintenance flags for an NBA are set only when
     * that NBA exists and betAccount is non-null; the EFT flags need only the NBA.
     */
    private boolean isNBA1FPSEnable = false;
    private boolean isNBA1EFTEnable = false;
    private boolean isNBA2FPSEnable = false;
    private boolean isNBA2EFTEnable = false;
    private boolean isNBA1SupportFPSLink = false;
    private boolean isNBA2SupportFPSLink = false;
    private boolean isNBA1SysMaintenance = false;
    private boolean isNBA2SysMaintenance = false;

    public OLDepositSelectPresenter(IOLDepositSelect controller) {
        this.controller = controller;
    }

    @Override
    public void register() {
        super.register();
        // Without this subscription, handleEvent never sees the reply to requestBetAccountInfo and
        // the page stays on its loading state.
        EWalletProvider.getInstance().getEventCenter().register(this, RequestBetAccountEvent.class);
    }

    @Override
    public void initData() {
        super.initData();
        controller.updateTitle(PageType.OLDEPOSITSELECT, getString("ewallet_ol_deposit_title"));

        accountService = EWalletProvider.getInstance().getAccountService();
        config = EWalletProvider.getInstance().getConfig();

        //Bypass the missing account info
        if (config == null || accountService == null) {
            // Passes false because, with no config, the link-bank option cannot be checked.
            controller.showNoBankInfoMessage(false);
            return;
        }

        // Show no bank account info
        if(FPSModelHelper.isNotAnyBankAccount()){
            controller.showNoBankInfoMessage(config.isFPSLinkBankEnable());
            return;
        }

        // Only the FPS path needs BetAccount data. Otherwise betAccount stays null, so the FPS
        // flags stay false and only EFT decides what is shown.
        if (config.isFPSEnable()){

            betAccount = EWalletDataCenter.getInstance().getBetAccount();

            // A true return means the account error was already handled, so setup stops.
            if (handleErrorCodeForAccount(betAccount)){
                return;
            }
            // request fps info from API
            if (betAccount == null) {
                // The request is asynchronous; the loading view stays until handleEvent hides it.
                requestBetAccountInfo();
                controller.showLoading();
            }else {
                // show bank info
                checkFPSorEFTEnable();
                showBankInfo();
            }
        }
        else {
            if (FPSModelHelper.isEFTEnable()){
                // show bank info
                checkFPSorEFTEnable();
                showBankInfo();
            }
            else {
                // System maintenance info
                controller.showBankSystemMaintenance(true,true);
            }
        }
    }

    public void updateCurrentPageType(){
        EWalletNavigator.getInstance().setCurrentPageType(PageType.OLDEPOSITSELECT);
    }

    /**
     * Matches each NBA in the FPS model to a BankAccount in betAccount and derives its FPS,
     * link-support and maintenance flags, while its EFT flag comes from FPSModelHelper.
     */
    private void checkFPSorEFTEnable(){
        //use FPS or EFT to deposit
        IEWalletAccountService accountService = EWalletProvider.getInstance().getAccountService();
        if (accountService == null) return;

        EWalletFPSModel model = accountService.getFPSModel();
        if(FPSModelHelper.isNotAnyBankAccount()){
            controller.showNoBankInfoMessage(config.isFPSLinkBankEnable());
            return;
        }

        if (model.primaryNBA != null){
            if (betAccount != null){
                // The NBA type is turned into a string to look up the bank record, e.g. type 3
                // becomes "3".
                BankAccount nba = FPSModelHelper.getBankAccountByBankNumber(betAccount, model.primaryNBA.type + "");
                this.isNBA1FPSEnable = FPSModelHelper.isFPSDepositEnable(nba);
                this.isNBA1SupportFPSLink = FPSModelHelper.isSupportFPSLink(model.primaryNBA, nba);
                this.isNBA1SysMaintenance = FPSModelHelper.isFPSSysMaintenance(nba);
            }
            this.isNBA1EFTEnable = FPSModelHelper.isNBA1EFTEnable();
        }
        if (model.secondaryNBA != null){
            if (betAccount != null){
                BankAccount nba = FPSModelHelper.getBankAccountByBankNumber(betAccount, model.secondaryNBA.type + "");
                this.isNBA2FPSEnable = FPSModelHelper.isFPSDepositEnable(nba);
                this.isNBA2SupportFPSLink = FPSModelHelper.isSupportFPSLink(model.secondaryNBA, nba);
                this.isNBA2SysMaintenance = FPSModelHelper.isFPSSysMaintenance(nba);
            }

            this.isNBA2EFTEnable = FPSModelHelper.isNBA2EFTEnable();
        }
        HKJCLogger.info("Deposit support : isNBA1FPSEnable is " + isNBA1FPSEnable +",isNBA1EFTEnable " +isNBA1EFTEnable+",isNBA2FPSEnable " +isNBA2FPSEnable+",isNBA2EFTEnable "+isNBA2EFTEnable);
    }


    /**
     * An NBA counts as usable when FPS or EFT is enabled for it. For example, NBA1 with EFT on and
     * NBA2 with both off hides NBA2 and opens the details page for the primary NBA at once.
     */
    private void showBankInfo(){
        IEWalletAccountService accountService = EWalletProvider.getInstance().getAccountService();
        if (accountService == null) return;

        EWalletFPSModel model = accountService.getFPSModel();
        if(FPSModelHelper.isNotAnyBankAccount()){
            controller.showNoBankInfoMessage(config.isFPSLinkBankEnable());
            return;
        }

        boolean showNBA1Info = true;
        boolean showNBA2Info = true;

        if(!this.isNBA1FPSEnable && !this.isNBA1EFTEnable){
            controller.hideNBA1Info();
            showNBA1Info = false;
        }

        if(!this.isNBA2FPSEnable && !this.isNBA2EFTEnable){
            controller.hideNBA2Info();
            showNBA2Info = false;
        }

        if (showNBA1Info == false && showNBA2Info == false){
            boolean isNeedNBALink = false;

            // linking is needed only when every non-empty NBA supports FPS link

            boolean isNBA1NotEmpty = !FPSModelHelper.isNBA1Empty();
            boolean isNBA2NotEmpty = !FPSModelHelper.isNBA2Empty();

            // Examples: both NBAs present but only NBA1 supports linking gives maintenance; only
            // NBA2 present and it supports linking gives the link prompt; neither present gives
            // maintenance.
            if (isNBA1NotEmpty && isNBA2NotEmpty){
                if (isNBA1SupportFPSLink && isNBA2SupportFPSLink){
                    isNeedNBALink = true;
                }
            }
            else if (isNBA1NotEmpty){
                isNeedNBALink = isNBA1SupportFPSLink;
            }
            else if (isNBA2NotEmpty){
                isNeedNBALink = isNBA2SupportFPSLink;
            }

            if(isNeedNBALink){

                controller.showNeedLinkBankMessage(config.isFPSLinkBankEnable());
            }
            else {

                controller.showBankSystemMaintenance(config.isFPSEnable(),false);
            }
        }
        else if(!showNBA1Info && showNBA2Info){
            // The return skips the show calls below. beginTransactionPage is 0 here, while a
            // choice made through selectNBA passes 1.
            gotoNextPage(model.secondaryNBA, 0);
            return;
        }else if(showNBA1Info && !showNBA2Info){
            gotoNextPage(model.primaryNBA, 0);
            return;
        }

        // Reached when both NBAs are usable, or after the neither-usable branch, where both guards
        // are false.
        if(showNBA1Info){
            controller.showNBA1Info(model.primaryNBA);
        }
        if(showNBA2Info){
            controller.showNBA2Info(model.secondaryNBA);
        }
    }

    @Override
    public void handleEvent(AbsRootEvent rootEvent) {
        super.handleEvent(rootEvent);
        if (rootEvent instanceof RequestBetAccountEvent){
            controller.hideLoading();
            HKJCLogger.info("RequestBetAccountEvent");
            // Re-reads the account from the data center; the event itself is only used as a
            // signal.
            betAccount = EWalletDataCenter.getInstance().getBetAccount();

            if (handleErrorCodeForAccount(betAccount)){
                return;
            }
            // Unlike initData, this path also proceeds when only EFT is enabled.
            if (this.config.isFPSEnable() || FPSModelHelper.isEFTEnable()){
                checkFPSorEFTEnable();
                //Show bank info from FPS module
                showBankInfo();
            }
            else {
                // System maintenance info
                controller.showBankSystemMaintenance(true,true);
            }
        }
    }

    /**
     * Only re-checks the no-bank case. The null check on config covers a call before initData has
     * set it.
     */
    public void refreshData() {
        super.refreshData();
        // Show no bank account info
        if(FPSModelHelper.isNotAnyBankAccount()){
            controller.showNoBankInfoMessage(config != null && config.isFPSLinkBankEnable());
            return;
        }
    }

    private void requestBetAccountInfo() {
        // A null return is treated as a failed send. Dismissing the network-error dialog pops the
        // root page and leaves the flow; the other callbacks do nothing.
        if (EWalletRequestManager.getInstance().requestBankAccount() == null){
            controller.showNetworkErrorMessage(new ICustomerDialog.OnDialogListener() {
                @Override
                public void onShowing() {

                }

                @Override
                public void onConfirm() {

                }

                @Override
                public void onCancel() {

                }

                @Override
                public void onDismiss() {
                    EWalletNavigator.getInstance().popRootPage();
                }
            });
        }
    }

    public void gotoNextPage(EWalletAccountNBA nba, int beginTransactionPage){
        // A missing NBA means no navigation at all.
        if (nba == null){
            return;
        }
        Bundle bundle = new Bundle();
        // The details page receives the model under the key "transaction_model".
        bundle.putSerializable("transaction_model", createDepositModel(nba, beginTransactionPage));
        EWalletNavigator.getInstance().gotoPage(PageType.OLDEPOSITDETAILS, bundle);
    }

    public void selectNBA(EWalletAccountNBA nba){
        gotoNextPage(nba, 1);
    }
    public void gotoLinkAccountPage(){
        Bundle bundle = new Bundle();
        // Tells the binding page whether the data center is in FPS-only mode.
        bundle.putBoolean("isFromFPS", EWalletDataCenter.getInstance().isOnlyShowFPS());
        EWalletNavigator.getInstance().gotoPage(PageType.BABINDINGSELECT, bundle);
    }

    public void openListOfBankPage(String key){
        IEWalletConfig config = EWalletProvider.getInstance().getConfig();
        if (config != null){
            // Does nothing when config is null; the URL is looked up by the fixed key
            // "fps_bank_list".
            String url = config.getUrlByKys("fps_bank_list");
            EWalletNavigator.getInstance().gotoWebviewPage(getString("ewallet_ba_binding_title"), url);
        }
    }

    /**
     * Opens the configured URL in an external browser and does nothing if config or the account
     * service is missing.
     */
    public void openAlternativeFundsTransferMeans(){
        IEWalletConfig config = EWalletProvider.getInstance().getConfig();
        if (config != null){
            String url = config.getUrlByKys("alternative_funds_transfer_means");
            IEWalletAccountService accountService = EWalletProvider.getInstance().getAccountService();
            if (accountService != null){
                accountService.showExternalBrowser(url);
            }
        }
    }

    /**
     * Relies on the config and accountService fields that initData sets. The bank name follows
     * config.isChinese, and the account label depends on whether this is an eWallet account.
     * isUseFPSDeposit is derived from the matching BetAccount bank record.
     */
    private EWalletTransactionModel createDepositModel(EWalletAccountNBA nba, int beginTransactionPage){
        if (nba == null){
            return null;
        }
        EWalletTransactionModel model = new EWalletTransactionModel(0);
        model.bankName = config.isChinese() ? nba.nameC : nba.nameE;
        model.bankNumber = nba.number;
        model.bankType =  nba.type;
        if (accountService.isEWalletAccount()){
            model.accountName = getString("ewallet_to_ewallet");
        }
        else {
            model.accountName = getString("ewallet_to_betting_account");
        }
        model.accountNumber = accountService.getAccountId();
        model.isEFTEnable = FPSModelHelper.isNBAEFTEnable(nba);
        model.beginTransactionPage = beginTransactionPage;
        model.transactionBankAccount = FPSModelHelper.getBankAccountByBankNumber(betAccount, nba.type + "");
        model.isUseFPSDeposit = FPSModelHelper.isFPSDepositEnable(model.transactionBankAccount);

        if (betAccount != null){
            // Parses the count string, e.g. "3" gives 3. Unparsable input gives 0, and a null
            // betAccount leaves the model's default.
            try {
                model.currentMonthlyDepCnt = Integer.parseInt(
                        betAccount.getmCurrentMonthlyDepCnt());
            }
            catch (Exception e){
                model.currentMonthlyDepCnt = 0;
            }
        }

        HKJCLogger.info("deposit transaction model is " + model);
        return model;
    }
}
