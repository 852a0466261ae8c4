/*
 * Drives the online deposit confirmation screen, acting as the view for OLDepositConfirmPresenter.
 * handleArgument reads the transaction model from the bundle and hands it to the presenter.
 * initContentViews binds the views and wires the confirm, continue and cancel buttons to the
 * presenter's requestDeposit and backToPrevPage. The presenter then calls back through the
 * IOLDepositConfirm methods to switch between loading, preview, monthly limit, maintenance and
 * error states. depositModel and isLock are the shared state. A keyboard listener is attached in
 * onResume and removed in onStop.
 */
package com.ralritia.ewallet.onlinedeposit.confirmba;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ScrollView;

import com.ralritia.ewallet.ICustomerDialog;
import com.ralritia.ewallet.R;
import com.ralritia.ewallet.basic.BaseFragment;
import com.ralritia.ewallet.common.EWalletAmountFormatUtils;
import com.ralritia.ewallet.common.EWalletAnimatorUtils;
import com.ralritia.ewallet.common.EWalletNavigator;
import com.ralritia.ewallet.common.EWalletProvider;
import com.ralritia.ewallet.common.FPSModelHelper;
import com.ralritia.ewallet.common.ViewTranslateHelper;
import com.ralritia.ewallet.common.model.EWalletTransactionModel;
import com.ralritia.logger.HKJCLogger;
import com.ralritia.utils.SoftKeyBoardHelper;
import com.ralritia.utils.StringUtils;

public class OLDepositConfirmFragment extends BaseFragment<OLDepositConfirmPresenter> implements IOLDepositConfirm {
    private View previewContent;
    private View confirmBtu;
    private View depositAmount;
    private View fromBankNum;
    private View fromBankName;
    private View toAccountNum;
    private View toAccount;
    private EditText eftPinEt;
    private View progressBar;
    private View transactionTitle;
    private View transactionType;
    private View autopayTips;
    private View noPINNotice;
    private View eftPinTitle;
    private View loadingContainer;

    private View serviceChargeTitle;
    private View serviceChargeAmount;

    private View limitContainer;
    private View loadingContent;
    private View scrollContainer;

    private View limitTitle;
    private View limitContent;
    private View limitCancel;
    private View limitContinue;
    private View cancelContinueLL;
    private View limitTip;

    /**
     * Set once in handleArgument and read field by field in showTransactionInfo, so it must be
     * non-null before the presenter asks for the transaction info.
     */
    private EWalletTransactionModel depositModel;

    /**
     * Written only through updateScreenLock; while true, onBackPressed swallows the back press and
     * isBackEnabled reports false.
     */
    private boolean isLock = false;

    /**
     * Created in onCreateView; onResume registers a listener on it and onStop removes that
     * listener again.
     */
    private SoftKeyBoardHelper softKeyBoardHelper;

    @Override
    public void showLoading() {
        // This guard-and-post pattern, repeated by the view callbacks below, drops the call when
        // no activity is attached and otherwise applies the view changes on the UI thread, so the
        // presenter may call from any thread.
        if (mActivity == null) {
            return;
        }
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                loadingContainer.setVisibility(View.VISIBLE);
                // The Cancel/Continue row is hidden while loading. hideLoading does not restore
                // it; only showMonthlyLimitView and showBankSystemMaintenance make it visible
                // again.
                cancelContinueLL.setVisibility(View.GONE);
            }
        });
    }

    @Override
    public void hideLoading() {
        if (mActivity == null) {
            return;
        }
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                loadingContainer.setVisibility(View.GONE);
            }
        });
    }

    @Override
    public void updateLoadingContent(boolean isShow) {
        if (mActivity == null) {
            return;
        }
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Toggles only the inner content of the loading area, independently of
                // loadingContainer, which showLoading and hideLoading control.
                loadingContent.setVisibility(isShow ? View.VISIBLE : View.GONE);
            }
        });
    }

    @Override
    public void updatePreviewDetailsStatus(boolean isShow) {
        if (mActivity == null) {
            return;
        }
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The preview details and the confirm button are shown or hidden together, so the
                // button never appears without the details it confirms.
                scrollContainer.setVisibility(isShow ? View.VISIBLE : View.GONE);
                confirmBtu.setVisibility(isShow ? View.VISIBLE : View.GONE);
            }
        });
    }

    @Override
    protected int attachContentViewLayoutRes() {
        return R.layout.ewallet_ol_deposit_and_withdrawal_confirm;
    }

    @Override
    protected void initPresenter() {
        mPresenter = new OLDepositConfirmPresenter(this);
    }

    @Override
    protected void handleArgument(Bundle bundle) {
        super.handleArgument(bundle);
        // The bundle must hold an EWalletTransactionModel under "transaction_model". The same
        // instance is passed to the presenter and kept for showTransactionInfo, so this method
        // needs initPresenter to have already set mPresenter.
        depositModel = (EWalletTransactionModel) bundle.getSerializable("transaction_model");
        mPresenter.setData(depositModel);
        HKJCLogger.info("depositModel is " + depositModel, "handleArgument", "OLDepositConfirmFragment");
    }

    @Override
    public View onCreateView(LayoutInflater inflator, ViewGroup parent, Bundle bundle) {
        if (mActivity != null) {
            // ADJUST_RESIZE shrinks the window when the soft keyboard opens, which lets the scroll
            // container resize so the keyboard-show listener can scroll it to the bottom.
            mActivity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        }
        softKeyBoardHelper = new SoftKeyBoardHelper(mActivity);
        return super.onCreateView(inflator, parent, bundle);
    }

    @Override
    public void onResume() {
        super.onResume();
        if(softKeyBoardHelper != null){
            softKeyBoardHelper.addListener(new SoftKeyBoardHelper.OnSoftKeyBoardChangeListener(){
                @Override
                public void keyBoardShow(int keyBoardHeight) {
                    // The 100 ms delay gives the resized layout time to settle before
                    // fullScroll(FOCUS_DOWN) moves the content to its bottom.
                    scrollContainer.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // The field is typed as View, so only a ScrollView container is
                            // scrolled; any other container type is left as it is.
                            if(scrollContainer instanceof ScrollView){
                                ScrollView scrollView = (ScrollView) scrollContainer;
                                scrollView.fullScroll(ScrollView.FOCUS_DOWN);
                            }
                        }
                    },100);

                }
                @Override
                public void keyBoardHide(int keyBoardHeight) {

                }

            });
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if(softKeyBoardHelper != null){
            // Undoes the registration made in onResume.
            softKeyBoardHelper.removeListener();
        }
    }

    @Override
    protected void initContentViews(View root) {
        View accountNum = root.findViewById(R.id.ewallet_account_num);
        // Shows the wallet account id taken from the provider's account service, independent of
        // the deposit model.
        ViewTranslateHelper.updateTextViewContent(accountNum, EWalletProvider.getInstance().getAccountService().getAccountId());
        scrollContainer = root.findViewById(R.id.ewallet_nested_scroll_view_online);
        confirmBtu = root.findViewById(R.id.ewallet_bt_ol_confirm);
        depositAmount = root.findViewById(R.id.ewallet_tv_ol_confirm_amount_num);
        toAccountNum = root.findViewById(R.id.ewallet_tv_ol_confirm_to_ba_num);
        toAccount = root.findViewById(R.id.ewallet_tv_ol_confirm_to_ba_name);
        fromBankNum = root.findViewById(R.id.ewallet_tv_ol_confirm_from_ba_num);
        fromBankName = root.findViewById(R.id.ewallet_tv_ol_confirm_from_ba_name);
        transactionTitle = root.findViewById(R.id.ewallet_tv_ol_confirm_transaction);
        serviceChargeTitle = root.findViewById(R.id.ewallet_tv_ol_service_charge);
        serviceChargeAmount = root.findViewById(R.id.ewallet_tv_ol_service_charge_amount);

        transactionType = root.findViewById(R.id.ewallet_tv_ol_confirm_transaction_type);
        autopayTips = root.findViewById(R.id.ewallet_tv_ol_confirm_transaction_type_auto_tip);
        noPINNotice = root.findViewById(R.id.ewallet_tv_ol_confirm_notice2);
        eftPinTitle = root.findViewById(R.id.ewallet_tv_ol_confirm_EFT_PIN_deposit);
        eftPinEt = root.findViewById(R.id.ewallet_et_ol_confirm_EFT_PIN_deposit);
        previewContent = root.findViewById(R.id.ewallet_rl_ol_confirm_content);
        loadingContainer = root.findViewById(R.id.ewallet_loading_container);

        loadingContent = root.findViewById(R.id.ewallet_loading_content);

        limitContainer = root.findViewById(R.id.ewallet_rl_ol_limit_content);
        limitTitle = root.findViewById(R.id.ewallet_limit_title);
        limitContent = root.findViewById(R.id.ewallet_limit_content);
        limitTip = root.findViewById(R.id.ewallet_limit_tip);
        cancelContinueLL = root.findViewById(R.id.ewallet_continue_cancel_ll);
        limitContinue = root.findViewById(R.id.ewallet_limit_continue);
        limitCancel = root.findViewById(R.id.ewallet_limit_cancel);

        progressBar = root.findViewById(R.id.ewallet_loading_progress_result);
        // Starts the rotation animation on the progress indicator; onDestroyView stops it.
        EWalletAnimatorUtils.setRotationAnimator(progressBar);
        // Hides the transaction selector and sets the default states. updateEFTPIN later shows the
        // transaction title and type, and showServiceChargeInfo shows the charge rows.
        root.findViewById(R.id.ewallet_ll_transaction_select).setVisibility(View.GONE);
        transactionTitle.setVisibility(View.GONE);

        //set the default values
        transactionType.setVisibility(View.GONE);
        autopayTips.setVisibility(View.GONE);
        serviceChargeTitle.setVisibility(View.GONE);
        serviceChargeAmount.setVisibility(View.GONE);

        confirmBtu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideKeyboard();
                // The keyboard is hidden first, then the trimmed PIN text is sent with true. The
                // limit panel's Continue sends false, so the presenter can tell which button
                // started the request.
                mPresenter.requestDeposit(true, eftPinEt.getText().toString().trim());
            }
        });
        limitContinue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same request as the confirm button but with false, sent from the monthly limit
                // panel's Continue.
                mPresenter.requestDeposit(false, eftPinEt.getText().toString().trim());
            }
        });
        limitCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel on the limit or maintenance panel leaves through the presenter rather
                // than popping the page directly.
                mPresenter.backToPrevPage();
            }
        });
        // Sets the Continue label through ViewTranslateHelper, like the other texts on this
        // screen.
        ViewTranslateHelper.updateTextViewContent(limitContinue, getString(R.string.ewallet_continue));
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        hideKeyboard();
        // Stops the animator started in initContentViews.
        EWalletAnimatorUtils.stopAnimator(progressBar);
    }

    public void clearPinEt(){
        if (mActivity == null) {
            return;
        }
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Checked because this can run before initContentViews has bound the field.
                if (eftPinEt != null) {
                    eftPinEt.setText("");
                }
            }
        });
    }

    @Override
    public void updateConfirmStatus(boolean isEnable) {
        if (mActivity == null) {
            return;
        }
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Both buttons follow the same state, so whichever one is on screen (confirm in
                // preview, Continue in the limit panel) is enabled or disabled consistently.
                confirmBtu.setEnabled(isEnable);
                limitContinue.setEnabled(isEnable);
            }
        });
    }

    @Override
    public void showTransactionInfo() {
        if (mActivity == null) {
            return;
        }
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                confirmBtu.setVisibility(View.VISIBLE);
                previewContent.setVisibility(View.VISIBLE);
                // An empty input amount leaves the amount view with its layout text instead of
                // showing an empty amount.
                if (!StringUtils.isEmpty(depositModel.inputAmount)) {
                    ViewTranslateHelper.updateTextViewContent(depositAmount, appendAmountDollarTag(depositModel.inputAmount));
                }
                ViewTranslateHelper.updateTextViewContent(toAccount, depositModel.accountName);
                ViewTranslateHelper.updateTextViewContent(toAccountNum, depositModel.accountNumber);
                ViewTranslateHelper.updateTextViewContent(fromBankName, depositModel.bankName);
                // Only the masked bank number from FPSModelHelper.hideAccountNum is displayed; the
                // model keeps the full number.
                String displayBankNum = FPSModelHelper.hideAccountNum(depositModel.bankNumber);
                ViewTranslateHelper.updateTextViewContent(fromBankNum, displayBankNum);
            }
        });
    }

    @Override
    public void showServiceChargeInfo(double perDepChargeAmt) {
        if (mActivity == null) {
            return;
        }
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                serviceChargeTitle.setVisibility(View.VISIBLE);
                serviceChargeAmount.setVisibility(View.VISIBLE);
                // The double is converted with String.valueOf before tagging, so 5.0 becomes "5.0"
                // and 12.5 becomes "12.5" without further formatting.
                ViewTranslateHelper.updateTextViewContent(serviceChargeAmount,
                        appendAmountDollarTag(String.valueOf(perDepChargeAmt)));
            }
        });
    }

    @Override
    public void updateEFTPIN(boolean show) {
        if (mActivity == null) {
            return;
        }
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                String methodDepTxt;
                // When true, the PIN title and field are shown, the no-PIN notice is hidden, the
                // EPS method text is used and the keyboard opens on the PIN field. When false, the
                // notice is shown, the FPS method text is used and the keyboard is not opened.
                if (show) {
                    eftPinTitle.setVisibility(View.VISIBLE);
                    eftPinEt.setVisibility(View.VISIBLE);
                    noPINNotice.setVisibility(View.GONE);
                    methodDepTxt = getString("EFT_Transaction_Method_EPSInstantDeposit");
                    showKeyboard(eftPinEt);
                } else {
                    eftPinTitle.setVisibility(View.GONE);
                    eftPinEt.setVisibility(View.GONE);
                    noPINNotice.setVisibility(View.VISIBLE);
                    methodDepTxt = getString("EFT_Transaction_Method_FPSInstantDeposit");
                }
                // Both branches make the title and type visible, undoing the hidden defaults set
                // in initContentViews.
                transactionTitle.setVisibility(View.VISIBLE);
                transactionType.setVisibility(View.VISIBLE);
                ViewTranslateHelper.updateTextViewContent(transactionType, methodDepTxt);
            }
        });
    }

    @Override
    public void showMonthlyLimitView(String charAmt) {
        if (mActivity == null) {
            return;
        }
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Switches from the preview to the limit panel: the limit container and
                // Cancel/Continue row appear, while the confirm button and preview content are
                // hidden.
                scrollContainer.setVisibility(View.VISIBLE);
                limitContainer.setVisibility(View.VISIBLE);
                cancelContinueLL.setVisibility(View.VISIBLE);
                confirmBtu.setVisibility(View.GONE);
                previewContent.setVisibility(View.GONE);

                ViewTranslateHelper.updateTextViewContent(limitTitle, getString("FPS_OnlineDeposit_ExceedMonthlyLimit_Title"));
                String limitStr = getString("FPS_OnlineDeposit_ExceedMonthlyLimit");
                // The "{:Limit}" token is replaced with the amount from
                // EWalletAmountFormatUtils.formatMicrometer only when the template and charAmt are
                // both non-empty and the token is present; otherwise the template is shown
                // unchanged, token included.
                if (!StringUtils.isEmpty(limitStr) && !StringUtils.isEmpty(charAmt) && limitStr.contains("{:Limit}")) {
                    limitStr = limitStr.replace("{:Limit}", EWalletAmountFormatUtils.formatMicrometer(charAmt));
                }
                ViewTranslateHelper.updateTextViewContent(limitContent, limitStr);
            }
        });
    }

    @Override
    public void showBankSystemMaintenance(boolean isUseFPS){
        if (mActivity == null) {
            return;
        }
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                scrollContainer.setVisibility(View.VISIBLE);
                limitContainer.setVisibility(View.VISIBLE);
                cancelContinueLL.setVisibility(View.VISIBLE);
                confirmBtu.setVisibility(View.GONE);
                previewContent.setVisibility(View.GONE);
                // Unlike the monthly limit panel, Continue and the limit tip are hidden, so this
                // panel offers no way to continue the deposit.
                limitContinue.setVisibility(View.GONE);
                limitTip.setVisibility(View.GONE);

                ViewTranslateHelper.updateTextViewContent(limitTitle, getString("ewallet_bank_system_maintenance_title"));
                // isUseFPS selects between the FPS and EPS maintenance messages for the body text.
                String limitStr = !isUseFPS ? getString("EFT_OnlineDeposit_EPSInstantEFT_BankSystemMaintenance") :
                        getString("EFT_OnlineDeposit_FPSInstantEFT_BankSystemMaintenance");
                ViewTranslateHelper.updateTextViewContent(limitContent, limitStr);
            }
        });
    }

    @Override
    public void updateScreenLock(boolean isLock) {
        // Only stores the flag; the back handling reads it later, and no view changes here.
        this.isLock = isLock;
    }

    @Override
    protected boolean isBackEnabled() {
        return !isLock;
    }

    @Override
    public boolean onBackPressed() {
        // While locked the press is ignored, but true is still returned so the event counts as
        // handled.
        if(!isLock){
            hideKeyboard();
            super.onBackPressed();
        }
        return true;
    }

    @Override
    public boolean onCancelPressed() {
        // Delegates leaving the page to the presenter and returns false to the base class.
        mPresenter.backToPrevPage();
        return false;
    }


    @Override
    public void showAlertErrorMessage(final String message, final boolean isGoBackHome, final boolean isClearPin) {
        // A null message is dropped without showing anything.
        if(message == null || mActivity == null){
            return;
        }
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ICustomerDialog customerDialog = EWalletProvider.getInstance().getCustomerDialog();
                // Without a customer dialog from the provider nothing is shown, so the dismiss
                // actions below never run.
                if (customerDialog != null) {
                    customerDialog.showDialog(mActivity, message, null, getString("ewallet_close_btn"), new ICustomerDialog.OnDialogListener() {
                        @Override
                        public void onShowing() {

                        }

                        @Override
                        public void onCancel() {

                        }

                        @Override
                        public void onConfirm() {

                        }

                        @Override
                        public void onDismiss() {
                            // If both flags are true, both actions run: first the navigator pops
                            // to the root page, then the PIN is cleared.
                            if (isGoBackHome) {
                                EWalletNavigator.getInstance().popRootPage();
                            }
                            if (isClearPin) {
                                // clearPinEt is called on the UI thread here, so its runOnUiThread
                                // runs at once. The field is therefore emptied before showKeyboard
                                // focuses it.
                                clearPinEt();
                                showKeyboard(eftPinEt);
                            }
                        }
                    });
                }
            }
        });
    }
}
