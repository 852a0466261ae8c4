/*
 * Supplies the confirm screen's data and navigation. initData, after the bank type is set, reads
 * the FPS model for the masked mobile and the bank matching that type, and pushes both plus the
 * full name to the view. handleLinkEvent forwards the same bank type and mobile to OTP
 * verification, and back returns to the bank selection page.
 */
package com.ralritia.ewallet.bankaccountbinding.confirmbankaccount;

import android.os.Bundle;

import com.ralritia.event.messagetype.AbsRootEvent;
import com.ralritia.ewallet.IEWalletAccountService;
import com.ralritia.ewallet.IEWalletConfig;
import com.ralritia.ewallet.bankaccountbinding.bindresult.BABindingResultPresenter;
import com.ralritia.ewallet.basic.BasePresenter;
import com.ralritia.ewallet.common.EWalletDataCenter;
import com.ralritia.ewallet.common.EWalletNavigator;
import com.ralritia.ewallet.common.EWalletProvider;
import com.ralritia.ewallet.common.FPSModelHelper;
import com.ralritia.ewallet.common.PageType;
import com.ralritia.ewallet.common.model.EWalletAccountNBA;
import com.ralritia.ewallet.common.model.EWalletFPSModel;
import com.ralritia.logger.HKJCLogger;
import com.ralritia.utils.StringUtils;

public class BABindingConfirmPresenter extends BasePresenter<IBABindingConfirm> {


    /**
     * Set only in initData; stays null if the bank type was empty or the account service or FPS
     * model was missing, and is then sent as null to the OTP page.
     */
    private String mobileNumber;
    private static final String TAG = BABindingResultPresenter.class.getName();
    private String bankType;

    public BABindingConfirmPresenter(IBABindingConfirm controller) {
        this.controller = controller;
    }


    @Override
    public void updateCurrentPageType() {
        EWalletNavigator.getInstance().setCurrentPageType(PageType.BABINDINGCONFIRM);
    }


    public void setData(String bankType) {
        this.bankType = bankType;
    }

    @Override
    public void register() {
        super.register();
    }

    @Override
    public void initData() {
        super.initData();
        controller.updateTitle(PageType.BABINDINGCONFIRM, getString("ewallet_ba_binding_title"));
        // An empty bank type skips the lookup, so the title is set but no bank details appear.
        if (!StringUtils.isEmpty(bankType)) {
            IEWalletAccountService accountService = EWalletProvider.getInstance().getAccountService();
            if (accountService == null) {
                return;
            }
            EWalletFPSModel fpsModel = accountService.getFPSModel();
            if (fpsModel == null) {
                return;
            }
            mobileNumber = fpsModel.maskMobile;
            EWalletAccountNBA nbaByBankNumber = FPSModelHelper.getNBAByBankNumber(bankType);
            controller.showBankInfo(nbaByBankNumber, FPSModelHelper.getFullName(), mobileNumber);
        }
    }

    public void gotoLinkAccountPage() {
        Bundle bundle = new Bundle();
        // Passes EWalletDataCenter's isOnlyShowFPS value under the isFromFPS key to the selection
        // page.
        bundle.putBoolean("isFromFPS", EWalletDataCenter.getInstance().isOnlyShowFPS());
        EWalletNavigator.getInstance().gotoPage(PageType.BABINDINGSELECT, bundle);
    }

    @Override
    public void handleEvent(AbsRootEvent iEvent) {
        super.handleEvent(iEvent);
    }


    public void handleLinkEvent() {
        Bundle bundle = new Bundle();
        bundle.putString("banktype", bankType);
        bundle.putString("mobileNum", mobileNumber);
        EWalletNavigator.getInstance().gotoPage(PageType.OTPVERIFY, bundle);
    }


    public void handleTermsAndConditionsUrl(String url) {

        HKJCLogger.info("handleAccountCustomerCenterUrl url is " + url);
        if (StringUtils.isEmpty(url) || !url.toLowerCase().startsWith("http")) {
            IEWalletConfig config = EWalletProvider.getInstance().getConfig();
            if (config != null) {
                url = config.getUrlByKys("hkjc_fps_terms_condition");
            }
            HKJCLogger.info("original url is not valid, use the config account center url is " + url);
        }
        // The web page title comes from the ewallet_link_t_c string whichever URL is used.
        String title = getString("ewallet_link_t_c");
        EWalletNavigator.getInstance().gotoWebviewPage(title, url);
    }


}
