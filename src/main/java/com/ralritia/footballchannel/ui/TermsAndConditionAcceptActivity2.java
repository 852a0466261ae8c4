/*
 * Terms-acceptance screen. It reads the account GUID from the intent, sets up a tick-box text view
 * and a title bar with an accept button, and builds a WebView in code that goes at the front of
 * the container. The terms URL is AppConfig.baseUrl joined with the current language's terms path
 * from the AccountService result. When offline, showErrorPage hides the flipper and tick box,
 * loads the bundled no-data page and enables the RGB button. Back is disabled.
 */
package com.ralritia.footballchannel.ui;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.ralritia.footballchannel.R;
import com.ralritia.footballchannel.core.service.manager.AccountService;
import com.ralritia.footballchannel.locator.ServiceLocator;
import com.ralritia.footballchannel.util.AppConfig;
import com.ralritia.footballchannel.util.AppUtils;
import com.ralritia.footballchannel.util.ConnectionState;
import com.ralritia.footballchannel.util.DeviceUtils;
import com.ralritia.footballchannel.widget.Titlebar;

import roboguice.inject.InjectView;

public class TermsAndConditionAcceptActivity2 extends BaseFragmentActivity {
	@InjectView(R.id.viewFlipper1)
	private ViewFlipper viewFlipper;
	@InjectView(R.id.termsAndCondAgreeCB)
	TextView agreeCheckBox;
	@InjectView(R.id.tac_titlebar)
	Titlebar titlebar;
	/**
	 * Not injected; setupWebView creates it and inserts it into webContainer.
	 */
	private WebView webView;
	@InjectView(R.id.tac_error_webview)
	private WebView errorWebView;
	@InjectView(R.id.webViewLayout)
	private LinearLayout webContainer;
	@InjectView(R.id.tac_web_loding_image)
	ImageView loadingImage;

	Drawable checkedDrawable;
	Drawable uncheckedDrawable;

	/**
	 * Overwritten in onCreate by getStringExtra, which returns null when the intent lacks the
	 * extra.
	 */
	String accountGuid = "";
	/**
	 * Set to true by showErrorPage.
	 */
	boolean errorShown = false;
	/**
	 * Chooses the tick box's first drawable; it is false at setup, so the box starts unchecked.
	 */
	boolean termsAccepted = false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_tac_accept2);
		accountGuid = getIntent().getStringExtra("KEY_LOGIN_SUCC_ACCOUNT_GUID");
		setupCheckBox();
		setupTitlebar();
		setupWebView();
	}

	private void setupWebView() {
		webView = new WebView(this);
		webView.setOnLongClickListener(new WebViewLongClickListener(this));

		String cacheDirPath = getDir("netCache", 0).getAbsolutePath();

		int languageId = userSettings.getSettings().getLanguageId();
		// The terms path from the shared account result is appended to the configured base URL.
		String term_url = AppConfig.baseUrl + 
				ServiceLocator
				.get(AccountService.class).getResult().getTermsUrl(languageId);
		webView.getSettings().setSupportZoom(true);
		webView.getSettings().setBuiltInZoomControls(true);
		webView.getSettings().setDisplayZoomControls(false);
		webView.getSettings().setLoadWithOverviewMode(true);
		webView.getSettings().setUseWideViewPort(true);
		webView.getSettings().setAppCacheEnabled(true);
		webView.getSettings().setAppCachePath(cacheDirPath);
		webView.setInitialScale(1);

		webView.setWebViewClient(new TacWebViewClient(this));
		ConnectionState connectionState = AppUtils.getConnectionState(this);
		if (connectionState == ConnectionState.NO_CONNECT) {
			// Passing false leaves the loading image untouched during this offline setup.
			showErrorPage(false);
		} else {
			webView.loadUrl(term_url);
		}

		// Index 0 puts the WebView ahead of the container's other children, whether or not a page
		// was loaded.
		webContainer.addView(webView, 0);
	}

	private void showErrorPage(boolean hideLoading) {
		errorWebView.getSettings().setSupportZoom(true);
		errorWebView.getSettings().setBuiltInZoomControls(true);
		errorWebView.getSettings().setDisplayZoomControls(false);
		errorWebView.getSettings().setLoadWithOverviewMode(true);
		errorWebView.getSettings().setUseWideViewPort(true);
		errorWebView.setInitialScale(1);

		if (hideLoading) {
			loadingImage.setVisibility(View.GONE);
			loadingImage.clearAnimation();
		}

		viewFlipper.setVisibility(View.GONE);

		errorWebView.setVisibility(View.VISIBLE);
		errorWebView.loadUrl("file:///android_asset/web/no_data_"
				+ userSettings
						.getSettings().getLanguageId() + ".html");
		// The runnable is queued after the error page starts loading.
		handler.post(new ErrorPageRunnable(this));

		errorShown = true;
		agreeCheckBox.setVisibility(View.GONE);
		titlebar.setRGBButtonEnable(true);
	}

	

	private void setupCheckBox() {
		checkedDrawable = getResources().getDrawable(
				R.drawable.global_tickbox_on);
		uncheckedDrawable = getResources().getDrawable(
				R.drawable.global_tickbox_off);
		int size = DeviceUtils.getPixelSize(
				this, R.dimen.login_checkbox_size);
		// setCompoundDrawables uses each drawable's bounds, so both icons are sized to the same
		// login_checkbox_size square.
		checkedDrawable.setBounds(0, 0, size, size);
		uncheckedDrawable.setBounds(0, 0, size, size);
		Drawable defaultDrawable = termsAccepted ? checkedDrawable : uncheckedDrawable;

		agreeCheckBox.setCompoundDrawables(defaultDrawable, null, null, null);
		agreeCheckBox.setOnClickListener(new AgreeCheckListener(this));
	}
	

	private void setupTitlebar() {
		titlebar.reset();
		titlebar.setTitle(R.string.sn_terms);
		titlebar.setTitleSize(20f);
		// Acceptance goes through TacAcceptClickListener, since back is disabled.
		titlebar.setRightButton(getString(R.string.tac_accept_button), true, new TacAcceptClickListener(this));
		titlebar.setRGBButtonEnable(false);
	}


	@Override
	public void onBackPressed() {
		// disable back button
	}

	@Override
	protected void loadContent() {

	}
}
