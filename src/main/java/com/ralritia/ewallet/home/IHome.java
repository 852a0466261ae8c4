/*
 * View contract that HomePresenter drives: login button, banner, binding and upgrade entries, QR
 * feature, login alerts, FPS application notices and leaving the e-wallet.
 */
package com.ralritia.ewallet.home;

import com.ralritia.ewallet.basic.IBase;
import com.ralritia.ewallet.common.BusinessType;

public interface IHome extends IBase{

	public void updateLoginButton(boolean isLogin);

	public void showLoginAlertMessage(BusinessType businessType);

	public void updateBanner();

	public void hideBanner();

	public void updateBingBankAccount(boolean visible);

	public void updateUpgradeAccount(boolean visible);

	public void hideQRCodeFeature();

	public void exitEwallet();

    public void showApplicationNotice(String message, boolean isSuccess);
}
