/*
 * Shows the bank account binding result screen and fills it from calls made by
 * BABindingResultPresenter through the IBABindingResult interface. handleArgument copies the
 * bundle values into the presenter and caches the config, so mPresenter must already exist when it
 * runs, and config must be set before showBankInfo's runnable reads it. initContentViews looks up
 * every view the show methods change. Each show method returns early when mActivity is null and
 * otherwise makes its view changes inside mActivity.runOnUiThread. The result views and the
 * timeout notice take turns being visible. The close button and the back key both go to the bank
 * selection page through the presenter.
 */
package com.ralritia.ewallet.bankaccountbinding.bindresult;

import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;

import com.appdynamics.eumagent.runtime.InstrumentationCallbacks;
import com.ralritia.ewallet.IEWalletConfig;
import com.ralritia.ewallet.R;
import com.ralritia.ewallet.basic.BaseFragment;
import com.ralritia.ewallet.common.EWalletProvider;
import com.ralritia.ewallet.common.FPSModelHelper;
import com.ralritia.ewallet.common.ViewTranslateHelper;
import com.ralritia.ewallet.common.model.EWalletAccountNBA;
import com.ralritia.utils.StringUtils;

public class BABindingResultFragment extends BaseFragment<BABindingResultPresenter>
        implements IBABindingResult {

    /**
     * The result views are kept as plain View and written through ViewTranslateHelper. The show
     * methods hide the image and label header for review results and reuse the deposit-limit pair
     * to show a rejection reason.
     */
    private View imResultLabel;
    private View tvResultLabel;
    private View tvResultNotice;
    private View tvResultNotice2;
    private View tvDepositLimit;
    private View tvDepositLimitNum;
    private View tvResultFullName;
    private View tvResultBankName;
    private View tvResultBaNum;
    private View tvMobile;
    private View tvMobileNum;
    private View closeBtu;

    /**
     * resultContent and timeoutNoticeContent are switched as a pair: every result method shows the
     * first and hides the second, and showFrontAndClientTimeOut does the reverse.
     */
    private View resultContent;
    private View timeoutNoticeContent;
    private View resultDataRoot;
    private View timeoutNotice1;
    private View timeoutNotice2;
    /**
     * Set in handleArgument; showBankInfo uses it to choose between the Chinese and English bank
     * name.
     */
    private IEWalletConfig config;

    @Override
    protected int attachContentViewLayoutRes() {
        return R.layout.ewallet_ba_binding_result;
    }

    @Override
    protected void handleArgument(Bundle bundle) {
        super.handleArgument(bundle);
        // Missing keys give null strings, isFPS true and isTimeout false. The "mobileNum" value
        // reaches the presenter as its phoneNum.
        String bankType = bundle.getString("banktype");
        String from = bundle.getString("originPage");
        String moveNum = bundle.getString("mobileNum");
        boolean isFPS = bundle.getBoolean("isFPS", true);
        boolean isTimeout = bundle.getBoolean("isTimeout", false);

        // mPresenter is dereferenced here, so it must already be created, which initPresenter
        // does.
        mPresenter.setData(bankType, from, isFPS, isTimeout, moveNum);
        config = EWalletProvider.getInstance().getConfig();
    }

    @Override
    protected void initPresenter() {
        // The presenter keeps this fragment as its controller and calls the show methods below on
        // it.
        mPresenter = new BABindingResultPresenter(BABindingResultFragment.this);
    }

    @Override
    protected void initContentViews(View viewRoot) {
        // The account id is written straight into the view and not kept in a field.
        ViewTranslateHelper.updateTextViewContent(viewRoot.findViewById(R.id.ewallet_account_num),
                EWalletProvider.getInstance().getAccountService().getAccountId());

        closeBtu = viewRoot.findViewById(R.id.ewallet_btu_binding_result_close);

        imResultLabel = viewRoot.findViewById(R.id.ewallet_im_binding_result_status);
        tvResultLabel = viewRoot.findViewById(R.id.ewallet_tv_binding_result_status);

        tvResultNotice = viewRoot.findViewById(R.id.ewallet_tv_binding_result_status_notices);
        tvResultNotice2 = viewRoot.findViewById(R.id.ewallet_tv_binding_result_notice2);
        tvResultFullName = viewRoot.findViewById(R.id.ewallet_tv_binding_result_full_name);
        tvResultBankName = viewRoot.findViewById(R.id.ewallet_tv_binding_result_bank_name);
        tvResultBaNum = viewRoot.findViewById(R.id.ewallet_tv_binding_result_ba_num);
        tvMobile = viewRoot.findViewById(R.id.ewallet_tv_binding_result_mobile);
        tvMobileNum = viewRoot.findViewById(R.id.ewallet_tv_binding_result_mobile_num);
        tvDepositLimitNum = viewRoot.findViewById(R.id.ewallet_tv_binding_result_deposit_limit_num);
        tvDepositLimit = viewRoot.findViewById(R.id.ewallet_tv_binding_result_deposit_limit);

        resultDataRoot = viewRoot.findViewById(R.id.ewallet_nested_scroll_view_result);

        resultContent = viewRoot.findViewById(R.id.ewallet_ll_ba_binding_result_content);
        timeoutNoticeContent = viewRoot.findViewById(R.id.ewallet_ll_link_timeout_notice);
        timeoutNotice1 = viewRoot.findViewById(R.id.ewallet_tv_link_timeout_notice1);
        timeoutNotice2 = viewRoot.findViewById(R.id.ewallet_tv_link_timeout_notice2);
        // Clicking close does the same thing as the back key: the presenter opens the bank
        // selection page.
        InstrumentationCallbacks.setOnClickListenerCalled(closeBtu, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPresenter.gotoLinkAccountPage();
            }
        });
    }

    @Override
    public boolean onBackPressed() {
        mPresenter.gotoLinkAccountPage();
        // Returns true to report the press as handled after starting that navigation.
        return true;
    }

    @Override
    public void showFPSInstantSuccess(final String maxNum, final String noticeMessage,
                                      final boolean isReview) {
        // With no host activity there is nothing to post to, so the update is dropped.
        if (mActivity == null) {
            return;
        }
        // Running the view changes through runOnUiThread keeps them on the main thread, whichever
        // thread the presenter calls from.
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // A fresh binding shows the completed icon, the success label and the second
                // notice. A review result hides the header, the deposit-limit pair and the second
                // notice.
                if (!isReview) {
                    imResultLabel.setVisibility(View.VISIBLE);
                    tvResultLabel.setVisibility(View.VISIBLE);
                    ViewTranslateHelper.updateImageViewBitmap(imResultLabel,
                            BitmapFactory.decodeResource(getResources(),
                                    R.mipmap.ewallet_completed_icon));

                    ViewTranslateHelper.updateTextViewContent(tvResultLabel,
                            getString("ewallet_result_successful"));
                    ViewTranslateHelper.updateTextViewContent(tvResultNotice2,
                            getString("ewallet_ba_binding_result_successful_notice2"));
                } else {
                    imResultLabel.setVisibility(View.GONE);
                    tvResultLabel.setVisibility(View.GONE);
                    tvDepositLimitNum.setVisibility(View.GONE);
                    tvDepositLimit.setVisibility(View.GONE);
                    tvResultNotice2.setVisibility(View.GONE);
                }
                resultContent.setVisibility(View.VISIBLE);
                timeoutNoticeContent.setVisibility(View.GONE);

                // noticeMessage is the NBA-type message the presenter picked in
                // getNoticeMessageForFPS.
                ViewTranslateHelper.updateTextViewContent(tvResultNotice, noticeMessage);

                ViewTranslateHelper.updateTextViewContent(tvDepositLimit,
                        getString("ewallet_ba_binding_info_defaultDailyDepositLimit"));

                // maxNum goes through appendAmountDollarTag before display. The presenter passes
                // an empty string when the setup has no daily limit.
                ViewTranslateHelper
                        .updateTextViewContent(tvDepositLimitNum, appendAmountDollarTag(maxNum));
            }
        });
    }

    @Override
    public void showEPSCOInstantSuccess(final String name) {
        if (mActivity == null) {
            return;
        }
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The EPSCO result hides the header and the deposit-limit pair every time. It sets
                // only the first notice and leaves tvResultNotice2 as the layout had it.
                resultContent.setVisibility(View.VISIBLE);
                timeoutNoticeContent.setVisibility(View.GONE);
                imResultLabel.setVisibility(View.GONE);
                tvResultLabel.setVisibility(View.GONE);
                tvDepositLimitNum.setVisibility(View.GONE);
                tvDepositLimit.setVisibility(View.GONE);

                ViewTranslateHelper.updateTextViewContent(tvResultNotice, name);
            }
        });
    }

    @Override
    public void showFPSInstantFailed(final String rejectReason, final boolean isReview) {
        if (mActivity == null) {
            return;
        }
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // A failed result shows the cancelled icon unless it is a review, in which case
                // the header is hidden.
                if (!isReview) {
                    imResultLabel.setVisibility(View.VISIBLE);
                    tvResultLabel.setVisibility(View.VISIBLE);
                    ViewTranslateHelper.updateImageViewBitmap(imResultLabel,
                            BitmapFactory.decodeResource(getResources(),
                                    R.mipmap.ewallet_cancelled_icon));
                    ViewTranslateHelper.updateTextViewContent(tvResultLabel,
                            getString("ewallet_result_rejected"));
                } else {
                    imResultLabel.setVisibility(View.GONE);
                    tvResultLabel.setVisibility(View.GONE);
                }
                resultContent.setVisibility(View.VISIBLE);
                timeoutNoticeContent.setVisibility(View.GONE);

                ViewTranslateHelper.updateTextViewContent(tvResultNotice,
                        getString("ewallet_ba_binding_result_rejected_notices1"));
                ViewTranslateHelper.updateTextViewContent(tvResultNotice2,
                        getString("FPS_LinkBankAccount_InstantFailed"));

                // The deposit-limit label and value views are reused to show a rejection-reason
                // caption and the reason text from getRejectReason.
                ViewTranslateHelper.updateTextViewContent(tvDepositLimit,
                        getString("ewallet_ba_binding_info_rejected_reason"));
                ViewTranslateHelper.updateTextViewContent(tvDepositLimitNum, rejectReason);
            }
        });
    }

    @Override
    public void showDelaySuccessOrFailed(final String maxNum, final boolean isReview) {
        if (mActivity == null) {
            return;
        }
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // A pending result shows the submitted icon. The second notice goes through
                // getMessage so that line-break markers in the translated text turn into real
                // newlines.
                if (!isReview) {
                    imResultLabel.setVisibility(View.VISIBLE);
                    tvResultLabel.setVisibility(View.VISIBLE);
                    ViewTranslateHelper.updateImageViewBitmap(imResultLabel,
                            BitmapFactory.decodeResource(getResources(),
                                    R.mipmap.submitted_icon));
                    ViewTranslateHelper.updateTextViewContent(tvResultLabel,
                            getString("ewallet_result_pending"));

                    ViewTranslateHelper.updateTextViewContent(tvResultNotice, getString("ewallet_ba_binding_result_pending_notice1"));
                    ViewTranslateHelper.updateTextViewContent(tvResultNotice2,
                            getMessage(getString("FPS_LinkBankAccount_PendingApproval_WithFormat")));

                } else {
                    // In review the deposit-limit pair is hidden, but the code after the branch
                    // still writes the limit text into those hidden views.
                    imResultLabel.setVisibility(View.GONE);
                    tvResultLabel.setVisibility(View.GONE);
                    tvDepositLimitNum.setVisibility(View.GONE);
                    tvDepositLimit.setVisibility(View.GONE);
                    ViewTranslateHelper.updateTextViewContent(tvResultNotice,getString("ewallet_ba_binding_result_pending_notice1_review"));
                    ViewTranslateHelper.updateTextViewContent(tvResultNotice2,
                            getMessage(getString("FPS_LinkBankAccount_ReviewStatusPendingApproval_WithFormat")));
                }

                resultContent.setVisibility(View.VISIBLE);
                timeoutNoticeContent.setVisibility(View.GONE);
                ViewTranslateHelper.updateTextViewContent(tvDepositLimit,
                        getString("ewallet_ba_binding_info_defaultDailyDepositLimit"));
                ViewTranslateHelper.updateTextViewContent(tvDepositLimitNum, appendAmountDollarTag(maxNum));
            }
        });
    }

    /**
     * Returns null or empty input unchanged. Otherwise each literal backslash-n pair and each
     * "<br/>" becomes a newline, so "A\\nB<br/>C" shows as three lines A, B and C.
     */
    private static String getMessage(String msg) {
        if (StringUtils.isEmpty(msg)) {
            return msg;
        }
        return msg.replace("\\n", "\n").replace("<br/>", "\n");
    }

    @Override
    public void showFrontAndClientTimeOut() {
        if (mActivity == null) {
            return;
        }
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The result content is swapped for the timeout notice. The header image and label
                // get the timeout icon and text, but their visibility is left unchanged.
                resultContent.setVisibility(View.GONE);
                timeoutNoticeContent.setVisibility(View.VISIBLE);
                ViewTranslateHelper.updateImageViewBitmap(imResultLabel,
                        BitmapFactory.decodeResource(getResources(), R.mipmap.ewallet_timeout_icon));
                ViewTranslateHelper
                        .updateTextViewContent(tvResultLabel, getString("ewallet_scanresult_timeout"));
            }
        });
    }

    @Override
    public void showMobileNumber(final String phoneNum) {
        if (mActivity == null) {
            return;
        }
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // phoneNum is already chosen by the presenter (masked, unmasked or the
                // empty-mobile string) and is shown as given.
                ViewTranslateHelper.updateTextViewContent(tvMobileNum, phoneNum);
            }
        });
    }

    @Override
    public void showBankInfo(final EWalletAccountNBA accountNBA, final String fullName,
                             boolean isHideNum) {
        if (mActivity == null) {
            return;
        }
        // A null bank entry leaves the bank rows untouched rather than posting a runnable.
        if (accountNBA == null) {
            return;
        }
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The name is built as "(code) name", so code "012" with English name "Bank A"
                // displays "(012) Bank A".
                ViewTranslateHelper.updateTextViewContent(tvResultBankName, "(" + accountNBA.code + ") "
                        + (config.isChinese() ? accountNBA.nameC : accountNBA.nameE));
                String accountNum = accountNBA.number;
                // The account number is masked with FPSModelHelper.hideAccountNum only when
                // isHideNum is true. The presenter passes true for successful, pending and timeout
                // outcomes.
                if (isHideNum) {
                    accountNum = FPSModelHelper.hideAccountNum(accountNum);
                }
                ViewTranslateHelper.updateTextViewContent(tvResultBaNum, accountNum);

                ViewTranslateHelper.updateTextViewContent(tvResultFullName, fullName);
            }
        });
    }

    /**
     * Loading indicators are not used on this screen, so both loading methods do nothing.
     */
    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

}
