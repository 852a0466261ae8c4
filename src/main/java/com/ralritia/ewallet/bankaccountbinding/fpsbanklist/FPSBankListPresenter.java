/*
 * Loads the FPS bank list from the wallet config into the view and returns the user to the page
 * named by the originPage argument.
 */
package com.ralritia.ewallet.bankaccountbinding.fpsbanklist;

import android.os.Bundle;

import com.ralritia.ewallet.basic.BasePresenter;
import com.ralritia.ewallet.common.EWalletNavigator;
import com.ralritia.ewallet.common.EWalletProvider;
import com.ralritia.ewallet.common.PageType;
import com.ralritia.ewallet.common.model.EWalletFPSBank;
import com.ralritia.utils.StringUtils;

import java.util.List;

public class FPSBankListPresenter extends BasePresenter<IFPSBankList> {
    /**
     * Set from the fragment arguments; decides where gotoLinkAccountPage navigates.
     */
    private String originPage;

    public FPSBankListPresenter(IFPSBankList controller) {
        this.controller = controller;
    }

    @Override
    public void updateCurrentPageType() {
        EWalletNavigator.getInstance().setCurrentPageType(PageType.FPSBANKLIST);
    }

    @Override
    public void initData() {
        super.initData();
        controller.updateTitle(PageType.FPSBANKLIST, getString("ewallet_ba_binding_title"));
        // The list is passed on exactly as the config returns it, and the adapter receives that
        // same list.
        List<EWalletFPSBank> fpsBankList = EWalletProvider.getInstance().getConfig().getFPSBankList();

        controller.showBankList(fpsBankList);

    }

    /**
     * Maps origin to page: selectBank goes to bank selection, depositNoNBAPage to deposit
     * selection, withdrawalNoNBAPage to withdrawal details; an empty or unknown origin navigates
     * nowhere. Each target gets an empty bundle.
     */
    public void gotoLinkAccountPage() {
        if (!StringUtils.isEmpty(originPage)) {
            Bundle bundle = new Bundle();
            if (originPage.equals("selectBank")) {
                EWalletNavigator.getInstance().gotoPage(PageType.BABINDINGSELECT, bundle);
            } else if (originPage.equals("depositNoNBAPage")) {
                EWalletNavigator.getInstance().gotoPage(PageType.OLDEPOSITSELECT, bundle);
            } else if (originPage.equals("withdrawalNoNBAPage")) {
                EWalletNavigator.getInstance().gotoPage(PageType.OLWITHDRAWALDETAILS, bundle);
            }
        }
    }

    public void setData(String originPage) {
        this.originPage = originPage;
    }
}
