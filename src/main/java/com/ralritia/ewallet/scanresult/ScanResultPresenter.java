/*
 * Chooses what the scan-result screen shows from the QRCodeStatus held in EWalletDataCenter and
 * the inherited businessType. refreshData sets the title, picks the timeout, cancel or success
 * display with its amount rows, and always sets the balance label last. For statuses "4" and "5"
 * it marks the balance as needed, and resetData then passes the status balance to the view.
 * Navigation to the ticket preview and back goes through EWalletNavigator.
 */
package com.ralritia.ewallet.scanresult;

import android.os.Bundle;

import com.ralritia.ewallet.basic.BusinessPresenter;
import com.ralritia.ewallet.common.BusinessType;
import com.ralritia.ewallet.common.EWalletDataCenter;
import com.ralritia.ewallet.common.EWalletNavigator;
import com.ralritia.ewallet.common.PageType;
import com.ralritia.ewallet.common.model.xml.QRCodeStatus;
import com.ralritia.logger.HKJCLogger;
import com.ralritia.utils.StringUtils;

import java.util.ArrayList;

public class ScanResultPresenter extends BusinessPresenter<IScanResult> {
	/**
	 * Holds the snapshot taken by the latest refreshData; showBalance reads this field rather than
	 * the data center.
	 */
	private QRCodeStatus qrCodeStatus;
	/**
	 * Set only for statuses "4" and "5" and never cleared in this class, so every later resetData
	 * shows the balance.
	 */
	private boolean isNeedUpdateBalance;
    public ScanResultPresenter(IScanResult controller) {
        super();
        this.controller = controller;
    }
    
    @Override
    public void initData() {
    	super.initData();
    }

    @Override
	public void refreshData() {
		super.refreshData();

		controller.updateTitle(PageType.SCANRESULT,getString("ewallet_summary_title"));

		// get the QRCode status
		qrCodeStatus = EWalletDataCenter.getInstance().getQRCodeStatus();
		HKJCLogger.debug("qrCodeStatus is " + qrCodeStatus);
		// A null status, an unsuccessful response, statuses "1", "2" and "3", and any unlisted
		// status all end in the timeout view.
		if (qrCodeStatus == null) {
			controller.showTimeoutStatus();
		} else if (qrCodeStatus.isSuccess()) {

			String status = qrCodeStatus.getStatus();

			if ("1".equals(status)) {
				controller.showTimeoutStatus();
			} else if ("3".equals(status)) {
				controller.showTimeoutStatus();
			} else if ("2".equals(status)) {
				controller.showTimeoutStatus();
			} else if ("4".equals(status)) {
				// The cancel view shows a zero amount in the row that matches the business type;
				// any other business type gets no amount row text.
				isNeedUpdateBalance = true;
				controller.showCancelStatus();
				if(businessType == BusinessType.BET){
					controller.showBetSummary("0.0");
				}else if(businessType == BusinessType.DEPOSIT){
					controller.showDepositSummary("0.0");
				}else if(businessType == BusinessType.CASHWITHDRAWAL){
					controller.showCashWithdrawalSummary("0.0");
				}
			} else if ("5".equals(status)) {
				isNeedUpdateBalance = true;
				// Status "5" counts as success only when the detail flag is "1"; any other flag
				// gets the same display as status "4".
				if("1".equals(qrCodeStatus.getTransDetailFlag())){
					controller.showSuccessStatus();
					if(businessType == BusinessType.BET || businessType == BusinessType.DEPOSIT){
						// For example, a BET with both amounts empty calls showSuccessStatus, then
						// showBetSummary("0.0"), then disableDetailButton, so the screen shows
						// success with no detail link.
						if(StringUtils.isEmpty(qrCodeStatus.getBetAmount()) && StringUtils.isEmpty(qrCodeStatus.getDepositAmount())){
							if(businessType == BusinessType.BET){
								controller.showBetSummary("0.0");
							}else{
								controller.showDepositSummary("0.0");
							}
							controller.disableDetailButton();
						}else if(!StringUtils.isEmpty(qrCodeStatus.getBetAmount()) && !StringUtils.isEmpty(qrCodeStatus.getDepositAmount())){
							controller.showBetAndDepositSummary(qrCodeStatus.getBetAmount(),qrCodeStatus.getDepositAmount());
						}else if (!StringUtils.isEmpty(qrCodeStatus.getBetAmount())) {
							controller.showBetSummary(qrCodeStatus.getBetAmount());
						} else if (!StringUtils.isEmpty(qrCodeStatus.getDepositAmount())) {
							controller.showDepositSummary(qrCodeStatus.getDepositAmount());
						}
					}else if(businessType == BusinessType.CASHWITHDRAWAL){
						if(StringUtils.isEmpty(qrCodeStatus.getCashWithdrawalAmount())){
							controller.disableDetailButton();
							controller.showCashWithdrawalSummary("0.0");
						}else {
							controller.showCashWithdrawalSummary(qrCodeStatus.getCashWithdrawalAmount());
						}
					}
				}else{
					controller.showCancelStatus();
					if(businessType == BusinessType.BET){
						controller.showBetSummary("0.0");
					}else if(businessType == BusinessType.DEPOSIT){
						controller.showDepositSummary("0.0");
					}else if(businessType == BusinessType.CASHWITHDRAWAL){
						controller.showCashWithdrawalSummary("0.0");
					}
				}
			} else {
				controller.showTimeoutStatus();
			}
		} else {
			controller.showTimeoutStatus();
		}

		// The label is set after every branch, including the timeout view, whose balance block is
		// hidden.
		controller.updateAccountBalanceName(getString("ewallet_scanresult_account_balance"));

	}
	
	private void showBalance() {
		// A missing status or an empty balance both show "--".
		String balance = qrCodeStatus != null ? qrCodeStatus.getBalance() : null;
		if (StringUtils.isEmpty(balance)) {
			balance = "--";
		}
		controller.showBalance(balance);
	}

	@Override
	public void updateCurrentPageType() {
		EWalletNavigator.getInstance().setCurrentPageType(PageType.SCANRESULT);
	}
	
	@Override
	public void backToPrevPage() {
		EWalletNavigator.getInstance().popRootPage();
	}
	
	@Override
	public void openPage(PageType pageType) {
		// With no business type the page opens with a null bundle; otherwise the records are read
		// fresh from the data center rather than from the field.
		Bundle bundle = null;
		if(businessType!=null){
			bundle = new Bundle();
			bundle.putSerializable("ky_business_type", businessType);
			bundle.putBoolean("ky_entry_from_scanresult", true);
			
			QRCodeStatus qr = EWalletDataCenter.getInstance().getQRCodeStatus();
			if(qr!=null){
				// The records are stored as an ArrayList so the bundle can hold them as a
				// Serializable.
				bundle.putSerializable("ky_records", (ArrayList)qr.getRecord());
			}
		}
		EWalletNavigator.getInstance().gotoPage(pageType, bundle, true, true);
	}

	@Override
	public void resetData() {
		// Shows nothing until a refreshData has reached status "4" or "5".
		if(isNeedUpdateBalance) {
			showBalance();
		}
	}
}
