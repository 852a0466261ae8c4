/*
 * Shows the outcome screen for an online deposit or withdrawal, driven entirely by its presenter.
 * The transaction result, model and network-down flag arrive as fragment arguments and are handed
 * to the presenter. The presenter inspects them and calls back into the show methods. Each show
 * method toggles the rejected-reason, reminder and balance blocks and sets the result icon and
 * title. Most of them post their view work to the UI thread and quietly do nothing once the
 * fragment has no activity. The close button and the back key both leave by popping to the root
 * page.
 */
package com.ralritia.ewallet.onlinedeposit.summary;

import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.ralritia.ewallet.IEWalletConfig;
import com.ralritia.ewallet.R;
import com.ralritia.ewallet.basic.BaseFragment;
import com.ralritia.ewallet.common.EWalletNavigator;
import com.ralritia.ewallet.common.EWalletProvider;
import com.ralritia.ewallet.common.ViewTranslateHelper;
import com.ralritia.ewallet.common.model.EWalletTransactionModel;
import com.ralritia.ewallet.common.model.EWalletTransactionResult;
import com.ralritia.logger.HKJCLogger;
import com.ralritia.utils.StringUtils;

public class OLTransactionSummaryFragment extends BaseFragment<OLTransactionSummaryPresenter> implements IOLTransactionSummary {
	
	/**
	 * View references bound once in initContentViews and written through ViewTranslateHelper, so
	 * they are only valid between view creation and destruction.
	 */
	private View refNumTv;
	private View resultTv;
	private View closeBtu;
	private View resultIv;
	private View summaryContent;
	private View transactionTypeTv;
	private View reminderTv;
	private View rejectedReasonLl;
	private View rejectedReasonTv;
	private View accountBalanceNumTv;
	private View summaryAmountTv;
	private View accountBalanceContainer;
	/**
	 * Typed as ViewGroup because the whole reference-number row is hidden or shown, not just its
	 * text.
	 */
	private ViewGroup refNumLl;
	private View reminderContainer;
	private View linkMarketingMsg;
	private View serviceChargeContainer;
	private View serviceChargeContent;
	private View amountTitleTv;
	private View accountBalanceTv;
	
	private IEWalletConfig config;

	@Override
	protected void handleArgument(Bundle arguments) {
		super.handleArgument(arguments);
		// Either serializable may be absent and come back null; the presenter turns a null result
		// into the frontend-timeout screen and a null model into a title-only screen.
		EWalletTransactionResult transactionResult = (EWalletTransactionResult) arguments.getSerializable("transaction_result");
		EWalletTransactionModel transactionModel = (EWalletTransactionModel) arguments.getSerializable("transaction_model");
		boolean isNetworkDown = arguments.getBoolean("is_network_down", false);
		HKJCLogger.info("transactionResult is " + transactionResult);
		HKJCLogger.info("transactionModel is " + transactionModel);
		HKJCLogger.info("isNetworkDown is " + isNetworkDown);
		// setData only stores these values; the presenter reads them later in initData, so they
		// must be set first.
		mPresenter.setData(transactionResult, transactionModel, isNetworkDown);
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}

	@Override
	protected int attachContentViewLayoutRes() {
		return R.layout.ewallet_ol_deposit_and_withdrawal_summary;
	}

	@Override
	protected void initPresenter() {
		mPresenter = new OLTransactionSummaryPresenter(this);
		config = EWalletProvider.getInstance().getConfig();
	}

	@Override
	protected void initContentViews(View view) {
		// The account number is filled straight from the account service rather than through the
		// presenter, so it shows whatever the transaction outcome.
		ViewTranslateHelper.updateTextViewContent(view.findViewById(R.id.ewallet_account_num), EWalletProvider.getInstance().getAccountService().getAccountId());
		resultIv = view.findViewById(R.id.ewallet_im_ol_deposit_summary_result);
		resultTv = view.findViewById(R.id.ewallet_tv_ol_deposit_summary_result);
		transactionTypeTv = view.findViewById(R.id.ewallet_tv_ol_summary_transaction_type);
		summaryAmountTv = view.findViewById(R.id.ewallet_tv_ol_deposit_summary_amount);
		rejectedReasonTv = view.findViewById(R.id.ewallet_tv_ol_detail_rejected_reason);
		refNumTv = view.findViewById(R.id.ewallet_tv_ol_deposit_summary_ref_num);
		refNumLl = (ViewGroup) view.findViewById(R.id.ewallet_ll_ol_detail_from_to_ref_no);
		accountBalanceNumTv = view.findViewById(R.id.ewallet_tv_ol_deposit_summary_account_balance);
		accountBalanceTv = view.findViewById(R.id.ewallet_tv_ol_summary_account_balance);
		closeBtu = view.findViewById(R.id.ewallet_bt_ol_deposit_close);
		rejectedReasonLl = view.findViewById(R.id.ewallet_ll_ol_detail_rejected_reason);
		summaryContent = view.findViewById(R.id.ewallet_rl_ol_deposit_summary_content);
		reminderContainer = view.findViewById(R.id.ewallet_ll_ol_summary_reminder);
		linkMarketingMsg = view.findViewById(R.id.ewallet_transaction_result_tv_notice);
		reminderTv = view.findViewById(R.id.ewallet_tv_ol_summary_reminder);
		accountBalanceContainer = view.findViewById(R.id.ewallet_ll_ol_summary_account_balance);
		amountTitleTv = view.findViewById(R.id.ewallet_tv_ol_detail_from_to_amount);
		serviceChargeContainer = view.findViewById(R.id.ewallet_ll_service_charge);
		serviceChargeContent = view.findViewById(R.id.ewallet_tv_service_charge_content);

		// Closing returns to the root page, the same as onBackPressed, rather than stepping back
		// into the transaction flow.
		closeBtu.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				EWalletNavigator.getInstance().popRootPage();
			}
		});
	}

	@Override
	public void updateTransactionInfo(final String amountTitle, final String transactionType, final String amount, final String refNo, final boolean showLinkBank) {
		// When the fragment is detached mActivity is null and the update is dropped without error.
		if(mActivity == null){
			return;
		}

		// View changes are posted to the UI thread so callers on any thread can use this method.
		mActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				ViewTranslateHelper.updateTextViewContent(amountTitleTv, amountTitle);
				// The amount is formatted with appendAmountDollarTag, as are the balance and the
				// service charge below.
				ViewTranslateHelper.updateTextViewContent(summaryAmountTv, appendAmountDollarTag(amount));
				// An empty reference number hides the whole row, as happens when the presenter had
				// no result and passed "".
				if(StringUtils.isEmpty(refNo)){
					refNumLl.setVisibility(View.GONE);
				}else{
					refNumLl.setVisibility(View.VISIBLE);
					ViewTranslateHelper.updateTextViewContent(refNumTv, refNo);
				}
				// The notice view is hidden on every call.
				linkMarketingMsg.setVisibility(View.GONE);
				ViewTranslateHelper.updateTextViewContent(transactionTypeTv, transactionType);
			}
		});
	}
	
	@Override
	public void showInstantSuccessfulInfo() {

		if(mActivity == null){
			return;
		}
		mActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// Success hides the rejected reason and the reminder but leaves the balance block
				// as it was, so the presenter's following showBalance call can fill it.
				rejectedReasonLl.setVisibility(View.GONE);
				reminderContainer.setVisibility(View.GONE);
				ViewTranslateHelper.updateImageViewBitmap(resultIv, BitmapFactory.decodeResource(getResources(), R.mipmap.ewallet_completed_icon));
				ViewTranslateHelper.updateTextViewContent(resultTv, getString(R.string.ewallet_result_successful));
			}
		});
		
	}

	@Override
	public void showRejectedInfo(String errorReason) {
		// Unlike the other show methods, this updates views on the calling thread with no activity
		// check. The presenter calls it from initData. The balance block is left visible for the
		// balance that follows.
		rejectedReasonLl.setVisibility(View.VISIBLE);
		reminderContainer.setVisibility(View.GONE);
		ViewTranslateHelper.updateTextViewContent(rejectedReasonTv, errorReason);
		ViewTranslateHelper.updateImageViewBitmap(resultIv, BitmapFactory.decodeResource(getResources(), R.mipmap.ewallet_cancelled_icon));
		ViewTranslateHelper.updateTextViewContent(resultTv, getString(R.string.ewallet_result_rejected));
	}

	@Override
	public void showPendingSuccessfulInfo(final String infoTitle, final String infoContent, final boolean isAutoPay) {

		if(mActivity == null){
			return;
		}
		mActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				rejectedReasonLl.setVisibility(View.GONE);
				// Pending hides the balance. isAutoPay chooses the completed icon, otherwise the
				// submitted icon.
				accountBalanceContainer.setVisibility(View.GONE);
				reminderContainer.setVisibility(View.VISIBLE);
				if(isAutoPay){
					ViewTranslateHelper.updateImageViewBitmap(resultIv, BitmapFactory.decodeResource(getResources(), R.mipmap.ewallet_completed_icon));
				}else{
					ViewTranslateHelper.updateImageViewBitmap(resultIv, BitmapFactory.decodeResource(getResources(), R.mipmap.submitted_icon));
				}
				ViewTranslateHelper.updateTextViewContent(resultTv, infoTitle);
				ViewTranslateHelper.updateTextViewContent(reminderTv, infoContent);
			}
		});
	}

	@Override
	public void showFrontendTimeOutInfo(final String infoContent){
		if(mActivity == null){
			return;
		}
		
		mActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// Frontend timeout hides the balance and shows the reminder. The title comes from
				// the "TransactionTimeOut" string and the body from the presenter.
				rejectedReasonLl.setVisibility(View.GONE);
				accountBalanceContainer.setVisibility(View.GONE);
				reminderContainer.setVisibility(View.VISIBLE);
				ViewTranslateHelper.updateImageViewBitmap(resultIv, BitmapFactory.decodeResource(getResources(), R.mipmap.ewallet_timeout_icon));
				ViewTranslateHelper.updateTextViewContent(resultTv, getString("TransactionTimeOut"));
				ViewTranslateHelper.updateTextViewContent(reminderTv, infoContent);
			}
		});
	}

	@Override
	public void showBankTimeOutInfo(final String infoTitle, final String infoContent, final boolean isAutoPay){
		if(mActivity == null){
			return;
		}
		
		mActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// Uses the same layout and icon choice as showPendingSuccessfulInfo; only the
				// presenter's wording differs.
				rejectedReasonLl.setVisibility(View.GONE);
				accountBalanceContainer.setVisibility(View.GONE);
				reminderContainer.setVisibility(View.VISIBLE);
				if(isAutoPay){
					ViewTranslateHelper.updateImageViewBitmap(resultIv, BitmapFactory.decodeResource(getResources(), R.mipmap.ewallet_completed_icon));
				}else{
					ViewTranslateHelper.updateImageViewBitmap(resultIv, BitmapFactory.decodeResource(getResources(), R.mipmap.submitted_icon));
				}
				ViewTranslateHelper.updateTextViewContent(resultTv, infoTitle);
				ViewTranslateHelper.updateTextViewContent(reminderTv, infoContent);
			}
		});
	}

	@Override
	public void showServiceChargeInfo(final String serviceCharge) {
		if(mActivity == null){
			return;
		}

		mActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// The service-charge row is only made visible here; the presenter calls this only
				// for a non-empty, non-zero charge.
				serviceChargeContainer.setVisibility(View.VISIBLE);
				ViewTranslateHelper.updateTextViewContent(serviceChargeContent, appendAmountDollarTag(serviceCharge));
			}
		});

	}

	@Override
	public void showBalance(final String balance) {
		if(mActivity == null){
			return;
		}
		
		mActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// The presenter has already replaced an empty balance with "--" before it reaches
				// this method.
				ViewTranslateHelper.updateTextViewContent(accountBalanceNumTv,appendAmountDollarTag(balance));
			}
		});
	}

	/**
	 * Loading indicators are deliberately no-ops on this screen.
	 */
	@Override
	public void hideLoading() {
	}

	@Override
	public void showLoading() {
	}

	@Override
	public boolean onBackPressed() {
		// Returning true consumes the back press after navigating to the root page.
		EWalletNavigator.getInstance().popRootPage();
		return true;
	}
}
