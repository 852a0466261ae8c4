/*
 * Shows the online withdrawal details screen and carries out the IOLWithdrawalDetails callbacks
 * from OLWithdrawalDetailsPresenter, which is created with this fragment as its view.
 * initContentViews looks up every view field once, and the callbacks then switch between the
 * progress bar, the detail content and the no-data container and fill in text. Each of these
 * switches is posted with mActivity.runOnUiThread and skipped when mActivity is null. User actions
 * go back to the presenter: the preview button passes the trimmed amount text to gotoNextPage, and
 * the close button calls backToPrevPage. A soft keyboard listener, added in onResume and removed
 * in onStop, scrolls the form to the bottom when the keyboard opens.
 */
package com.ralritia.ewallet.onlinewithdrawal.details;

import android.content.Context;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;

import com.appdynamics.eumagent.runtime.InstrumentationCallbacks;
import com.ralritia.ewallet.ICustomerDialog;
import com.ralritia.ewallet.IEWalletConfig;
import com.ralritia.ewallet.R;
import com.ralritia.ewallet.basic.BaseFragment;
import com.ralritia.ewallet.common.EWalletNavigator;
import com.ralritia.ewallet.common.EWalletProvider;
import com.ralritia.ewallet.common.FPSModelHelper;
import com.ralritia.ewallet.common.ViewClickListener;
import com.ralritia.ewallet.common.ViewTranslateHelper;
import com.ralritia.ewallet.common.model.EWalletTransactionModel;
import com.ralritia.utils.SoftKeyBoardHelper;

public class OLWithdrawalDetailsFragment extends BaseFragment<OLWithdrawalDetailsPresenter>
        implements IOLWithdrawalDetails {

    /**
     * These view references are assigned in initContentViews, so every callback that touches them
     * depends on that lookup having run first, or it would hit a null field.
     */
    private View scrollContainer;
    private View noDataContainer;
    private ViewGroup centerContainer;
    private View noDataNotice;
    private View loadDataProgressbar;
    private View detailContent;
    private View withdrawalTitle;
    private View fromBetAccount;
    private View fromBetNum;
    private View toBankName;
    private View toBankNum;
    private View withdrawalAmt;
    private EditText amountEd;
    private View withdrawalNotice;
    private View previewBtu;
    private View closeBtu;
    /**
     * The group holding the payment method choices is hidden in showWithdrawalDetail; its three
     * checkboxes are set together by updateTransactionType.
     */
    private ViewGroup transactionMethedSelect;
    private CheckBox optionFPSCb;
    private View optionFPSText, optionFPSDescription;
    private ViewGroup optionFPS;
    private CheckBox optionEPSCb;
    private View optionEPSText,optionEPSDescription;
    private ViewGroup optionEPS;
    private CheckBox optionAutopayCb;
    private View optionAutopayText,optionAutopayDescription;
    private ViewGroup optionAutopay;
    private View otherMean;

    private IEWalletConfig config;
    private SoftKeyBoardHelper softKeyBoardHelper;

    private boolean isFirstCreatePage = false;
    /**
     * The last flags passed to updateTransactionType, stored before the presenter is told about
     * them.
     */
    private boolean isUseFPSOld = false;
    private boolean isUseEPSOld = false;
    private boolean isOtherMean = true;

    @Override
    public void showLoading() {
        // Skipped when mActivity is null; otherwise the change is posted to the UI thread, so a
        // caller on another thread can use it.
        if (mActivity == null) return;
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                noDataContainer.setVisibility(View.GONE);
                detailContent.setVisibility(View.GONE);
                loadDataProgressbar.setVisibility(View.VISIBLE);
            }
        });
    }

    @Override
    public void hideLoading() {
        // All three areas end up hidden; only showWithdrawalDetail or
        // showNoAccountSupportWithdrawalView make content visible again.
        if (mActivity == null) return;
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                noDataContainer.setVisibility(View.GONE);
                detailContent.setVisibility(View.GONE);
                loadDataProgressbar.setVisibility(View.GONE);
            }
        });
    }

    @Override
    protected int attachContentViewLayoutRes() {
        return R.layout.ewallet_ol_deposit_and_withdrawal_details;
    }

    /**
     * 初始化自己需要用的 mPresenter
     */
    @Override
    protected void initPresenter() {
        // The presenter gets this fragment as its IOLWithdrawalDetails view, so its results come
        // back through the callbacks below.
        mPresenter = new OLWithdrawalDetailsPresenter(this);
        config = EWalletProvider.getInstance().getConfig();
        isFirstCreatePage = true;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (mActivity != null) {
            // With adjustResize the window shrinks when the keyboard opens, which lets the scroll
            // container bring the amount field into view instead of being covered.
            mActivity.getWindow().setSoftInputMode(
                    android.view.WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        }
        softKeyBoardHelper = new SoftKeyBoardHelper(mActivity);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The listener is added on each resume and removed in onStop, so it only reacts while the
        // screen is in the foreground.
        if (softKeyBoardHelper != null) {
            softKeyBoardHelper.addListener(
                    new SoftKeyBoardHelper.OnSoftKeyBoardChangeListener() {
                        @Override
                        public void keyBoardShow(int height) {
                            // The 100 ms delay lets the resized layout settle before scrolling;
                            // scrolling at once could stop short of the real bottom.
                            scrollContainer.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    // scrollContainer is typed as View, so the scroll only happens
                                    // when the inflated view is actually a ScrollView; otherwise
                                    // the keyboard event is ignored.
                                    if (scrollContainer instanceof ScrollView) {
                                        ((ScrollView) scrollContainer).fullScroll(ScrollView.FOCUS_DOWN);
                                    }
                                }
                            }, 100);
                        }

                        @Override
                        public void keyBoardHide(int height) {

                        }
                    }
            );
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (softKeyBoardHelper != null) {
            // Pairs with the addListener call in onResume so the callback does not reach this
            // fragment after it stops.
            softKeyBoardHelper.removeListener();
        }
    }

    @Override
    protected void initContentViews(View rootView) {
        View accountTv = rootView.findViewById(R.id.ewallet_account_num);
        // The account id comes straight from the account service, not from the presenter.
        ViewTranslateHelper.updateTextViewContent(accountTv,
                EWalletProvider.getInstance().getAccountService().getAccountId());

        scrollContainer = rootView.findViewById(R.id.ewallet_nested_scroll_view_online_details);
        noDataContainer = rootView.findViewById(R.id.ewallet_ll_ol_no_data_notice);
        centerContainer = rootView.findViewById(R.id.ewallet_ll_ol_deposit_detail_title);
        noDataNotice = rootView.findViewById(R.id.ewallet_tv_ol_no_data_notice);
        loadDataProgressbar = rootView.findViewById(R.id.ewallet_ol_loading_progressbar);
        detailContent = rootView.findViewById(R.id.ewallet_rl_ol_deposit_detail_content);
        withdrawalTitle = rootView.findViewById(R.id.ewallet_tv_ol_detail_title);
        fromBetAccount = rootView.findViewById(R.id.ewallet_tv_ol_details_from_ba_name);
        fromBetNum = rootView.findViewById(R.id.ewallet_tv_ol_details_from_ba_num);
        toBankName = rootView.findViewById(R.id.ewallet_tv_ol_details_to_ba_name);
        toBankNum = rootView.findViewById(R.id.ewallet_tv_ol_details_to_ba_num);
        withdrawalAmt = rootView.findViewById(R.id.ewallet_tv_ol_other_amount);
        amountEd = rootView.findViewById(R.id.ewallet_et_ol_other_amount);
        withdrawalNotice = rootView.findViewById(R.id.ewallet_tv_ol_details_notice);
        previewBtu = rootView.findViewById(R.id.ewallet_bt_ol_deposit_details_preview);
        closeBtu = rootView.findViewById(R.id.ewallet_bt_ol_deposit_details_close);

        transactionMethedSelect = rootView.findViewById(R.id.ewallet_tv_ol_details_transaction_type_ll);
        optionFPS = rootView.findViewById(R.id.ewallet_transaction_type_fps_rl);
        optionFPSCb = rootView.findViewById(R.id.ewallet_transaction_type_fps_cb);
        optionFPSText = rootView.findViewById(R.id.ewallet_transaction_type_fps_text);
        optionFPSDescription = rootView.findViewById(R.id.ewallet_transaction_type_fps_description);
        optionEPS = rootView.findViewById(R.id.ewallet_transaction_type_eps_rl);
        optionEPSCb = rootView.findViewById(R.id.ewallet_transaction_type_eps_cb);
        optionEPSText = rootView.findViewById(R.id.ewallet_transaction_type_eps_text);
        optionEPSDescription = rootView.findViewById(R.id.ewallet_transaction_type_eps_description);
        optionAutopay = rootView.findViewById(R.id.ewallet_transaction_type_autopay_rl);
        optionAutopayCb = rootView.findViewById(R.id.ewallet_transaction_type_autopay_cb);
        optionAutopayText = rootView.findViewById(R.id.ewallet_transaction_type_autopay_text);
        optionAutopayDescription = rootView.findViewById(R.id.ewallet_transaction_type_autopay_description);
        otherMean = rootView.findViewById(R.id.ewallet_instant_deposit_other_mean);

        View bankMinAmt = rootView.findViewById(R.id.ewallet_tv_ol_details_min_amt);
        // The minimum amount row in the layout is not used on the withdrawal screen, so it is
        // hidden at once.
        bankMinAmt.setVisibility(View.GONE);

        ViewTranslateHelper.updateTextViewContent(withdrawalTitle,
                getString(R.string.ewallet_ol_withdrawal_detail));

        ViewTranslateHelper.updateTextViewContent(withdrawalAmt,
                getString(R.string.ewallet_ol_withdrawal_detail_amount));

        amountEd.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Clearing focus on Done ends editing of the amount field.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    amountEd.clearFocus();
                }
                // Returning false leaves the action unconsumed, so TextView's default Done
                // handling still runs after focus is cleared.
                return false;
            }
        });

        InstrumentationCallbacks.setOnClickListenerCalled(closeBtu, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPresenter.backToPrevPage();
            }
        });

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Runs after super, using amountEd's window token, so the keyboard does not stay open once
        // the view is gone.
        hideSoftInput();
    }

    @Override
    public void showWithdrawalDetail(final EWalletTransactionModel model) {
        // A null model leaves the screen in whatever state it already had.
        if (mActivity == null || model == null) {
            return;
        }
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                scrollContainer.setVisibility(View.VISIBLE);
                noDataContainer.setVisibility(View.GONE);
                detailContent.setVisibility(View.VISIBLE);
                loadDataProgressbar.setVisibility(View.GONE);
                previewBtu.setVisibility(View.VISIBLE);
                ViewTranslateHelper.updateTextViewContent(fromBetAccount,
                        model.accountName);
                ViewTranslateHelper.updateTextViewContent(fromBetNum,
                        model.accountNumber);
                ViewTranslateHelper.updateTextViewContent(toBankName,
                        model.bankName);
                // Only the masked bank number from FPSModelHelper.hideAccountNum is put into
                // toBankNum; the unmasked value is not shown.
                String hiddenNum = FPSModelHelper.hideAccountNum(model.bankNumber);
                ViewTranslateHelper.updateTextViewContent(toBankNum, hiddenNum);
                InstrumentationCallbacks.setOnClickListenerCalled(previewBtu, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The amount is read at click time as trimmed raw text, with no parsing
                        // here; an empty field is passed as an empty string.
                        String strAmt = amountEd.getText().toString().trim();
                        mPresenter.gotoNextPage(strAmt);
                    }
                });

                // The payment method choices stay hidden in this flow.
                transactionMethedSelect.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Maps two flags to one of three checkboxes and tells the presenter the choice. For example,
     * (true, false) checks FPS and sends updateIsUseFPSWithdrawal(true) and
     * updateIsUseAutopayWithdrawal(false); (false, false) checks Autopay and sends false and true.
     * With (true, true) none of the three boxes is checked, while the presenter still gets FPS
     * true and Autopay false.
     */
    private void updateTransactionType(final boolean isUseFPS, final boolean isUseEPS) {
        if (mActivity == null) return;

        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                isUseFPSOld = isUseFPS;
                isUseEPSOld = isUseEPS;
                mPresenter.updateIsUseFPSWithdrawal(isUseFPS);
                mPresenter.updateIsUseAutopayWithdrawal(!isUseFPS && !isUseEPS);
                optionFPSCb.setChecked(isUseFPS && !isUseEPS);
                optionEPSCb.setChecked(!isUseFPS && isUseEPS);
                optionAutopayCb.setChecked(!isUseFPS && !isUseEPS);
                // The reminder text is only asked from the presenter while the notice is visible;
                // otherwise the notice is set to an empty string, so hidden text does not go
                // stale.
                String reminderMsg = "";
                if (withdrawalNotice.getVisibility() == View.VISIBLE) {
                    reminderMsg = mPresenter.updateReminderMsg(isUseFPS, isUseEPS);
                }
                ViewTranslateHelper.updateTextViewContent(withdrawalNotice,
                        reminderMsg);
            }
        });

    }

    public void hideSoftInput() {
        // Needs the fragment attached, so that getContext is not null, and amountEd already looked
        // up.
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(amountEd.getWindowToken(), 0);
    }

    @Override
    public void showNoAccountSupportWithdrawalView(final boolean isFPSOnline) {
        if (mActivity == null) return;
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The no-data container replaces the detail content, while the preview button
                // stays visible and becomes a close button.
                noDataContainer.setVisibility(View.VISIBLE);
                detailContent.setVisibility(View.GONE);
                loadDataProgressbar.setVisibility(View.GONE);
                previewBtu.setVisibility(View.VISIBLE);
                // The button is relabelled with the close text and its listener pops the navigator
                // back stack instead of going to the next page.
                ViewTranslateHelper.updateTextViewContent(previewBtu, getString("ewallet_close_btn"));
                InstrumentationCallbacks.setOnClickListenerCalled(previewBtu, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        EWalletNavigator.getInstance().popBack();
                    }
                });
                // When FPS online is on, the notice is the no-account text, two HTML line breaks,
                // then the FPS message formatted for HTML, shown with clickable links in the
                // configured link color. Each tapped URL goes to the presenter's
                // handleFPSSupportsBankURL.
                if (isFPSOnline) {
                    String noDataFPSOnlineNotice = getString("FPS_OnlineDeposit_NoAccountOrNoEFT") + "<br><br>"
                            + ViewTranslateHelper.formatMessageForHtml(getString("FPS_OnlineWithdrawal_NotRegisterNBA1_FPSEnabled_WithFormat"));
                    ViewTranslateHelper.updateTextViewContentWithUrl(noDataNotice,
                            noDataFPSOnlineNotice,
                            new ViewClickListener<String>() {
                                @Override
                                public void onClick(String url, Object data) {
                                    mPresenter.handleFPSSupportsBankURL(url);
                                }
                            },
                            EWalletProvider.getInstance().getConfig().getLinkTextColor());
                } else {

                    // Otherwise only the plain no-account text is shown, with no links.
                    ViewTranslateHelper.updateTextViewContent(noDataNotice, getString("FPS_OnlineDeposit_NoAccountOrNoEFT"));
                }

            }
        });
    }

    @Override
    public void showReminderInfo(final String reminderMessage) {
        if (mActivity == null) return;
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Making the notice visible matters beyond this text: updateTransactionType only
                // refreshes the reminder text while the notice is visible.
                withdrawalNotice.setVisibility(View.VISIBLE);
                ViewTranslateHelper.updateTextViewContent(withdrawalNotice,
                        reminderMessage
                );
            }
        });
    }

    @Override
    public void updateAmountMaxLength(final int maxLength) {
        if (mActivity == null) return;
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // setFilters replaces all existing filters on amountEd with one LengthFilter that
                // counts characters, the decimal point included; with maxLength 6, "123.45" fits
                // and a seventh character is rejected.
                amountEd.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
            }
        });
    }

    @Override
    public void hideReminderInfo() {
        if (mActivity == null) return;
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Only visibility changes; the old text stays in the view until
                // updateTransactionType or showReminderInfo overwrites it.
                withdrawalNotice.setVisibility(View.GONE);
            }
        });
    }

    @Override
    public void showOutOfRangeAmountMessage(String outOfRangeAmountMessage) {
        // When the provider has no customer dialog, the message is dropped and nothing is shown.
        ICustomerDialog dialogPrompt = EWalletProvider.getInstance().getCustomerDialog();
        if (dialogPrompt != null) {
            // The dialog shows the message with a single close button labelled from the close
            // string; a null is passed in the slot between the message and that label.
            dialogPrompt.showDialog(
                    mActivity,
                    outOfRangeAmountMessage,
                    null,
                    getString("ewallet_close_btn"),
                    new ICustomerDialog.OnDialogListener() {
                        // All four listener callbacks are empty, so closing the dialog just
                        // dismisses it and leaves the amount field and presenter state untouched.
                        @Override
                        public void onCancel() {
                        }
                        @Override
                        public void onConfirm() {
                        }
                        @Override
                        public void onShowing() {
                        }
                        @Override
                        public void onDismiss() {
                        }
                    }
            );
        }
    }
}
