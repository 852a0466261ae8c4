/*
 * Shows the confirm step of linking a bank account. The bank type arrives in the fragment
 * arguments and is handed to the presenter, whose initData looks up the bank and calls back
 * showBankInfo to fill the name, number and mobile views. The bind button stays disabled until the
 * terms checkbox is ticked; tapping it disables it again and lets the presenter move on to OTP
 * verification. View updates from the presenter are posted to the UI thread and dropped when the
 * fragment has no activity.
 */
package com.ralritia.ewallet.bankaccountbinding.confirmbankaccount;

import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.appdynamics.eumagent.runtime.InstrumentationCallbacks;
import com.ralritia.ewallet.ICustomerDialog;
import com.ralritia.ewallet.IEWalletConfig;
import com.ralritia.ewallet.R;
import com.ralritia.ewallet.basic.BaseFragment;
import com.ralritia.ewallet.common.EWalletProvider;
import com.ralritia.ewallet.common.FPSModelHelper;
import com.ralritia.ewallet.common.ViewClickListener;
import com.ralritia.ewallet.common.ViewTranslateHelper;
import com.ralritia.ewallet.common.model.EWalletAccountNBA;
import com.ralritia.utils.StringUtils;

public class BABindingConfirmFragment extends BaseFragment<BABindingConfirmPresenter> implements IBABindingConfirm {

    private View tvTerms;
    private View tvBindingConfirmNotice;
    private View checkBoxContainer;

    private View confirmInfo;
    private View fullName;
    private View bankName;
    private View bankNum;
    private View mobileTitle;
    private View mobileNum;
    private View loadingProgressbar;
    private View btBind;
    private CheckBox checkBox;

    /**
     * Cached in initPresenter and read in showBankInfo to pick the Chinese or English bank name.
     */
    private IEWalletConfig config;
    

    @Override
    protected int attachContentViewLayoutRes() {
        return R.layout.ewallet_ba_binding_confirm;
    }

    @Override
    protected void initPresenter() {
        mPresenter = new BABindingConfirmPresenter(this);
        config = EWalletProvider.getInstance().getConfig();
    }

    @Override
    protected void handleArgument(Bundle bundle) {
        // Reads the bank type set by the previous page; relies on mPresenter already being created
        // by initPresenter, and a missing key gives null, which the presenter treats as nothing to
        // show.
        super.handleArgument(bundle);
        String bankType = bundle.getString("banktype");
        mPresenter.setData(bankType);
    }

    @Override
    protected void initContentViews(View view) {
        initViews(view);
        initListener();
    }

    private void initViews(View view) {

        // The account id is written once here and is not refreshed anywhere else in this fragment.
        ViewTranslateHelper.updateTextViewContent(view.findViewById(R.id.ewallet_account_num),  EWalletProvider.getInstance().getAccountService().getAccountId());
        tvTerms = view.findViewById(R.id.ewallet_tv_binding_confirm_checkbox1);
        tvBindingConfirmNotice = view.findViewById(R.id.ewallet_tv_binding_confirm_notice1);
        fullName = view.findViewById(R.id.ewallet_tv_ba_binding_confirm_full_name);
        bankName = view.findViewById(R.id.ewallet_tv_ba_binding_confirm_ba_name);
        bankNum = view.findViewById(R.id.ewallet_tv_ba_binding_confirm_ba_num);
        mobileTitle = view.findViewById(R.id.ewallet_tv_ba_binding_confirm_mobile);
        mobileNum = view.findViewById(R.id.ewallet_tv_ba_binding_confirm_mobile_num);
        loadingProgressbar = view.findViewById(R.id.ewallet_ba_loading_progressbar);
        confirmInfo = view.findViewById(R.id.ewallet_nested_scroll_view_confirm);
        checkBoxContainer = view.findViewById(R.id.ewallet_cb_binding_confirm_checkbox_ll);
        btBind = view.findViewById(R.id.ewallet_bt_binding_confirm_bind);
        checkBox = (CheckBox) view.findViewById(R.id.ewallet_cb_binding_confirm_checkbox);

        ViewTranslateHelper.updateTextViewContent(tvBindingConfirmNotice, getString("FPS_LinkBankAccount_ApplicationDetails"));
        // The terms text carries a link; its URL goes to the presenter, which replaces a blank or
        // non-http URL with the configured terms page before opening a web view.
        ViewTranslateHelper.updateTextViewContentWithUrl(tvTerms, getString("ewallet_ba_binding_confirm_checkbox1"),
                new ViewClickListener<String>() {
                    @Override
                    public void onClick(String url, Object data) {
                        mPresenter.handleTermsAndConditionsUrl(url);

                    }
                }, EWalletProvider.getInstance().getConfig().getLinkTextColor());

        // Starts disabled so binding needs the terms checkbox; only the checkbox listener turns it
        // back on.
        btBind.setEnabled(false);
    }

    @Override
    public void showBankInfo(final EWalletAccountNBA accountNBA, final String name, final String mobile) {
        // Work is posted to the UI thread because callers need not be on it; it returns early when
        // detached, and a null bank from the presenter's lookup leaves the views unchanged.
        if (mActivity == null) {
            return;
        }
        if (accountNBA == null) {
            return;
        }
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Builds, for example, code 012 with English name Example Bank into "(012) Example
                // Bank".
                String bankNameText = "(" + accountNBA.code + ") ";
                if (config.isChinese()) {
                    bankNameText += accountNBA.nameC;
                } else {
                    bankNameText += accountNBA.nameE;
                }
                ViewTranslateHelper.updateTextViewContent(bankName, bankNameText);
                // Only the value returned by FPSModelHelper.hideAccountNum is displayed, not the
                // raw account number.
                String maskedNumber = FPSModelHelper.hideAccountNum(accountNBA.number);
                ViewTranslateHelper.updateTextViewContent(bankNum, maskedNumber);

                ViewTranslateHelper.updateTextViewContent(fullName, name);

                // A null or empty mobile shows the ewallet_mobile_empty placeholder instead of a
                // blank field.
                if (StringUtils.isEmpty(mobile)) {
                    ViewTranslateHelper.updateTextViewContent(mobileNum, getString(R.string.ewallet_mobile_empty));
                } else {
                    ViewTranslateHelper.updateTextViewContent(mobileNum, mobile);
                }

            }
        });
    }

    private void initListener() {

        InstrumentationCallbacks.setOnClickListenerCalled(btBind, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Disabled before navigating so a second tap cannot start another OTP navigation;
                // it is enabled again only when the checkbox state changes.
                btBind.setEnabled(false);
                mPresenter.handleLinkEvent();
            }
        });

        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Keeps the button's enabled state equal to the checkbox state.
                btBind.setEnabled(isChecked);
            }
        });

        InstrumentationCallbacks.setOnClickListenerCalled(checkBoxContainer, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggling through setChecked fires the change listener above, so tapping the
                // whole row also updates the bind button.
                checkBox.setChecked(!checkBox.isChecked());
            }
        });
    }

    @Override
    public boolean onBackPressed() {
        // Back always goes to the bank selection page, and returning true reports the back press
        // as handled.
        mPresenter.gotoLinkAccountPage();
        return true;
    }

    @Override
    public void showLoading() {
        if (mActivity == null) {
            return;
        }
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                loadingProgressbar.setVisibility(View.VISIBLE);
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
                loadingProgressbar.setVisibility(View.GONE);
            }
        });
    }

    @Override
    public void showAlertErrorMessage(String message) {
        // Null messages are ignored; the dialog is shown only if the provider supplies a customer
        // dialog, otherwise nothing appears.
        if (message == null || mActivity == null) {
            return;
        }
        final String finalMessage = message;
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ICustomerDialog customerDialog = EWalletProvider.getInstance().getCustomerDialog();
                if (customerDialog != null) {
                    // The listener callbacks do nothing, so the dialog's close button only
                    // dismisses it.
                    customerDialog.showDialog(mActivity, finalMessage, null,
                            BABindingConfirmFragment.this.getString("ewallet_close_btn"),
                            new ICustomerDialog.OnDialogListener() {
                                @Override
                                public void onConfirm() {

                                }

                                @Override
                                public void onCancel() {

                                }

                                @Override
                                public void onDismiss() {

                                }

                                @Override
                                public void onShowing() {

                                }
                            });
                }
            }
        });
    }

}
