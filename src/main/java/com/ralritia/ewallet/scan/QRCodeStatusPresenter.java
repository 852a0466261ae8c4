/*
 * Reacts to QR code status results while the request manager polls for them, and turns each result
 * into a call to an overridable handler. handleEvent reads the latest status from the shared data
 * center, not from the event itself. It then routes the status through the account error check,
 * the null and failure cases, and the numeric status codes. Two fields hold state across
 * callbacks: a manual-request flag that makes inconclusive results count as expired, and a flag
 * that records whether a final result has been handled.
 */
package com.ralritia.ewallet.scan;

import android.os.Bundle;

import com.ralritia.event.messagetype.AbsRootEvent;
import com.ralritia.ewallet.ICustomerDialog;
import com.ralritia.ewallet.basic.BusinessPresenter;
import com.ralritia.ewallet.basic.IBase;
import com.ralritia.ewallet.common.EWalletDataCenter;
import com.ralritia.ewallet.common.EWalletNavigator;
import com.ralritia.ewallet.common.EWalletProvider;
import com.ralritia.ewallet.common.PageType;
import com.ralritia.ewallet.common.businessevent.QRCodeStatusEvent;
import com.ralritia.ewallet.common.manager.EWalletRequestManager;
import com.ralritia.ewallet.common.model.xml.QRCodeStatus;
import com.ralritia.logger.HKJCLogger;

public abstract class QRCodeStatusPresenter<T extends IBase> extends BusinessPresenter<T> {
	
	/**
	 * When true, a null, failed or still-generated result is treated as expired, so it is not
	 * waited on.
	 */
	protected boolean isLatestManualStatusRequest = false;
	/**
	 * Becomes true after a used, expired, locked or released status is handled, and goes back to
	 * false on a generated status.
	 */
	protected boolean isReceiveResult = false;
	

	@Override
	public void register() {
		super.register();
		EWalletProvider.getInstance().getEventCenter().register(this, QRCodeStatusEvent.class);
	}

	@Override
	public void handleEvent(AbsRootEvent event) {
		super.handleEvent(event);

		if (event instanceof QRCodeStatusEvent) {
			// The event carries no data here; the status object is fetched from the data center
			// singleton, so it may be null.
			QRCodeStatus qrCodeStatus = EWalletDataCenter.getInstance().getQRCodeStatus();

			// The loading is hidden before any early return, so it is cleared even on error or
			// failure results.
			if(isLatestManualStatusRequest){
				//hide loading 
				hideLastManualRequestLoading();
			}
			// If the account error check reports true, polling stops and no status handler runs
			// for this result.
			if (handleErrorCodeForAccount(qrCodeStatus)) {
				//cancel request status
				cancelAutoRequestQRcodeStatus();
				return;
			}

			HKJCLogger.info("call back QRCodeStatusEvent qrCodeStatus is "+qrCodeStatus);
			// Without a manual request, a null status only logs, and automatic polling continues.
			if (qrCodeStatus == null) {
				if(isLatestManualStatusRequest){
					handleExpiredStatus();
				}
				HKJCLogger.info("qrCodeStatus is null,do nothing just waiting result");
			}else if (!qrCodeStatus.isSuccess()) {
				
				if(isLatestManualStatusRequest){
					handleExpiredStatus();
				}else{
					handleFailErr(qrCodeStatus.getErrMsg());
				}
				return;
			}else{
				// For example, status "1" with the manual flag set goes to handleExpiredStatus,
				// which cancels polling and clears the flag. Codes outside 1 to 5 fall through
				// with no action.
				String status = qrCodeStatus.getStatus(); // 1=GENERATED 2=USED
															// 3=EXPIRED
															// 4=Account lock
															// 5=Account released
				if ("1".equals(status)) {// 1 default
					if(isLatestManualStatusRequest){
						handleExpiredStatus();
					}else{
						handleGeneratedStatus();
					}
				} else if ("2".equals(status)) {// 2
					handleUsedStatus();
				} else if ("3".equals(status)) {// 3
					handleExpiredStatus();
				} else if ("4".equals(status)) {// 4
					handleAccountFailedStatus();
				} else if ("5".equals(status)) {// 5
					handleAccountReleasedStatus();
				} 
			}
			
		}

	}
	
	/**
	 * The default version only stops polling and ignores msg; overriding methods may use it.
	 */
	public void handleFailErr(String msg){
		cancelAutoRequestQRcodeStatus();
	}

	/**
	 * default means that it is QRCODEGENERATED status
	 */
	public void handleGeneratedStatus() {
		HKJCLogger.debug("handleGeneratedStatus");
		isReceiveResult = false;
	}

	/**
	 * Unlike the other final statuses, this does not cancel polling here.
	 */
	public void handleUsedStatus() {
		isReceiveResult = true;
	}

	/**
	 * if status expired,will cancel the repeat action
	 */
	public void handleExpiredStatus() {
		cancelAutoRequestQRcodeStatus();
		isReceiveResult = true;
		// Clearing the flag sends later results back through the normal path.
		isLatestManualStatusRequest = false;
	}

	/**
	 * if account locked,will cancel the repeat action
	 */
	public void handleAccountFailedStatus() {
		HKJCLogger.debug("into handleAccountFailedStatus");
		cancelAutoRequestQRcodeStatus();
		isReceiveResult = true;
		HKJCLogger.debug("end handleAccountFailedStatus");
	}

	/**
	 * if account released,will show result page
	 */
	public void handleAccountReleasedStatus() {
		HKJCLogger.debug("into handleAccountReleasedStatus");
		cancelAutoRequestQRcodeStatus();
		openPage(PageType.SCANRESULT);
		isReceiveResult = true;
		HKJCLogger.debug("end handleAccountReleasedStatus");
	}	
	
	/**
	 * hide current loading 
	 */
	protected void hideLastManualRequestLoading(){
		HKJCLogger.debug("hideLastManualRequestLoading");
	}

	@Override
	public void openPage(PageType pageType) {
		// When businessType is null, gotoPage receives a null bundle.
		Bundle bundle = null;
		if (businessType != null) {
			bundle = new Bundle();
			bundle.putSerializable("ky_business_type", businessType);
		}

		EWalletNavigator.getInstance().gotoPage(pageType, bundle);
	}

	public void startAutoRequestQRcodeStatus() {
		// A null return counts as a failure to start polling; dismissing the network error dialog
		// leaves the page.
		if (EWalletRequestManager.getInstance().startAutoRequestQRCodeStatus(businessType,
				EWalletNavigator.getInstance().getCurrentPageType()) == null) {
			controller.showNetworkErrorMessage(new ICustomerDialog.OnDialogListener() {

				@Override
				public void onShowing() {
				}

				@Override
				public void onDismiss() {
					// Exit current page.
					EWalletNavigator.getInstance().popRootPage();
				}

				@Override
				public void onConfirm() {
				}

				@Override
				public void onCancel() {
				}
			});
		}
	}

	public void cancelAutoRequestQRcodeStatus() {
		// Cancelling goes through the request manager singleton, so it stops whatever status
		// polling that manager is running.
		EWalletRequestManager.getInstance().cancelAutoRequestQRCodeStatus();
	}
}
