/*
 * Shows a QR code screen whose ScanPresenter drives the view through the IScan callbacks. Most
 * callbacks return early when mActivity is null and post their view changes through
 * mActivity.runOnUiThread. All of them share the view references looked up once in
 * initContentViews. onCreateView records the screen brightness and requested orientation, then
 * raises brightness to maximum and, on tablets, locks the orientation; showQRCodeGenerateFail,
 * showAlertErrorMessage() and onDestroyView restore the recorded values. A countdown view reports
 * expiry to the presenter, and tapping the expired overlay or the refresh button asks the
 * presenter for a new code.
 */
package com.ralritia.ewallet.scan;

import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;

import com.appdynamics.eumagent.runtime.InstrumentationCallbacks;
import com.ralritia.ewallet.ICustomerDialog;
import com.ralritia.ewallet.IEWalletConfig;
import com.ralritia.ewallet.R;
import com.ralritia.ewallet.basic.BusinessFragment;
import com.ralritia.ewallet.common.EWalletNavigator;
import com.ralritia.ewallet.common.EWalletProvider;
import com.ralritia.ewallet.common.ExpiredCallBack;
import com.ralritia.ewallet.common.PageType;
import com.ralritia.ewallet.common.QRCodeHelper;
import com.ralritia.ewallet.common.ViewClickListener;
import com.ralritia.ewallet.common.ViewTranslateHelper;
import com.ralritia.ewallet.common.dto.AccountInfoDTO;
import com.ralritia.ewallet.common.dto.QRCodeImageDTO;
import com.ralritia.ewallet.common.model.xml.BaseModel;
import com.ralritia.hkjcimage.ImageCacheManager;
import com.ralritia.logger.HKJCLogger;
import com.ralritia.utils.ScreenBrightnessAdjustHelper;

public class ScanFragment extends BusinessFragment<ScanPresenter> implements IScan{

	
	/**
	 * Fully qualified class name, prepended without a separator to log text, so a message reads
	 * like "...ScanFragmentexpiredCallBack".
	 */
	private final static String TAG = ScanFragment.class.getName();
	
	private View containerView;
	private View accountView;
	private View mLayoutContent;
	private View balance;
	private View accountNo;
	private View gotoRecordsIm;
	private View mTextView;
	
	private View expiredView;
	private View expiredText;
	private View mLoading;
	private View mLayoutExpired;
	private View scanImage;
	private View logoView;
	
	private View scanContainer;
	
	/**
	 * Counts down the current code's lifetime; configured and started in startCountDown, stopped
	 * whenever the code cannot be shown.
	 */
	private ScanImageCountDownView countDown;
	
	/**
	 * Orientation requested before this screen locked it; handed back to setRequestedOrientation
	 * on failure, error and view destruction.
	 */
	private int screenOrientation;
	/**
	 * Brightness captured in onCreateView; -1 means nothing was captured, and every restore path
	 * skips restoring in that case.
	 */
	private int screenBrightness = -1;
	
	private View qrcodeGenerateFailView;
	private View qrcodeFailedTv;
	
	
	/**
	 * Home-page controls, shown with a code or a failure view, and hidden by showLoading and
	 * showCashWithdrawal.
	 */
	private View setHomePage;
	private View gotoHomePageBtu;
	private Switch setHomePageSwitch;
	private View bannerIv;
	private View bannerLl;
	
	
	
	
	
	/**
	 * Decodes the Base64 image text into a bitmap, scales it to scanImage's current width and
	 * height, and displays it. A null bitmap and a thrown exception lead to the same failure path:
	 * hide the code and logo, stop the countdown, and let the presenter handle the failure.
	 */
	@Override
	public void updateScanImage(final QRCodeImageDTO imageDTO) {
		
		if(mActivity == null){
			return;
		}
		
		mActivity.runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				// Showing the containers and hiding qrcodeGenerateFailView here lets a successful
				// regeneration clear an earlier failure state.
				containerView.setVisibility(View.VISIBLE);
				qrcodeGenerateFailView.setVisibility(View.GONE);
				setHomePage.setVisibility(View.VISIBLE);
				gotoHomePageBtu.setVisibility(View.VISIBLE);
				mLayoutContent.setVisibility(View.VISIBLE);
				
				
				final String imageData = imageDTO.imageData;
				
				try{
					// Malformed Base64 makes decode throw IllegalArgumentException, which the
					// catch below handles. Bytes that are not an image make decodeByteArray return
					// null instead, which reaches the else branch.
					byte[] imageArray = Base64.decode(imageData, Base64.DEFAULT);
					Bitmap qrcode = BitmapFactory.decodeByteArray(imageArray, 0, imageArray.length);
					
					HKJCLogger.info("decodeByteArray to bitmap is " + qrcode);
					if(qrcode != null){
						
						scanImage.setVisibility(View.VISIBLE);
						logoView.setVisibility(View.VISIBLE);
						
						HKJCLogger.info("scanImage.getWidth() is " + scanImage.getWidth());
						// Sizes come from the laid-out view, so they are 0 if this runs before the
						// first layout pass.
						qrcode = QRCodeHelper.scaleQRCode(qrcode, scanImage.getWidth(), scanImage.getHeight());
						ViewTranslateHelper.updateImageViewBitmap(scanImage, qrcode);
					
					}
					else{
						// The countdown is stopped before the presenter is told, so its expiry
						// callback cannot also fire for an image that never appeared.
						countDown.setVisibility(View.GONE);
						scanImage.setVisibility(View.GONE);
						logoView.setVisibility(View.GONE);
						countDown.stop();
						mPresenter.handleGenerateQRCodeFail();	
					}
					
				}catch(Exception e){
					// Same cleanup as the null-bitmap branch, for exceptions thrown while decoding
					// or scaling.
					countDown.setVisibility(View.GONE);
					scanImage.setVisibility(View.GONE);
					logoView.setVisibility(View.GONE);
					countDown.stop();
					mPresenter.handleGenerateQRCodeFail();
				}
			}
		});
	}
	
	/**
	 * Reads the page type under "ky_page_type" and the "isFromFPS" flag and passes both to the
	 * presenter. getSerializable yields null and getBoolean yields false when a key is absent.
	 * Nothing is stored if the presenter does not exist yet.
	 */
	@Override
	protected void handleArgument(Bundle args) {
		super.handleArgument(args);
		if(args == null){
			return;
		}
		
		PageType pageType = (PageType)args.getSerializable("ky_page_type");
		boolean onlyShowFPS = args.getBoolean("isFromFPS");
		if(mPresenter != null){
			mPresenter.setPageType(pageType);
			mPresenter.setOnlyShowFPS(onlyShowFPS);
		}
	}

	/**
	 * Stops the presenter's automatic and manual status requests before the base class handles
	 * cancel; unlike onBackPressed, it does not cancel code generation.
	 */
	@Override
	public boolean onCancelPressed() {
		mPresenter.cancelAutoRequestQRcodeStatus();
		mPresenter.cancelLastManualRequestQRCodeStatus();
		return super.onCancelPressed();
	}

	
	
	
	/**
	 * Calls the countdown directly on the calling thread, without the mActivity check or
	 * runOnUiThread used by the other callbacks.
	 */
	@Override
	public void stopCountDown() {
		countDown.stop();
	}

	/**
	 * The expiry callback is built on the calling thread, while the countdown is configured and
	 * started on the UI thread. setExpiredCallBack is called before start, so the view has its
	 * callback from the moment it runs.
	 */
	@Override
	public void startCountDown(final int expiredTime, final int expiredLessThenTime) {
			if(mActivity == null){
				return;
			}
			final ExpiredCallBack expiredCallBack = new ExpiredCallBack(){

				@Override
				public void callBack() {
					String expiredCallBackMsg = TAG + "expiredCallBack";
					HKJCLogger.info(expiredCallBackMsg);
					
					// Expiry is only reported; the presenter decides what follows.
					mPresenter.handleQRCodeExpiredTimeCallBack();
					
				}
			};
			
			mActivity.runOnUiThread(new Runnable() {
				
				@Override
				public void run() {
					countDown.setVisibility(View.VISIBLE);
					countDown.setExpiredTime(expiredTime);
					countDown.setExpiredLessThenTime(expiredLessThenTime);
					countDown.setExpiredCallBack(expiredCallBack);
					countDown.start();
				}
			});
	}
	
	
	

	/**
	 * A null DTO hides the whole account block. Otherwise it fills the account id and the balance,
	 * formatted by appendAmountDollarTag.
	 */
	@Override
	public void updateAccountInfo(final AccountInfoDTO accountInfoDTO) {
		if(mActivity == null){
			return;
		}
		mActivity.runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				if(accountInfoDTO == null){
					accountView.setVisibility(View.GONE);
				}else{
					accountView.setVisibility(View.VISIBLE);
					ViewTranslateHelper.updateTextViewContent(accountNo, accountInfoDTO.accountId);
					
					String amountWithTag = appendAmountDollarTag(accountInfoDTO.balance);
					ViewTranslateHelper.updateTextViewContent(balance, amountWithTag);
				}
			}
		});
	}

	/**
	 * Expiry only changes the overlay; the darkening itself is done in setScreenBgDarken.
	 */
	@Override
	public void showExpiredView() {
		setScreenBgDarken();
		
	}
	
	/**
	 * Shows the progress bar and hides the content, the expired layout, the home-page controls and
	 * the banner. INVISIBLE keeps the content's layout space, whereas the GONE controls give
	 * theirs up.
	 */
	@Override
	public void showLoading() {
		String tag = TAG + "showLoading is VISIBLE";
		HKJCLogger.info(tag);
		
		if(mActivity == null){
			return;
		}
		
		HKJCLogger.info(tag);
		mActivity.runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				mLoading.setVisibility(View.VISIBLE);
				mLayoutContent.setVisibility(View.INVISIBLE);
				mLayoutExpired.setVisibility(View.INVISIBLE);
				setHomePage.setVisibility(View.GONE);
				gotoHomePageBtu.setVisibility(View.GONE);
				bannerLl.setVisibility(View.GONE);
				
			}
		});
		
		
	}
	
	
	/**
	 * Besides showing the spinner, it makes the expired overlay non-clickable so a tap cannot fire
	 * another requestGenerateQRcode while the manual request runs.
	 */
	@Override
	public void showLastManualRequestLoading() {
		
		if(mActivity == null){
			return;
		}
		mActivity.runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				mLoading.setVisibility(View.VISIBLE);
				
				expiredView.setFocusable(false);
				expiredView.setClickable(false);
			}
		});
	}
	
	/**
	 * Reverses showLastManualRequestLoading, making the overlay tappable again.
	 */
	@Override
	public void hideLastManualRequestLoading() {
		if(mActivity == null){
			return;
		}
		mActivity.runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				mLoading.setVisibility(View.GONE);
				
				expiredView.setFocusable(true);
				expiredView.setClickable(true);
			}
		});
	}
	

	/**
	 * Hides only the spinner. The content comes back through updateScanImage or
	 * showQRCodeGenerateFail.
	 */
	@Override
	public void hideLoading() {
		
		String tag = TAG + "showLoading is GONE";
		HKJCLogger.info(tag);
		if(mActivity == null){
			return;
		}
		
		mActivity.runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				mLoading.setVisibility(View.INVISIBLE);
			}
		});
	}
	

	/**
	 * The countdown view decides how the refresh button appears; this call only forwards the flag
	 * on the UI thread.
	 */
	@Override
	public void updateRefreshButtonDisplayStatus(final boolean isShow) {
		if(mActivity == null){
			return;
		}
		
		mActivity.runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				countDown.setRefreshButtonShow(isShow);
			}
		});
		
	}
	
	

	
	
	/**
	 * Both layouts must contain every id that initContentViews looks up, because the fields are
	 * shared regardless of which layout is used.
	 */
	@Override
	protected int attachContentViewLayoutRes() {
		
		IEWalletConfig config = EWalletProvider.getInstance().getConfig();
		if(config.isTablet()){
			return R.layout.ewallet_scan_tablet;
		}else{
			return R.layout.ewallet_scan;
		}
	}

	/**
	 * The presenter keeps a reference to this fragment as its IScan view.
	 */
	@Override
	protected void initPresenter() {
		mPresenter = new ScanPresenter(this);
	}
	
	/**
	 * Cancels generation and both status requests first. For MAINSCAN it returns false without
	 * delegating to the base class; other page types use the base behaviour.
	 */
	@Override
	public boolean onBackPressed(){
		
		mPresenter.cancelGenerateQRcode();
		mPresenter.cancelAutoRequestQRcodeStatus();
		mPresenter.cancelLastManualRequestQRCodeStatus();
		
		
		if(mPresenter.getPageType() == PageType.MAINSCAN){
			return  false;
		}else{
			return super.onBackPressed();
		}
		
		
	}
	
	
	

	/**
	 * Shows the expired message and stretches mLayoutExpired to mLayoutContent's current size so
	 * it covers the content. It then sets expiredView's top margin to scanContainer's top so the
	 * overlay lines up with the code area. For example, content of 720x1000 with the container top
	 * at 240 gives a 720x1000 layout and a 240 margin. The casts require a FrameLayout parent for
	 * mLayoutExpired and a RelativeLayout parent for expiredView.
	 */
	private void setScreenBgDarken(){
		if(mActivity == null){
			return;
		}
		
		mActivity.runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				ViewTranslateHelper.updateTextViewContent(expiredText, getString("eWallet_QRCodeExpired"));
				
				mTextView.setVisibility(View.INVISIBLE);
				mLayoutExpired.setVisibility(View.VISIBLE);
				FrameLayout.LayoutParams params =(FrameLayout.LayoutParams) mLayoutExpired.getLayoutParams();
				expiredView.setVisibility(View.VISIBLE);
				
				
				params.width = mLayoutContent.getWidth();
				params.height = mLayoutContent.getHeight();
				
				String info = "width : height " + params.width + "," + params.height;
				HKJCLogger.debug(info);
				mLayoutExpired.setLayoutParams(params);
				
				int top = scanContainer.getTop();
				RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) expiredView.getLayoutParams();
				layoutParams.topMargin = top;
				expiredView.setLayoutParams(layoutParams);
				
			}
		});
		
	}
	
	/**
	 * Undoes setScreenBgDarken's visibility changes and puts the scan note text back before a new
	 * code is requested.
	 */
	private void setScreenBgLight(){
		if(mActivity == null){
			return;
		}
		
		mActivity.runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				ViewTranslateHelper.updateTextViewContent(mTextView, getString("ewallet_scan_note"));
				
				expiredView.setVisibility(View.INVISIBLE);
				
				mTextView.setVisibility(View.VISIBLE);
				scanImage.setVisibility(View.VISIBLE);
				mLayoutExpired.setVisibility(View.INVISIBLE);
				
			}
		});
		
		
	}
	
	
	/**
	 * Looks up every view once. The casts require the ewallet_time_ll view to be a
	 * ScanImageCountDownView and the switch view to be a Switch, or a ClassCastException is
	 * thrown.
	 */
	@Override
	protected void initContentViews(View view) {
		containerView = view.findViewById(R.id.ewallet_scan_container);
		
		mLayoutExpired = view.findViewById(R.id.ewallet_scan_expired_layout);
		mLayoutContent = view.findViewById(R.id.ewallet_scan_layout);
		
		accountNo = view.findViewById(R.id.ewallet_account_num);
		balance = view.findViewById(R.id.ewallet_balance_carsh);
		gotoRecordsIm = view.findViewById(R.id.ewallet_scan_go_btn);
		accountView = view.findViewById(R.id.ewallet_include_home_balace);
		mTextView = view.findViewById(R.id.ewallet_qrcode_des);
		
		expiredText = view.findViewById(R.id.ewallet_scan_expired_txt);
		mLoading = view.findViewById(R.id.ewallet_scan_loading_progressbar);
		scanImage = view.findViewById(R.id.ewallet_qrcode_iv);
		expiredView = view.findViewById(R.id.ewallet_invisible_qrcode);
		
		countDown = (ScanImageCountDownView) view.findViewById(R.id.ewallet_time_ll);
		
		logoView = view.findViewById(R.id.ewallet_qrcode_logo);
		qrcodeGenerateFailView = view.findViewById(R.id.ewallet_qrcode_generate_failed_content);
		qrcodeFailedTv = view.findViewById(R.id.ewallet_qrcode_failed_tv);
		
		scanContainer = view.findViewById(R.id.ewallet_qrcode_container);
		
		setHomePage = view.findViewById(R.id.ewallet_scan_homepage_set);
		setHomePageSwitch = (Switch) view.findViewById(R.id.ewallet_scan_homepage_set_switch);
		gotoHomePageBtu = view.findViewById(R.id.ewallet_qrcode_generate_goto_homepage);
		
		bannerIv = view.findViewById(R.id.main_scan_banner_iv);
		bannerLl = view.findViewById(R.id.main_scan_banner_ll);
		
		
		// The records button starts hidden; showCashWithdrawal hides it again later.
		gotoRecordsIm.setVisibility(View.GONE);
		
		
		//刷新button重新生成二维码的button事件
		countDown.setViewClickListener(new ViewClickListener() {
			
			@Override
			public void onClick(Object value1, Object value2) {
				mPresenter.requestGenerateQRcode();
			}
		});
		
		// Tapping the expired overlay hides it and the logo, clears the old bitmap, restores the
		// normal note, and requests a new code.
		InstrumentationCallbacks.setOnClickListenerCalled(expiredView, new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				expiredView.setVisibility(View.INVISIBLE);
				logoView.setVisibility(View.INVISIBLE);
				
				// Clearing the image keeps the expired code from showing while the new one is
				// generated.
				ViewTranslateHelper.updateImageViewBitmap(scanImage, null);
				setScreenBgLight();
				mPresenter.requestGenerateQRcode();
				
			}
		});
		
		
		InstrumentationCallbacks.setOnClickListenerCalled(gotoHomePageBtu, new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				mPresenter.gotoHomepage();
				
			}
		});
		
		// Each change is saved at once through the config, including changes made by
		// setSwitchCheck, because setChecked notifies this listener whenever the state changes.
		setHomePageSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				IEWalletConfig config = EWalletProvider.getInstance().getConfig();
				config.saveEwalletAutoLaunch(isChecked);
				
				
			}
		});
		
		// Banner taps are passed to the presenter with no view changes here.
		InstrumentationCallbacks.setOnClickListenerCalled(bannerIv, new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				mPresenter.handleBannerClickEvent();			
			}
		});
	}
	
	/**
	 * Replaces the note text under the code; setScreenBgLight later resets it to the default note.
	 */
	@Override
	public void updateNoteText(final String text) {
		if(mActivity == null){
			return;
		}
		mActivity.runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				
				ViewTranslateHelper.updateTextViewContent(mTextView, text);
			}
		});
		
	}

	/**
	 * Adds nothing to the base class behaviour.
	 */
	@Override
	public void onScreenOrientationChange() {
		super.onScreenOrientationChange();
	}
	

	/**
	 * Loads the image cached under ky at one third of ewallet_qrcode_width, square. A 300px width
	 * gives a 100x100 request, and 301 also gives 100 because of integer division.
	 */
	@Override
	public void updateLogoIcon(final String ky) {
		if(mActivity == null){
			return;
		}
		
		HKJCLogger.debug("ky is " + ky, "ScanFragment", "updateLogoIcon");
		
		mActivity.runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				
				
				int logoWitdhFromAppContent = getResources().getDimensionPixelOffset(R.dimen.ewallet_qrcode_width);
				final int logoWitdhForBitmap = logoWitdhFromAppContent / 3;
				Bitmap logoBitmap = ImageCacheManager.getInstance().getBitmap(ky, logoWitdhForBitmap, logoWitdhForBitmap);
				ViewTranslateHelper.updateImageViewBitmap(logoView, logoBitmap);
				
				
			}
		});
		
		
	}
	
	/**
	 * Records brightness and requested orientation before changing them, so the restore paths get
	 * the values from before this screen. If mActivity is null, nothing is recorded and brightness
	 * stays -1.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		if(mActivity != null){
			screenBrightness = ScreenBrightnessAdjustHelper.getScreenBrightness(mActivity);
			screenOrientation = mActivity.getRequestedOrientation();
			
			
			
			IEWalletConfig config = EWalletProvider.getInstance().getConfig();
			if(config != null && config.isTablet()){
				// lock the tablet to its current orientation while the QR code is shown
				int orientation = mActivity.getResources().getConfiguration().orientation;
				if(orientation == Configuration.ORIENTATION_PORTRAIT){
					mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);	
				}else if(orientation == Configuration.ORIENTATION_LANDSCAPE){
					mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
				}
			}
			
			ScreenBrightnessAdjustHelper.setScreenBrightnessMax(mActivity);
		}
		
		return super.onCreateView(inflater, container, savedInstanceState);
	}
	
	/**
	 * Restores orientation and brightness, since no code will be shown, then displays the failure
	 * text with the home-page controls.
	 */
	@Override
	public void showQRCodeGenerateFail() {
		if(mActivity == null){
			return;
		}
		
		mActivity.runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				mActivity.setRequestedOrientation(screenOrientation);
				
				if(screenBrightness != - 1){
					ScreenBrightnessAdjustHelper.setScreenBrightness(mActivity, screenBrightness);
				}
				containerView.setVisibility(View.VISIBLE);
				qrcodeGenerateFailView.setVisibility(View.VISIBLE);
				
				String showInfo = getString("eWallet_QRCodeFailed");
				
				ViewTranslateHelper.updateTextViewContent(qrcodeFailedTv, showInfo);
				
				setHomePage.setVisibility(View.VISIBLE);
				gotoHomePageBtu.setVisibility(View.VISIBLE);
			}
		});
		
		
	}
	
	/**
	 * Runs after the base teardown and restores the screen settings one last time, whether or not
	 * a failure path already did.
	 */
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		
		if(mActivity != null){
			mActivity.setRequestedOrientation(screenOrientation);
			
			if(screenBrightness != -1){
				ScreenBrightnessAdjustHelper.setScreenBrightness(mActivity, screenBrightness);
			}
		}
	}

	/**
	 * Hides the scan content, restores the screen settings, and shows the failure dialog if a
	 * customer dialog is available. Dismissing it pops the root page for SCAN, returns to the
	 * previous page for MAINSCAN, and does nothing for other page types.
	 */
	@Override
	public void showAlertErrorMessage() {
		if(mActivity == null){
			return;
		}
		
		mActivity.runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				
				ICustomerDialog customerDialog = EWalletProvider.getInstance().getCustomerDialog();
				
				containerView.setVisibility(View.GONE);
				mActivity.setRequestedOrientation(screenOrientation);
				
				if(screenBrightness != -1){
					ScreenBrightnessAdjustHelper.setScreenBrightness(mActivity, screenBrightness);
				}
				
				if(customerDialog != null){
					customerDialog.showDialog(mActivity, getString("eWallet_QRCodeFailed"), null, getString("ewallet_close_btn"), new ICustomerDialog.OnDialogListener() {

						@Override
						public void onDismiss() {
							
							if(mPresenter.getPageType() == PageType.SCAN){
								EWalletNavigator.getInstance().popRootPage();
							}else if(mPresenter.getPageType() == PageType.MAINSCAN){
								HKJCLogger.info("PageType is MAINSCAN");
								
								EWalletProvider.getInstance().getAccountService().finishEwalletBackPreviousPage();
							}							
						}
							
							@Override
							public void onConfirm(){
							
							}

							@Override
							public void onCancel() {
								
							}

							@Override
							public void onShowing() {
								
							}
					
					});
				}
			}
		});
	}

	/**
	 * Null messages are ignored. Unlike the no-argument version, it keeps the content and screen
	 * settings, and only the SCAN page type reacts to dismissal.
	 */
	@Override
	public void showAlertErrorMessage(final String msg) {
		if(msg == null || mActivity == null){
			return;
		}
		
		mActivity.runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				ICustomerDialog customerDialog = EWalletProvider.getInstance().getCustomerDialog();
				if(customerDialog != null){
					customerDialog.showDialog(mActivity, msg, null, getString("ewallet_close_btn"), new ICustomerDialog.OnDialogListener() {

						@Override
						public void onDismiss() {
							
							if(mPresenter.getPageType() == PageType.SCAN){
								EWalletNavigator.getInstance().popRootPage();
							}					
						}

						@Override
						public void onConfirm() {
							
						}

						@Override
						public void onCancel() {
							
						}

						@Override
						public void onShowing() {
							
						}
					});
				}
			}
		});
	}

	/**
	 * Setting the state here also triggers the change listener, which saves the value again.
	 */
	@Override
	public void setSwitchCheck(final boolean isChecked) {
		if(mActivity == null){
			return;
		}
		
		mActivity.runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				setHomePageSwitch.setChecked(isChecked);
			}
		});
		
	}

	/**
	 * Sizes the banner to the content width minus two d_9 margins, or to a fixed content width on
	 * tablets. Height is that width times the constant, truncated to an int, so 1000 gives 279. A
	 * language-specific image is then loaded, and a null result hides the banner row.
	 */
	@Override
	public void updateBanner() {
		
		if(mActivity == null){
			return;
		}
		
		
		mActivity.runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				
				IEWalletConfig config = EWalletProvider.getInstance().getConfig();
				boolean isTablet = config.isTablet();
				boolean isChinese = config.isChinese();
				
				int width = contentWidth - (getResources().getDimensionPixelOffset(R.dimen.d_9) * 2);
				
				if(isTablet){
					width = getResources().getDimensionPixelOffset(R.dimen.ewallet_tablet_home_content_width);
				}
				
				// banner height derived from its fixed aspect ratio
				int height = (int) (width * 0.2793296F);
				
				String info = "width : height " + width + "," + height;
				HKJCLogger.debug(info);

				// English asset name by default, replaced when the config reports Chinese.
				String bannerFileName = "eWallet_FPSBannerControlImg_Eng";
				if(isChinese){
					bannerFileName = "eWallet_FPSBannerControlImg_Chi";
				}
				
				Bitmap bitmap = ImageCacheManager.getInstance().getBitmap(bannerFileName, width, height);
				
				if(bitmap == null){
					bannerLl.setVisibility(View.GONE);
				}else{
					bannerLl.setVisibility(View.VISIBLE);
					ViewTranslateHelper.updateImageViewBitmap(bannerIv, bitmap);
				}
			}
		});
		
	}
	
	/**
	 * Hides the banner row whether or not updateBanner filled it.
	 */
	@Override
	public void hideBanner() {
		if(mActivity == null){
			return;
		}
		
		mActivity.runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				bannerLl.setVisibility(View.GONE);
				
			}
		});
		
		
	}


	/**
	 * Hides the home-page and records controls; the code and the countdown are left untouched.
	 */
	@Override
	public void showCashWithdrawal() {
		if(mActivity == null){
			return;
		}
		
		mActivity.runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				setHomePage.setVisibility(View.GONE);
				gotoHomePageBtu.setVisibility(View.GONE);
				gotoRecordsIm.setVisibility(View.GONE);				
			}
		});
		
		
	}

	/**
	 * Stops code generation and both status requests before the base class shows the error, so no
	 * later callback updates this screen behind the error.
	 */
	@Override
	public void showAccountStatusErrorMessage(BaseModel model,
			boolean isFromTransfer) {
		mPresenter.cancelGenerateQRcode();
		mPresenter.cancelAutoRequestQRcodeStatus();
		mPresenter.cancelLastManualRequestQRCodeStatus();
		super.showAccountStatusErrorMessage(model, isFromTransfer);
		
	}


	
	
}
