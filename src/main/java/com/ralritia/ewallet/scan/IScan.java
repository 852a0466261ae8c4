/*
 * Declares the screen operations a scan page must provide: showing the QR code image, logo, note
 * and banner, running a countdown, and showing loading, expired, cash-withdrawal and error states.
 */
package com.ralritia.ewallet.scan;

import com.ralritia.ewallet.basic.IBase;
import com.ralritia.ewallet.common.dto.QRCodeImageDTO;

public interface IScan extends IBase {
	void updateScanImage(final QRCodeImageDTO dto);

	void updateLogoIcon(String url);

	void updateRefreshButtonDisplayStatus(boolean visible);

	void updateNoteText(String text);

	void showQRCodeGenerateFail();

	void showCashWithdrawal();

	void setSwitchCheck(boolean b);

	void startCountDown(int totalDuration, int refreshDuration);

	void stopCountDown();

	void updateBanner();
	
	void showLastManualRequestLoading();
	
	void hideLastManualRequestLoading();

	void showExpiredView();

	void showAlertErrorMessage(String msg);

	void showAlertErrorMessage();

	void hideBanner();
}
