/*
 * Drives the online deposit amount page. It holds the transaction model given through setData,
 * sets the page title, and on initData asks the view to show a reminder built from the deposit
 * limits. The FPS flag on the model picks which pair of limits in the shared config applies, both
 * when building the reminder and when checking the entered amount. gotoNextPage checks the amount
 * against those limits. When it fits, it stores the amount on the model and navigates to the
 * confirm page with the model in a bundle.
 */
package com.ralritia.ewallet.onlinedeposit.details;

import android.os.Bundle;

import com.ralritia.ewallet.IEWalletConfig;
import com.ralritia.ewallet.basic.BasePresenter;
import com.ralritia.ewallet.common.EWalletAmountFormatUtils;
import com.ralritia.ewallet.common.EWalletNavigator;
import com.ralritia.ewallet.common.EWalletProvider;
import com.ralritia.ewallet.common.PageType;
import com.ralritia.ewallet.common.model.EWalletTransactionModel;
import com.ralritia.utils.StringUtils;

public class OLDepositDetailsPresenter extends BasePresenter<IOLDepositDetails> {

    /**
     * Set only by setData. isUseFPSDeposit and updateIsUseFPSDeposit read it without a null check,
     * so a model must be set before either is called.
     */
    private EWalletTransactionModel depModel;

    public OLDepositDetailsPresenter(IOLDepositDetails controller) {
        this.controller = controller;
    }

    @Override
    public void initData() {
        super.initData();
        controller.updateTitle(PageType.OLDEPOSITDETAILS, getString("ewallet_ol_deposit_title"));

        // If setData has not supplied a model by the time initData runs, this returns at once and
        // only the title is shown.
        updateAmountMaxLength();
    }

    @Override
    public void updateCurrentPageType() {
        EWalletNavigator.getInstance().setCurrentPageType(PageType.OLDEPOSITDETAILS);
    }

    public void setData(EWalletTransactionModel model) {
        depModel = model;
    }

    public EWalletTransactionModel getDepModel() {
        return depModel;
    }

    private void updateAmountMaxLength() {
        if (depModel == null) {
            return;
        }

        // Writes the model's own flag back onto it, then builds the reminder for that flag and
        // hands it to the view.
        updateIsUseFPSDeposit(depModel.isUseFPSDeposit);
        String reminderMessage = getReminderMessage(depModel.isUseFPSDeposit);
        controller.showDepositDetails(reminderMessage);
    }

    /**
     * Besides returning the reminder text, this pushes an input length limit to the view, so
     * calling it has a side effect even when only the message is wanted. The FPS flag picks both
     * the message template and the min and max pair. Every known placeholder is then filled from
     * that one pair, so an EPSCO placeholder inside the FPS template would still get the FPS
     * limits.
     */
    public String getReminderMessage(boolean isFPSEnabled) {
        IEWalletConfig config = EWalletProvider.getInstance().getConfig();
        String maxLimit = "";
        String msg = "";
        String minLimit = "";
        // Without config or FPS params the limits stay empty, the message is returned as an empty
        // string and the length limit below becomes 0.
        if (config != null && config.getFPSParams() != null) {
            if (isFPSEnabled) {
                maxLimit = "" + config.getFPSParams().perDepMaxAmt;
                minLimit = "" + config.getFPSParams().perDepMinAmt;

                msg = getString("EFT_OnlineDeposit_DepositAmount_FPSLowerToUpperLimit");
            } else {
                maxLimit = "" + config.getFPSParams().eft_TBMaxDeposit;
                minLimit = "" + config.getFPSParams().eft_TBMinDeposit;

                msg = getString("EFT_OnlineDeposit_DepositAmount_EPSCOLowerToUpperLimit");
            }

            if (msg.contains("{:EPSCO_lower_limit}")) {
                msg = msg.replace("{:EPSCO_lower_limit}", formatAmount(minLimit));
            }

            if (msg.contains("{:EPSCO_upper_limit}")) {
                msg = msg.replace("{:EPSCO_upper_limit}", formatAmount(maxLimit));
            }

            if (msg.contains("{:FPS_lower_limit}")) {
                msg = msg.replace("{:FPS_lower_limit}", formatAmount(minLimit));
            }

            if (msg.contains("{:FPS_upper_limit}")) {
                msg = msg.replace("{:FPS_upper_limit}", formatAmount(maxLimit));
            }

        }

        // Digit count of the maximum limit, capped at 8. A max of 50000 gives length 5, so the
        // view accepts at most five characters; a max of 123456789 would give 9 and be cut to 8.
        int maxLength = maxLimit.replace(",", "").replace(".", "").length();
        if (maxLength > 8) {
            maxLength = 8;
        }

        controller.updateAmountMaxLength(maxLength);

        return msg;
    }

    public void updateIsUseFPSDeposit(boolean isFPS) {
        depModel.isUseFPSDeposit = isFPS;
    }

    public boolean isUseFPSDeposit() {
        return depModel.isUseFPSDeposit;
    }

    /**
     * Checks the typed amount against the same limits that getReminderMessage displays, then
     * either moves on to the confirm page or shows the range error.
     */
    public void gotoNextPage(String amount) {
        if (depModel == null) {
            return;
        }

        IEWalletConfig config = EWalletProvider.getInstance().getConfig();
        int inputAmount = 0;
        int minLimit = 0;
        int maxLimit = 0;

        boolean isFPSEnabled = depModel.isUseFPSDeposit;
        String msgOfAmount = "";
        // With no config both limits stay 0 and the error text stays empty, so only an amount that
        // parses to 0 passes.
        if (config != null && config.getFPSParams() != null) {
            if (isFPSEnabled) {
                minLimit = config.getFPSParams().perDepMinAmt;
                maxLimit = config.getFPSParams().perDepMaxAmt;

                msgOfAmount = String.format(getString("ewallet_deposit_amount_error_message_fps"), formatAmount(minLimit), formatAmount(maxLimit));
            } else {
                minLimit = config.getFPSParams().eft_TBMinDeposit;
                maxLimit = config.getFPSParams().eft_TBMaxDeposit;

                msgOfAmount = String.format(getString("ewallet_deposit_amount_error_message_eps"), formatAmount(minLimit), formatAmount(maxLimit));
            }

        }

        if (StringUtils.isEmpty(amount)) {
            controller.showOutOfRangeAmountMessage(msgOfAmount);
            return;
        }

        // A value that is not a whole number leaves inputAmount at 0, which is then range-checked
        // like any other value.
        try {
            inputAmount = Integer.parseInt(amount);
        } catch (Exception e) {

        }

        // Bounds are inclusive: with min 100 and max 50000, "100" and "50000" pass while "99"
        // shows the error. The stored amount is the parsed integer turned back into text, so
        // "0100" is saved as "100".
        if (inputAmount >= minLimit && inputAmount <= maxLimit) {
            depModel.inputAmount = String.valueOf(inputAmount);
            Bundle bundle = new Bundle();
            bundle.putSerializable("transaction_model", depModel);

            EWalletNavigator.getInstance().gotoPage(PageType.OLDEPOSITCONFIRM, bundle, true, true);
        } else {
            controller.showOutOfRangeAmountMessage(msgOfAmount);
        }
    }

    /**
     * Converts the int limits to text so both overloads share one formatting call.
     */
    private String formatAmount(int amount) {
        return formatAmount(String.valueOf(amount));
    }

    private String formatAmount(String amount) {
        return EWalletAmountFormatUtils.formatMicrometerWithoutDecimal(amount);
    }

}
