/*
 * Password or fingerprint check screen: the user types a password or taps the fingerprint icon,
 * and AuthenticatePresenter runs the check and calls back through the IAuthenticate methods here.
 * Each callback hands its view change to mActivity.runOnUiThread, so it works from any thread, and
 * does nothing while mActivity is null. A password attempt shows the loading view first, and the
 * presenter later hides it and clears the field. Error dialogs appear only when EWalletProvider
 * supplies a customer dialog.
 */
package com.ralritia.ewallet.authenticate;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.ralritia.ewallet.ICustomerDialog;
import com.ralritia.ewallet.R;
import com.ralritia.ewallet.basic.BusinessFragment;
import com.ralritia.ewallet.common.AccountHelper;
import com.ralritia.ewallet.common.EWalletProvider;
import com.ralritia.ewallet.common.ViewTranslateHelper;
import com.ralritia.ewallet.common.dto.AccountInfoDTO;
import com.ralritia.ewallet.common.model.xml.BaseModel;
import com.ralritia.logger.HKJCLogger;
import com.ralritia.utils.StringUtils;

public class AuthenticateFragment extends BusinessFragment<AuthenticatePresenter> implements IAuthenticate {

	private static final String TAG = AuthenticateFragment.class.getName();
	
	/**
	 * Assigned in initContentViews, so the UI methods below depend on the content views having
	 * been set up first.
	 */
	private View mLoading;
	private View authenticateLayout;
	private View fingerprintLayout;
	
	
	private EditText pwdInput;
	private View continueBtn;
	private View accountView;
	private View fingerprintSwitchBtn;

	@Override
	public void showLoading() {
		HKJCLogger.info(TAG + "showLoading is VISIBLE");
		// With no activity there is no UI thread to post to, so the request is dropped silently.
		if(mActivity == null){
			return;
		}
		HKJCLogger.info(TAG + "showLoading is VISIBLE");
		// Posted to the UI thread so the presenter may call this from any thread, such as an
		// account-service callback.
		mActivity.runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				mLoading.setVisibility(View.VISIBLE);
			}
		});
		
	}

	@Override
	public void hideLoading() {
		HKJCLogger.info(TAG + "showLoading is GONE");
		if(mActivity == null){
			return;
		}
		mActivity.runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				mLoading.setVisibility(View.GONE);
			}
		});
		
	}

	@Override
	public void cleanPwd() {
		if(mActivity == null){
			return;
		}
		mActivity.runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				// Called by the presenter after every password or fingerprint result, so a failed
				// attempt never leaves the old password in the field.
				pwdInput.setText("");
			}
		});
		
	}

	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		if(mActivity !=null){
			// The window pans instead of resizing when the keyboard opens, so the layout does not
			// reflow, and the keyboard stays hidden until the user touches the field.
			mActivity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN |  
                WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);  
		}
		
		return super.onCreateView(inflater, container, savedInstanceState);
	}
	
	@Override
	protected int attachContentViewLayoutRes() {
		// Both layouts must contain every id looked up in initContentViews, or findViewById
		// returns null and the listeners and UI updates fail.
		return (EWalletProvider.getInstance().getConfig()).isTablet() ?   R.layout.ewallet_authenticate_tablet:R.layout.ewallet_authenticate;
	}

	@Override
	protected void initPresenter() {
		mPresenter = new AuthenticatePresenter(this);

	}

	@Override
	protected void initContentViews(View view) {

		authenticateLayout = view.findViewById(R.id.ewallet_cash_rl);
		mLoading = view.findViewById(R.id.ewallet_authenticate_loading_progressbar);
		fingerprintLayout = view.findViewById(R.id.ewallet_authenticate_fingerprint_layout);
		fingerprintSwitchBtn = view.findViewById(R.id.ewallet_fingerprint_icon);
		continueBtn = view.findViewById(R.id.ewallet_cash_continue_btn);
		accountView = view.findViewById(R.id.ewallet_account_num);
		pwdInput = (EditText) view.findViewById(R.id.ewallet_password_et);
		pwdInput.setTypeface(Typeface.DEFAULT);
		continueBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// The check uses trimmed text, so "   " shows the empty-password notice. The text
				// sent to the presenter is untrimmed, so " abc " goes out with its spaces.
				if (TextUtils.isEmpty(pwdInput
						.getText().toString().trim())) {
					showErrorAlertMessage(getString(R.string.enter_empty_password_notice));

					return;
				}
				// The loading view is hidden by hideLoading when the presenter's openNextPage
				// receives the result.
				showLoading();

				mPresenter.authenticatePwd(pwdInput.getText().toString());
			}

		});
		pwdInput.requestFocus();
		fingerprintSwitchBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				// This starts the same fingerprint flow that the presenter's initData can start on
				// its own.
				mPresenter.authenticateFingerPrint();
			}
		});

	}

	@Override
	public void onScreenOrientationChange() {
		super.onScreenOrientationChange();

		
	}
	@Override
	public void updateAccountInfo(final AccountInfoDTO accountInfoDTO) {
		if(mActivity == null){
			return;
		}
		mActivity.runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				// A null DTO leaves the account text already on screen unchanged.
				if (accountInfoDTO != null) {
					ViewTranslateHelper.updateTextViewContent(accountView, accountInfoDTO.accountId);
				}
			}
		});
		
	}
	
	/**
	 * Uses pwdInput's window token, so pwdInput must already have been found in initContentViews.
	 */
	private void hideSoftKeyBoard() {
		if(mActivity == null){
			return;
		}
		InputMethodManager imm = (InputMethodManager) mActivity
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(pwdInput.getWindowToken(),
				InputMethodManager.HIDE_NOT_ALWAYS);
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		hideSoftKeyBoard();
	}


	@Override
	public void updateFingerprintButtonDisplayStatus(final boolean isShow) {
		if(mActivity == null){
			return;
		}
		mActivity.runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				// INVISIBLE rather than GONE keeps the layout space, so nearby views do not move
				// when the fingerprint option appears or disappears.
				fingerprintLayout.setVisibility(isShow ? View.VISIBLE : View.INVISIBLE);
			}
		});
		
	}

	@Override
	public void showErrorAlertMessage(final BaseModel data) {
		// The dialog text comes from the model's error message, and the error code decides what
		// happens on dismiss.
		if (data == null || mActivity == null) {
			return;
		}
		mActivity.runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				// If the host gave no customer dialog, the error is not shown at all.
				if (EWalletProvider.getInstance().getCustomerDialog() != null) {
					EWalletProvider.getInstance().getCustomerDialog().showDialog(mActivity,
							data.getErrMsg(), null, getString("ewallet_close_btn"), new ICustomerDialog.OnDialogListener() {

								@Override
								public void onConfirm() {
								}

								@Override
								public void onShowing() {
								}

								@Override
								public void onCancel() {
								}

								@Override
								public void onDismiss() {
									// When AccountHelper.isLoginStatusValid accepts the error
									// code, closing the dialog forces a logout without a page and
									// then opens the app home page.
									if (AccountHelper.isLoginStatusValid(data.getErrCode())) {
										EWalletProvider.getInstance().getAccountService().forceLogoutWithoutShowPage();
										EWalletProvider.getInstance().getAccountService().showAppHomePage();
									}
									
								}
							});
				}
				
			}
		});
		
	}

	/**
	 * Show Error message
	 * 
	 * @param notices
	 */
	public void showErrorAlertMessage(final String notices) {
		// Used for local messages such as the empty-password notice. Closing this dialog triggers
		// nothing.
		if (StringUtils.isEmpty(notices) || mActivity == null) {
			return;
		}
		mActivity.runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				if (EWalletProvider.getInstance().getCustomerDialog() != null) {
					EWalletProvider.getInstance().getCustomerDialog().showDialog(mActivity,
							notices, null, getString("ewallet_close_btn"), new ICustomerDialog.OnDialogListener() {

								@Override
								public void onConfirm() {
								}

								@Override
								public void onShowing() {
								}

								@Override
								public void onCancel() {
								}

								@Override
								public void onDismiss() {
								}
							});
				}
				
			}
		});
		
	}
}
