/*
 * Analytics contract injected through EWallet.inject. Every method returns void; two take a
 * BusinessType and the other six take no arguments.
 */
package com.ralritia.ewallet;

import com.ralritia.ewallet.common.BusinessType;

public interface IEWalletAppAnalytic {
    void trackVisitEWalletLandingPage();
    void trackVisitQRCodePage(BusinessType businessType);
    void trackVisitQRCodePageFromEWalletButton();
    void trackVisitQRCodePageForBetDeposit();
    void trackVisitQRCodePageFromAutoLaunch();
    void trackVisitTransactionInProgressPage(BusinessType businessType);
    void trackVisitTransactionTicketView();
    void trackQRCodePageMoreButtonClick();
}
