/*
 * Shows a web page for the login-failed scene in a WebView. Its URL is fetched asynchronously from
 * the React-side config key forgetWebWpdUrl, not from local settings. onCreateView builds the
 * views and requests the URL; the success callback stores it and starts the load, and the error
 * callback hides the WebView. onActivityCreated clears the WebView and installs a WebViewClient
 * that switches the loading and loaded children and hides the WebView on errors. After the first
 * page finishes, that client sends link taps to a confirmation dialog. Back closes the fingerprint
 * module, and onDestroy tears down the WebView.
 */
package com.ralritia.footballchannel.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.ViewFlipper;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.ralritia.footballchannel.MainApplication;
import com.ralritia.footballchannel.R;
import com.ralritia.footballchannel.ReactInteraction;
import com.ralritia.footballchannel.ReactInteractionListener;
import com.ralritia.footballchannel.constant.IBULabel;
import com.ralritia.footballchannel.feature.fingerprint.FingerprintModule_V2;
import com.ralritia.footballchannel.ui.configuration.LanguageManager;
import com.ralritia.footballchannel.utils.NetworkConnectUtil;
import com.ralritia.footballchannel.widget.dialog.DCommonTwoButton;
import com.ralritia.logger.HKJCLogger;
import com.ralritia.utils.FontManager;
import com.ralritia.utils.StringUtils;

public class SceneLoginFailed extends SceneBase {

    /**
     * Built from the runtime class name and used as the logger's source tag.
     */
    private String TAG = this.getClass().getName();
    private ViewFlipper viewFlipper;
    private WebView webView;
    /**
     * Set on the first onPageFinished. From then on, shouldOverrideUrlLoading sends every
     * navigation to an outside browser.
     */
    private boolean mLoaded;
    /**
     * Set false by onReceivedError and never reset here, so later onPageFinished calls take the
     * relayout branch.
     */
    private boolean isTCSuccessfullyLoaded = true;
    /**
     * Empty until the config callback succeeds, so openUrl does nothing before then.
     */
    String url = "";

    @Override
    int setSceneTypeFromChildConstructor() {
        return 0;
    }

    @Override
    int setSceneIdFromChildConstructor() {
        return IBULabel.Scene.LOGIN_FAILED;
    }

    @Override
    String setSceneTagFromChildConstructor() {
        return "login_failed";
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.scene_login_failed, container, false);
        viewFlipper = (ViewFlipper) v.findViewById(R.id.vf_login_termsAndCondition);
        webView = (WebView) v.findViewById(R.id.about_webView);
        webView.getSettings().setTextZoom(80);
        FontManager.getInstance().updateFontSize(webView);
        UIMain uiMain = (UIMain) getUIBase();
        if (uiMain != null) {
            LanguageManager.getInstance().forceUpdateConfig(uiMain);
            LanguageManager.getInstance().forceUpdateConfig(MainApplication.getContext());
        }

        // the page URL comes from the React side config and is loaded once received
        ReactInteraction.getInstance().getConfigParam("forgetWebWpdUrl", new ReactInteractionListener<String>() {
            @Override
            public void onSuccess(String response) {
                url = response;
                openUrl();
            }

            @Override
            public void onError(String e) {
                HKJCLogger.info("forgetWebWpdUrl config lookup failed: " + e, TAG, "onError");
                // On a config failure, the loaded child is shown with the WebView hidden. The
                // no-network alert appears only when the device is offline.
                viewFlipper.setDisplayedChild(1);
                webView.setVisibility(View.GONE);
                if (!NetworkConnectUtil.isNetworkConnected(getActivity())) {
                    NetworkConnectUtil.showNoNetworkConnectedAlert(getActivity());
                }
            }
        });
        return v;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        HKJCLogger.info("terms and conditions URL is:" + url, TAG, "onActivityCreated");

        // Stops any load in progress and wipes the content and history. The WebView is then made
        // visible again, since the error paths may have hidden it.
        stop();

        if (webView != null) {
            webView.clearView();
            webView.clearHistory();
            webView.setVisibility(View.VISIBLE);
        }
        webView.setVerticalScrollBarEnabled(false);
        webView.setHorizontalScrollBarEnabled(false);
        webView.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                // Child 0 shows while loading and child 1 once the page finishes.
                viewFlipper.setDisplayedChild(0);
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                mLoaded = true;
                viewFlipper.setDisplayedChild(1);
                // After an earlier error, this pauses the callback's thread for 300 ms, then
                // resets the WebView to fill its parent.
                if (!isTCSuccessfullyLoaded) {
                    try {
                        Thread.sleep(300);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    webView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                }
                super.onPageFinished(view, url);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                // Hides the failed page. The alert is shown only when there is no network
                // connection.
                webView.setVisibility(View.GONE);
                if (!NetworkConnectUtil.isNetworkConnected(getActivity())) {
                    NetworkConnectUtil.showNoNetworkConnectedAlert(getActivity());
                }
                isTCSuccessfullyLoaded = false;
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning true stops the WebView from loading the link itself. Before the first
                // page finishes, redirects still load inside it.
                if (mLoaded) {
                    openExternalBrowser(url, getActivity());
                    return true;
                }
                return super.shouldOverrideUrlLoading(view, url);
            }
        });

    }

    private void openUrl() {
        // The empty check covers the time before the config callback has set the URL.
        if (!StringUtils.isEmpty(url)) {
            webView.loadUrl(url);
        }
    }

    @Override
    public void onNewCommand(Bundle commandData) {

    }

    private void openExternalBrowser(final String url, final Context mContext) {
        // Skipped for an empty URL or a null context, such as a detached fragment.
        if (!TextUtils.isEmpty(url) && mContext != null) {
            String content = getString(R.string.alert_banner_openWebPage);

            String confirm = getString(R.string.dialog_button_confirm);
            String cancel = getString(R.string.dialog_button_cancel);
            DCommonTwoButton dialog = new DCommonTwoButton(confirm, cancel, content);
            // Not cancelable, so only the confirm or cancel button dismisses it.
            dialog.setCancelable(false);
            dialog.setCancelable(false);
            dialog.setListener(new DCommonTwoButton.Listener() {
                @Override
                public boolean onConfirmClick(View widgetItem) {
                    dialog.dismiss();
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    mContext.startActivity(intent);
                    return false;
                }

                @Override
                public boolean onCancelClick(View widgetItem) {
                    dialog.dismiss();
                    return false;
                }
            });
            // The context must be a FragmentActivity, or this cast throws a ClassCastException.
            dialog.show(((FragmentActivity) mContext).getSupportFragmentManager(), "");
        }
    }

    @Override
    public boolean onBackPressed() {
        // Back calls completeAndClose on the fingerprint module and does not pop the scene stack
        // here. It always reports the press as handled.
        FingerprintModule_V2.getInstance().completeAndClose();
        return true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Each teardown call has its own try, so an exception in one, such as a null webView, does
        // not skip the rest.
        try {
            webView.stopLoading();
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            webView.clearView();
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            webView.destroy();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void stop() {
        // Null-checked because it runs before the WebViewClient is installed in onActivityCreated.
        if (webView != null) {
            webView.stopLoading();
        }
    }
}
