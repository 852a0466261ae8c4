/*
 * Decides what the transaction summary screen shows from the stored result, model and network-down
 * flag. initData picks the deposit or withdrawal branch by transaction_type. A null result is
 * always treated as a frontend timeout. A non-null result is checked in order: frontend timeout,
 * bank timeout, status "AP", status "PND", then rejected for anything else. The matching view
 * method is called first, then the service charge if any, and updateTransactionInfo last. The
 * amount and reference come from the result when there is one, otherwise from the model's input
 * amount and an empty reference.
 */
package com.ralritia.ewallet.onlinedeposit.summary;

import android.os.Bundle;

import com.ralritia.ewallet.IEWalletConfig;
import com.ralritia.ewallet.basic.BasePresenter;
import com.ralritia.ewallet.common.EWalletNavigator;
import com.ralritia.ewallet.common.EWalletProvider;
import com.ralritia.ewallet.common.FPSModelHelper;
import com.ralritia.ewallet.common.PageType;
import com.ralritia.ewallet.common.model.EWalletTransactionModel;
import com.ralritia.ewallet.common.model.EWalletTransactionResult;
import com.ralritia.utils.StringUtils;

public class OLTransactionSummaryPresenter extends BasePresenter<IOLTransactionSummary>{
	private EWalletTransactionResult transactionResult;
	private EWalletTransactionModel transactionModel;
	private IEWalletConfig config;
	/**
	 * Only changes which message a timeout shows; it never changes the chosen outcome.
	 */
	private boolean isNetworkDown = false;

	public OLTransactionSummaryPresenter(IOLTransactionSummary controller){
		this.controller = controller;
		config = EWalletProvider.getInstance().getConfig();
	}
	
	@Override
	public void updateCurrentPageType() {
		EWalletNavigator.getInstance().setCurrentPageType(PageType.OLTRANSACTIONSUMMARY);
	}

	@Override
	public void initData() {
		super.initData();
		// The title is set even when the model is null, in which case nothing else is filled.
		controller.updateTitle(PageType.OLTRANSACTIONSUMMARY, this.getString("ewallet_summary_title"));
		if(transactionModel != null){
			// transaction type 0 is a deposit
			if(transactionModel.transaction_type == 0){
				refreshDepositSummary();
			}else{
				refreshWithdrawalSummary();
			}
		}
		
	}

	@Override
	public void refreshData() {
		super.refreshData();
	}
	
	// refresh deposit summary
	private void refreshDepositSummary(){
		boolean isUseFPSDeposit = transactionModel.isUseFPSDeposit;
		String resultTitle;
		
		if(isUseFPSDeposit){
			resultTitle = getString("EFT_Transaction_Method_FPSInstantDeposit");		
		}else{
			resultTitle = getString("EFT_Transaction_Method_EPSInstantDeposit");
		}
		
		String amountTitle = getString("ewallet_ol_deposit_result_amount");
		
		// Defaults let a null result still show the typed amount, while the empty reference hides
		// the reference row.
		String amount = transactionModel.inputAmount;
		String refNum = "";
		boolean showLinkBank = false;
		
		if(transactionResult != null){
			amount = transactionResult.amount;
			refNum = transactionResult.referenceNo;
			String tranStatus = transactionResult.tranStatus;
			// The deposit check passes false and the withdrawal check passes true. Here
			// isNetworkDown is not consulted, unlike the null-result branch.
			if(FPSModelHelper.isFrontendTimeout(transactionResult, false)){
				String infoContent = "";
				if(isUseFPSDeposit){
					infoContent = getString("FPS_OnlineDeposit_FrontendTimeOut");
				}else{
					infoContent = getString("ewallet_ol_transfer_network_error");
				}
				controller.showFrontendTimeOutInfo(infoContent);
			}else if(FPSModelHelper.isBankTimeout(transactionResult)){
				String infoTitle = getString("ewallet_result_deposit_pending");
				String infoContent = "";
				if(isUseFPSDeposit){
					infoContent = getString("FPS_OnlineDeposit_BankTimeOut");
				}else{
					infoContent = getString("ewallet_EFT_bank_timeout");
				}
				// Deposits always pass false for isAutoPay, so a deposit bank timeout gets the
				// submitted icon.
				controller.showBankTimeOutInfo(infoTitle, infoContent, false);
			}else if("AP".equals(tranStatus)){
				controller.showInstantSuccessfulInfo();
				showBalance(transactionResult.getBalance());
			}else if("PND".equals(tranStatus)){
				if(isUseFPSDeposit){
					String infoTitle = getString("ewallet_result_deposit_pending");
					String infoContent = getString("FPS_OnlineDeposit_BankTimeOut");
					controller.showPendingSuccessfulInfo(infoTitle, infoContent, false);
				}else{
					controller.showInstantSuccessfulInfo();
					showBalance(transactionResult.getBalance());
				}
				
			}else{
				// Reached for any other status, including a null tranStatus. With rejectedReason
				// "X" and errorCode "12", the text becomes "X(12)".
				String rejectedReason = transactionResult.rejectedReason;
				if(!StringUtils.isEmpty(transactionResult.errorCode)){
					rejectedReason = rejectedReason
							+ "(" + transactionResult.errorCode + ")";
				}
				controller.showRejectedInfo(rejectedReason);
				showBalance(transactionResult.getBalance());
			}
			
			// The service charge is shown after the outcome, whatever the outcome was.
			if(isServiceChargeNeeded(transactionResult.serviceCharge)){
				controller.showServiceChargeInfo(transactionResult.serviceCharge);
			}

		}else{
			//null result	
			String infoContent = "";
			if (isNetworkDown){
				infoContent = getString("ewallet_ol_transfer_network_error");
			} else if (isUseFPSDeposit) {
				infoContent = getString("FPS_OnlineDeposit_FrontendTimeOut");
			} else {
				infoContent = getString("ewallet_ol_transfer_network_error");
			}

			controller.showFrontendTimeOutInfo(infoContent);

		}
		
		// showLinkBank is true only when FPS linking is enabled, the bank account supports it, and
		// the deposit did not use FPS.
		if(config.isFPSLinkBankEnable()){
			if(FPSModelHelper.isSupportFPSLink(transactionModel.transactionBankAccount)){
				if(!isUseFPSDeposit){
					showLinkBank = true;
				}
			}
		}
		
		controller.updateTransactionInfo(amountTitle, resultTitle, amount, refNum, showLinkBank);
		
	}
	
	// refresh withdrawal summary
	private void refreshWithdrawalSummary(){
		// summary view
		boolean isAutoPay = transactionModel.isAutoPay;
		String amountTitle;
		String withdrawalAmount = transactionModel.inputAmount;
		String refNum = "";
		// Autopay overrides FPS. With isUseFPSWithdrawal true and isAutoPay true, isFPSTran is
		// false and the autopay title and messages apply.
		boolean isFPSTran = transactionModel.isUseFPSWithdrawal && !isAutoPay;
		String resultTitle;
		boolean showLinkBank = false;
		
		amountTitle = getString("ewallet_ol_withdrawal_result_amount");	
		
		// Title priority is autopay, then FPS, then EPS.
		if(isAutoPay){
			resultTitle = getString("EFT_Transaction_Method_AutopayWithdrawal");
		}else{
			if(isFPSTran){
				resultTitle = getString("EFT_Transaction_Method_FPSInstantWithdrawal");
			}else{
				resultTitle = getString("EFT_Transaction_Method_EPSInstantWithdrawal");
			}
		}
		
		if(transactionResult != null){
			withdrawalAmount = transactionResult.amount;
			refNum = transactionResult.referenceNo;
			String tranStatus = transactionResult.tranStatus;
			String timeoutType = transactionResult.timeoutType;
			if(FPSModelHelper.isFrontendTimeout(transactionResult, true)){
				String infoContent = "";
				if(isNetworkDown){
					infoContent = getString("ewallet_ol_transfer_network_error");
				}else if(isFPSTran){
					infoContent = getString("FPS_OnlineWithdrawal_FrontendTimeOut");
				}else{
					infoContent = getString("ewallet_ol_transfer_network_error");
				}

				controller.showFrontendTimeOutInfo(infoContent);
			}else if(FPSModelHelper.isBankTimeout(transactionResult)){
				String infoTitle = getString("ewallet_result_withdrawal_pending");
				String infoContent = "";
				if(isFPSTran){
					infoContent = getString("FPS_OnlineWithdrawal_BankTimeOut");
				}else{
					infoContent = getString("ewallet_EFT_bank_timeout");
				}

				// isAutoPay is passed through, so an autopay bank timeout shows the completed icon
				// instead of the submitted one.
				controller.showBankTimeOutInfo(infoTitle, infoContent, isAutoPay);
			}else if("AP".equals(tranStatus)){
				// An approved autopay withdrawal is still shown as pending with the autopay
				// reminder, and no balance is shown.
				if(isAutoPay){
					String infoTitle = getString("ewallet_result_withdrawal_pending");
					String infoContent = getString("ewallet_autopay_pending_reminding");
					controller.showPendingSuccessfulInfo(infoTitle, infoContent, isAutoPay);
				}else{
					controller.showInstantSuccessfulInfo();
					showBalance(transactionResult.getBalance());
				}
				
			}else if("PND".equals(tranStatus)){
				if(isFPSTran){
					String infoTitle = getString("ewallet_result_withdrawal_pending");
					String infoContent = "";
					if(isAutoPay){
						infoContent = getString("ewallet_autopay_pending_reminding");
					}else{
						infoContent = getString("FPS_OnlineWithdrawal_BankTimeOut");
					}

					controller.showPendingSuccessfulInfo(infoTitle, infoContent, isAutoPay);		
				}else{
					controller.showInstantSuccessfulInfo();
					showBalance(transactionResult.getBalance());
				}
				
			}else{
				String rejectedReason = transactionResult.rejectedReason;
				// The error code is appended only for non-autopay withdrawals; autopay shows the
				// bare reason.
				if(!isAutoPay && !StringUtils.isEmpty(transactionResult.errorCode)){
					rejectedReason = rejectedReason
							+ "(" + transactionResult.errorCode + ")";
				}
				controller.showRejectedInfo(rejectedReason);
				showBalance(transactionResult.getBalance());
			}
			
			if(isServiceChargeNeeded(transactionResult.serviceCharge)){
				controller.showServiceChargeInfo(transactionResult.serviceCharge);
			}
		}else{
			String infoContent = "";
			if (isNetworkDown){
				infoContent = getString("ewallet_ol_transfer_network_error");
			} else if(isFPSTran){
				infoContent = getString("FPS_OnlineWithdrawal_FrontendTimeOut");
			}else{
				infoContent = getString("ewallet_ol_transfer_network_error");
			}

			controller.showFrontendTimeOutInfo(infoContent);


		}
		
		if(config.isFPSLinkBankEnable()){
			if(FPSModelHelper.isSupportFPSLink(transactionModel.transactionBankAccount)){
				if(!isFPSTran){
					showLinkBank = true;
				}
			}
		}
		
		controller.updateTransactionInfo(amountTitle, resultTitle, withdrawalAmount, refNum, showLinkBank);
		
	}
	
	/**
	 * An empty balance is shown as "--" so the balance field never appears blank.
	 */
	private void showBalance(String accountBalance){
		if(StringUtils.isEmpty(accountBalance)){
			controller.showBalance("--");
		}else{
			controller.showBalance(accountBalance);	
		}
	}
	
	/**
	 * Navigates to bank binding confirmation under the same two checks used for showLinkBank,
	 * passing the bank type as a string under "banktype".
	 */
	public void gotoLinkPage(){
		if(config.isFPSLinkBankEnable()){
			if(FPSModelHelper.isSupportFPSLink(transactionModel.transactionBankAccount)){
				Bundle bundle = new Bundle();
				bundle.putString("banktype", String.valueOf(transactionModel.bankType));
				EWalletNavigator.getInstance().gotoPage(PageType.BABINDINGCONFIRM, bundle);
			}
		}
	}
	
	/**
	 * Only the exact strings "0" and "0.00" count as no charge. For example, "0.0" or "5.00"
	 * returns true, and null or "" returns false.
	 */
	private boolean isServiceChargeNeeded(String serviceCharge){
		if(StringUtils.isEmpty(serviceCharge)){
			return false;
		}
		
		if(serviceCharge.equals("0") || serviceCharge.equals("0.00")){
			return false;
		}else{
			return true;
		}		
	}

	/**
	 * Called by the fragment while it handles its arguments; the values are only read when
	 * initData runs.
	 */
	public void setData(EWalletTransactionResult transactionResult, EWalletTransactionModel transactionModel, boolean isNetworkDown){
		this.transactionModel = transactionModel;
		this.transactionResult = transactionResult;
		this.isNetworkDown = isNetworkDown;
	}
}
