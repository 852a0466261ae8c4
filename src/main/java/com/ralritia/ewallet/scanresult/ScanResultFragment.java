/*
 * Shows the outcome of a QR-code scan transaction: a status line with an icon, one or two amount
 * rows, and the account balance with its label. ScanResultPresenter decides which display methods
 * to call. Each one returns early when the fragment has no host activity, and otherwise passes its
 * view changes to runOnUiThread, so any thread may call it. Those changes use the view fields that
 * initContentViews fills, so they rely on it having run first. Tapping the amount row opens the
 * ticket preview and the close button goes back, both through the presenter. Tablets get their own
 * layout and width-based padding, which is reapplied when the screen orientation changes.
 */
package com.ralritia.ewallet.scanresult;

import android.graphics.BitmapFactory;
import android.view.View;

import com.appdynamics.eumagent.runtime.InstrumentationCallbacks;
import com.ralritia.ewallet.R;
import com.ralritia.ewallet.basic.BusinessFragment;
import com.ralritia.ewallet.common.EWalletProvider;
import com.ralritia.ewallet.common.PageType;
import com.ralritia.ewallet.common.ViewTranslateHelper;
import com.ralritia.ewallet.common.dto.AccountInfoDTO;

public class ScanResultFragment extends BusinessFragment<ScanResultPresenter> implements IScanResult{	
	private View resultContent;
	private View amountContainer;
	private View amountFirstContainer;
	private View amountSecondContainer;
	private View timeoutContainer;
	private View transactionNotReceived;
	private View transactionDetailsRetrieve;
	private View balanceContainer;
	private View statusContent;
	private View arrow;
	private View resultIcon;
	private View close;
	private View amountValue_second;
	private View amountName_second;
	private View scanresult_amount_title;
	private View amountName;
	private View amountValue;
	private View balanceName;
	private View accountNo;
	private View accountBalance;

	/**
	 * Shows the account id and the balance, with the balance passed through appendAmountDollarTag;
	 * a null DTO leaves both views unchanged.
	 */
	public void updateAccountInfo(final AccountInfoDTO accountInfoDTO) {
		if (null == mActivity) {
			return;
		}
		if(accountInfoDTO == null) {
			return;
		}
		// runOnUiThread runs the block at once when already on the UI thread and posts it
		// otherwise, so successive calls from one thread apply in call order.
		mActivity.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				ViewTranslateHelper.updateTextViewContent(accountNo,accountInfoDTO.accountId);
				ViewTranslateHelper.updateTextViewContent(accountBalance,appendAmountDollarTag(accountInfoDTO.balance));
				
			}
		});
		
	}
	
	/**
	 * A bet puts its amount in the first row under the "total" label rather than a bet-specific
	 * one.
	 */
	public void showBetSummary(final String amount) {
		if (null == mActivity) {
			return;
		}
		mActivity.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				ViewTranslateHelper.updateTextViewContent(amountName,getString("ewallet_scanresult_total"));
				ViewTranslateHelper.updateTextViewContent(amountValue, appendAmountDollarTag(amount));
			}
		});
	}
	
	public void showDepositSummary(final String amount) {
		if (null == mActivity) {
			return;
		}
		mActivity.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				ViewTranslateHelper.updateTextViewContent(amountName,getString("ewallet_scanresult_deposit_amount_name"));
				ViewTranslateHelper.updateTextViewContent(amountValue, appendAmountDollarTag(amount));
			}
		});
	}
	
	/**
	 * Fills both rows: the bet amount in the first row under the "total" label, and the deposit
	 * amount in the second row.
	 */
	public void showBetAndDepositSummary(final String betAmount,final String depositAmount) {
		if (null == mActivity) {
			return;
		}
		mActivity.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				ViewTranslateHelper.updateTextViewContent(amountName,getString("ewallet_scanresult_total"));
				ViewTranslateHelper.updateTextViewContent(amountValue, appendAmountDollarTag(betAmount));
				// The second row is made visible only here, and nothing in this class hides it
				// again.
				amountSecondContainer.setVisibility(View.VISIBLE);
				ViewTranslateHelper.updateTextViewContent(amountName_second,getString("ewallet_scanresult_deposit_amount_name"));
				ViewTranslateHelper.updateTextViewContent(amountValue_second,appendAmountDollarTag(depositAmount));
			}
		});
	}
	
	public void showCashWithdrawalSummary(final String amount) {
		if (null == mActivity) {
			return;
		}
		mActivity.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				ViewTranslateHelper.updateTextViewContent(amountName,getString("ewallet_scanresult_widthdrawal_amount_name"));
				ViewTranslateHelper.updateTextViewContent(amountValue, appendAmountDollarTag(amount));
			}
		});
	}
	
	/**
	 * The presenter calls this from resetData with the status balance, or "--" when that is empty.
	 */
	public void showBalance(final String balance) {
		if (null == mActivity) {
			return;
		}
		mActivity.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				ViewTranslateHelper.updateTextViewContent(accountBalance,appendAmountDollarTag(balance));
			}
		});
	}

	public void updateAccountBalanceName(final String accountBalanceText) {
		if (null == mActivity) {
			return;
		}
		mActivity.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				ViewTranslateHelper.updateTextViewContent(balanceName,accountBalanceText);
			}
		});
	}
	
	/**
	 * The success view makes the amount row tappable and shows the arrow that marks it as a link
	 * to the details.
	 */
	public void showSuccessStatus(){
		if (null == mActivity) {
			return;
		}
		mActivity.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				// A disabled view does not fire its click listener, so enabling the row is what
				// lets a tap reach the ticket-preview handler set in initContentViews.
				amountContainer.setEnabled(true);
				arrow.setVisibility(View.VISIBLE);
				ViewTranslateHelper.updateTextViewContent(statusContent, getString("ewallet_scanresult_completed"));
				ViewTranslateHelper.updateImageViewBitmap(resultIcon, BitmapFactory.decodeResource(getResources(), R.mipmap.ewallet_completed_icon));
			}
		});
	}
	
	/**
	 * Unlike the timeout view, the cancel view keeps the amount row on screen, but disables it and
	 * hides the arrow so there is no detail link.
	 */
	public void showCancelStatus(){
		if (null == mActivity) {
			return;
		}
		mActivity.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				amountContainer.setEnabled(false);
				arrow.setVisibility(View.GONE);
				ViewTranslateHelper.updateTextViewContent(statusContent, getString("ewallet_scanresult_cancelled"));
				ViewTranslateHelper.updateImageViewBitmap(resultIcon,BitmapFactory.decodeResource(getResources(), R.mipmap.ewallet_cancelled_icon));
			}
		});
	}
	
	/**
	 * Instead of disabling the amount row, the timeout view removes the amount title, the balance
	 * block and the amount row from the layout, and shows the two not-received explanation texts.
	 */
	public void showTimeoutStatus(){
		if (null == mActivity) {
			return;
		}
		mActivity.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				timeoutContainer.setVisibility(View.VISIBLE);
				ViewTranslateHelper.updateTextViewContent(transactionNotReceived, getString("eWallet_TransactionNotReceived"));
				ViewTranslateHelper.updateTextViewContent(transactionDetailsRetrieve, getString("eWallet_TransactionDetailsRetrieve"));
				scanresult_amount_title.setVisibility(View.GONE);
				balanceContainer.setVisibility(View.GONE);
				amountContainer.setVisibility(View.GONE);
				ViewTranslateHelper.updateTextViewContent(statusContent, getString("eWallet_TransactionTimeOut"));
				ViewTranslateHelper.updateImageViewBitmap(resultIcon,BitmapFactory.decodeResource(getResources(), R.mipmap.ewallet_timeout_icon));
			}
		});
	}
	
	/**
	 * Applies only the link-disabling half of showCancelStatus and leaves the status text and icon
	 * alone. The presenter calls it after showSuccessStatus when no amount came back, so the row
	 * must be disabled after being enabled.
	 */
	public void disableDetailButton(){
		if (null == mActivity) {
			return;
		}
		mActivity.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				amountContainer.setEnabled(false);
				arrow.setVisibility(View.GONE);
			}
		});
	}

	@Override
	protected int attachContentViewLayoutRes() {
		// Phone and tablet use different layouts; the resource IDs looked up in initContentViews
		// are expected in both.
		return EWalletProvider.getInstance().getConfig().isTablet() ? R.layout.ewallet_scan_result_tablet : R.layout.ewallet_scan_result;
	}

	@Override
	protected void initPresenter() {
		mPresenter = new ScanResultPresenter(this);
	}

	@Override
	protected void initContentViews(View contentView) {
		resultContent = contentView.findViewById(R.id.ewallet_result_content);
		amountContainer = contentView.findViewById(R.id.ewallet_reslut_tv_ll);
		timeoutContainer = contentView.findViewById(R.id.ewallet_timeout_ll);
		transactionNotReceived = contentView.findViewById(R.id.ewallet_timeout_not_received);
		transactionDetailsRetrieve = contentView.findViewById(R.id.ewallet_transaction_details_retrieve);
		balanceContainer = contentView.findViewById(R.id.ewallet_sacn_total_rl);
		statusContent = contentView.findViewById(R.id.ewallet_summary_note);
		balanceName = contentView.findViewById(R.id.ewallet_account_balance_name);
		scanresult_amount_title = contentView.findViewById(R.id.ewallet_scanresult_tv_title);
		
		amountName = contentView.findViewById(R.id.ewallet_amount_name);
		amountValue = contentView.findViewById(R.id.ewallet_amount_value);
		amountFirstContainer = contentView.findViewById(R.id.ewallet_amount_rl);
		
		amountName_second = contentView.findViewById(R.id.ewallet_amount_name_second);
		amountValue_second = contentView.findViewById(R.id.ewallet_amount_value_second);
		amountSecondContainer = contentView.findViewById(R.id.ewallet_amount_rl_second);
		
		resultIcon = contentView.findViewById(R.id.ewallet_summary_icon);
		// A tap goes to the presenter's openPage, which puts the business type and the transaction
		// records into the bundle for the ticket preview.
		InstrumentationCallbacks.setOnClickListenerCalled(amountContainer, new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				mPresenter.openPage(PageType.TICKETPREVIEW);
			}
		});
		close = contentView.findViewById(R.id.ewallet_close_btn);
		InstrumentationCallbacks.setOnClickListenerCalled(close, new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The presenter's back action pops to the root page rather than to the page just
				// before this one.
				mPresenter.backToPrevPage();
			}
		});
		arrow = contentView.findViewById(R.id.ewallet_summary_img);
		
		accountNo = contentView.findViewById(R.id.ewallet_account_num);
		accountBalance = contentView.findViewById(R.id.ewallet_account_balance_num);
		
		// Padding is applied last because it sets four of the views found above.
		handleTheMarginForTablet();
	}
	
	/**
	 * On tablets, scales the padding from contentWidth and leaves phones untouched. For example,
	 * with a contentWidth of 1000, left is 40, right is 70 and subRight is 180. The title then
	 * gets a left padding of 40, the amount row gets 80 and 70, the result content gets a right
	 * padding of 110 with d_23 at top and bottom, and the balance block gets 80 and 180. The int
	 * casts truncate any fractions.
	 */
	private void handleTheMarginForTablet() {
		if (EWalletProvider.getInstance().getConfig().isTablet()) {
			int left = (int) (contentWidth * 0.04f);
			int right = (int) (contentWidth * 0.07f);
			int subRight = (int) (contentWidth * 0.18f);

			// handle height
			int balanceBottom = getResources().getDimensionPixelOffset(R.dimen.d_23);
			scanresult_amount_title.setPadding(left, 0, 0, 0);
			amountContainer.setPadding(left * 2, 0, right, 0);
			resultContent.setPadding(0, balanceBottom, subRight - right, balanceBottom);
			balanceContainer.setPadding(left * 2, 0, subRight, 0);
		}
	}
	@Override
	public void onScreenOrientationChange() {
		super.onScreenOrientationChange();
		// Reapplies the padding after the base handling, so the proportions follow the
		// contentWidth in effect after the rotation.
		handleTheMarginForTablet();
	}

	@Override
	public void showLoading() {
	}

	@Override
	public void hideLoading() {
	}

}
