/*
 * Renders the step where the user picks which linked bank account to deposit from, acting as the
 * view for OLDepositSelectPresenter. initPresenter creates the presenter and caches the shared
 * config, and initContentViews binds every view field, so the callbacks below depend on both
 * having run. Each callback returns early when no activity is attached. Otherwise it switches
 * views on the UI thread, choosing between the loading bar, a notice container, the maintenance
 * container and the account selection area. Taps and links inside those states either go back to
 * the presenter or pop the root page.
 */
package com.ralritia.ewallet.onlinedeposit.selectba;

import android.view.View;

import com.ralritia.ewallet.IEWalletConfig;
import com.ralritia.ewallet.R;
import com.ralritia.ewallet.basic.BaseFragment;
import com.ralritia.ewallet.common.EWalletNavigator;
import com.ralritia.ewallet.common.EWalletProvider;
import com.ralritia.ewallet.common.FPSModelHelper;
import com.ralritia.ewallet.common.ViewClickListener;
import com.ralritia.ewallet.common.ViewTranslateHelper;
import com.ralritia.ewallet.common.model.EWalletAccountNBA;
import com.ralritia.utils.StringUtils;

public class OLDepositSelectFragment extends BaseFragment<OLDepositSelectPresenter> implements IOLDepositSelect {

    private View scrollContainer;

    private View noDataContainer;

    private View noDataNoticeView;

    private View bottomButton;

    private View loadingProgressBar;

    private View selectBankAccountView;

    private View selectNBA1;

    private View selectNBA2;

    private View nba1BankName;

    private View nba1BankNum;

    private View nba2BankName;

    private View nba2BankNum;

    private View bankSystemMaintenanceContainer;

    private View bankSystemMaintenanceTitle;

    private View bankSystemMaintenanceContent;

    private View bankSystemMaintenanceButton;

    /**
     * Cached once in initPresenter and read for the link colour of the maintenance text and for
     * choosing the Chinese or English bank name. showNoBankInfoMessage reads the colour from the
     * provider instead.
     */
    private IEWalletConfig config;

    @Override
    protected int attachContentViewLayoutRes() {
        return R.layout.ewallet_ol_deposit_select;
    }

    @Override
    protected void initPresenter() {
        mPresenter = new OLDepositSelectPresenter(this);

        config = EWalletProvider.getInstance().getConfig();
    }

    @Override
    protected void initContentViews(View contentView) {
        // Fills the account number label from the account service while the views are bound, so it
        // is set before any presenter callback arrives.
        ViewTranslateHelper.updateTextViewContent(contentView.findViewById(R.id.ewallet_account_num), EWalletProvider.getInstance().getAccountService().getAccountId());

        // Made visible only by showNBA1Info; no method here hides it.
        scrollContainer = contentView.findViewById(R.id.ewallet_nested_scroll_view_online_select);

        loadingProgressBar = contentView.findViewById(R.id.ewallet_ol_loading_progressbar);

        noDataNoticeView = contentView.findViewById(R.id.ewallet_tv_ol_no_data_notice);
        noDataContainer = contentView.findViewById(R.id.ewallet_ll_ol_no_data_notice);

        // Holds both account rows. The row show and hide methods keep it visible while toggling a
        // single row.
        selectBankAccountView = contentView.findViewById(R.id.ewallet_rl_ol_select_content);

        selectNBA1 = contentView.findViewById(R.id.ewallet_rl_ewallet_ol_deposit_select_ba1);
        selectNBA2 = contentView.findViewById(R.id.ewallet_rl_ewallet_ol_deposit_select_ba2);

        nba1BankName = contentView.findViewById(R.id.ewallet_tv_ol_deposit_select_ba_name1);
        nba1BankNum = contentView.findViewById(R.id.ewallet_tv_ol_deposit_select_ba_num1);

        nba2BankName = contentView.findViewById(R.id.ewallet_tv_ol_deposit_select_ba_name2);
        nba2BankNum = contentView.findViewById(R.id.ewallet_tv_ol_deposit_select_ba_num2);

        bottomButton = contentView.findViewById(R.id.ewallet_deposit_select_button);

        bankSystemMaintenanceContainer = contentView.findViewById(R.id.ewallet_ll_ol_bank_system_maintenance);
        bankSystemMaintenanceTitle = contentView.findViewById(R.id.ewallet_tv_ol_bank_system_maintenance_title);
        bankSystemMaintenanceContent = contentView.findViewById(R.id.ewallet_tv_ol_bank_system_maintenance_content);
        bankSystemMaintenanceButton = contentView.findViewById(R.id.ewallet_bank_system_maintenance_button);

    }

    @Override
    public void showLoading() {
        // Without an attached activity the update is dropped rather than queued. runOnUiThread
        // lets the presenter call these methods from a background thread.
        if (mActivity == null) {
            return;
        }
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Hides the notice and the selection area but leaves the maintenance container and
                // the bottom button as they were.
                noDataContainer.setVisibility(View.GONE);
                selectBankAccountView.setVisibility(View.GONE);
                loadingProgressBar.setVisibility(View.VISIBLE);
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
                // Hides all three areas it controls, so whatever shows next comes from a later
                // callback.
                noDataContainer.setVisibility(View.GONE);
                selectBankAccountView.setVisibility(View.GONE);
                loadingProgressBar.setVisibility(View.GONE);
            }
        });
    }

    @Override
    public void showNoBankInfoMessage(final boolean isFPSLinkBankEnable) {
        if (mActivity == null) {
            return;
        }
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                selectBankAccountView.setVisibility(View.GONE);
                noDataContainer.setVisibility(View.VISIBLE);
                bankSystemMaintenanceContainer.setVisibility(View.GONE);
                loadingProgressBar.setVisibility(View.GONE);

                if (!isFPSLinkBankEnable) {
                    ViewTranslateHelper.updateTextViewContent(noDataNoticeView, getString("FPS_OnlineDeposit_NoAccountOrNoEFT"));
                } else {
                    // The two texts are joined with a blank line, and the clicked link's parameter
                    // is passed on to openListOfBankPage.
                    ViewTranslateHelper.updateTextViewContentWithUrl(noDataNoticeView,
                        getString("FPS_OnlineDeposit_NoAccountOrNoEFT") + "<br><br>" + ViewTranslateHelper.formatMessageForHtml(getString("FPS_OnlineDeposit_NoAccountOrNoEFT_FPSEnabled_WithFormat"))
                        , new ViewClickListener<String>() {
                            @Override
                            public void onClick(String param, Object data) {
                                mPresenter.openListOfBankPage(param);
                            }
                        }, EWalletProvider.getInstance().getConfig().getLinkTextColor());
                }

                // The listener is replaced on every call, so the button carries only the action of
                // the last notice shown.
                bottomButton.setVisibility(View.VISIBLE);
                ViewTranslateHelper.updateTextViewContent(bottomButton, getString("ewallet_close_btn"));
                bottomButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Pops back to the root page through the shared navigator.
                        EWalletNavigator.getInstance().popRootPage();
                    }
                });
            }
        });
    }

    @Override
    public void showNeedLinkBankMessage(final boolean isFPSLinkBankEnable) {
        if (mActivity == null) {
            return;
        }
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                selectBankAccountView.setVisibility(View.GONE);
                noDataContainer.setVisibility(View.VISIBLE);
                bankSystemMaintenanceContainer.setVisibility(View.GONE);
                loadingProgressBar.setVisibility(View.GONE);

                bottomButton.setVisibility(View.VISIBLE);

                // The link-now action is wired only when linking is enabled. Otherwise the notice
                // text says linking is disabled and the button closes.
                if (isFPSLinkBankEnable) {
                    ViewTranslateHelper.updateTextViewContent(noDataNoticeView, getString("FPS_OnlineDeposit_NotLinkAccountToFPSOrEPSCO"));
                    ViewTranslateHelper.updateTextViewContent(bottomButton, getString("ewallet_link_now"));
                    bottomButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mPresenter.gotoLinkAccountPage();
                        }
                    });
                } else {
                    ViewTranslateHelper.updateTextViewContent(noDataNoticeView, getString("EFT_OnlineDeposit_NotLinkAccountToFPSOrEPS_LinkingBankAccountDisabled"));
                    ViewTranslateHelper.updateTextViewContent(bottomButton, getString("ewallet_close_btn"));
                    bottomButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            EWalletNavigator.getInstance().popRootPage();
                        }
                    });
                }
            }
        });
    }

    @Override
    public void showBankSystemMaintenance(final boolean isReminderMessage, final boolean isShowNormalMaintenanceMsg) {
        if (mActivity == null) {
            return;
        }
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                selectBankAccountView.setVisibility(View.GONE);
                noDataContainer.setVisibility(View.GONE);
                bankSystemMaintenanceContainer.setVisibility(View.VISIBLE);
                loadingProgressBar.setVisibility(View.GONE);

                String message = "";
                // When isReminderMessage is true, either value of the second flag shows the title
                // and the same FPS message. When it is false, the EPS message is used and the
                // title keeps whatever visibility it already had.
                if (isReminderMessage) {
                    if (isShowNormalMaintenanceMsg) {
                        bankSystemMaintenanceTitle.setVisibility(View.VISIBLE);
                        message = getString("EFT_OnlineDeposit_FPSInstantEFT_BankSystemMaintenance_WithFormat");
                    } else {
                        bankSystemMaintenanceTitle.setVisibility(View.VISIBLE);
                        message = getString("EFT_OnlineDeposit_FPSInstantEFT_BankSystemMaintenance_WithFormat");
                    }
                } else {
                    message = getString("EFT_OnlineDeposit_EPSInstantEFT_BankSystemMaintenance");
                }

                // Any link in the message calls openAlternativeFundsTransferMeans, whatever its
                // parameter. config must already have been set by initPresenter here.
                ViewTranslateHelper.updateTextViewContentWithUrl(bankSystemMaintenanceContent,
                    ViewTranslateHelper.formatMessageForHtml(message),
                    new ViewClickListener<String>() {
                        @Override
                        public void onClick(String param, Object data) {
                            mPresenter.openAlternativeFundsTransferMeans();
                        }
                    }, config.getLinkTextColor());

                ViewTranslateHelper.updateTextViewContent(bankSystemMaintenanceButton, getString("ewallet_close_btn"));
                bankSystemMaintenanceButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        EWalletNavigator.getInstance().popRootPage();
                    }
                });
            }
        });
    }

    @Override
    public void showNBA1Info(final EWalletAccountNBA nba) {

        if (mActivity == null) {
            return;
        }
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                scrollContainer.setVisibility(View.VISIBLE);
                noDataContainer.setVisibility(View.GONE);
                bankSystemMaintenanceContainer.setVisibility(View.GONE);
                selectBankAccountView.setVisibility(View.VISIBLE);
                selectNBA1.setVisibility(View.VISIBLE);
                // The listener captures the nba passed in, which may be null, and the presenter
                // receives it as is.
                selectNBA1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mPresenter.selectNBA(nba);
                    }
                });

                // With a null nba the name keeps its previous text, while the number below is
                // cleared.
                if (nba != null) {
                    ViewTranslateHelper.updateTextViewContent(nba1BankName, config.isChinese() ? nba.nameC : nba.nameE);
                }

                String accountNumber = "";
                if (nba != null && !StringUtils.isEmpty(nba.number)) {
                    // Masked through FPSModelHelper before display; an empty or missing number
                    // shows as an empty string.
                    accountNumber = FPSModelHelper.hideAccountNum(nba.number);
                }
                ViewTranslateHelper.updateTextViewContent(nba1BankNum, accountNumber);
            }
        });
    }

    @Override
    public void showNBA2Info(final EWalletAccountNBA nba) {
        if (mActivity == null) {
            return;
        }
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                noDataContainer.setVisibility(View.GONE);
                bankSystemMaintenanceContainer.setVisibility(View.GONE);
                selectBankAccountView.setVisibility(View.VISIBLE);

                loadingProgressBar.setVisibility(View.GONE);

                selectNBA2.setVisibility(View.VISIBLE);
                selectNBA2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mPresenter.selectNBA(nba);
                    }
                });

                if (nba != null) {
                    ViewTranslateHelper.updateTextViewContent(nba2BankName, config.isChinese() ? nba.nameC : nba.nameE);
                }

                String accountNumber = "";
                if (nba != null && !StringUtils.isEmpty(nba.number)) {
                    accountNumber = FPSModelHelper.hideAccountNum(nba.number);
                }

                ViewTranslateHelper.updateTextViewContent(nba2BankNum, accountNumber);
            }
        });
    }

    @Override
    public void hideNBA1Info() {
        if (mActivity == null) {
            return;
        }
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                noDataContainer.setVisibility(View.GONE);
                bankSystemMaintenanceContainer.setVisibility(View.GONE);
                selectBankAccountView.setVisibility(View.VISIBLE);

                selectNBA1.setVisibility(View.GONE);
                loadingProgressBar.setVisibility(View.GONE);
            }
        });
    }

    @Override
    public void hideNBA2Info() {
        if (mActivity == null) {
            return;
        }
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                noDataContainer.setVisibility(View.GONE);
                bankSystemMaintenanceContainer.setVisibility(View.GONE);
                selectBankAccountView.setVisibility(View.VISIBLE);
                selectNBA2.setVisibility(View.GONE);
                loadingProgressBar.setVisibility(View.GONE);
            }
        });
    }

}
