/*
 * Renders the online deposit details form: the source bank, the receiving account, an amount field
 * and, when enabled, a choice between the FPS and EPS transaction methods. handleArgument hands
 * the serialized transaction model to the presenter and caches whether FPS deposit is enabled for
 * its bank account. That cache sets the first method selection when showDepositDetails later fills
 * the views. showDepositDetails and updateAmountMaxLength post their work to the UI thread and do
 * nothing without an attached activity. Every method choice goes through updateTransactionType,
 * which keeps the two checkboxes, the presenter flag and the deposit note in step. isOtherMean
 * tracks whether the option list is collapsed to the selected method.
 */
package com.ralritia.ewallet.onlinedeposit.details;

import android.os.Bundle;
import android.text.InputFilter;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;

import com.appdynamics.eumagent.runtime.InstrumentationCallbacks;
import com.ralritia.ewallet.ICustomerDialog;
import com.ralritia.ewallet.R;
import com.ralritia.ewallet.basic.BaseFragment;
import com.ralritia.ewallet.common.EWalletAmountFormatUtils;
import com.ralritia.ewallet.common.EWalletNavigator;
import com.ralritia.ewallet.common.EWalletProvider;
import com.ralritia.ewallet.common.FPSModelHelper;
import com.ralritia.ewallet.common.PageType;
import com.ralritia.ewallet.common.ViewTranslateHelper;
import com.ralritia.ewallet.common.model.EWalletTransactionModel;
import com.ralritia.utils.SoftKeyBoardHelper;

public class OLDepositDetailsFragment extends BaseFragment<OLDepositDetailsPresenter> implements IOLDepositDetails {

    private View centerContainer;
    private View previewBtu;
    private View fromBankNum;
    private View fromBankName;
    private View toAccountNum;
    private View toAccount;
    private View amountTitle;
    private View depositTitle;
    private EditText amountEd;
    private View depMinAmtTv;
    private SoftKeyBoardHelper softKeyBoardHelper;
    private View scrollContainer;

    /**
     * Container of the FPS and EPS method options; it is hidden unless FPSModelHelper.isShowMore()
     * returns true.
     */
    private ViewGroup transactionMethedSelect;
    private ViewGroup optionFPS;
    private CheckBox optionFPSCb;
    private View optionFPSText;
    private View optionFPSDescription;
    private View optionFPSDescription2;
    private ViewGroup optionEPS;
    private CheckBox optionEPSCb;
    private View optionEPSText;
    private View optionEPSDescription;
    private View optionEPSDescription2;
    /**
     * Toggle text that expands or collapses the list of method options; it is shown only when EFT
     * is enabled and FPS deposit is enabled for the bank account.
     */
    private View otherMean;
    /**
     * Last chosen method, true for FPS. handleArgument sets it from the FPS-enabled check, and
     * each updateTransactionType call overwrites it; showDepositDetails reapplies it to restore
     * the selection.
     */
    private boolean isUseFPSStateCache = false;
    /**
     * True while the option list is collapsed and otherMean offers the other method; false after
     * the user expands it to show both rows.
     */
    private boolean isOtherMean = true;

    public OLDepositDetailsFragment() {
    }

    @Override
    protected int attachContentViewLayoutRes() {
        return R.layout.ewallet_ol_deposit_and_withdrawal_details;
    }

    @Override
    protected void initPresenter() {
        mPresenter = new OLDepositDetailsPresenter(this);
    }

    @Override
    protected void handleArgument(Bundle arg) {
        super.handleArgument(arg);
        // The presenter must hold the model before the next line runs, because that line reads the
        // model's bank account through getDepModel().
        mPresenter.setData((EWalletTransactionModel) arg.getSerializable("transaction_model"));
        // Seeds the default selection: FPS is preselected when the bank account allows FPS
        // deposits, otherwise EPS is preselected.
        isUseFPSStateCache=FPSModelHelper.isFPSDepositEnable( mPresenter.getDepModel().transactionBankAccount);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        if (mActivity != null) {
            // Resize mode shrinks the window when the keyboard opens, so the scroll view can bring
            // the amount field and the preview button into view.
            mActivity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        }

        // Created before onResume attaches its keyboard listener; onStop removes that listener
        // again.
        softKeyBoardHelper = new SoftKeyBoardHelper(mActivity);

        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (softKeyBoardHelper != null) {
            // Paired with removeListener in onStop, so each resume adds the listener back after
            // the previous stop took it off.
            softKeyBoardHelper.addListener(new SoftKeyBoardHelper.OnSoftKeyBoardChangeListener() {
                @Override
                public void keyBoardShow(int height) {
                    // The 100 ms delay lets the layout resize for the keyboard before the scroll
                    // runs, so scrolling to the bottom uses the new height.
                    scrollContainer.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // The container is held as a plain View, so only a ScrollView gets
                            // scrolled; any other container type is left as it is.
                            if (scrollContainer instanceof ScrollView) {
                                ((ScrollView) scrollContainer)
                                        .fullScroll(ScrollView.FOCUS_DOWN);
                            }
                        }
                    }, 100);
                }

                @Override
                public void keyBoardHide(int height) {

                }
            });
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (softKeyBoardHelper != null) {
            softKeyBoardHelper.removeListener();
        }
    }

    @Override
    protected void initContentViews(View view) {

        // Shows the user's e-wallet account id, taken from the provider's account service.
        ViewTranslateHelper.updateTextViewContent(view.findViewById(R.id.ewallet_account_num), EWalletProvider.getInstance().getAccountService().getAccountId());
        scrollContainer = view.findViewById(R.id.ewallet_nested_scroll_view_online_details);
        centerContainer = view.findViewById(R.id.ewallet_ll_ol_deposit_detail_title);
        previewBtu = view.findViewById(R.id.ewallet_bt_ol_deposit_details_preview);
        depMinAmtTv = view.findViewById(R.id.ewallet_tv_ol_details_min_amt);
        fromBankName = view.findViewById(R.id.ewallet_tv_ol_details_from_ba_name);
        fromBankNum = view.findViewById(R.id.ewallet_tv_ol_details_from_ba_num);
        toAccount = view.findViewById(R.id.ewallet_tv_ol_details_to_ba_name);
        toAccountNum = view.findViewById(R.id.ewallet_tv_ol_details_to_ba_num);
        amountTitle = view.findViewById(R.id.ewallet_tv_ol_other_amount);
        depositTitle = view.findViewById(R.id.ewallet_tv_ol_detail_title);
        amountEd = (EditText) view.findViewById(R.id.ewallet_et_ol_other_amount);

        transactionMethedSelect = (ViewGroup) view.findViewById(R.id.ewallet_tv_ol_details_transaction_type_ll);
        optionFPS = (ViewGroup) view.findViewById(R.id.ewallet_transaction_type_fps_rl);
        optionFPSCb = (CheckBox) view.findViewById(R.id.ewallet_transaction_type_fps_cb);
        optionFPSText = view.findViewById(R.id.ewallet_transaction_type_fps_text);
        optionFPSDescription = view.findViewById(R.id.ewallet_transaction_type_fps_description);
        optionFPSDescription2 = view.findViewById(R.id.ewallet_transaction_type_fps_description2);
        optionEPS = (ViewGroup) view.findViewById(R.id.ewallet_transaction_type_eps_rl);
        optionEPSCb = (CheckBox) view.findViewById(R.id.ewallet_transaction_type_eps_cb);
        optionEPSText = view.findViewById(R.id.ewallet_transaction_type_eps_text);
        optionEPSDescription = view.findViewById(R.id.ewallet_transaction_type_eps_description);
        optionEPSDescription2 = view.findViewById(R.id.ewallet_transaction_type_eps_description2);
        otherMean = view.findViewById(R.id.ewallet_instant_deposit_other_mean);
        // The autopay option shares this layout but is hidden here, and nothing in this fragment
        // shows it again.
        view.findViewById(R.id.ewallet_transaction_type_autopay_rl).setVisibility(View.GONE);



        // Pressing Done only drops focus from the amount field. Returning false still lets the
        // editor's default Done handling run.
        amountEd.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    amountEd.clearFocus();
                }
                return false;
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Hides the keyboard as the view goes away, so it does not stay open over the next page.
        hideKeyboard();
    }

    @Override
    public void showDepositDetails(final String minDepAmount) {


        // Without an activity there is no UI thread to post to, so the call is dropped.
        if (mActivity == null) {
            return;
        }

        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The model is read from the presenter when the posted task runs, not when it was
                // posted, so the null check belongs inside the task.
                if (mPresenter.getDepModel() == null) {
                    return;
                }
                scrollContainer.setVisibility(View.VISIBLE);
                previewBtu.setVisibility(View.VISIBLE);
                depMinAmtTv.setVisibility(View.VISIBLE);

                ViewTranslateHelper.updateTextViewContent(depMinAmtTv, minDepAmount);
                ViewTranslateHelper.updateTextViewContent(amountTitle, getString(R.string.ewallet_deposit_amount));
                ViewTranslateHelper.updateTextViewContent(depositTitle, getString(R.string.ewallet_ol_deposit_details));
                ViewTranslateHelper.updateTextViewContent(toAccount, mPresenter.getDepModel().accountName);
                ViewTranslateHelper.updateTextViewContent(toAccountNum, mPresenter.getDepModel().accountNumber);
                ViewTranslateHelper.updateTextViewContent(fromBankName, mPresenter.getDepModel().bankName);
                // The source bank number is shown masked by FPSModelHelper instead of in full.
                String accountNumMask = FPSModelHelper.hideAccountNum( mPresenter.getDepModel().bankNumber);
                ViewTranslateHelper.updateTextViewContent(fromBankNum, accountNumMask);


                // The amount is read at click time and trimmed, then handed to gotoNextPage as
                // typed, which includes an empty string.
                InstrumentationCallbacks.setOnClickListenerCalled(previewBtu, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String depAmt = amountEd.getText().toString().trim();
                        mPresenter.gotoNextPage(depAmt);
                    }
                });

                // With isShowMore false the whole method panel is hidden and no option listeners
                // are set. The presenter's FPS flag is then not updated here.
                if(!FPSModelHelper.isShowMore()){
                    transactionMethedSelect.setVisibility(View.GONE);

                }else{
                    transactionMethedSelect.setVisibility(View.VISIBLE);
                    // Reapplies the cached choice each time details are shown, which syncs the
                    // checkboxes and the presenter flag again.
                    updateTransactionType(isUseFPSStateCache);
                    ViewTranslateHelper.updateTextViewContent(optionFPSText, getString("EFT_Transaction_Method_FPSInstantDeposit"));
                    // The {:Minimum} placeholder gets the FPS per-deposit minimum formatted
                    // without decimals, or an empty string if no config is loaded.
                    ViewTranslateHelper.updateTextViewContent(optionFPSDescription, getString("EFT_Transaction_Method_FPSInstantDeposit_Minimum")
                            .replace("{:Minimum}", EWalletProvider.getInstance().getConfig() != null ? EWalletAmountFormatUtils
                                    .formatMicrometerWithoutDecimal( EWalletProvider.getInstance().getConfig().getFPSParams().perDepMinAmt) : ""));

                    // The fee remark appears only when a config exists and the per-deposit charge
                    // is positive; a zero charge hides the line.
                    if(EWalletProvider.getInstance().getConfig()!=null&& EWalletProvider.getInstance().getConfig().getFPSParams().perDepChargeAmt>0) {
                        optionFPSDescription2.setVisibility(View.VISIBLE);
                        ViewTranslateHelper.updateTextViewContent(optionFPSDescription2, getString("EFT_Transaction_Method_FPSInstantDeposit_Remark"
                        ).replace("{:TransFee}",  EWalletAmountFormatUtils.formatMicrometer( EWalletProvider.getInstance().getConfig().getFPSParams().perDepChargeAmt)));
                    }else{
                        optionFPSDescription2.setVisibility(View.GONE);
                    }

                    ViewTranslateHelper.updateTextViewContent(optionEPSText, getString("EFT_Transaction_Method_EPSInstantDeposit"));
                    // The EPS minimum comes from eft_TBMinDeposit in the same FPS params object,
                    // and it falls back to an empty string without a config.
                    ViewTranslateHelper.updateTextViewContent(optionEPSDescription, getString("EFT_Transaction_Method_EPSInstantDeposit_Minimum")
                            .replace("{:Minimum}", EWalletProvider.getInstance().getConfig()!=null? EWalletAmountFormatUtils.formatMicrometerWithoutDecimal(EWalletProvider.getInstance().getConfig().getFPSParams().eft_TBMinDeposit):""));

                    ViewTranslateHelper.updateTextViewContent(optionEPSDescription2, getString("EFT_Transaction_Method_EPSInstantDeposit_Remark"));
                    // The expand and collapse toggle only matters when both methods are possible,
                    // so it requires EFT to be enabled and FPS deposit to be enabled.
                    otherMean.setVisibility(mPresenter.getDepModel().isEFTEnable && FPSModelHelper.isFPSDepositEnable( mPresenter.getDepModel().transactionBankAccount) ? View.VISIBLE : View.GONE);

                    // EFT is on but FPS is not linked, so only EPS is shown; its checkbox is
                    // hidden because there is nothing to choose between.
                    if(mPresenter.getDepModel().isEFTEnable && !FPSModelHelper.isFPSLinked( mPresenter.getDepModel().transactionBankAccount )) {
                        optionFPS.setVisibility(View.GONE);
                        optionEPS.setVisibility(View.VISIBLE);
                        optionEPSCb.setVisibility(View.GONE);
                    }else  if(!mPresenter.getDepModel().isEFTEnable&&FPSModelHelper.isFPSDepositEnable( mPresenter.getDepModel().transactionBankAccount)) {
                        optionEPS.setVisibility(View.GONE);
                        optionFPS.setVisibility(View.VISIBLE);
                        optionFPSCb.setVisibility(View.GONE);

                    } else if( mPresenter.getDepModel().isEFTEnable&&FPSModelHelper.isFPSLinked( mPresenter.getDepModel().transactionBankAccount)) {
                        // FPS is linked but deposits are not enabled. The FPS row is shown greyed
                        // with an explanatory description and no fee remark, and its click
                        // handlers below refuse to select it.
                        if(!FPSModelHelper.isFPSDepositEnable( mPresenter.getDepModel().transactionBankAccount)) {
                            optionFPS.setVisibility(View.VISIBLE);
                            optionEPS.setVisibility(View.VISIBLE);
                            ViewTranslateHelper.updateTextViewColor(optionFPSText, getContext().getResources().getColor(R.color.light_gray_text));
                            ViewTranslateHelper.updateTextViewContent(optionFPSDescription, getString(R.string.ewallet_ol_deposit_details_fps_dimmed_description),getContext().getResources().getColor(R.color.light_gray_text));
                            optionFPSDescription2.setVisibility(View.GONE);
                        }else {
                            // When collapsed, only the selected method shows. With isOtherMean
                            // true and FPS selected, FPS is visible and EPS is gone; with EPS
                            // selected, FPS is gone and EPS is visible. When expanded, both rows
                            // are visible.
                            optionFPS.setVisibility((!isOtherMean|| mPresenter.isUseFPSDeposit()) ? View.VISIBLE : View.GONE);
                            optionEPS.setVisibility((isOtherMean&& mPresenter.isUseFPSDeposit()) ? View.GONE : View.VISIBLE);
                            // The toggle label follows the current collapsed state, so calling
                            // showDepositDetails again does not reset it.
                            ViewTranslateHelper.updateTextViewContent(otherMean,isOtherMean?getString("ewallet_ol_deposit_transaction_other_mean"):getString("ewallet_ol_deposit_transaction_show_less"));
                        }

                        InstrumentationCallbacks.setOnClickListenerCalled(optionFPS,new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // A row click selects FPS only when deposits are enabled;
                                // otherwise the click does nothing.
                                if(FPSModelHelper.isFPSDepositEnable( mPresenter.getDepModel().transactionBankAccount)) {
                                    updateTransactionType(true);
                                }
                            }
                        });

                        InstrumentationCallbacks.setOnClickListenerCalled(optionFPSCb,new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if(FPSModelHelper.isFPSDepositEnable( mPresenter.getDepModel().transactionBankAccount)) {
                                    updateTransactionType(true);
                                } else {
                                    // A CheckBox toggles itself before its click listener runs, so
                                    // it is unchecked again here when FPS cannot be used.
                                    optionFPSCb.setChecked(false);

                                }
                            }
                        });
                        // EPS has no enable check, so clicks on both its row and its checkbox
                        // select it.
                        InstrumentationCallbacks.setOnClickListenerCalled(optionEPS,new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                updateTransactionType(false);
                            }
                        });
                        InstrumentationCallbacks.setOnClickListenerCalled(optionEPSCb,new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                updateTransactionType(false);
                            }
                        });
                        InstrumentationCallbacks.setOnClickListenerCalled(otherMean,new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Expanding reveals both rows. Collapsing keeps only the row whose
                                // checkbox is checked, and updateTransactionType keeps that
                                // checkbox in sync with the selection.
                                if(isOtherMean) {
                                    isOtherMean = false;
                                    ViewTranslateHelper.updateTextViewContent(otherMean,getString("ewallet_ol_deposit_transaction_show_less"));
                                    if(optionFPS.getVisibility()== View.GONE) {
                                        optionFPS.setVisibility(View.VISIBLE);
                                    }
                                    if(optionEPS.getVisibility()== View.GONE) {
                                        optionEPS.setVisibility(View.VISIBLE);
                                    }
                                }else{
                                    isOtherMean = true;
                                    ViewTranslateHelper.updateTextViewContent(otherMean,getString("ewallet_ol_deposit_transaction_other_mean"));
                                    optionFPS.setVisibility(optionFPSCb.isChecked()? View.VISIBLE:View.GONE);
                                    optionEPS.setVisibility(optionEPSCb.isChecked()? View.VISIBLE:View.GONE);

                                }
                                scrollContainer.postInvalidate();
                            }
                        });




                    }
                }


            }

        });
    }

    @Override
    public boolean onBackPressed() {

        // A beginTransactionPage of 0 returns to the root page and 1 goes to the deposit selection
        // page. Other values, and a null model, navigate nowhere.
        if (mPresenter.getDepModel() != null){
            if(mPresenter.getDepModel().beginTransactionPage== 0){
                EWalletNavigator.getInstance().popRootPage();
            }else if(1== mPresenter.getDepModel().beginTransactionPage) {
                EWalletNavigator.getInstance().gotoPage(PageType.OLDEPOSITSELECT);
            }
        }
        // Returning true in every case marks the back press as handled by this fragment.
        return true;
    }


    @Override
    public void updateAmountMaxLength(final int maxLength) {
        if (mActivity == null) {
            return;
        }

        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {

                // Replaces any existing input filters with a single length limit. For example, a
                // maxLength of 7 stops input after seven characters, counting every character
                // typed.
                amountEd.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
            }
        });
    }

    /**
     * Calls from the presenter to show or hide loading are ignored on this screen.
     */
    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void showOutOfRangeAmountMessage(final String errMessage) {

        // The message is shown only when a customer dialog is registered with the provider;
        // otherwise it is dropped. Unlike the other view calls, this one is not posted to the UI
        // thread. The dialog has only a close button, and none of its callbacks act.
        ICustomerDialog customerDialog = EWalletProvider.getInstance().getCustomerDialog();
        if (customerDialog != null) {
            customerDialog.showDialog(mActivity, errMessage, null, getString("ewallet_close_btn"), new ICustomerDialog.OnDialogListener() {
                @Override
                public void onConfirm() {

                }

                @Override
                public void onCancel() {

                }

                @Override
                public void onShowing() {

                }

                @Override
                public void onDismiss() {

                }
            });
        }
    }
    /**
     * Applies a method choice in one place: it caches the choice, tells the presenter, checks
     * exactly one box and shows the deposit note only for FPS. For example, isFps false unchecks
     * FPS, checks EPS and hides depMinAmtTv.
     */
    private void updateTransactionType(final boolean isFps){
        if (mActivity == null) {
            return;
        }
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                isUseFPSStateCache =isFps;
                mPresenter.updateIsUseFPSDeposit(isFps);
                optionFPSCb.setChecked(isFps);
                optionEPSCb.setChecked(!isFps);
                if(isFps) {
                    // Replaces the minimum-amount text set by showDepositDetails. Choosing EPS
                    // afterwards hides the note instead of restoring that text.
                    ViewTranslateHelper.updateTextViewContent(depMinAmtTv, getString("EFT_OnlineDeposit_DepositAmount_Note"));
                }
                depMinAmtTv.setVisibility(isFps? View.VISIBLE:View.GONE);
                scrollContainer.postInvalidate();
            }
        });
    }
}
