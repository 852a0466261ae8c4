/*
 * Drives the online withdrawal details page: it checks whether the primary bank account can take
 * withdrawals, gets bet account data from the data center or by a server request, and shows bank
 * details, a limits reminder and a maximum amount length. The request's reply comes back as a
 * RequestBetAccountEvent, so register must run before initData, and initData must run before the
 * rest because it sets the shared config field. showDetails builds the transaction model once.
 * gotoNextPage then checks the entered amount against the FPS, EFT and Autopay limits, sets the
 * channel flags on that model and passes it to the confirm page.
 */
package com.ralritia.ewallet.onlinewithdrawal.details;

import android.os.Bundle;

import com.ralritia.event.messagetype.AbsRootEvent;
import com.ralritia.ewallet.ICustomerDialog;
import com.ralritia.ewallet.IEWalletAccountService;
import com.ralritia.ewallet.IEWalletConfig;
import com.ralritia.ewallet.basic.BasePresenter;
import com.ralritia.ewallet.common.EWalletAmountFormatUtils;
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
import com.ralritia.ewallet.onlinedeposit.selectba.OLDepositSelectPresenter;
import com.ralritia.logger.HKJCLogger;
import com.ralritia.utils.StringUtils;

public class OLWithdrawalDetailsPresenter extends BasePresenter<IOLWithdrawalDetails> {

    private static final String TAG = OLDepositSelectPresenter.class.getName();
    /**
     * Built once by showDetails and then changed in place by gotoNextPage and the two update
     * setters; stays null until a primary bank account and account service are available.
     */
    private EWalletTransactionModel withdrawalModel;
    /**
     * Set only when FPS is enabled, either from the data center in initData or after a
     * RequestBetAccountEvent; otherwise it stays null and showDetails works without a bank
     * account.
     */
    private BetAccount betAccount;
    /**
     * Assigned in initData and read without a null check by showDetails, showReminderInfo,
     * formatReminderMsg and createWithdrawalModel, so those need initData to have run first.
     */
    private IEWalletConfig config;

    public OLWithdrawalDetailsPresenter(IOLWithdrawalDetails controller) {
        this.controller = controller;
    }

    public EWalletTransactionModel getWithdrawalModel() {
        return withdrawalModel;
    }

    @Override
    public void register() {
        super.register();

        // Registering here lets the reply to requestBetAccountInfo, issued later in initData,
        // reach handleEvent.
        EWalletProvider.getInstance().getEventCenter().register(this,
                RequestBetAccountEvent.class);
    }

    @Override
    public void initData() {
        super.initData();
        // update the title
        controller.updateTitle(PageType.OLWITHDRAWALDETAILS,
                getString("ewallet_ol_withdrawal_title"));

        config = EWalletProvider.getInstance().getConfig();

        // check if account is support withdraw
        if (FPSModelHelper.isNBA1Empty()) {
            controller.showNoAccountSupportWithdrawalView(config.isFPSLinkBankEnable());
        } else {
            if (config.isFPSEnable()) {
                // get bet account info
                betAccount = EWalletDataCenter.getInstance().getBetAccount();

                // check if BetAccount failed
                if (handleErrorCodeForAccount(betAccount)) return;

                // check if models are null
                if (null == betAccount) {
                    // request new account info from server
                    requestBetAccountInfo();
                    controller.showLoading();
                    return;
                }
            }
            // Reached directly when FPS is disabled, in which case betAccount stays null and no
            // bank account is matched.
            showDetails(betAccount);
        }
    }

    /**
     * Opens the FPS bank list page in a web view, using the URL stored under the "fps_bank_list"
     * key; nothing happens when the config is missing. The linktype argument is not read.
     */
    public void handleFPSSupportsBankURL(String linktype) {
        IEWalletConfig config = EWalletProvider.getInstance().getConfig();
        if (config != null) {
            String url = config.getUrlByKys("fps_bank_list");
            EWalletNavigator.getInstance().gotoWebviewPage(
                    getString("ewallet_ba_binding_title"), url);
        }
    }

    private void showDetails(BetAccount betAccount) {
        // Uses the two-argument overload with false, unlike the callers, which use the
        // one-argument form.
        if (handleErrorCodeForAccount(betAccount, false)) return;

        IEWalletAccountService accountService = EWalletProvider.getInstance().getAccountService();
        if (accountService == null) return;
        EWalletFPSModel fpsModel = accountService.getFPSModel();

        // Checked again because showDetails is also reached from handleEvent, after the account
        // data may have changed.
        if (FPSModelHelper.isNBA1Empty()) {
            controller.showNoAccountSupportWithdrawalView(config.isFPSLinkBankEnable());
            return;
        }
        BankAccount bankAccount = null;
        // A bank account is matched only for a successful bet account, using the primary NBA's
        // type converted to a string as the lookup key; otherwise null is passed on.
        if (betAccount != null && betAccount.isSuccess()) {
            bankAccount = FPSModelHelper.getBankAccountByBankNumber(betAccount, "" + fpsModel.primaryNBA.type);
        }

        showReminderInfo(bankAccount);

        // create withdrawal model
        if (withdrawalModel == null) {
            withdrawalModel = createWithdrawalModel(fpsModel.primaryNBA, bankAccount);
        }

        // show details
        controller.showWithdrawalDetail(withdrawalModel);

        // update amount edit text max length
        updateAmountMaxLength();
    }

    /**
     * Picks the reminder template from three flags: when FPS is off in config, EFT support alone
     * chooses EPSCO or Autopay. When it is on, a bank with FPS withdrawal gets the FPS text
     * whatever the EFT flag, and otherwise EFT chooses EPSCO or Autopay. This matches
     * updateReminderMsg(isFPSEnable && isBankFPSEnable, isEFTEnable).
     */
    private void showReminderInfo(BankAccount bankAccount) {
        String reminder = "";
        boolean isFPSEnable = config.isFPSEnable();
        boolean isEFTEnable = FPSModelHelper.isNBA1EFTEnable();
        boolean isBankFPSEnable = FPSModelHelper.isFPSWithdrawalEnable(bankAccount);
        HKJCLogger.info("bankAccount is " + bankAccount + ",isFPSEnable is " + isFPSEnable);
        if (!isFPSEnable) {
            if(!isEFTEnable){
                reminder = getString("EFT_OnlineWithdrawal_AutopayLowerToUpperLimit");
            }else if(isEFTEnable){
                reminder = getString("EFT_OnlineWithdrawal_EPSCOLowerToUpperLimit");
            }
        } else {
            if(!isBankFPSEnable && !isEFTEnable) {
                reminder = getString("EFT_OnlineWithdrawal_AutopayLowerToUpperLimit");
            }else if(!isBankFPSEnable &&  isEFTEnable) {
                reminder = getString("EFT_OnlineWithdrawal_EPSCOLowerToUpperLimit");
            }else if(isBankFPSEnable &&  !isEFTEnable) {
                reminder = getString("EFT_OnlineWithdrawal_FPSLowerToUpperLimit");
            }else if(isBankFPSEnable &&  isEFTEnable) {
                reminder = getString("EFT_OnlineWithdrawal_FPSLowerToUpperLimit");
            }
        }

        // format reminder message
        reminder = formatReminderMsg(reminder);

        // show message
        controller.showReminderInfo(reminder);
    }

    /**
     * Replaces each known limit placeholder with the matching FPS parameter, formatted without
     * decimals; placeholders not present are left untouched. For example, with perWdrMinAmt 100,
     * "{:FPS_lower_limit}" becomes the formatted form of "100". It returns an empty string when
     * the FPS parameters are missing or the template is empty.
     */
    public String formatReminderMsg(String reminder) {
        if (config.getFPSParams() != null && !StringUtils.isEmpty(reminder)) {
            if (reminder.contains("{:EPSCO_lower_limit}")) {
                reminder = reminder.replace("{:EPSCO_lower_limit}",
                    EWalletAmountFormatUtils
                        .formatMicrometerWithoutDecimal(String.valueOf(config.getFPSParams().eft_TBMinWithdrawal)));
            }
            if (reminder.contains("{:EPSCO_upper_limit}")) {
                reminder = reminder.replace("{:EPSCO_upper_limit}",
                    EWalletAmountFormatUtils
                        .formatMicrometerWithoutDecimal(String.valueOf(config.getFPSParams().eft_TBMaxWithdrawal)));
            }
            if (reminder.contains("{:Autopay_upper_limit}")) {
                reminder = reminder.replace("{:Autopay_upper_limit}",
                    EWalletAmountFormatUtils
                        .formatMicrometerWithoutDecimal(String.valueOf(config.getFPSParams().eft_TBMaxAutoWithdrawal)));
            }
            if (reminder.contains("{:FPS_upper_limit}")) {
                reminder = reminder.replace("{:FPS_upper_limit}",
                    EWalletAmountFormatUtils
                        .formatMicrometerWithoutDecimal(String.valueOf(config.getFPSParams().perWdrMaxAmt)));
            }

            if (reminder.contains("{:FPS_lower_limit}")) {
                reminder = reminder.replace("{:FPS_lower_limit}",
                    EWalletAmountFormatUtils
                        .formatMicrometerWithoutDecimal(String.valueOf(config.getFPSParams().perWdrMinAmt)));
            }
        } else {
            reminder = "";
        }
        return reminder;
    }

    /**
     * Chooses the template by priority, FPS first, then EFT, then Autopay, so isEFTEnable is
     * ignored whenever isFPSEnable is true.
     */
    public String updateReminderMsg(boolean isFPSEnable, boolean isEFTEnable) {
        String reminder = "";
        if(isFPSEnable){
            reminder = getString("EFT_OnlineWithdrawal_FPSLowerToUpperLimit");
        }else if(isEFTEnable){
            reminder = getString("EFT_OnlineWithdrawal_EPSCOLowerToUpperLimit");
        }else{
            reminder = getString("EFT_OnlineWithdrawal_AutopayLowerToUpperLimit");
        }

        return formatReminderMsg(reminder);
    }

    @Override
    public void handleEvent(AbsRootEvent event) {
        super.handleEvent(event);


        // Answers the request made by requestBetAccountInfo. The loading indicator is hidden
        // before the error check, so it is cleared even when the account failed.
        if (event instanceof RequestBetAccountEvent) {
            controller.hideLoading();
            HKJCLogger.info("RequestBetAccountEvent");
            betAccount = EWalletDataCenter.getInstance().getBetAccount();
            // check if BetAccount failed
            if (handleErrorCodeForAccount(betAccount)) return;
            showDetails(betAccount);
        }
    }

    @Override
    public void refreshData() {
        super.refreshData();
    }

    /**
     * A null result from requestBankAccount is taken to mean the request was not sent. The network
     * error dialog then closes the whole flow when dismissed, and the other callbacks do nothing.
     */
    private void requestBetAccountInfo() {
        EWalletRequestManager manager = EWalletRequestManager.getInstance();

        if (manager.requestBankAccount() == null) {
            controller.showNetworkErrorMessage(new ICustomerDialog.OnDialogListener() {
                public void onShowing() {

                }

                public void onCancel() {

                }

                public void onConfirm() {

                }

                public void onDismiss() {
                    EWalletNavigator.getInstance().popRootPage();
                }
            });
        }
    }

    /**
     * Sets the amount field length to the digit count of the largest of the three maximum limits,
     * capped at 8. For example, maxima of 10000, 50000 and 2000000 give "2000000", so the length
     * is 7. When the parameters are missing all values stay 0, which gives length 1.
     */
    private void updateAmountMaxLength() {
        int perWdrMaxAmt = 0;
        int eft_TBMaxWithdrawal = 0;
        int eft_TBMaxAutoWithdrawal = 0;

        IEWalletConfig config = EWalletProvider.getInstance().getConfig();

        if (config != null && config.getFPSParams() != null) {
            perWdrMaxAmt = config.getFPSParams().perWdrMaxAmt;
            eft_TBMaxWithdrawal = config.getFPSParams().eft_TBMaxWithdrawal;
            eft_TBMaxAutoWithdrawal = config.getFPSParams().eft_TBMaxAutoWithdrawal;
        }

        // The largest limit is used because the entered amount may end up on whichever channel
        // accepts it.
        int maxAmount = Math.max(perWdrMaxAmt, eft_TBMaxWithdrawal);
        maxAmount = Math.max(maxAmount, eft_TBMaxAutoWithdrawal);

        int maxAmountLength = String.valueOf(maxAmount).replace(",", "").replace(".", "").length();
        if (maxAmountLength > 8) {
            maxAmountLength = 8;
        }

        controller.updateAmountMaxLength(maxAmountLength);
    }

    @Override
    public void updateCurrentPageType() {
        EWalletNavigator.getInstance().setCurrentPageType(PageType.OLWITHDRAWALDETAILS);
    }

    /**
     * Sorts the amount into a channel and sets the model flags: FPS when the bank supports it and
     * the amount is within FPS limits; plain EFT (both flags false) when EFT is enabled and the
     * amount is within the EPSCO limits; otherwise Autopay, if within the widened range. Anything
     * else shows an error message with the accepted range and stays on the page.
     */
    public void gotoNextPage(String amount) {
        if (withdrawalModel == null) {
            return;
        }


        IEWalletConfig config = EWalletProvider.getInstance().getConfig();
        boolean isFPSWithdrawal = FPSModelHelper.isFPSWithdrawalEnable(withdrawalModel.transactionBankAccount);
        boolean isEFTEnable = FPSModelHelper.isNBA1EFTEnable();

        boolean outOfRange = false;
        int perWdrMaxAmt = 0;
        int eft_TBMaxWithdrawal = 0;
        int eft_TBMaxAutoWithdrawal = 0;
        int perWdrMinAmt = 0;
        int eft_TBMinWithdrawal = 0;
        int eft_TBMinAutoWithdrawal = 0;

        int convertAmount = 0;
        try {
            // An amount that does not parse stays 0, so it passes only when a range's lower bound
            // is 0 or less.
            convertAmount = Integer.parseInt(amount);
        } catch (Exception ex) {}

        if (config != null && config.getFPSParams() != null) {
            perWdrMaxAmt = config.getFPSParams().perWdrMaxAmt;
            eft_TBMaxWithdrawal = config.getFPSParams().eft_TBMaxWithdrawal;
            eft_TBMaxAutoWithdrawal = config.getFPSParams().eft_TBMaxAutoWithdrawal;
            perWdrMinAmt = config.getFPSParams().perWdrMinAmt;
            eft_TBMinWithdrawal = config.getFPSParams().eft_TBMinWithdrawal;
            eft_TBMinAutoWithdrawal = config.getFPSParams().eft_TBMinAutoWithdrawal;
        } else {
            // Without FPS parameters no limits exist, so the method returns with no message and no
            // navigation.
            return;
        }

        if(isFPSWithdrawal){
            // FPS within its own limits, otherwise fall back to Autopay
            if (perWdrMinAmt <= convertAmount && convertAmount <= perWdrMaxAmt) {
                withdrawalModel.isUseFPSWithdrawal = true;
                withdrawalModel.isAutoPay = false;
            } else {
                // The fallback range spans the outer bounds of the FPS and Autopay limits. For
                // example, FPS 100 to 1000 with Autopay 200 to 50000 gives 100 to 50000, so 5000
                // goes to Autopay and 50 is out of range.
                int fpsMin = Math.min(perWdrMinAmt, eft_TBMinAutoWithdrawal);
                int fpsMax = Math.max(perWdrMaxAmt, eft_TBMaxAutoWithdrawal);
                if (fpsMin <= convertAmount && convertAmount <= fpsMax) {
                    withdrawalModel.isUseFPSWithdrawal = false;
                    withdrawalModel.isAutoPay = true;

                } else {
                    outOfRange = true;
                }
            }
        } else {
            if(isEFTEnable) {
                // Same widening as the FPS branch: with EPSCO 100 to 1000 and Autopay 200 to
                // 50000, 500 is plain EFT, 5000 is Autopay and 60000 is out of range.
                int eftMin = Math.min(eft_TBMinWithdrawal, eft_TBMinAutoWithdrawal);
                int eftMax = Math.max(eft_TBMaxWithdrawal, eft_TBMaxAutoWithdrawal);
                if (eft_TBMinWithdrawal <= convertAmount && convertAmount <= eft_TBMaxWithdrawal) {
                    withdrawalModel.isUseFPSWithdrawal = false;
                    withdrawalModel.isAutoPay = false;
                } else {
                    if (eftMin <= convertAmount && convertAmount <= eftMax) {
                        withdrawalModel.isUseFPSWithdrawal = false;
                        withdrawalModel.isAutoPay = true;
                    } else {
                        outOfRange = true;
                    }
                }
            } else {
                // only Autopay is available
                if (eft_TBMinAutoWithdrawal <= convertAmount && convertAmount <= eft_TBMaxAutoWithdrawal) {
                    withdrawalModel.isUseFPSWithdrawal = false;
                    withdrawalModel.isAutoPay = true;
                } else {
                    outOfRange = true;
                }
            }
        }

        if (outOfRange) {
            String stringFormat = "";
            // The range in the message uses the same bounds as the check that failed above, so the
            // user sees exactly what was accepted.
            if (isFPSWithdrawal) {
                int min = Math.min(perWdrMinAmt, eft_TBMinAutoWithdrawal);
                int max = Math.max(perWdrMaxAmt, eft_TBMaxAutoWithdrawal);
                stringFormat = getString("ewallet_withdrawal_amount_error_message_fps");
                stringFormat = String.format(stringFormat, formatAmount(min), formatAmount(max));
            } else {
                if(isEFTEnable) {
                    int min = Math.min(eft_TBMinWithdrawal, eft_TBMinAutoWithdrawal);
                    int max = Math.max(eft_TBMaxWithdrawal, eft_TBMaxAutoWithdrawal);
                    stringFormat = getString("ewallet_withdrawal_amount_error_message_eps");
                    stringFormat = String.format(stringFormat, formatAmount(min), formatAmount(max));
                } else{
                    stringFormat = getString("ewallet_withdrawal_amount_error_message");
                    stringFormat = String.format(stringFormat, formatAmount(eft_TBMinAutoWithdrawal), formatAmount(eft_TBMaxAutoWithdrawal));
                }
            }
            controller.showOutOfRangeAmountMessage(stringFormat);
            return;
        }

        if (withdrawalModel != null) {
            withdrawalModel.inputAmount = amount;
        }

        Bundle bundle = new Bundle();
        // The model is passed to the confirm page by serialization, with the amount as typed
        // rather than the parsed value.
        bundle.putSerializable("transaction_model", withdrawalModel);
        EWalletNavigator.getInstance().gotoPage(PageType.OLWITHDRAWALCONFIRM, bundle, true, true);
    }

    private EWalletTransactionModel createWithdrawalModel(EWalletAccountNBA nba, BankAccount transactionBankAccount) {
        if (nba == null) return null;
        IEWalletAccountService accountService =
                EWalletProvider.getInstance().getAccountService();
        if (accountService == null) return null;

        // The bank name follows the config language. The FPS flag set here is only a first value,
        // which gotoNextPage overwrites once an amount is checked.
        EWalletTransactionModel model = new EWalletTransactionModel(1);

        model.bankName = config.isChinese() ? nba.nameC : nba.nameE;
        model.bankNumber = nba.number;
        model.bankType = nba.type;
        // The label depends on whether the logged-in account is an eWallet account or a betting
        // account.
        model.accountName = getString(accountService.isEWalletAccount() ? "ewallet_to_ewallet" : "ewallet_to_betting_account");
        model.accountNumber = accountService.getAccountId();
        model.isEFTEnable = FPSModelHelper.isNBAEFTEnable(nba);
        model.beginTransactionPage = 0;
        model.transactionBankAccount = transactionBankAccount;

        model.isUseFPSWithdrawal = FPSModelHelper.isFPSWithdrawalEnable(model.transactionBankAccount);

        HKJCLogger.info("withdrawal transaction model is " + model);

        return model;
    }

    private String formatAmount(int amount) {
        return formatAmount(String.valueOf(amount));
    }

    private String formatAmount(String amount) {
        return EWalletAmountFormatUtils.formatMicrometerWithoutDecimal(amount);
    }

    /**
     * Sets the flag directly, without the limit checks in gotoNextPage; it throws
     * NullPointerException if no model has been created yet.
     */
    public void updateIsUseFPSWithdrawal(boolean isUse) {
        withdrawalModel.isUseFPSWithdrawal = isUse;
    }

    /**
     * Like the FPS setter, it needs the model to exist. The value lasts only until gotoNextPage
     * sets both flags again.
     */
    public void updateIsUseAutopayWithdrawal(boolean isUse) {
        withdrawalModel.isAutoPay = isUse;
    }
}
