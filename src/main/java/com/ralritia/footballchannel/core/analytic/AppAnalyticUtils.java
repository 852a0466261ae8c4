/*
 * A lazily created singleton that fulfils the IEWalletAppAnalytic contract for the e-wallet
 * module. Every tracking callback has an empty body, so calls are accepted and nothing is
 * recorded.
 */
package com.ralritia.footballchannel.core.analytic;

import com.ralritia.ewallet.IEWalletAppAnalytic;
import com.ralritia.ewallet.common.BusinessType;

public class AppAnalyticUtils implements IEWalletAppAnalytic {
    private final static String TAG = "AppAnalyticUtils";
    private static AppAnalyticUtils instance = null;

    public static AppAnalyticUtils getInstance() {
        if (instance == null) {
            instance = new AppAnalyticUtils();
        }
        return instance;
    }

    /**
     * Each override ignores its arguments, including any BusinessType, and returns at once. Adding
     * tracking means filling in these bodies.
     */
    @Override
    public void trackVisitEWalletLandingPage() {

    }

    @Override
    public void trackVisitQRCodePage(BusinessType type) {

    }

    @Override
    public void trackVisitQRCodePageFromEWalletButton() {

    }

    @Override
    public void trackVisitQRCodePageForBetDeposit() {

    }

    @Override
    public void trackVisitQRCodePageFromAutoLaunch() {
    }

    @Override
    public void trackQRCodePageMoreButtonClick() {
    }

    @Override
    public void trackVisitTransactionInProgressPage(BusinessType type) {
    }

    @Override
    public void trackVisitTransactionTicketView() {
    }
}
