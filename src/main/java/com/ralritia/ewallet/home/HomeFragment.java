/*
 * Runs the e-wallet home screen as the view half of a presenter pair. It inflates a phone or
 * tablet layout, looks up its views and forwards each tap to HomePresenter, either as a page type
 * plus business type or as a dedicated presenter call. The presenter drives the screen through the
 * IHome methods, which show or hide the banner, account block, upgrade and bind-bank buttons,
 * login label, dialogs and QR-code area. Each such callback returns early when no activity is
 * attached and otherwise posts its view changes with runOnUiThread, so it can be called from any
 * thread. The view fields are filled in initContentViews and are used without null checks, so that
 * must run before any callback.
 */
package com.ralritia.ewallet.home;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import com.appdynamics.eumagent.runtime.InstrumentationCallbacks;
import com.ralritia.ewallet.ICustomerDialog;
import com.ralritia.ewallet.R;
import com.ralritia.ewallet.basic.BusinessFragment;
import com.ralritia.ewallet.common.BusinessType;
import com.ralritia.ewallet.common.EWalletLoginLevel;
import com.ralritia.ewallet.common.EWalletProvider;
import com.ralritia.ewallet.common.PageType;
import com.ralritia.ewallet.common.ViewTranslateHelper;
import com.ralritia.ewallet.common.dto.AccountInfoDTO;
import com.ralritia.ewallet.common.login.IEWalletAccountCallBack;
import com.ralritia.hkjcimage.ImageCacheManager;
import com.ralritia.logger.HKJCLogger;

public class HomeFragment extends BusinessFragment<HomePresenter> implements IHome {
    private View contentView;
    /**
     * Container for the QR-code feature buttons; hideQRCodeFeature hides it together with the
     * upgrade and login buttons.
     */
    private View qrCodeFeatureContainer;
    /**
     * Account block: hidden when there is no account info, and clickable to open account records
     * only while a real balance is shown.
     */
    private View accountView;
    /**
     * Details arrow inside the account block; it is visible exactly when the block has a click
     * listener.
     */
    private View goBtn;
    private View accountId;
    private View balance;
    private View bet;
    /**
     * One button whose label switches between login and logout through updateLoginButton; a tap
     * always calls the presenter's loginOrLogout whatever the label says.
     */
    private View loginOrLogout;
    private View cashWithdrawal;
    private View deposit;
    private View upgradeAccount;
    /**
     * The banner image view receives the bitmap, while banner_ll is its container and is the view
     * that gets shown or hidden.
     */
    private View banner;
    private View banner_ll;

    /**
     * Paired English and Chinese hint texts; initContentViews makes exactly one of each pair
     * visible, according to the configured language.
     */
    private View betCommentEn;
    private View betCommentZh;
    private View depositCommentEn;
    private View depositCommentZh;

    /**
     * Bind-bank, online deposit and online withdrawal buttons; updateBingBankAccount resizes them
     * depending on whether the bind-bank button is shown.
     */
    private View bindBankAccount;
    private View onlineDeposit;
    private View onlineWithdrawal;


    /**
     * The tablet flag picks the layout, so both layouts have to define every id looked up in
     * initContentViews.
     */
    @Override
    protected int attachContentViewLayoutRes() {
        return EWalletProvider.getInstance().getConfig().isTablet() ?
                R.layout.ewallet_home_tablet : R.layout.ewallet_home;
    }

    @Override
    protected void initPresenter() {
        // The presenter is built with this fragment, and every click handler below calls through
        // mPresenter.
        mPresenter = new HomePresenter(this);
    }

    @Override
    protected void initContentViews(View view) {
        contentView = view.findViewById(R.id.ewallet_content_ll);
        qrCodeFeatureContainer = view.findViewById(R.id.ewallet_home_btn_ll);
        accountView = view.findViewById(R.id.ewallet_include_home_balace);
        goBtn = view.findViewById(R.id.ewallet_home_go_btn);
        accountId = view.findViewById(R.id.ewallet_account_num);
        balance = view.findViewById(R.id.ewallet_balance_carsh);

        bet = view.findViewById(R.id.ewallet_bet);
        // Bet, cash withdrawal and top-up all open the scan page and differ only in the business
        // type they pass.
        InstrumentationCallbacks.setOnClickListenerCalled(bet, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mPresenter.openPage(PageType.SCAN, BusinessType.BET);
            }
        });

        loginOrLogout = view.findViewById(R.id.ewallet_logout);
        InstrumentationCallbacks.setOnClickListenerCalled(loginOrLogout, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mPresenter.loginOrLogout();
            }
        });

        cashWithdrawal = view.findViewById(R.id.ewallet_withdrawal);
        InstrumentationCallbacks.setOnClickListenerCalled(cashWithdrawal, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mPresenter.openPage(PageType.SCAN, BusinessType.CASHWITHDRAWAL);
            }
        });

        deposit = view.findViewById(R.id.ewallet_topup);
        InstrumentationCallbacks.setOnClickListenerCalled(deposit, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mPresenter.openPage(PageType.SCAN, BusinessType.DEPOSIT);
            }
        });

        // Bind bank, online deposit and online withdrawal each open their own page type, with a
        // matching business type.
        bindBankAccount = view.findViewById(R.id.band_back_card_btn);
        InstrumentationCallbacks.setOnClickListenerCalled(bindBankAccount, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mPresenter.openPage(PageType.BABINDINGSELECT, BusinessType.BANKACCOUNTBINDING);
            }
        });

        onlineDeposit = view.findViewById(R.id.online_desposit_btn);
        InstrumentationCallbacks.setOnClickListenerCalled(onlineDeposit, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mPresenter.openPage(PageType.OLDEPOSITSELECT, BusinessType.ONLINEDEPOSIT);
            }
        });

        onlineWithdrawal = view.findViewById(R.id.online_withdrawal_btn);
        InstrumentationCallbacks.setOnClickListenerCalled(onlineWithdrawal, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mPresenter.openPage(PageType.OLWITHDRAWALDETAILS, BusinessType.ONLINEWITHDRAWAL);
            }
        });

        upgradeAccount = view.findViewById(R.id.ewallet_enable_server);
        InstrumentationCallbacks.setOnClickListenerCalled(upgradeAccount, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Upgrade uses a dedicated presenter call instead of openPage.
                mPresenter.showUpgradeAccount();
            }
        });

        banner = view.findViewById(R.id.ewallet_banner_iv);
        InstrumentationCallbacks.setOnClickListenerCalled(banner, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // false marks a direct tap; the login dialog's confirm path calls the same method
                // with true once login reports back.
                mPresenter.handleBannerClickEvent(false);
            }
        });

        banner_ll = view.findViewById(R.id.ewallet_banner_ll);

        betCommentEn = view.findViewById(R.id.ewallet_bet_comment_en);
        betCommentZh = view.findViewById(R.id.ewallet_bet_comment_zh);
        depositCommentEn = view.findViewById(R.id.ewallet_deposit_comment_en);
        depositCommentZh = view.findViewById(R.id.ewallet_deposit_comment_zh);
        // Both pairs are switched in the same branch, so the bet and deposit hints always show the
        // same language.
        if(EWalletProvider.getInstance().getConfig().isChinese()){
            betCommentEn.setVisibility(View.GONE);
            betCommentZh.setVisibility(View.VISIBLE);
            depositCommentEn.setVisibility(View.GONE);
            depositCommentZh.setVisibility(View.VISIBLE);
        }else {
            betCommentEn.setVisibility(View.VISIBLE);
            betCommentZh.setVisibility(View.GONE);
            depositCommentEn.setVisibility(View.VISIBLE);
            depositCommentZh.setVisibility(View.GONE);
        }
    }

    @Override
    public void onScreenOrientationChange() {
        super.onScreenOrientationChange();//共通处理
    }

    @Override
    public void updateBanner() {
        // With no attached activity there is no UI thread to post to, so the update is dropped;
        // the other callbacks follow the same rule.
        if (mActivity == null) {
            return;
        }
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                final boolean isTablet = EWalletProvider.getInstance().getConfig().isTablet();
                final boolean isChinese = EWalletProvider.getInstance().getConfig().isChinese();
                // On a phone the width is contentWidth, inherited from the base fragment, less a
                // d_9 margin on each side; tablets replace it with a fixed content-width
                // dimension.
                int width = contentWidth - getResources().getDimensionPixelOffset(R.dimen.d_9) * 2;
                if (isTablet) {
                    width = getResources().getDimensionPixelOffset(R.dimen.ewallet_tablet_home_content_width);
                }
                // banner height as a fixed ratio of its width
                final int height = (int) (width * 0.2793296f);

                // The height below is derived from the width; for example a width of 1000 px gives
                // (int)(1000 × 0.2793296) = 279 px.
                HKJCLogger.debug("width : height " + width + "," + height);
                // The cached image is requested at the computed size, and the key is chosen by the
                // configured language.
                final Bitmap bitmap = ImageCacheManager.getInstance()
                        .getBitmap(isChinese ? "eWallet_FPSBannerControlImg_Chi"
                                : "eWallet_FPSBannerControlImg_Eng", width, height);

                // Without a cached bitmap the whole banner container is hidden, so no empty frame
                // is left on screen.
                if (bitmap == null) {
                    banner_ll.setVisibility(View.GONE);
                } else {
                    banner_ll.setVisibility(View.VISIBLE);
                    ViewTranslateHelper.updateImageViewBitmap(banner, bitmap);
                }
            }
        });
    }

    @Override
    public void hideBanner() {
        if (mActivity == null) {
            return;
        }
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                banner_ll.setVisibility(View.GONE);
            }
        });
    }

    @Override
    public void updateUpgradeAccount(final boolean show) {
        if (mActivity == null) {
            return;
        }
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Only the upgrade button's visibility changes here, and the layout of the other
                // buttons is left alone.
                upgradeAccount.setVisibility(show ? View.VISIBLE : View.GONE);
            }
        });
    }

    @Override
    public void updateBingBankAccount(final boolean flag) {
        if (mActivity == null) {
            return;
        }
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Both branches give each remaining button MATCH_PARENT width and weight 1, so the
                // visible buttons split their parent equally: halves when bind-bank is hidden,
                // thirds when it is shown.
                bindBankAccount.setVisibility(flag ? View.VISIBLE : View.GONE);
                if (!flag) {
                    LinearLayout.LayoutParams onlineDepositParams = (LinearLayout.LayoutParams) onlineDeposit.getLayoutParams();
                    LinearLayout.LayoutParams onlineWithdrawalParams = (LinearLayout.LayoutParams) onlineWithdrawal.getLayoutParams();
                    onlineDepositParams.width = LinearLayout.LayoutParams.MATCH_PARENT;
                    onlineWithdrawalParams.width = LinearLayout.LayoutParams.MATCH_PARENT;
                    onlineDepositParams.weight = 1.0F;  //设置权重值
                    onlineWithdrawalParams.weight = 1.0F;

                    ViewTranslateHelper.updateTextViewContent(onlineDeposit, getString("ewallet_online_desposit_btn"));
                    ViewTranslateHelper.updateTextViewContent(onlineWithdrawal, getString("ewallet_online_withdrawal_btn"));
                    // Editing the fields of the existing params does not by itself request a new
                    // layout, so each set of params is applied again with setLayoutParams.
                    onlineDeposit.setLayoutParams(onlineDepositParams);
                    onlineWithdrawal.setLayoutParams(onlineWithdrawalParams);
                } else {

                    // This is the same equal-weight setup as the other branch, now also covering
                    // the bind-bank button.
                    LinearLayout.LayoutParams depositParmas = (LinearLayout.LayoutParams) onlineDeposit.getLayoutParams();
                    LinearLayout.LayoutParams withdrawalParams = (LinearLayout.LayoutParams) onlineWithdrawal.getLayoutParams();
                    LinearLayout.LayoutParams bankParams = (LinearLayout.LayoutParams) bindBankAccount.getLayoutParams();
                    depositParmas.width = LinearLayout.LayoutParams.MATCH_PARENT;
                    withdrawalParams.width = LinearLayout.LayoutParams.MATCH_PARENT;
                    bankParams.width = LinearLayout.LayoutParams.MATCH_PARENT;
                    depositParmas.weight = 1.0F;  //设置权重值
                    withdrawalParams.weight = 1.0F;
                    bankParams.weight = 1.0F;

                    ViewTranslateHelper.updateTextViewContent(onlineDeposit, getString("ewallet_online_desposit_btn"));
                    ViewTranslateHelper.updateTextViewContent(onlineWithdrawal, getString("ewallet_online_withdrawal_btn"));
                    onlineDeposit.setLayoutParams(depositParmas);
                    onlineWithdrawal.setLayoutParams(withdrawalParams);
                    bindBankAccount.setLayoutParams(bankParams);
                }
            }
        });
    }

    @Override
    public void updateAccountInfo(final AccountInfoDTO accountInfoDTO) {
        if (mActivity == null) {
            return;
        }
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // A null DTO hides the whole account block, and the previous id and balance text
                // stay in the hidden views.
                if (accountInfoDTO == null) {
                    accountView.setVisibility(View.GONE);
                } else {
                    accountView.setVisibility(View.VISIBLE);
                    ViewTranslateHelper.updateTextViewContent(accountId, accountInfoDTO.accountId);
                    // The formatted balance is shown, but the check below tests the raw balance
                    // string.
                    ViewTranslateHelper.updateTextViewContent(balance, appendAmountDollarTag(accountInfoDTO.balance));
                    // An empty balance or the placeholder "--" hides the details button and
                    // clears the click listener. Only a real balance makes the account block open
                    // account records.
                    if (TextUtils.isEmpty(accountInfoDTO.balance)
                            || "--".equals(accountInfoDTO.balance)) {
                        goBtn.setVisibility(View.GONE);  //隐藏详情按钮
                        accountView.setOnClickListener(null);
                    } else {
                        goBtn.setVisibility(View.VISIBLE);  //显示详情按钮
                        // A new listener replaces any earlier one each time account info with a
                        // real balance arrives.
                        InstrumentationCallbacks.setOnClickListenerCalled(accountView, new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                mPresenter.showAccountRecords();
                            }
                        });
                    }
                }
            }
        });
    }

    @Override
    public void updateLoginButton(final boolean flag) {
        if (mActivity == null) {
            return;
        }
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // true shows the logout label and false the login label; both strings are looked
                // up by resource name.
                if (flag) {
                    ViewTranslateHelper.updateTextViewContent(loginOrLogout, getString("ewallet_logout"));
                } else {
                    ViewTranslateHelper.updateTextViewContent(loginOrLogout, getString("ewallet_login"));
                }
            }
        });
    }

    @Override
    public void showLoginAlertMessage(final BusinessType businessType) {
        if (mActivity == null) {
            return;
        }
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // When no customer dialog is registered with the provider, the login prompt is
                // skipped without any message.
                if (EWalletProvider.getInstance().getCustomerDialog() != null) {
                    EWalletProvider.getInstance().getCustomerDialog().showDialog(mActivity,
                            getString("ewallet_login_first_dialog_message"), null,
                            getString("ewallet_login"), getString("ewallet_cancel"), new ICustomerDialog.OnDialogListener() {
                                @Override
                                public void onConfirm() {
                                    // After the login page reports back, the banner click is
                                    // repeated with true whatever login level is returned;
                                    // cancelling the dialog does nothing.
                                    IEWalletAccountCallBack callBack = new IEWalletAccountCallBack<EWalletLoginLevel>() {
                                        @Override
                                        public void callBack(EWalletLoginLevel object) {
                                            mPresenter.handleBannerClickEvent(true);
                                        }
                                    };
                                    // The business type that triggered the prompt is passed on to
                                    // the login page.
                                    EWalletProvider.getInstance().getAccountService().showLoginPage(callBack, businessType);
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

    /**
     * No loading indicator is shown on this screen; both methods are left empty.
     */
    @Override
    public void hideLoading() {

    }

    @Override
    public void showLoading() {

    }

    @Override
    public boolean onBackPressed() {
        return false;
    }

    @Override
    public void showApplicationNotice(final String content, final boolean flag) {
        if (mActivity == null) {
            return;
        }
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (EWalletProvider.getInstance().getCustomerDialog() != null) {
                    // The notice shows content under a notice title with a single close button,
                    // and none of its dialog callbacks does anything.
                    EWalletProvider.getInstance().getCustomerDialog().showDialog(mActivity,
                            content,
                            getString("ewallet_application_notice_title"),
                            getString("ewallet_close_btn"), new ICustomerDialog.OnDialogListener() {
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
                            }
                    );
                }
            }
        });
    }

    @Override
    public void exitEwallet() {
        // Unlike the other callbacks this one is not posted to the UI thread; it hands straight to
        // the account service to close the e-wallet and go back.
        EWalletProvider.getInstance().getAccountService().finishEwalletBackPreviousPage();
    }

    @Override
    public void hideQRCodeFeature() {
        if (mActivity == null) {
            return;
        }
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Hiding the QR area also hides the upgrade and login/logout buttons.
                qrCodeFeatureContainer.setVisibility(View.GONE);
                upgradeAccount.setVisibility(View.GONE);
                loginOrLogout.setVisibility(View.GONE);
            }
        });
    }

    @Override
    protected void handleArgument(Bundle bundle) {
        super.handleArgument(bundle);
        // isFromFPS reads as false when the key is absent, and a missing firstStartPage is null.
        if (bundle != null) {
            boolean isFromFPS = bundle.getBoolean("isFromFPS");
            PageType firstStartPage = (PageType) bundle.getSerializable("firstStartPage");
            // If the presenter has not been created yet, the launch arguments are ignored.
            if (mPresenter != null) {
                mPresenter.setOnlyShowFPS(isFromFPS);
                // Only a SCAN start page is acted on, and it always opens as a bet; any other
                // start page is ignored here.
                if (firstStartPage != null && PageType.SCAN.equals(firstStartPage)) {
                    mPresenter.openPage(firstStartPage, BusinessType.BET);
                }
            }
        }
    }
}
