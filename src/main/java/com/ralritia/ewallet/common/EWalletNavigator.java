/*
 * Shows one eWallet page at a time by replacing the fragment in R.id.ewallet_root_view, and
 * remembers which PageType it last showed. One shared instance holds the FragmentManager passed to
 * setSupportFragmentManager along with that page type. The shorter gotoPage overloads fill in
 * defaults (no bundle, state loss allowed, no back stack) and end in the four-argument form.
 * popBack reads the remembered type to choose between rebuilding home through popRootPage and
 * popping one entry. popRootPage, initRootPage and initMainScanPage clear EWalletDataCenter data
 * first, and the init methods need the manager set beforehand.
 */
package com.ralritia.ewallet.common;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.ralritia.ewallet.R;
import com.ralritia.ewallet.authenticate.AuthenticateFragment;
import com.ralritia.ewallet.bankaccountbinding.bindresult.BABindingResultFragment;
import com.ralritia.ewallet.bankaccountbinding.confirmbankaccount.BABindingConfirmFragment;
import com.ralritia.ewallet.bankaccountbinding.fpsbanklist.FPSBankListFragment;
import com.ralritia.ewallet.bankaccountbinding.selectbankaccount.BABindingSelectFragment;
import com.ralritia.ewallet.home.HomeFragment;
import com.ralritia.ewallet.onlinedeposit.confirmba.OLDepositConfirmFragment;
import com.ralritia.ewallet.onlinedeposit.details.OLDepositDetailsFragment;
import com.ralritia.ewallet.onlinedeposit.selectba.OLDepositSelectFragment;
import com.ralritia.ewallet.onlinedeposit.summary.OLTransactionSummaryFragment;
import com.ralritia.ewallet.onlinewithdrawal.confirm.OLWithdrawalConfirmFragment;
import com.ralritia.ewallet.onlinewithdrawal.details.OLWithdrawalDetailsFragment;
import com.ralritia.ewallet.otpverify.OTPVerifyFragment;
import com.ralritia.ewallet.scan.ScanFragment;
import com.ralritia.ewallet.scanresult.ScanResultFragment;
import com.ralritia.ewallet.ticketview.TicketViewFragment;
import com.ralritia.ewallet.waiting.WaitingFragment;
import com.ralritia.ewallet.wv.EWalletWebviewFragment;

/**
 * Page navigating controller
 */

public class EWalletNavigator {

    /**
     * Holds the single instance, created when getInstance first loads this class; JVM class
     * initialization makes that creation happen once even across threads.
     */
    private static class SingletonHolder {
        private static final EWalletNavigator INSTANCE = new EWalletNavigator();
    }

    /**
     * Null until setSupportFragmentManager is called, and null again after clearAndReset; while it
     * is null, gotoPage, popBack and popRootPage return without doing anything.
     */
    private FragmentManager fragmentManager;
    /**
     * Updated by gotoPage only when a fragment is created, and by the root-page methods; popBack
     * reads it, and popping the back stack does not change it.
     */
    private PageType currentPageType = PageType.HOME;

    private EWalletNavigator() { }

    public static EWalletNavigator getInstance() {
        return SingletonHolder.INSTANCE;
    }

    public void setSupportFragmentManager(FragmentManager supportFragmentManager) {
        this.fragmentManager = supportFragmentManager;
    }

    public PageType getCurrentPageType() {
        return currentPageType;
    }

    public void setCurrentPageType(PageType currentPageType) {
        this.currentPageType = currentPageType;
    }

    public void gotoPage(PageType pageType) {
        gotoPage(pageType, null);
    }

    public void gotoPage(PageType pageType, Bundle bundle) {
        gotoPage(pageType, bundle, true);
    }

    public void gotoPage(PageType pageType, Bundle bundle, boolean allowStateLoss) {
        gotoPage(pageType, bundle, allowStateLoss, false);
    }

    /**
     * With backStack true the replace is recorded so that popBackStack can undo it;
     * gotoWebviewPage is the only caller here that passes true.
     */
    public void gotoPage(PageType pageType, Bundle bundle, boolean allowStateLoss, boolean backStack) {
        if(fragmentManager!=null){
            Fragment fragmentToGo = null;
            // SCAN and MAINSCAN build the same ScanFragment and differ only in the page type
            // recorded, which popBack treats differently. BABINDOTPVERIFY has no case here, so it
            // leaves fragmentToGo null and the call changes nothing.
            switch (pageType) {
                case HOME:
                    fragmentToGo = new HomeFragment();
                    break;
                case SCAN:
                    fragmentToGo = new ScanFragment();
                    break;
                //进入主页面和返回主页面的扫描
                case MAINSCAN:
                    fragmentToGo = new ScanFragment();
                    break;
                case AUTHENTICATE:
                    fragmentToGo = new AuthenticateFragment();
                    break;
                case OTPVERIFY:
                    fragmentToGo = new OTPVerifyFragment();
                    break;
                case WAITING:
                    fragmentToGo = new WaitingFragment();
                    break;
                case SCANRESULT:
                    fragmentToGo = new ScanResultFragment();
                    break;
                case TICKETPREVIEW:
                    fragmentToGo = new TicketViewFragment();
                    break;
                case BABINDINGSELECT:
                    fragmentToGo = new BABindingSelectFragment();
                    break;
                case BABINDINGCONFIRM:
                    fragmentToGo = new BABindingConfirmFragment();
                    break;
                case BABINDINGRESULT:
                    fragmentToGo = new BABindingResultFragment();
                    break;
                case OLDEPOSITSELECT:
                    fragmentToGo = new OLDepositSelectFragment();
                    break;
                case OLDEPOSITDETAILS:
                    fragmentToGo = new OLDepositDetailsFragment();
                    break;
                case OLDEPOSITCONFIRM:
                    fragmentToGo = new OLDepositConfirmFragment();
                    break;
                case OLTRANSACTIONSUMMARY:
                    fragmentToGo = new OLTransactionSummaryFragment();
                    break;
                case OLWITHDRAWALDETAILS:
                    fragmentToGo = new OLWithdrawalDetailsFragment();
                    break;
                case OLWITHDRAWALCONFIRM:
                    fragmentToGo = new OLWithdrawalConfirmFragment();
                    break;
                case WEBVIEW:
                    fragmentToGo = new EWalletWebviewFragment();
                    break;
                case FPSBANKLIST:
                    fragmentToGo = new FPSBankListFragment();
                    break;

            }

            if (fragmentToGo != null) {
                if (bundle != null) {
                    fragmentToGo.setArguments(bundle);
                }

                // Recorded before committing, so getCurrentPageType already reports the new page
                // while the transaction is still pending.
                currentPageType = pageType;
                FragmentTransaction ft = fragmentManager.beginTransaction();
                if (backStack)
                    ft.addToBackStack(null);
                ft.replace(R.id.ewallet_root_view, fragmentToGo);
                // commitAllowingStateLoss lets the switch run after the activity has saved its
                // state, where commit would throw IllegalStateException, at the cost of losing the
                // change if that state is restored.
                if (allowStateLoss) {
                    ft.commitAllowingStateLoss();
                } else {
                    ft.commit();
                }
            }
        }
    }

    /**
     * Returns false on HOME or MAINSCAN so the caller can handle back itself, and true on every
     * other page. For example, SCANRESULT resets to the home page, while OLDEPOSITDETAILS falls to
     * default and pops one entry.
     */
    public boolean popBack() {
        if(fragmentManager== null){
            return false;
        }
        boolean popRoot = false;
        switch (currentPageType) {
            case HOME:
            case MAINSCAN:
                return false;
            case SCAN:
            case AUTHENTICATE:
            case OTPVERIFY:
            case WAITING:
            case SCANRESULT:
            case BABINDINGSELECT:
            case OLDEPOSITSELECT:
            case OLTRANSACTIONSUMMARY:
            case OLWITHDRAWALDETAILS:
            case BABINDOTPVERIFY:
                popRoot = true;
                break;
            default:
                break;
        }
        if(popRoot) {
            popRootPage();
        } else {
            // Pops only the latest entry, asynchronously, and leaves currentPageType as it was;
            // only setCurrentPageType or another navigation call changes it.
            fragmentManager.popBackStack();
        }
        return true;
    }


    /**
     * The title and URL travel under the keys webviewTitle and webviewUrl. The page is added to
     * the back stack, and because WEBVIEW takes the default branch in popBack, back returns to the
     * page underneath.
     */
    public void gotoWebviewPage(String title, String url) {
        Bundle arguments = new Bundle();
        arguments.putString("webviewTitle", title);
        arguments.putString("webviewUrl", url);
        gotoPage(PageType.WEBVIEW, arguments,true,true);
    }

    public void popRootPage() {
        if(fragmentManager == null) {
            return;
        }
        // Any exception from popping is swallowed so that the home page is still put in place.
        try {
            // A null name with POP_BACK_STACK_INCLUSIVE pops every back-stack entry, leaving the
            // replace below as the only page.
            fragmentManager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        } catch (Exception e) {
        }

        // Data is cleared before the home page is built, so the isFromFPS flag below reads
        // isOnlyShowFPS after that clearing.
        EWalletDataCenter.getInstance().cleanAllData();
        currentPageType = PageType.HOME;
        FragmentTransaction ft = fragmentManager.beginTransaction();
        Fragment fragmentToGo = new HomeFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean("isFromFPS",EWalletDataCenter.getInstance().isOnlyShowFPS());
        fragmentToGo.setArguments(bundle);
        ft.replace(R.id.ewallet_root_view, fragmentToGo);
        ft.commitAllowingStateLoss();
    }

    /**
     * Unlike popRootPage, this leaves the back stack alone and passes the caller's bundle through
     * unchanged; fragmentManager must already be set.
     */
    public void initRootPage(Bundle data){
        EWalletDataCenter.getInstance().cleanAllData();
        currentPageType = PageType.HOME;
        FragmentTransaction ft = fragmentManager.beginTransaction();
        Fragment fragmentToGo = new HomeFragment();

        if(data != null){
            fragmentToGo.setArguments(data);
        }

        ft.replace(R.id.ewallet_root_view, fragmentToGo);
        ft.commitAllowingStateLoss();
    }

    /**
     * Works like initRootPage but records MAINSCAN, so popBack later returns false on this scan
     * page instead of going home.
     */
    public void initMainScanPage(Bundle data){

        EWalletDataCenter.getInstance().cleanAllData();
        currentPageType = PageType.MAINSCAN;
        FragmentTransaction ft = fragmentManager.beginTransaction();

        Fragment fragmentToGo = new ScanFragment();

        if(data != null){
            fragmentToGo.setArguments(data);
        }

        ft.replace(R.id.ewallet_root_view, fragmentToGo);
        ft.commitAllowingStateLoss();
    }


    /**
     * Resets the current page and drops the fragment manager reference
     */
    public void clearAndReset() {
        // After this, gotoPage, popBack and popRootPage do nothing until setSupportFragmentManager
        // is called again, and the remembered page starts over as HOME.
        currentPageType = PageType.HOME;
        fragmentManager = null;
    }
}
