/*
 * Chooses which binding result the view shows from the values given to setData and from the eDDA
 * setup and bank-account data held in EWalletDataCenter. The constructor reads the config and the
 * FPS model. setData must run before initData, which picks the link-page or select-page path by
 * originPage. Each path calls exactly one show method on the controller (or none), shows a mobile
 * number, and returns whether the account number should be masked. showBankInfo then uses that
 * flag. gotoLinkAccountPage is called by the view for both close and back.
 */
package com.ralritia.ewallet.bankaccountbinding.bindresult;

import android.os.Bundle;

import com.ralritia.ewallet.IEWalletAccountService;
import com.ralritia.ewallet.IEWalletConfig;
import com.ralritia.ewallet.basic.BasePresenter;
import com.ralritia.ewallet.common.EWalletDataCenter;
import com.ralritia.ewallet.common.EWalletNavigator;
import com.ralritia.ewallet.common.EWalletProvider;
import com.ralritia.ewallet.common.FPSModelHelper;
import com.ralritia.ewallet.common.PageType;
import com.ralritia.ewallet.common.model.EWalletAccountNBA;
import com.ralritia.ewallet.common.model.EWalletFPSModel;
import com.ralritia.ewallet.common.model.xml.BankAccount;
import com.ralritia.ewallet.common.model.xml.FPSeDDASetup;
import com.ralritia.utils.StringUtils;

public class BABindingResultPresenter extends BasePresenter<IBABindingResult> {
    private static final String TAG
            = "com.ralritia.ewallet.bankaccountbinding.bindresult.BABindingResultPresenter";
    private IEWalletConfig config;
    /**
     * Read once in the constructor. When it is null, initData stops after setting the title.
     */
    private EWalletFPSModel fpsModel;

    public BABindingResultPresenter(IBABindingResult controller) {
        this.controller = controller;

        config = EWalletProvider.getInstance().getConfig();
        fpsModel = getFPSModel();
    }

    @Override
    public void updateCurrentPageType() {
        EWalletNavigator.getInstance().setCurrentPageType(PageType.BABINDINGRESULT);
    }

    @Override
    public void initData() {
        super.initData();
        // The title is set before the model check, so the page always has a title even when
        // nothing else is shown.
        controller.updateTitle(PageType.BABINDINGRESULT, getString("ewallet_ba_binding_title"));
        if (fpsModel == null) {
            return;
        }

        boolean isHide = true;
        // Only originPage "confirmBank" takes the link-page path. Any other value, including null,
        // takes the select-page path.
        if ("confirmBank".equals(originPage)) {
            isHide = handleResultFromLinkPage();
        } else {
            isHide = handleResultFromSelectPage();
        }
        showBankInfo(isHide);
    }

    private void showBankInfo(boolean isHide) {
        // Bank details are shown only when bankType is non-empty and FPSModelHelper finds an NBA
        // entry for it.
        if (!StringUtils.isEmpty(bankType)) {
            EWalletAccountNBA accountNBA = FPSModelHelper.getNBAByBankNumber(bankType);
            if (accountNBA != null && null != fpsModel) {
                controller.showBankInfo(accountNBA, FPSModelHelper.getFullName(), isHide);
            }
        }
    }

    private boolean handleResultFromLinkPage() {
        // A timeout shows only the timeout view and returns true. No mobile number is shown and no
        // status is read.
        if (isTimeout) {
            controller.showFrontAndClientTimeOut();
            return true;
        }
        FPSeDDASetup fpseDDASetup = EWalletDataCenter.getInstance().getFpseDDASetup();
        boolean isSuccess = false;
        String status = "";
        String rejectSetup = "";
        // When a setup result exists, the stored enquiry result is cleared with
        // setBetAccount(null) before the setup status is read.
        if (fpseDDASetup != null) {
            EWalletDataCenter.getInstance().setBetAccount(null);
            status = fpseDDASetup.getEddaStatus().getmEDDAStatus();
        }
        BankAccount bankAccount = getBankAccountFromeDDASetUpResult();
        // The per-account message from the setup result is preferred. The setup-level message is
        // used only when that comes back empty.
        rejectSetup = getRejectReason(bankAccount);
        if (StringUtils.isEmpty(rejectSetup)) {
            rejectSetup = getRejectReason(fpseDDASetup);
        }

        String maxValue = "";
        // maxValue stays empty unless the setup carries a daily deposit maximum.
        if (StringUtils.isEmpty(maxValue) && fpseDDASetup != null
                && fpseDDASetup.getDailyDepMaxAmt() != null) {
            maxValue = fpseDDASetup.getDailyDepMaxAmt().getmDailyDepMaxAmt();
        }

        String notice = getNoticeMessageForFPS(false);
        // "AP" gives the instant-success view and "IP" gives the pending view, and both count as
        // success. Every other status, including "RJ" and the empty status when there is no setup,
        // gives the failed view with rejectSetup.
        if (status.equals("AP")) {
            isSuccess = true;
            controller.showFPSInstantSuccess(maxValue, notice, false);
        } else if (status.equals("IP")) {
            isSuccess = true;
            controller.showDelaySuccessOrFailed(maxValue, false);
        } else if (status.equals("RJ")) {
            controller.showFPSInstantFailed(rejectSetup, false);
        } else {
            controller.showFPSInstantFailed(rejectSetup, false);
        }

        // Success picks the masked mobile. The returned flag also decides whether showBankInfo
        // masks the account number.
        showMobileNumber(isSuccess);
        return isSuccess;
    }

    /**
     * @param success if success should show maskMobile
     */
    private void showMobileNumber(boolean success) {
        String mobile = null;
        if (success) {
            // Success shows fpsModel.maskMobile and failure shows fpsModel.mobile. If the chosen
            // value is empty, the "ewallet_mobile_empty" text is shown instead.
            mobile = fpsModel.maskMobile;
        } else {
            mobile = fpsModel.mobile;
        }
        if (StringUtils.isEmpty(mobile)) {
            mobile = getString("ewallet_mobile_empty");
        }
        controller.showMobileNumber(mobile);
    }

    private boolean handleResultFromSelectPage() {
        if (isFPS) {
            // The FPS review path reads the enquiry result (the bet account), not the setup
            // result. With no matching account the status is "".
            BankAccount account = getBankAccountFromEnquiryResult();
            String status = account != null ? account.geteDDAStatus().getmEDDAStatus() : "";
            String rejectSetup = getRejectReason(account);
            String maxValue = "";
            FPSeDDASetup fpseDDASetup = EWalletDataCenter.getInstance().getFpseDDASetup();

            if (StringUtils.isEmpty(maxValue) && fpseDDASetup != null
                    && fpseDDASetup.getDailyDepMaxAmt() != null) {
                maxValue = fpseDDASetup.getDailyDepMaxAmt().getmDailyDepMaxAmt();
            }

            String notice = getNoticeMessageForFPS(true);
            if (status.equals("AP")) {
                controller.showFPSInstantSuccess(maxValue, notice, true);
            } else if (status.equals("IP")) {
                controller.showDelaySuccessOrFailed(maxValue, true);
            } else if (status.equals("RJ")) {
                // Only "RJ" returns false here, with the unmasked mobile. "AP", "IP" and any other
                // status fall through to the masked mobile and return true, and an unknown status
                // triggers no show call.
                controller.showFPSInstantFailed(rejectSetup, true);
                showMobileNumber(false);
                return false;
            }
        } else {
            // The non-FPS path shows the EPSCO view with an NBA-type message. Type 1 gets one text
            // and any other type gets the second. No view is called when bankType has no NBA
            // entry.
            EWalletAccountNBA nba = FPSModelHelper.getNBAByBankNumber(bankType);
            if (nba != null) {
                String message = 1 == nba.type ? getString("FPS_LinkBankAccount_ReviewStatusNBA1LinkSuccess")
                        : getString("FPS_LinkBankAccount_ReviewStatusNBA2LinkSuccess");
                controller.showEPSCOInstantSuccess(message);
            }
        }
        showMobileNumber(true);
        return true;
    }

    private String getNoticeMessageForFPS(boolean isFromeReview) {
        EWalletAccountNBA nba = FPSModelHelper.getNBAByBankNumber(bankType);
        String message = "";
        if (nba != null) {
            // NBA type 1 or not, crossed with review or not, selects one of four strings. An
            // unknown bankType gives "".
            message = 1 == nba.type ? (isFromeReview ? getString("FPS_LinkBankAccount_ReviewStatusNBA1LinkSuccess")
                    : getString("FPS_LinkBankAccount_LinkNBA1InstantSuccess"))
                    : (isFromeReview ? getString("FPS_LinkBankAccount_ReviewStatusNBA2LinkSuccess")
                    : getString("FPS_LinkBankAccount_LinkNBA2InstantSuccess"));
        }
        return message;
    }

    /**
     * The language comes from config.isChinese(). An empty string is returned when the account is
     * null or lacks a message in that language; the other language is not tried.
     */
    public String getRejectReason(BankAccount account) {
        if (account != null) {
            if (config.isChinese()) {
                if (account.getUserMessageTC() != null) {
                    return account.getUserMessageTC().getContent();
                }
            } else {
                if (account.getUserMessage() != null) {
                    return account.getUserMessage().getContent();
                }
            }
        }
        return "";
    }

    public String getRejectReason(FPSeDDASetup setup) {
        if (setup != null) {
            if (config.isChinese()) {
                if (setup.getUserMessageTC() != null) {
                    return setup.getUserMessageTC().getContent();
                }
            } else {
                if (setup.getUserMessage() != null) {
                    return setup.getUserMessage().getContent();
                }
            }
        }
        return "";
    }

    /**
     * Returns null when there is no account service or the service has no FPS model.
     */
    public EWalletFPSModel getFPSModel() {
        IEWalletAccountService accountService = EWalletProvider.getInstance().getAccountService();
        if (null == accountService) {
            return null;
        }
        EWalletFPSModel model = accountService.getFPSModel();
        if (null == model) {
            return null;
        }
        return model;
    }

    private String bankType;
    private String originPage;
    private boolean isFPS = true;
    /**
     * Holds true until setData runs. The fragment passes false when its bundle has no "isTimeout"
     * key.
     */
    private boolean isTimeout = true;
    private String phoneNum;

    /**
     * Must be called before initData, because both result paths and showBankInfo read these
     * fields.
     */
    public void setData(String bankType, String originPage, boolean isFPS, boolean isTimeout,
                        String phoneNum) {
        this.bankType = bankType;
        this.originPage = originPage;
        this.isFPS = isFPS;
        this.isTimeout = isTimeout;
        this.phoneNum = phoneNum;
    }

    private BankAccount getBankAccountFromeDDASetUpResult() {
        // An empty bankType gives null here, so getRejectReason falls back to the setup-level
        // message.
        if (StringUtils.isEmpty(bankType)) {
            return null;
        }
        return FPSModelHelper.getBankAccountByBankNumberFromEDDASetup(EWalletDataCenter.getInstance().getFpseDDASetup(), bankType);

    }

    private BankAccount getBankAccountFromEnquiryResult() {
        // An empty bankType gives null, which turns into an empty status on the select-page path.
        if (StringUtils.isEmpty(bankType)) {
            return null;
        }
        return FPSModelHelper.getBankAccountByBankNumber(EWalletDataCenter.getInstance().getBetAccount(), bankType);
    }

    public void gotoLinkAccountPage() {
        Bundle bandle = new Bundle();
        // The selection page receives EWalletDataCenter's isOnlyShowFPS value under the
        // "isFromFPS" key.
        bandle.putBoolean("isFromFPS", EWalletDataCenter.getInstance().isOnlyShowFPS());
        EWalletNavigator.getInstance().gotoPage(PageType.BABINDINGSELECT, bandle);
    }

}
