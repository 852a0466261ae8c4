/*
 * Drives the confirmation screen for an online withdrawal. It reads the transaction model from the
 * fragment arguments and hands it to OLWithdrawalConfirmPresenter, which calls back through
 * IOLWithdrawalConfirm to fill in the details, switch the PIN and transaction-method views, show
 * loading, and swap the preview for a limit or error panel. Nearly every callback returns early
 * when mActivity is null and does its view work inside mActivity.runOnUiThread, so the presenter
 * may call from any thread. Button clicks send the trimmed PIN text back to the presenter. The
 * isLock flag, set by the presenter, gates back navigation.
 */
package com.ralritia.ewallet.onlinewithdrawal.confirm;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ScrollView;

import com.appdynamics.eumagent.runtime.InstrumentationCallbacks;
import com.ralritia.ewallet.ICustomerDialog;
import com.ralritia.ewallet.IEWalletConfig;
import com.ralritia.ewallet.R;
import com.ralritia.ewallet.basic.BaseFragment;
import com.ralritia.ewallet.common.EWalletAnimatorUtils;
import com.ralritia.ewallet.common.EWalletNavigator;
import com.ralritia.ewallet.common.EWalletProvider;
import com.ralritia.ewallet.common.FPSModelHelper;
import com.ralritia.ewallet.common.ViewTranslateHelper;
import com.ralritia.ewallet.common.model.EWalletTransactionModel;
import com.ralritia.utils.SoftKeyBoardHelper;
import com.ralritia.utils.StringUtils;

/**
 * Passive view for the presenter: it holds the views found in initContentViews and the model from
 * the arguments, and turns presenter callbacks into visibility and text changes.
 */
public class OLWithdrawalConfirmFragment extends BaseFragment<OLWithdrawalConfirmPresenter> implements IOLWithdrawalConfirm {

    private View loadingContainer;
    private View loadingContent;
    private View withdrawalAmountTitle;
    private View withdrawalAmount;
    private View toBankName;
    private View toBankNum;
    private View fromAccountNum;
    private View fromAccount;
    private View transactionType;
    private View transactionTitle;
    private View confirmBtu;
    private View scrollContainer;
    private View previewContent;
    private View serviceChargeTitle; // Per Withdrawal Charge Amount - title
    private View serviceChargeAmount; // Per Withdrawal Charge Amount
    private View noPINNotice;
    private EditText eftPinEt;
    private View transactionSelect;
    private CheckBox instantWithdrawalCb;
    private CheckBox autopayCb;
    private View autopayNotice;
    private View autopayTips;
    private View instantWithdrawalText;
    private View autopayText;
    private View instantWithdrawalLl;
    private View autopayLl;
    private View eftPinTitle;
    private View progressBar;
    /**
     * Set once in handleArgument; updateConfirmStatus and showWithdrawalDetails do nothing while
     * it is null.
     */
    private EWalletTransactionModel withdrawalModel;
    /**
     * The deposit-side PIN title and field are looked up only so they can be hidden in
     * initContentViews; nothing here shows them again.
     */
    private View eftPinTitleDe;
    private EditText eftPinEtDe;
    private View limitContainer;
    private View  limitTitle;
    private View limitContent;
    private View limitTip;
    private View cancelContinueLL;
    private View limitContinue;
    private View limitCancel;
    /**
     * Created in onCreateView; its listener is added in onResume and removed in onStop, so the
     * keyboard callback only runs while the fragment is between those two calls.
     */
    private SoftKeyBoardHelper softKeyBoardHelper;
    private IEWalletConfig config;
    /**
     * Written only by updateScreenLock; while true, isBackEnabled returns false and onBackPressed
     * swallows the press without navigating.
     */
    private boolean isLock;

    @Override
    protected int attachContentViewLayoutRes() {
        return R.layout.ewallet_ol_deposit_and_withdrawal_confirm;
    }

    @Override
    protected void initPresenter() {
        // Must run before handleArgument, which calls mPresenter.setData; with mPresenter still
        // null that call would throw.
        mPresenter = new OLWithdrawalConfirmPresenter(this);
        config = EWalletProvider.getInstance().getConfig();
    }

    @Override
    protected void handleArgument(Bundle arguments) {
        super.handleArgument(arguments);
        // A missing "transaction_model" key leaves withdrawalModel null, and setData receives that
        // null.
        withdrawalModel = (EWalletTransactionModel) arguments.getSerializable("transaction_model");
        mPresenter.setData(withdrawalModel);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (mActivity != null) {
            // Resize mode shrinks the window when the keyboard opens; the keyboard listener in
            // onResume then scrolls the resized container to the bottom so the PIN field stays in
            // view.
            mActivity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        }
        softKeyBoardHelper = new SoftKeyBoardHelper(mActivity);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (softKeyBoardHelper != null) {
            // A new anonymous listener is added on each resume; onStop removes it, so resuming
            // several times does not stack callbacks.
            softKeyBoardHelper.addListener(new SoftKeyBoardHelper.OnSoftKeyBoardChangeListener() {
                @Override
                public void keyBoardShow(int height) {
                    // The 100 ms delay lets the resized layout settle before fullScroll runs.
                    // Otherwise the scroll would be measured against the old, taller size.
                    scrollContainer.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // The scroll only happens when the container is a ScrollView; for any
                            // other view type the keyboard opens with no scroll.
                            if (scrollContainer instanceof ScrollView) {
                                ((ScrollView) scrollContainer).fullScroll(ScrollView.FOCUS_DOWN);
                            }
                        }
                    },100);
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
    protected void initContentViews(View inflateView) {
        // The account number comes from the account service rather than from withdrawalModel,
        // which fills the from-account rows separately in showWithdrawalDetails.
        ViewTranslateHelper.updateTextViewContent(inflateView.findViewById(R.id.ewallet_account_num), EWalletProvider.getInstance().getAccountService().getAccountId());
        this.scrollContainer = inflateView.findViewById(R.id.ewallet_nested_scroll_view_online);
        this.confirmBtu = inflateView.findViewById(R.id.ewallet_bt_ol_confirm);
        this.withdrawalAmount = inflateView.findViewById(R.id.ewallet_tv_ol_confirm_amount_num);
        this.withdrawalAmountTitle = inflateView.findViewById(R.id.ewallet_tv_ol_confirm_amount);
        this.toBankName = inflateView.findViewById(R.id.ewallet_tv_ol_confirm_to_ba_name);
        this.toBankNum = inflateView.findViewById(R.id.ewallet_tv_ol_confirm_to_ba_num);
        this.fromAccountNum = inflateView.findViewById(R.id.ewallet_tv_ol_confirm_from_ba_num);
        this.fromAccount = inflateView.findViewById(R.id.ewallet_tv_ol_confirm_from_ba_name);
        this.transactionTitle = inflateView.findViewById(R.id.ewallet_tv_ol_confirm_transaction);
        this.transactionType = inflateView.findViewById(R.id.ewallet_tv_ol_confirm_transaction_type);
        this.autopayTips = inflateView.findViewById(R.id.ewallet_tv_ol_confirm_transaction_type_auto_tip);
        this.serviceChargeTitle = inflateView.findViewById(R.id.ewallet_tv_ol_service_charge);
        this.serviceChargeAmount = inflateView.findViewById(R.id.ewallet_tv_ol_service_charge_amount);
        this.noPINNotice = inflateView.findViewById(R.id.ewallet_tv_ol_confirm_notice2);
        this.eftPinTitle = inflateView.findViewById(R.id.ewallet_tv_ol_confirm_EFT_PIN);
        this.eftPinEt = (EditText)inflateView.findViewById(R.id.ewallet_et_ol_confirm_EFT_PIN);
        this.transactionSelect = inflateView.findViewById(R.id.ewallet_ll_transaction_select);
        this.instantWithdrawalCb= (CheckBox)inflateView.findViewById(R.id.ewallet_instant_withdrawal_cb);
        this.instantWithdrawalText = inflateView.findViewById(R.id.ewallet_instant_withdrawal_text);
        this.instantWithdrawalLl = inflateView.findViewById(R.id.ewallet_instant_withdrawal_cb_ll);
        this.autopayCb = (CheckBox) inflateView.findViewById(R.id.ewallet_autopay_cb);
        this.autopayText = inflateView.findViewById(R.id.ewallet_autopay_text);
        this.autopayLl = inflateView.findViewById(R.id.ewallet_autopay_cb_ll);
        this.autopayNotice = inflateView.findViewById(R.id.ewallet_autopay_notice);
        this.eftPinTitleDe = inflateView.findViewById(R.id.ewallet_tv_ol_confirm_EFT_PIN_deposit);
        this.eftPinEtDe = (EditText)inflateView.findViewById(R.id.ewallet_et_ol_confirm_EFT_PIN_deposit);
        // Instant withdrawal starts checked, the same state that updateTransactionMethod(false)
        // would produce.
        this.instantWithdrawalCb.setChecked(true);
        this.eftPinTitleDe.setVisibility(View.GONE);
        this.eftPinEtDe.setVisibility(View.GONE);
        this.previewContent = inflateView.findViewById(R.id.ewallet_rl_ol_confirm_content);
        this.loadingContainer = inflateView.findViewById(R.id.ewallet_loading_container);
        this.loadingContent = inflateView.findViewById(R.id.ewallet_loading_content);
        this.limitContainer = inflateView.findViewById(R.id.ewallet_rl_ol_limit_content);
        this.limitTitle = inflateView.findViewById(R.id.ewallet_limit_title);
        this.limitContent = inflateView.findViewById(R.id.ewallet_limit_content);
        this.limitTip = inflateView.findViewById(R.id.ewallet_limit_tip);
        this.cancelContinueLL = inflateView.findViewById(R.id.ewallet_continue_cancel_ll);
        this.limitContinue = inflateView.findViewById(R.id.ewallet_limit_continue);
        this.limitCancel = inflateView.findViewById(R.id.ewallet_limit_cancel);
        this.progressBar = inflateView.findViewById(R.id.ewallet_loading_progress_result);
        // The rotation started here runs until onDestroyView stops it.
        EWalletAnimatorUtils.setRotationAnimator(progressBar);
        // The service charge rows stay hidden until the presenter calls showServiceCharge.
        serviceChargeTitle.setVisibility(View.GONE);
        serviceChargeAmount.setVisibility(View.GONE);
        ViewTranslateHelper.updateTextViewContent(withdrawalAmountTitle, getString(R.string.ewallet_ol_withdrawal_detail_amount));
        // The keyboard is hidden before the request so it does not cover the loading overlay or
        // result panel. The PIN is trimmed, so "  1234 " is sent as "1234".
        InstrumentationCallbacks.setOnClickListenerCalled(confirmBtu, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mActivity != null) {
                    InputMethodManager imm = (InputMethodManager) mActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(confirmBtu.getWindowToken(), 0);
                }
                mPresenter.requestWithdrawal(eftPinEt.getText().toString().trim());
            }
        });
        // The continue button on the limit or error panel calls requestEFTWithdrawal directly with
        // the current trimmed PIN, instead of going through requestWithdrawal as the main confirm
        // button does.
        InstrumentationCallbacks.setOnClickListenerCalled(this.limitContinue, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPresenter.requestEFTWithdrawal(eftPinEt.getText().toString().trim(), true);
            }
        });
        // Cancel on the limit or error panel hands navigation to the presenter, as onCancelPressed
        // does.
        InstrumentationCallbacks.setOnClickListenerCalled(this.limitCancel, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPresenter.backToPrevPage();
            }
        });
        // Both the row and the checkbox inside it get listeners, so tapping either one has the
        // same effect. The view updates first, then the presenter records the choice.
        InstrumentationCallbacks.setOnClickListenerCalled(instantWithdrawalLl, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                updateTransactionMethod(false);
                mPresenter.updateTranMethodIsAutopay(false);
            }
        });
        // A CheckBox toggles itself before onClick runs. Tapping an already-checked instant box
        // briefly unchecks it, then updateTransactionMethod(false) runs at once on the UI thread
        // and sets it back to checked, so the two boxes behave like a radio pair.
        InstrumentationCallbacks.setOnClickListenerCalled(instantWithdrawalCb, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                updateTransactionMethod(false);
                mPresenter.updateTranMethodIsAutopay(false);
            }
        });
        InstrumentationCallbacks.setOnClickListenerCalled(autopayLl, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                updateTransactionMethod(true);
                mPresenter.updateTranMethodIsAutopay(true);
            }
        });
        // Same radio-style reset for the autopay box: whatever its toggled state, it ends checked
        // and the instant box ends unchecked.
        InstrumentationCallbacks.setOnClickListenerCalled(autopayCb, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                updateTransactionMethod(true);
                mPresenter.updateTranMethodIsAutopay(true);
            }
        });
    }

    @Override
    public void onDestroyView() {
        // Hides the keyboard and stops the rotation animator started in initContentViews, so
        // neither outlives the view.
        super.onDestroyView();
        hideKeyboard();
        EWalletAnimatorUtils.stopAnimator(progressBar);
    }

    @Override
    public void updateConfirmStatus(final boolean isEnable) {
        if (mActivity == null) {
            return;
        }
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (withdrawalModel == null) {
                    return;
                }
                confirmBtu.setEnabled(isEnable);
                limitContinue.setEnabled(isEnable);
            }
        });
    }

    @Override
    public void showWithdrawalDetails(final String remark) {
        if (mActivity == null) {
            return;
        }
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (withdrawalModel == null) {
                    return;
                }
                confirmBtu.setVisibility(View.VISIBLE);
                previewContent.setVisibility(View.VISIBLE);
                ViewTranslateHelper.updateTextViewContent(withdrawalAmount, appendAmountDollarTag(withdrawalModel.inputAmount));
                ViewTranslateHelper.updateTextViewContent(fromAccount, withdrawalModel.accountName);
                ViewTranslateHelper.updateTextViewContent(fromAccountNum, withdrawalModel.accountNumber);
                ViewTranslateHelper.updateTextViewContent(toBankName, withdrawalModel.bankName);

                // The bank account number passes through FPSModelHelper.hideAccountNum before
                // display, while the from-account number at the line above is shown as stored.
                String bankAccountNum = FPSModelHelper.hideAccountNum(withdrawalModel.bankNumber);
                ViewTranslateHelper.updateTextViewContent(toBankNum, bankAccountNum);

                String mode;
                // isAutoPay is checked first, so a model with both isAutoPay and
                // isUseFPSWithdrawal set shows the autopay label and tips. Only the autopay branch
                // makes the tips visible; the other two hide them.
                if (withdrawalModel.isAutoPay) {
                    mode = getString("EFT_Transaction_Method_AutopayWithdrawal");
                    autopayTips.setVisibility(View.VISIBLE);
                    ViewTranslateHelper.updateTextViewContent(autopayTips, getString("EFT_Transaction_Method_AutopayWithdrawalTips"));
                } else if (withdrawalModel.isUseFPSWithdrawal) {
                    mode = getString("EFT_Transaction_Method_FPSInstantWithdrawal");
                    autopayTips.setVisibility(View.GONE);
                } else {
                    mode = getString("EFT_Transaction_Method_EPSInstantWithdrawal");
                    autopayTips.setVisibility(View.GONE);
                }
                ViewTranslateHelper.updateTextViewContent(transactionType, mode);
            }
        });
    }

    @Override
    public void showServiceCharge(final double perWdrChargeAmt) {
        if (mActivity == null) {
            return;
        }
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // This is the only place that makes the service charge rows visible;
                // initContentViews hides them.
                serviceChargeTitle.setVisibility(View.VISIBLE);
                serviceChargeAmount.setVisibility(View.VISIBLE);
                // String.valueOf(double) gives no fixed number of decimals ("5.0", "12.5"), and
                // appendAmountDollarTag formats it to two: "$5.00", "$12.50".
                ViewTranslateHelper.updateTextViewContent(serviceChargeAmount, appendAmountDollarTag(String.valueOf(perWdrChargeAmt)));
            }
        });
    }

    @Override
    public void updateEFTPIN(final boolean isEFTPINEnable) {
        if (mActivity == null) {
            return;
        }
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (isEFTPINEnable) {
                    transactionSelect.setVisibility(View.VISIBLE);
                    transactionTitle.setVisibility(View.GONE);
                    transactionType.setVisibility(View.GONE);
                    // The tips are hidden only in this branch; the false branch leaves them as
                    // showWithdrawalDetails set them.
                    autopayTips.setVisibility(View.GONE);
                    noPINNotice.setVisibility(View.GONE);
                    ViewTranslateHelper.updateTextViewContent(instantWithdrawalText, getString("EFT_Transaction_Method_EPSInstantWithdrawal"));
                    ViewTranslateHelper.updateTextViewContent(autopayText, getString("EFT_Transaction_Method_AutopayWithdrawal"));
                    ViewTranslateHelper.updateTextViewContent(autopayNotice, getString("EFT_Transaction_Method_AutopayWithdrawalTips"));
                    showKeyboard(eftPinEt);
                } else {
                    transactionSelect.setVisibility(View.GONE);
                    transactionTitle.setVisibility(View.VISIBLE);
                    transactionType.setVisibility(View.VISIBLE);
                    noPINNotice.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    @Override
    public void showDailyAmountLimit() {
        if (mActivity == null) {
            return;
        }
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                scrollContainer.setVisibility(View.VISIBLE);
                limitContainer.setVisibility(View.VISIBLE);
                cancelContinueLL.setVisibility(View.VISIBLE);
                // rescroll posts its scroll 100 ms later, so it takes effect after the visibility
                // changes below have been laid out.
                rescroll();
                confirmBtu.setVisibility(View.GONE);
                previewContent.setVisibility(View.GONE);
                limitTip.setVisibility(View.GONE);
                ViewTranslateHelper.updateTextViewContent(limitTitle, getString("FPS_OnlineWithdrawal_ExceedDailyAmountLimit_Title"));
                // The format string goes through getMessage only, which turns line-break markers
                // into newlines.
                ViewTranslateHelper.updateTextViewContent(limitContent, getMessage(getString("FPS_OnlineWithdrawal_ExceedDailyAmountLimit_WithFormat")));
            }
        });
    }

    @Override
    public void showDailyCountLimit() {
        if (mActivity == null) {
            return;
        }
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                scrollContainer.setVisibility(View.VISIBLE);
                limitContainer.setVisibility(View.VISIBLE);
                cancelContinueLL.setVisibility(View.VISIBLE);
                rescroll();
                confirmBtu.setVisibility(View.GONE);
                previewContent.setVisibility(View.GONE);
                limitTip.setVisibility(View.GONE);
                ViewTranslateHelper.updateTextViewContent(limitTitle, getString("FPS_OnlineWithdrawal_ExceedDailyCountLimit_Title"));
                ViewTranslateHelper.updateTextViewContent(limitContent, getMessage(getString("FPS_OnlineWithdrawal_ExceedDailyCountLimit_WithFormat")));
            }
        });
    }

    @Override
    public void showBankSystemMaintenance(final boolean isFPS) {
        if (mActivity == null) {
            return;
        }
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                scrollContainer.setVisibility(View.VISIBLE);
                limitContainer.setVisibility(View.VISIBLE);
                cancelContinueLL.setVisibility(View.VISIBLE);
                rescroll();
                confirmBtu.setVisibility(View.GONE);
                previewContent.setVisibility(View.GONE);
                limitTip.setVisibility(View.GONE);
                ViewTranslateHelper.updateTextViewContent(limitTitle, getString("ewallet_bank_system_maintenance_title"));
                if (isFPS) {
                    ViewTranslateHelper.updateTextViewContent(limitContent, getMessage(getString("EFT_OnlineWithdrawal_FPSInstantEFT_BankSystemMaintenance")));
                } else {
                    ViewTranslateHelper.updateTextViewContent(limitContent, getMessage(getString("EFT_OnlineWithdrawal_EPSInstantEFT_BankSystemMaintenance")));
                }
            }
        });

    }

    @Override
    public void showIncorrectEFTServicePin() {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                scrollContainer.setVisibility(View.VISIBLE);
                limitContainer.setVisibility(View.VISIBLE);
                cancelContinueLL.setVisibility(View.VISIBLE);
                rescroll();
                confirmBtu.setVisibility(View.GONE);
                previewContent.setVisibility(View.GONE);
                limitTip.setVisibility(View.GONE);
                ViewTranslateHelper.updateTextViewContent(limitTitle, getString("FPS_OnlineWithdrawal_IncorrectEftServicePin_Title"));
                ViewTranslateHelper.updateTextViewContent(limitContent, getMessage(getString("FPS_OnlineWithdrawal_IncorrectEftServicePin")));
            }
        });
    }

    /**
     * Called from the alert dialog's dismiss handler. From the UI thread, runOnUiThread runs the
     * block at once, so the field is empty before showKeyboard follows.
     */
    public void clearPinEt() {
        if (mActivity == null) {
            return;
        }
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (eftPinEt != null) {
                    eftPinEt.setText("");
                }
            }
        });
    }

    /**
     * Keeps the two checkboxes mutually exclusive and ties PIN entry to the choice. Instant
     * focuses the PIN field and opens the keyboard, unless the field already has focus. Autopay
     * clears focus and makes the field unfocusable so no PIN can be typed.
     */
    public void updateTransactionMethod(final boolean isAutoPay) {
        if (mActivity == null) {
            return;
        }
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                instantWithdrawalCb.setChecked(!isAutoPay);
                autopayCb.setChecked(isAutoPay);
                if (!isAutoPay) {
                    if (!eftPinEt.isFocused()) {
                        // requestFocus is called before the field is made focusable again. After
                        // an autopay selection the field may still be unfocusable at this point.
                        eftPinEt.requestFocus(100);
                        eftPinEt.setFocusable(true);
                        eftPinEt.setFocusableInTouchMode(true);
                        showKeyboard(eftPinEt);
                    }
                } else {
                    eftPinEt.clearFocus();
                    eftPinEt.setFocusable(false);
                    eftPinEt.setFocusableInTouchMode(false);
                }
            }
        });
    }

    @Override
    public void showLoading() {
        if (mActivity == null) {
            return;
        }
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                loadingContainer.setVisibility(View.VISIBLE);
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
    public void updateLoadingContent(final boolean isLoading) {
        if (mActivity == null) {
            return;
        }
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (isLoading) {
                    loadingContent.setVisibility(View.VISIBLE);
                } else {
                    loadingContent.setVisibility(View.GONE);
                }
            }
        });
    }

    @Override
    public void showEFTServiceSuspended()
    {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                scrollContainer.setVisibility(View.VISIBLE);
                limitContainer.setVisibility(View.VISIBLE);
                cancelContinueLL.setVisibility(View.VISIBLE);
                rescroll();
                confirmBtu.setVisibility(View.GONE);
                previewContent.setVisibility(View.GONE);
                limitTip.setVisibility(View.GONE);
                ViewTranslateHelper.updateTextViewContent(limitTitle, getString("FPS_OnlineWithdrawal_EftServiceSuspended_Title"));
                ViewTranslateHelper.updateTextViewContent(limitContent, getMessage(getString("FPS_OnlineWithdrawal_EftServiceSuspended")));
            }
        });
    }

    /**
     * Scrolls to the top so a newly shown panel's title is visible. Result panels call it from
     * inside their own UI runnable, where runOnUiThread runs immediately and only the 100 ms
     * postDelayed defers the scroll.
     */
    public void rescroll() {
        if (mActivity == null) {
            return;
        }
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                scrollContainer.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (scrollContainer instanceof ScrollView) {
                            ((ScrollView) scrollContainer).scrollTo(0, 0);
                        }
                    }
                },100);
            }
        });
    }

    @Override
    public void updatePreviewDetailsStatus(final boolean isShow) {
        if (mActivity == null) {
            return;
        }
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (isShow) {
                    scrollContainer.setVisibility(View.VISIBLE);
                } else {
                    scrollContainer.setVisibility(View.GONE);
                }
                if (isShow) {
                    confirmBtu.setVisibility(View.VISIBLE);
                } else {
                    confirmBtu.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * A null or empty string is returned unchanged. Otherwise each literal backslash-n pair and
     * each "<br/>" tag becomes a newline, so "A\nB<br/>C" written with a literal backslash
     * displays as three lines.
     */
    private static String getMessage(String rawMessage) {
        if (StringUtils.isEmpty(rawMessage)) {
            return rawMessage;
        }
        return rawMessage.replace("\\n", "\n").replace("<br/>", "\n");
    }

    @Override
    protected boolean isBackEnabled() {
        return !isLock;
    }

    @Override
    public boolean onBackPressed() {
        if (!isLock) {
            hideKeyboard();
            super.onBackPressed();
        }
        return true;
    }

    @Override
    public void updateScreenLock(boolean isLock) {
        this.isLock = isLock;
    }

    @Override
    public boolean onCancelPressed() {
        mPresenter.backToPrevPage();
        return false;
    }

    @Override
    public void showAlertErrorMessage(final String message, final boolean isGoBackHome, final boolean isClearPin) {
        if (message == null || mActivity == null) {
            return;
        }
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ICustomerDialog dialog = EWalletProvider.getInstance().getCustomerDialog();
                if (dialog != null) {
                    // Shows only a close button with no title. The follow-up work runs in
                    // onDismiss, not onConfirm, so it happens however the dialog is closed.
                    dialog.showDialog(mActivity, message, null, getString("ewallet_close_btn"), new ICustomerDialog.OnDialogListener() {
                        @Override
                        public void onShowing() {
                        }

                        @Override
                        public void onConfirm() {

                        }

                        @Override
                        public void onDismiss() {
                            // Both flags may be true: the app first pops to the root page, then
                            // clears the PIN and reopens the keyboard on this fragment's field.
                            if (isGoBackHome) {
                                EWalletNavigator.getInstance().popRootPage();
                            }
                            if (isClearPin)  {
                                clearPinEt();
                                showKeyboard(eftPinEt);
                            }
                        }

                        @Override
                        public void onCancel() {

                        }
                    });
                }
            }
        });
    }
}
