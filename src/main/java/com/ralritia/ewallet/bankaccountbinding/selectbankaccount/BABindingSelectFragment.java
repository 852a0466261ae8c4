/*
 * Drives a screen that shows two bank account slots, numbered 1 and 2, and lets the user pick one
 * to bind, showing for each slot its bank name, masked account number, FPS status, EPSCO status,
 * reject or pending notes and a banner. It is the view half of a presenter pair. initPresenter
 * creates BABindingSelectPresenter with this fragment, and initContentViews wires clicks back to
 * it (gotoNextPage, clearRejectStatus, handleBannerEvent, handleFPSSupportsBankURL). The presenter
 * then calls the IBABindingSelect methods, each of which returns early when mActivity is null and
 * otherwise applies its view changes through runOnUiThread. State shared between these paths is
 * the view fields, the config, and the tags on the two FPS rows, which carry the bank account type
 * that a row click needs. So a row does nothing until showNBA1FPSInfo or showNBA2FPSInfo has
 * tagged it.
 */
package com.ralritia.ewallet.bankaccountbinding.selectbankaccount;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.appdynamics.eumagent.runtime.InstrumentationCallbacks;
import com.ralritia.ewallet.IEWalletConfig;
import com.ralritia.ewallet.R;
import com.ralritia.ewallet.basic.BaseFragment;
import com.ralritia.ewallet.common.EWalletNavigator;
import com.ralritia.ewallet.common.EWalletProvider;
import com.ralritia.ewallet.common.FPSModelHelper;
import com.ralritia.ewallet.common.ViewClickListener;
import com.ralritia.ewallet.common.ViewTranslateHelper;
import com.ralritia.ewallet.common.model.EWalletAccountNBA;
import com.ralritia.ewallet.common.model.EWalletFPSAccountStatus;
import com.ralritia.ewallet.common.model.xml.BankAccount;
import com.ralritia.ewallet.common.model.xml.EDDAStatus;
import com.ralritia.hkjcimage.ImageCacheManager;
import com.ralritia.logger.HKJCLogger;
import com.ralritia.utils.StringUtils;

/**
 * Slot 1 and slot 2 have mirrored view fields and mirrored show methods, so a change to one slot's
 * handling normally needs the same change in the other.
 */
public class BABindingSelectFragment extends BaseFragment<BABindingSelectPresenter> implements IBABindingSelect {
    /**
     * Shown and hidden opposite to loadingProgressbar by showLoading and hideLoading.
     */
    private View accountContainer;
    private View loadingProgressbar;
    private View close;
    private View notNbaData;
    /**
     * Panel hidden by showNoBankInfoMessage when the notNbaData panel is shown in its place.
     */
    private View bindingSelect;
    private View notices1;
    private View notSupportedNBA1;
    private View notSupportedNBA2;
    /**
     * Each bank info block holds an account info block (bank name, number, statuses) and a
     * not-supported message view; the show methods switch between these two.
     */
    private View nba1BankInfo;
    private View nba2BankInfo;
    private View nba1AccountInfo;
    private View nba2AccountInfo;
    private View nba1BankName;
    private View nba2BankName;
    private View tvBindingNBA1BAnum;
    private View tvBindingNBA2BAnum;
    private View tvBindingNBA1Status;
    private View tvBindingNBA2Status;
    /**
     * Clickable FPS row; its tag holds the bank account type set in showNBA1FPSInfo, and its click
     * forwards that tag to the presenter.
     */
    private View bindingNBA1FPS;
    private View bindingNBA2FPS;
    private View tvBindingSelectNotice2;
    private View banner;
    /**
     * Read from EWalletProvider in initPresenter; every show method uses it to pick Chinese or
     * English text, to look up status entries and to get the link colour, so it must be set before
     * views are filled.
     */
    private IEWalletConfig config;
    private View fpsStatusImg1;
    private View fpsStatusImg2;
    private View fpsForNBA1Name;
    private View fpsForNBA2Name;
    /**
     * EPSCO row for slot 1; set INVISIBLE rather than GONE when not offered, so it keeps its space
     * in the layout.
     */
    private View nba1EPSCO;
    private View nba2EPSCO;
    private View nba1EPSCOStatusImage;
    private View nba2EPSCOStatusImage;
    private View nba1EPSCOStatusInfo;
    private View nba2EPSCOStatusInfo;
    private View nba1PendingStatus;
    private View nba2PendingStatus;
    private View nba1ClearRejectStatus;
    private View nba2ClearRejectStatus;
    /**
     * Container for the reject note; visible only for status code "RJ", and clickable along with
     * the note text.
     */
    private View nba1ClearRejectStatusVg;
    private View nba2ClearRejectStatusVg;
    /**
     * clear reject status icon.
     */
    private View nba1ClearRejectStatusIm;

    private View nba2ClearRejectStatusIm;

    /**
     * Scrolling area; every show method sets it VISIBLE before changing its own views, so
     * whichever callback arrives first reveals the content.
     */
    private View scrollContainer;

    @Override
    protected void handleArgument(Bundle bundle) {
        // Lets the base class handle the bundle before the local flag is read.
        super.handleArgument(bundle);
        if (bundle != null) {
            // Bundle.getBoolean returns false when the key is absent, so a missing flag means the
            // full list rather than FPS only.
            boolean isFromFPS = bundle.getBoolean("isFromFPS");
            // The flag reaches the presenter only if it already exists when the bundle is handled;
            // otherwise it is dropped without error.
            if (mPresenter != null) {
                mPresenter.setOnlyShowFPS(isFromFPS);
            }
        }
    }

    @Override
    protected int attachContentViewLayoutRes() {
        return R.layout.ewallet_ba_binding_select;
    }

    @Override
    protected void initPresenter() {
        // The presenter keeps this fragment as its IBABindingSelect view and calls the show
        // methods below.
        mPresenter = new BABindingSelectPresenter(this);
        this.config = EWalletProvider.getInstance().getConfig();
    }

    @Override
    protected void initContentViews(View contentView) {
        // Fills the account number header from the account service's id; unlike the other text, it
        // is set once here and never refreshed.
        ViewTranslateHelper.updateTextViewContent(contentView.findViewById(R.id.ewallet_account_num), EWalletProvider.getInstance().getAccountService().getAccountId());
        scrollContainer = contentView.findViewById(R.id.ewallet_nested_scroll_view_not_nba);
        notNbaData = contentView.findViewById(R.id.ewallet_rl_not_nba_view);
        bindingSelect = contentView.findViewById(R.id.ewallet_rl_binding_select_view);
        loadingProgressbar = contentView.findViewById(R.id.ewallet_ba_loading_progressbar);
        accountContainer = contentView.findViewById(R.id.ewallet_rl_nba_view);
        notices1 = contentView.findViewById(R.id.ewallet_tv_not_nba_notice1);
        notSupportedNBA1 = contentView.findViewById(R.id.ewallet_tv_binding_select_not_supported_nba1);
        notSupportedNBA2 = contentView.findViewById(R.id.ewallet_tv_binding_select_not_supported_nba2);
        nba1BankInfo = contentView.findViewById(R.id.ewallet_ll_binding_select_nab1);
        nba2BankInfo = contentView.findViewById(R.id.ewallet_ll_binding_select_nab2);
        nba1AccountInfo = contentView.findViewById(R.id.ewallet_ll_binding_select_nab1_status);
        nba2AccountInfo = contentView.findViewById(R.id.ewallet_ll_binding_select_nab2_status);
        close = contentView.findViewById(R.id.ewallet_btu_not_nba_close);
        nba1BankName = contentView.findViewById(R.id.ewallet_tv_binding_select_nab1_bank_name);
        nba2BankName = contentView.findViewById(R.id.ewallet_tv_binding_select_nab2_bank_name);
        bindingNBA1FPS = contentView.findViewById(R.id.ewallet_rl_binding_nba1_fps);
        bindingNBA2FPS = contentView.findViewById(R.id.ewallet_rl_binding_nba2_fps);
        tvBindingNBA1BAnum = contentView.findViewById(R.id.ewallet_tv_binding_select_nab1_ba_num);
        tvBindingNBA1Status = contentView.findViewById(R.id.ewallet_tv_binding_nba1_fps_status);
        tvBindingNBA2BAnum = contentView.findViewById(R.id.ewallet_tv_binding_select_nab2_ba_num);
        tvBindingNBA2Status = contentView.findViewById(R.id.ewallet_tv_binding_nba2_fps_status);
        tvBindingSelectNotice2 = contentView.findViewById(R.id.ewallet_tv_binding_select_notice2);
        fpsStatusImg1 = contentView.findViewById(R.id.ewallet_im_binding_nba1_fps_status);
        fpsStatusImg2 = contentView.findViewById(R.id.ewallet_im_binding_nba2_fps_status);
        banner = contentView.findViewById(R.id.ewallet_banner_iv);
        nba1EPSCO = contentView.findViewById(R.id.ewallet_rl_binding_nba1_epsco);
        nba2EPSCO = contentView.findViewById(R.id.ewallet_rl_binding_nba2_epsco);
        nba1EPSCOStatusImage = contentView.findViewById(R.id.ewallet_im_binding_epsco_status);
        nba1EPSCOStatusInfo = contentView.findViewById(R.id.ewallet_tv_binding_epsco_status);
        nba2EPSCOStatusImage = contentView.findViewById(R.id.ewallet_im_binding_nba2_epsco_status);
        nba2EPSCOStatusInfo = contentView.findViewById(R.id.ewallet_tv_binding_nba2_epsco_status);
        fpsForNBA1Name = contentView.findViewById(R.id.ewallet_tv_binding_nba1_fps);
        fpsForNBA2Name = contentView.findViewById(R.id.ewallet_tv_binding_nba2_fps);
        this.nba1ClearRejectStatusVg = contentView.findViewById(R.id.ewallet_binding_nba1_clear_reject_status_vg);
        this.nba1ClearRejectStatus = contentView.findViewById(R.id.ewallet_tv_binding_select_nba1_clear_reject_status);
        this.nba1PendingStatus = contentView.findViewById(R.id.ewallet_tv_binding_select_nba1_pending_status);

        this.nba1ClearRejectStatusIm = contentView.findViewById(R.id.ewallet_im_binding_select_nba1_clear_reject_status);
        this.nba2ClearRejectStatusVg = contentView.findViewById(R.id.ewallet_binding_nba2_clear_reject_status_vg);
        this.nba2ClearRejectStatus = contentView.findViewById(R.id.ewallet_tv_binding_select_nba2_clear_reject_status);
        this.nba2PendingStatus = contentView.findViewById(R.id.ewallet_tv_binding_select_nba2_pending_status);
        this.nba2ClearRejectStatusIm = contentView.findViewById(R.id.ewallet_im_binding_select_nba2_clear_reject_status);

        // A banner tap is left entirely to the presenter; updateBanner and hideBanner control only
        // whether the banner is visible.
        InstrumentationCallbacks.setOnClickListenerCalled(banner, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mPresenter.handleBannerEvent();
            }
        });

        // The notice text is formatted as HTML with a link; when a link is tapped, its target
        // string is passed to handleFPSSupportsBankURL.
        ViewTranslateHelper.updateTextViewContentWithUrl(notices1,
                ViewTranslateHelper.formatMessageForHtml(getString("FPS_LinkBankAccount_WithoutBankAccount_WithFormat")),
                new ViewClickListener<String>() {
                    @Override
                    public void onClick(String s, Object objTransfer) {
                        mPresenter.handleFPSSupportsBankURL(s);
                    }
                }, config.getLinkTextColor());

        ViewTranslateHelper.updateTextViewContent(tvBindingSelectNotice2, getString("FPS_LinkBankAccount_AccountNotUpdated"));

        // Closes the whole flow by popping back to the root page rather than one step back.
        InstrumentationCallbacks.setOnClickListenerCalled(close, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                EWalletNavigator.getInstance().popRootPage();
            }
        });

        InstrumentationCallbacks.setOnClickListenerCalled(bindingNBA1FPS, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // getTag() + "" turns the stored type into a string; with no tag this gives "", so
                // the click is ignored. For example, a tag of "X" calls gotoNextPage("X", true).
                String tag = bindingNBA1FPS.getTag() == null ? "" : bindingNBA1FPS.getTag() + "";
                if (!StringUtils.isEmpty(tag))
                    mPresenter.gotoNextPage(tag, true);
            }
        });

        InstrumentationCallbacks.setOnClickListenerCalled(bindingNBA2FPS, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same tag rule as slot 1; the tag is set in showNBA2FPSInfo.
                String tag = bindingNBA2FPS.getTag() == null ? "" : bindingNBA2FPS.getTag() + "";
                if (!StringUtils.isEmpty(tag))
                    mPresenter.gotoNextPage(tag, true);
            }
        });
    }

    @Override
    public void showNotNBA1SupportFPSMessage() {
        // The presenter may call in after the fragment has detached; with no activity there is
        // nothing to post to, so the update is skipped.
        if (mActivity == null) {
            return;
        }

        // runOnUiThread makes these view calls safe when the presenter calls from a background
        // thread; on the UI thread it runs at once.
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                scrollContainer.setVisibility(View.VISIBLE);
                nba1BankInfo.setVisibility(View.VISIBLE);
                // Hides the account details and shows the not-supported message in the same bank
                // block instead.
                nba1AccountInfo.setVisibility(View.GONE);

                notSupportedNBA1.setVisibility(View.VISIBLE);
                // The message carries a link handled like the top notice, through
                // handleFPSSupportsBankURL.
                ViewTranslateHelper.updateTextViewContentWithUrl(notSupportedNBA1,
                        ViewTranslateHelper.formatMessageForHtml(getString("FPS_LinkBankAccount_AccountNotSupportFPS_WithFormat")), new ViewClickListener<String>() {
                            @Override
                            public void onClick(String s, Object objTransfer) {
                                mPresenter.handleFPSSupportsBankURL(s);
                            }
                        }, config.getLinkTextColor());
            }
        });
    }

    @Override
    public void showNotNBA2SupportFPSMessage() {
        if (mActivity == null) {
            return;
        }

        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Slot 2 copy of showNotNBA1SupportFPSMessage.
                scrollContainer.setVisibility(View.VISIBLE);
                nba2BankInfo.setVisibility(View.VISIBLE);
                nba2AccountInfo.setVisibility(View.GONE);

                notSupportedNBA2.setVisibility(View.VISIBLE);
                ViewTranslateHelper.updateTextViewContentWithUrl(notSupportedNBA2,
                        ViewTranslateHelper.formatMessageForHtml(getString("FPS_LinkBankAccount_AccountNotSupportFPS_WithFormat")), new ViewClickListener<String>() {
                            @Override
                            public void onClick(String s, Object objTransfer) {
                                mPresenter.handleFPSSupportsBankURL(s);
                            }
                        }, config.getLinkTextColor());
            }
        });
    }

    @Override
    public void showNBA1SysMaintenance(final boolean isUseFPS) {
        if (mActivity == null) {
            return;
        }

        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Reveals the bank block but swaps the account details for a maintenance message.
                scrollContainer.setVisibility(View.VISIBLE);
                nba1BankInfo.setVisibility(View.VISIBLE);
                nba1AccountInfo.setVisibility(View.GONE);
                /**
                 * 不显示重置状态。
                 * */
                nba1ClearRejectStatusVg.setVisibility(View.GONE);
                notSupportedNBA1.setVisibility(View.VISIBLE);
                // isUseFPS picks the FPS or the EPS maintenance string; this uses the plain setter
                // with no click listener, so any link in the text is not routed to the presenter.
                ViewTranslateHelper.updateTextViewContent(notSupportedNBA1,
                        ViewTranslateHelper.formatMessageForHtml((isUseFPS ?
                                getString("EFT_OnlineDeposit_FPSInstantEFT_BankSystemMaintenance") : getString("EFT_OnlineDeposit_EPSInstantEFT_BankSystemMaintenance"))));
            }
        });
    }

    @Override
    public void showNBA2SysMaintenance(final boolean isUseFPS) {
        if (mActivity == null) {
            return;
        }

        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Slot 2 copy of showNBA1SysMaintenance.
                scrollContainer.setVisibility(View.VISIBLE);
                nba2BankInfo.setVisibility(View.VISIBLE);
                nba2AccountInfo.setVisibility(View.GONE);
                /**
                 * 不显示重置状态。
                 * */
                nba2ClearRejectStatusVg.setVisibility(View.GONE);
                notSupportedNBA2.setVisibility(View.VISIBLE);
                ViewTranslateHelper.updateTextViewContent(notSupportedNBA2,
                        ViewTranslateHelper.formatMessageForHtml((isUseFPS ?
                                getString("EFT_OnlineDeposit_FPSInstantEFT_BankSystemMaintenance") : getString("EFT_OnlineDeposit_EPSInstantEFT_BankSystemMaintenance"))));
            }
        });
    }

    @Override
    public void showNotNBA1AccountInfo() {
        if (mActivity == null) {
            return;
        }

        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                scrollContainer.setVisibility(View.VISIBLE);
                nba1BankInfo.setVisibility(View.VISIBLE);
                nba1AccountInfo.setVisibility(View.GONE);
                // There is no account to show, so the number and bank name are hidden as well as
                // the account info block.
                tvBindingNBA1BAnum.setVisibility(View.GONE);
                nba1BankName.setVisibility(View.GONE);
                notSupportedNBA1.setVisibility(View.VISIBLE);
                // Slot 1 and slot 2 use different text keys (WithoutBankAccount1 and
                // WithoutBankAccount2).
                ViewTranslateHelper.updateTextViewContent(notSupportedNBA1,
                        getString("FPS_LinkBankAccount_WithoutBankAccount1"));
            }
        });
    }

    @Override
    public void showNotNBA2AccountInfo() {
        if (mActivity == null) {
            return;
        }

        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Slot 2 copy of showNotNBA1AccountInfo.
                scrollContainer.setVisibility(View.VISIBLE);
                nba2BankInfo.setVisibility(View.VISIBLE);
                nba2AccountInfo.setVisibility(View.GONE);
                tvBindingNBA2BAnum.setVisibility(View.GONE);
                nba2BankName.setVisibility(View.GONE);
                notSupportedNBA2.setVisibility(View.VISIBLE);
                ViewTranslateHelper.updateTextViewContent(notSupportedNBA2,
                        getString("FPS_LinkBankAccount_WithoutBankAccount2"));
            }
        });
    }

    @Override
    public void showNoBankInfoMessage() {
        if (mActivity == null) {
            return;
        }

        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Swaps the whole selection panel for the no-data panel and shows the close
                // button, whose click pops to the root page.
                scrollContainer.setVisibility(View.VISIBLE);
                close.setVisibility(View.VISIBLE);
                notNbaData.setVisibility(View.VISIBLE);
                bindingSelect.setVisibility(View.GONE);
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
                // The account area stays hidden until hideLoading runs; the presenter must pair
                // the two calls or the list never appears.
                accountContainer.setVisibility(View.GONE);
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
                // Reverses showLoading; it does not fill any content.
                accountContainer.setVisibility(View.VISIBLE);
                loadingProgressbar.setVisibility(View.GONE);
            }
        });
    }

    @Override
    public void showNBA1FPSInfo(final BankAccount bankAccount) {
        if (mActivity == null) {
            return;
        }

        // A null account leaves slot 1 as it was.
        if (bankAccount == null) {
            return;
        }

        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {

                scrollContainer.setVisibility(View.VISIBLE);

                EDDAStatus status = bankAccount.geteDDAStatus();
                // A missing EDDA status becomes "", which matches neither "RJ" nor "IP", so both
                // notes are hidden in the last branch.
                String eddaStatus = status != null ? bankAccount.geteDDAStatus().getmEDDAStatus() : "";

                // The status code is mapped to a name, then to a config entry; if no entry is
                // found, the status text is empty rather than stale.
                EWalletFPSAccountStatus fpsAccountStatus = config.getFPSAccountStatusByName(FPSModelHelper.getBankAccountStatusString(eddaStatus));
                String statusText = fpsAccountStatus == null ? "" : (config.isChinese() ? fpsAccountStatus.textC : fpsAccountStatus.textE);
                ViewTranslateHelper.updateTextViewContent(tvBindingNBA1Status, statusText);
                // The status icon comes from the image cache under a key built from the same
                // status code.
                ViewTranslateHelper.updateImageViewBitmap(fpsStatusImg1, ImageCacheManager.getInstance().getBitmap(FPSModelHelper.getBankAccountStatusImageKy(eddaStatus)));

                // With no account type, the tag keeps any earlier value; if none was set, a tap on
                // the row does nothing.
                if (bankAccount.getBankAccountType() != null) {
                    bindingNBA1FPS.setTag(bankAccount.getBankAccountType().getmBankAccountType());
                }

                // Status "RJ" shows the reject note with its reason and hides the pending note;
                // the two notes are never shown together.
                if ("RJ".equals(eddaStatus)) {
                    nba1ClearRejectStatusVg.setVisibility(View.VISIBLE);
                    nba1PendingStatus.setVisibility(View.GONE);
                    String content = getString("FPS_LinkBankAccount_RejectedReason");
                    String reason = "";
                    // The reason comes from the traditional Chinese or the English user message to
                    // match the UI language; if that message is missing, the reason is empty.
                    if (config.isChinese()) {
                        if (bankAccount.getUserMessageTC() != null)
                            reason = bankAccount.getUserMessageTC().getContent();
                    } else {
                        if (bankAccount.getUserMessage() != null)
                            reason = bankAccount.getUserMessage().getContent();
                    }
                    // Only the placeholder is replaced: with a template "Reason:
                    // {:FPS_reject_reason}" and reason "R", the result is "Reason: R"; a template
                    // without the placeholder is shown unchanged.
                    if (content.contains("{:FPS_reject_reason}")) {
                        content = content.replace("{:FPS_reject_reason}", reason);
                    }
                    // Shown in red with no link handler; the trailing true is passed through to
                    // ViewTranslateHelper.
                    ViewTranslateHelper.updateTextViewContentWithUrl(nba1ClearRejectStatus, ViewTranslateHelper.formatMessageForHtml(content), null
                            , getContext().getResources().getColor(R.color.color_red), true);

                    // The listeners are set again on each call and capture the latest bankAccount,
                    // so a tap clears the reject status for the account shown most recently.
                    InstrumentationCallbacks.setOnClickListenerCalled(nba1ClearRejectStatus, new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Both type and number are required; if either is missing, the tap is
                            // ignored rather than calling the presenter with partial data.
                            if (bankAccount.getBankAccountType() != null && bankAccount.getBankAccountNo() != null)
                                mPresenter.clearRejectStatus(bankAccount.getBankAccountType().getmBankAccountType(), bankAccount.getBankAccountNo().getmBankAccountNo());
                        }
                    });
                    // The container gets the same action, so a tap anywhere in the reject area
                    // clears it.
                    InstrumentationCallbacks.setOnClickListenerCalled(nba1ClearRejectStatusVg, new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (bankAccount.getBankAccountType() != null && bankAccount.getBankAccountNo() != null)
                                mPresenter.clearRejectStatus(bankAccount.getBankAccountType().getmBankAccountType(), bankAccount.getBankAccountNo().getmBankAccountNo());
                        }
                    });
                } else if ("IP".equals(eddaStatus)) {
                    // Status "IP" shows the pending note in black text and hides the reject area.
                    nba1PendingStatus.setVisibility(View.VISIBLE);
                    nba1ClearRejectStatusVg.setVisibility(View.GONE);
                    ViewTranslateHelper.updateTextViewContent(nba1PendingStatus,
                            getString("FPS_LinkBankAccount_PendingInstruction"), getContext().getResources().getColor(R.color.black_text));
                } else {
                    // Any other status, including "", hides both notes.
                    nba1ClearRejectStatusVg.setVisibility(View.GONE);
                    nba1PendingStatus.setVisibility(View.GONE);
                }
            }
        });
    }

    @Override
    public void showNBA1EPSCOInfo(final EWalletAccountNBA accountNBA) {
        if (mActivity == null) {
            return;
        }
        if (accountNBA == null) {
            return;
        }

        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                scrollContainer.setVisibility(View.VISIBLE);
                nba1BankInfo.setVisibility(View.VISIBLE);
                // Unlike the not-supported paths, this shows the account info and hides the
                // not-supported message, so it undoes an earlier not-supported call.
                nba1AccountInfo.setVisibility(View.VISIBLE);

                notSupportedNBA1.setVisibility(View.GONE);

                // The bank name follows the UI language; a null name is passed through to
                // ViewTranslateHelper as is.
                ViewTranslateHelper.updateTextViewContent(nba1BankName, config.isChinese() ? accountNBA.nameC : accountNBA.nameE);
                // The number is masked by FPSModelHelper.hideAccountNum; a null number gives an
                // empty field.
                String accountNo = accountNBA.number == null ? "" : FPSModelHelper.hideAccountNum(accountNBA.number);
                ViewTranslateHelper.updateTextViewContent(tvBindingNBA1BAnum, accountNo);
                // The EPSCO row appears only when FPSModelHelper reports EFT enabled for slot 1;
                // otherwise INVISIBLE keeps the row's space.
                if (FPSModelHelper.isNBA1EFTEnable()) {
                    nba1EPSCO.setVisibility(View.VISIBLE);

                    // The EPSCO status is always looked up with the fixed code "AP", not with any
                    // status held on accountNBA.
                    EWalletFPSAccountStatus fpsAccountStatus = config.getFPSAccountStatusByName(FPSModelHelper.getBankAccountStatusString("AP"));
                    String statusText = fpsAccountStatus == null ? "" : (config.isChinese() ? fpsAccountStatus.textC : fpsAccountStatus.textE);
                    ViewTranslateHelper.updateTextViewContent(nba1EPSCOStatusInfo, statusText);
                    ViewTranslateHelper.updateImageViewBitmap(nba1EPSCOStatusImage, ImageCacheManager.getInstance().getBitmap(FPSModelHelper.getBankAccountStatusImageKy("AP")));

                    // accountNBA.type + "" stores the type as a string, in the same way as the FPS
                    // row tags.
                    nba1EPSCO.setTag(accountNBA.type + "");
                } else {
                    nba1EPSCO.setVisibility(View.INVISIBLE);
                }
            }
        });
    }

    @Override
    public void showNBA2FPSInfo(final BankAccount bankAccount) {
        if (mActivity == null) {
            return;
        }

        if (bankAccount == null) {
            return;
        }

        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {

                scrollContainer.setVisibility(View.VISIBLE);

                // Slot 2 copy of showNBA1FPSInfo; the status branches and the placeholder rule are
                // the same.
                EDDAStatus status = bankAccount.geteDDAStatus();
                String eddaStatus = status != null ? bankAccount.geteDDAStatus().getmEDDAStatus() : "";

                EWalletFPSAccountStatus fpsAccountStatus = config.getFPSAccountStatusByName(FPSModelHelper.getBankAccountStatusString(eddaStatus));
                String statusText = fpsAccountStatus == null ? "" : (config.isChinese() ? fpsAccountStatus.textC : fpsAccountStatus.textE);
                ViewTranslateHelper.updateTextViewContent(tvBindingNBA2Status, statusText);
                ViewTranslateHelper.updateImageViewBitmap(fpsStatusImg2, ImageCacheManager.getInstance().getBitmap(FPSModelHelper.getBankAccountStatusImageKy(eddaStatus)));

                if (bankAccount.getBankAccountType() != null) {
                    bindingNBA2FPS.setTag(bankAccount.getBankAccountType().getmBankAccountType());
                }
                // Status "RJ" here shows slot 2's reject note and hides its pending note.
                if ("RJ".equals(eddaStatus)) {
                    nba2ClearRejectStatusVg.setVisibility(View.VISIBLE);
                    nba2PendingStatus.setVisibility(View.GONE);
                    String content = getString("FPS_LinkBankAccount_RejectedReason");
                    String reason = "";
                    if (config.isChinese()) {
                        if (bankAccount.getUserMessageTC() != null)
                            reason = bankAccount.getUserMessageTC().getContent();
                    } else {
                        if (bankAccount.getUserMessage() != null)
                            reason = bankAccount.getUserMessage().getContent();
                    }
                    if (content.contains("{:FPS_reject_reason}")) {
                        content = content.replace("{:FPS_reject_reason}", reason);
                    }
                    ViewTranslateHelper.updateTextViewContentWithUrl(nba2ClearRejectStatus, ViewTranslateHelper.formatMessageForHtml(content), null
                            , getContext().getResources().getColor(R.color.color_red), true);

                    // As in slot 1, the listeners are replaced on each call and capture this
                    // bankAccount.
                    InstrumentationCallbacks.setOnClickListenerCalled(nba2ClearRejectStatus, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (bankAccount.getBankAccountType() != null && bankAccount.getBankAccountNo() != null)
                                mPresenter.clearRejectStatus(bankAccount.getBankAccountType().getmBankAccountType(), bankAccount.getBankAccountNo().getmBankAccountNo());
                        }
                    });
                    InstrumentationCallbacks.setOnClickListenerCalled(nba2ClearRejectStatusVg, new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (bankAccount.getBankAccountType() != null && bankAccount.getBankAccountNo() != null)
                                mPresenter.clearRejectStatus(bankAccount.getBankAccountType().getmBankAccountType(), bankAccount.getBankAccountNo().getmBankAccountNo());
                        }
                    });

                } else if ("IP".equals(eddaStatus)) {
                    nba2PendingStatus.setVisibility(View.VISIBLE);
                    nba2ClearRejectStatusVg.setVisibility(View.GONE);
                    ViewTranslateHelper.updateTextViewContent(nba2PendingStatus,
                            getString("FPS_LinkBankAccount_PendingInstruction"), getContext().getResources().getColor(R.color.black_text));

                } else {
                    // Any status other than "RJ" or "IP" hides both notes for slot 2.
                    nba2ClearRejectStatusVg.setVisibility(View.GONE);
                    nba2PendingStatus.setVisibility(View.GONE);
                }
            }
        });
    }

    @Override
    public void showNBA2EPSCOInfo(final EWalletAccountNBA accountNBA) {
        if (mActivity == null) {
            return;
        }
        if (accountNBA == null) {
            return;
        }

        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                scrollContainer.setVisibility(View.VISIBLE);
                nba2BankInfo.setVisibility(View.VISIBLE);
                nba2AccountInfo.setVisibility(View.VISIBLE);

                // Slot 2 copy of showNBA1EPSCOInfo; it also hides the not-supported message.
                notSupportedNBA2.setVisibility(View.GONE);

                ViewTranslateHelper.updateTextViewContent(nba2BankName, config.isChinese() ? accountNBA.nameC : accountNBA.nameE);
                String accountNo = accountNBA.number == null ? "" : FPSModelHelper.hideAccountNum(accountNBA.number);
                ViewTranslateHelper.updateTextViewContent(tvBindingNBA2BAnum, accountNo);
                // Slot 2 has its own EFT switch, isNBA2EFTEnable.
                if (FPSModelHelper.isNBA2EFTEnable()) {
                    nba2EPSCO.setVisibility(View.VISIBLE);

                    EWalletFPSAccountStatus fpsAccountStatus = config.getFPSAccountStatusByName(FPSModelHelper.getBankAccountStatusString("AP"));
                    String statusText = fpsAccountStatus == null ? "" : (config.isChinese() ? fpsAccountStatus.textC : fpsAccountStatus.textE);
                    ViewTranslateHelper.updateTextViewContent(nba2EPSCOStatusInfo, statusText);
                    ViewTranslateHelper.updateImageViewBitmap(nba2EPSCOStatusImage, ImageCacheManager.getInstance().getBitmap(FPSModelHelper.getBankAccountStatusImageKy("AP")));

                    nba2EPSCO.setTag(accountNBA.type + "");
                } else {
                    nba2EPSCO.setVisibility(View.INVISIBLE);
                }
            }
        });
    }


    @Override
    public void showNBA1EPSOnly(final EWalletAccountNBA nba) {
        if (mActivity == null) {
            return;
        }

        if (nba == null) {
            return;
        }

        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {

                scrollContainer.setVisibility(View.VISIBLE);

                // The FPS status views are reused to show the fixed "AP" status for the EPS-only
                // case.
                EWalletFPSAccountStatus fpsAccountStatus = config.getFPSAccountStatusByName(FPSModelHelper.getBankAccountStatusString("AP"));
                String statusText = fpsAccountStatus == null ? "" : (config.isChinese() ? fpsAccountStatus.textC : fpsAccountStatus.textE);
                ViewTranslateHelper.updateTextViewContent(tvBindingNBA1Status, statusText);
                ViewTranslateHelper.updateImageViewBitmap(fpsStatusImg1, ImageCacheManager.getInstance().getBitmap(FPSModelHelper.getBankAccountStatusImageKy("AP")));

                // The separate EPSCO row is made INVISIBLE because the FPS row now shows the EPSCO
                // label.
                nba1EPSCO.setVisibility(View.INVISIBLE);
                ViewTranslateHelper.updateTextViewContent(fpsForNBA1Name, getString(R.string.ewallet_ba_bind_epsco));
                // Disabling the row stops its click listener from firing, so an EPS-only slot
                // cannot start the next page even if it has a tag.
                bindingNBA1FPS.setEnabled(false);
            }
        });
    }

    @Override
    public void showNBA2EPSOnly(final EWalletAccountNBA nba) {
        if (mActivity == null) {
            return;
        }
        if (nba == null) {
            return;
        }

        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                scrollContainer.setVisibility(View.VISIBLE);

                // Slot 2 copy of showNBA1EPSOnly.
                EWalletFPSAccountStatus fpsAccountStatus = config.getFPSAccountStatusByName(FPSModelHelper.getBankAccountStatusString("AP"));
                String statusText = fpsAccountStatus == null ? "" : (config.isChinese() ? fpsAccountStatus.textC : fpsAccountStatus.textE);
                ViewTranslateHelper.updateTextViewContent(tvBindingNBA2Status, statusText);
                ViewTranslateHelper.updateImageViewBitmap(fpsStatusImg2, ImageCacheManager.getInstance().getBitmap(FPSModelHelper.getBankAccountStatusImageKy("AP")));

                nba2EPSCO.setVisibility(View.INVISIBLE);
                ViewTranslateHelper.updateTextViewContent(fpsForNBA2Name, getString(R.string.ewallet_ba_bind_epsco));
                bindingNBA2FPS.setEnabled(false);
            }
        });
    }

    @Override
    public void updateBanner() {
        if (mActivity == null) {
            return;
        }

        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The banner becomes visible before its bitmap is set; a cache miss leaves it
                // visible with whatever image ViewTranslateHelper shows for that result.
                banner.setVisibility(View.VISIBLE);

                boolean isChinese = config.isChinese();
                boolean isTablet = EWalletProvider.getInstance().getConfig().isTablet();
                // contentWidth is not declared in this class. On phones the width is the content
                // width less the d_9 margin on both sides; tablets use a fixed dimension.
                int maxWidth = contentWidth - getResources().getDimensionPixelOffset(R.dimen.d_9) * 2;
                if (isTablet) {
                    maxWidth = getResources().getDimensionPixelOffset(R.dimen.ewallet_tablet_home_content_width);
                }

                int bw = maxWidth;
                // The height follows a fixed ratio of the width and is truncated by the int cast.
                // For example, contentWidth 1080 and d_9 of 27 give bw 1026 and bh 286 (1026 ×
                // 0.2793296 ≈ 286.59).
                int bh = (int) (bw * 0.2793296f);

                HKJCLogger.debug("width : height " + bw + "," + bh);

                // The cache key depends only on language; the bitmap is requested at the computed
                // size.
                Bitmap bitmap = ImageCacheManager.getInstance().getBitmap(isChinese ? "eWallet_FPSBannerControlImg_Chi" : "eWallet_FPSBannerControlImg_Eng", bw, bh);
                ViewTranslateHelper.updateImageViewBitmap(banner, bitmap);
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
                banner.setVisibility(View.GONE);
            }
        });
    }

    @Override
    public void alignFPSAndEPSWidgetHeight() {
        if (mActivity == null) {
            return;
        }

        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Only rows that are both VISIBLE are matched; an INVISIBLE EPSCO row keeps its
                // own height.
                if (nba1EPSCO != null && nba1EPSCO.getVisibility() == View.VISIBLE
                        && bindingNBA1FPS != null && bindingNBA1FPS.getVisibility() == View.VISIBLE) {
                    // post defers the read until after the next layout pass; read at once,
                    // getHeight can still be 0 for a row just made visible.
                    nba1EPSCO.post(new Runnable() {
                        @Override
                        public void run() {
                            ViewGroup.LayoutParams lpFPSNBA1 = nba1EPSCO.getLayoutParams();
                            // The EPSCO row takes the FPS row's measured height so the two sit
                            // evenly side by side.
                            lpFPSNBA1.height = bindingNBA1FPS.getHeight();
                            nba1EPSCO.setLayoutParams(lpFPSNBA1);
                        }
                    });
                }

                if (nba2EPSCO != null && nba2EPSCO.getVisibility() == View.VISIBLE
                        && bindingNBA2FPS != null && bindingNBA2FPS.getVisibility() == View.VISIBLE) {
                    // Slot 2 copy of the slot 1 alignment.
                    nba2EPSCO.post(new Runnable() {
                        @Override
                        public void run() {
                            ViewGroup.LayoutParams lpEPSNBA2 = nba2EPSCO.getLayoutParams();
                            lpEPSNBA2.height = bindingNBA2FPS.getHeight();
                            nba2EPSCO.setLayoutParams(lpEPSNBA2);
                        }
                    });
                }
            }
        });
    }

    /**
     * Turns the literal two characters backslash and n, and the tag <br/>, into real newlines;
     * null or empty input is returned unchanged.
     */
    private static String getMessage(String data) {
        if (StringUtils.isEmpty(data)) {
            return data;
        } else {
            // For example, the text a\nb written with a real backslash becomes "a", a line break,
            // then "b".
            data = data.replace("\\n", "\n");
            data = data.replace("<br/>", "\n");
            return data;
        }
    }
}
