/*
 * Shows the responsible-gambling page, which the user leaves only through the title bar's accept
 * button because back is disabled. The URL comes from AccountService. When there is no connection,
 * a bundled no-data page for the current language loads instead and a runnable is posted to the
 * handler.
 */
package com.ralritia.footballchannel.ui;

import android.os.Bundle;
import android.webkit.WebView;
import android.widget.ImageView;

import com.ralritia.footballchannel.R;
import com.ralritia.footballchannel.core.service.manager.AccountService;
import com.ralritia.footballchannel.locator.ServiceLocator;
import com.ralritia.footballchannel.util.AppUtils;
import com.ralritia.footballchannel.util.ConnectionState;
import com.ralritia.footballchannel.widget.Titlebar;

import roboguice.inject.InjectView;

public class ResponsibleGamblingActivity extends BaseFragmentActivity {

	@InjectView(R.id.res_titlebar)
	Titlebar titlebar;
	@InjectView(R.id.res_webview)
	WebView webView;
	@InjectView(R.id.res_web_loding_image)
	ImageView loadingImage;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// setContentView must come before the setup methods so the injected titlebar and webView
		// are filled in.
		setContentView(R.layout.activity_responsible_gambling);
		setupTitlebar();
		setupWebView();
	}


	private void setupWebView() {
		// Mode 0 is MODE_PRIVATE; this private directory serves as the WebView's app cache path.
		String cacheDirPath = getDir("netCache", 0).getAbsolutePath();
		String webUrl = ServiceLocator.get(AccountService.class)
				.getResponsibleGamblingUrl();

		webView.getSettings().setSupportZoom(true);
		webView.getSettings().setBuiltInZoomControls(true);
		webView.getSettings().setDisplayZoomControls(false);
		webView.getSettings().setLoadWithOverviewMode(true);
		webView.getSettings().setUseWideViewPort(true);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setAppCacheEnabled(true);
		webView.getSettings().setAppCachePath(cacheDirPath);
		webView.setInitialScale(1);

		webView.setWebViewClient(new RgpWebViewClient(this));
		ConnectionState connectionState = AppUtils.getConnectionState(this);
		if (connectionState == ConnectionState.NO_CONNECT) {
			// The asset name is built from the language id; for example, id 2 gives
			// web/no_data_2.html.
			webView.loadUrl("file:///android_asset/web/no_data_"
					+ userSettings
							.getSettings().getLanguageId() + ".html");
			handler.post(new ShowNoConnectionRunnable(this));

		} else {
			webView.loadUrl(webUrl);
		}
	}


	private void setupTitlebar() {
		titlebar.reset();
		titlebar.setTitleSize(20f);
		titlebar.setTitle(R.string.rgp_title);
		// Accepting is handled by AcceptClickListener, the only way forward while back is
		// disabled.
		titlebar.setRightButton(getString(R.string.rgp_accept), true, new AcceptClickListener(this));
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
