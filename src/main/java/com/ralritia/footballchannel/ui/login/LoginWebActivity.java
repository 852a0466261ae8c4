/*
 * Shows the register or forgot-password web page in a WebView, where the "loginWebType" extra
 * picks both the title and the URL. Type 0 means register and 1 means forgot password. Without a
 * connection, a local asset page for the current language is loaded instead. All cookies are wiped
 * when the screen is destroyed.
 */
package com.ralritia.footballchannel.ui.login;

import android.os.Bundle;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;

import com.ralritia.footballchannel.R;
import com.ralritia.footballchannel.locator.ServiceLocator;
import com.ralritia.footballchannel.service.account.api.AccountService;
import com.ralritia.footballchannel.ui.BaseFragmentActivity;
import com.ralritia.footballchannel.util.AppUtils;
import com.ralritia.footballchannel.util.ConnectionState;
import com.ralritia.footballchannel.widget.Titlebar;

import roboguice.inject.InjectView;

public class LoginWebActivity extends BaseFragmentActivity {

    @InjectView(R.id.login_web_titlebar) private Titlebar titlebar;
    @InjectView(R.id.login_webview) WebView webView;
    @InjectView(R.id.login_web_loading_image) ImageView loadingImage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login_web);

        // Defaults to 0, the register page, when the extra is absent.
        int loginWebType = getIntent().getIntExtra("loginWebType", 0);

        this.setupTitlebar(loginWebType);
        this.setupWebView(loginWebType);
    }

    private void setupTitlebar(int loginWebType) {
        this.titlebar.initialize();
        // Any nonzero type gets the forgot-password title.
        this.titlebar.setTitle(loginWebType == 0 ? R.string.register_now : R.string.forgot_pass);
        this.titlebar.setBackButton(true, new BackButtonListener(this));
    }

    @Override
    public void onBackPressed() {
        this.finish();
    }

    @Override
    protected void loadContent() {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Removes all WebView cookies and flushes the change, so no web session outlives the
        // screen.
        CookieManager.getInstance().removeAllCookie();
        CookieSyncManager.getInstance().sync();
    }

    private void setupWebView(int loginWebType) {

        webView.getSettings().setSupportZoom(true);
        webView.getSettings().setBuiltInZoomControls(true);
        webView.getSettings().setDisplayZoomControls(false);

        // Overview mode, a wide viewport and initial scale 1 start the page zoomed out to its
        // width; pinch zoom works without on-screen controls.
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setUseWideViewPort(true);

        // No cache, saved passwords or form data, so nothing entered on the page is kept by the
        // WebView.
        webView.getSettings().setAppCacheEnabled(false);
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);

        webView.getSettings().setSavePassword(false);
        webView.getSettings().setSaveFormData(false);

        webView.getSettings().setJavaScriptEnabled(true);
        webView.setInitialScale(1);

        webView.setWebViewClient(new LoginWebViewClient(this));

        // Check internet connection
        if (AppUtils.getConnectionState(this) == ConnectionState.NO_CONNECT) {
            // The asset name carries the numeric language, for example no_data_2.html for language
            // 2.
            String internetError = "file:///android_asset/web/no_data_" + SessionManager.getInstance().getLanguage() + ".html";
            webView.loadUrl(internetError);
            handler.post(new LoadingRunnable(this));
        } else {
            webView.loadUrl(getLoginUrl(loginWebType));
        }
    }

    private String getLoginUrl(int loginWebType) {
        String url;
        int lang = SessionManager.getInstance().getLanguage();

        // Types other than 0 and 1 fall back to the register URL.
        switch(loginWebType) {
            case 0:
                url = ServiceLocator.get(AccountService.class).getConfig().getRegisterUrl(lang);
                break;
            case 1:
                url = ServiceLocator.get(AccountService.class).getConfig().getForgotPasswordUrl(lang);
                break;
            default:
                url = ServiceLocator.get(AccountService.class).getConfig().getRegisterUrl(lang);
                break;
        }
        return url;
    }
}
