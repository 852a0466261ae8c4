/*
 * Static entry point for building eWallet fragments and for handing the module its services.
 * inject passes the seven services to the EWalletProvider singleton, then initialises
 * EWalletDataCenter, then applies the config's font level to FontManager. The home view only packs
 * arguments that EWalletRootFragment reads later. The ticket and OTP getters also record the
 * current page in the EWalletNavigator singleton at build time. clearData resets all three
 * singletons.
 */
package com.ralritia.ewallet;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.ralritia.event.IEventCenter;
import com.ralritia.ewallet.common.BusinessType;
import com.ralritia.ewallet.common.EWalletDataCenter;
import com.ralritia.ewallet.common.EWalletNavigator;
import com.ralritia.ewallet.common.EWalletProvider;
import com.ralritia.ewallet.common.PageType;
import com.ralritia.ewallet.otpverify.OTPVerifyFragment;
import com.ralritia.ewallet.ticketview.TicketViewFragment;
import com.ralritia.request.interfaces.ITaskProcessor;
import com.ralritia.utils.FontManager;

public class EWallet {

    /**
     * Same as the two-argument form with no first page, so the start page is chosen from
     * eWalletOnly alone.
     */
    public static Fragment getEWalletHomeView(boolean eWalletOnly) {
        return getEWalletHomeView(eWalletOnly, null);
    }

    /**
     * EWalletRootFragment reads these arguments in onCreateView. If isFromFPS is true or
     * firstStartPage is HOME, the navigator opens the root page; otherwise it opens the main scan
     * page. For example, eWalletOnly=true with no first page gives isFromFPS=false and a null
     * page, so initMainScanPage runs. Business type BET and page type MAINSCAN are stored in every
     * case.
     */
    public static Fragment getEWalletHomeView(boolean eWalletOnly, PageType firstStartPage) {
        EWalletRootFragment eWalletRootFragment = new EWalletRootFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean("isFromFPS", !eWalletOnly);
        bundle.putSerializable("ky_business_type", BusinessType.BET);
        bundle.putSerializable("ky_page_type", PageType.MAINSCAN);
        if (firstStartPage != null) {
            bundle.putSerializable("firstStartPage", firstStartPage);
        }
        eWalletRootFragment.setArguments(bundle);
        return eWalletRootFragment;
    }

    public static Fragment getTicketView() {
        TicketViewFragment ticketViewFragment = new TicketViewFragment();
        // The page type is set when the fragment is built, not when it is shown, so building one
        // without showing it still changes the navigator's current page.
        EWalletNavigator.getInstance().setCurrentPageType(PageType.TICKETPREVIEW);
        return ticketViewFragment;
    }

    public static Fragment getOTPVerifyView(IOTPVerifyCallBack otpVerifyCallBack) {
        OTPVerifyFragment otpVerifyFragment = new OTPVerifyFragment();
        EWalletNavigator.getInstance().setCurrentPageType(PageType.OTPVERIFY);
        otpVerifyFragment.setOtpVerifyCallBack(otpVerifyCallBack);
        return otpVerifyFragment;
    }

    public static void inject(IEWalletAccountService accountService,
                              IEWalletConfig eWalletConfig,
                              IEventCenter eventCenter,
                              ITaskProcessor httpTaskProcessor,
                              ICustomerDialog customerDialog,
                              IEWalletAppAnalytic eWalletAppAnalytic,
                              ITitleConfig eWalletPageTitleConfig) {
        EWalletProvider.getInstance().init(accountService,
                eWalletConfig, eventCenter, httpTaskProcessor,
                customerDialog, eWalletAppAnalytic, eWalletPageTitleConfig);
        // the data center parses replies in the data type of the config injected now
        EWalletDataCenter.getInstance().init();
        // If eWalletConfig is null, a NullPointerException is thrown here, after the provider and
        // the data center have already been initialised.
        FontManager.getInstance().updateFontLevel(eWalletConfig.getFontLevel());
    }

    public static void updateTitleConfig(ITitleConfig eWalletPageTitleConfig) {
        EWalletProvider.getInstance().updateTitleConfig(eWalletPageTitleConfig);
    }

    public static void updateLayoutRes(PageType pageType, int layoutRes) {
        EWalletProvider.getInstance().updateLayoutRes(pageType, layoutRes);
    }

    /**
     * Resets the singletons that inject and the views fill, in the order provider, navigator, data
     * center.
     */
    public static void  clearData(){
        EWalletProvider.getInstance().clear();
        EWalletNavigator.getInstance().clearAndReset();
        EWalletDataCenter.getInstance().cleanAllData();
    }

    /**
     * Narrower than clearData: the provider and the navigator keep their state.
     */
    public static void  clearBetAccount(){
        EWalletDataCenter.getInstance().cleanBetAccount();
    }
}
