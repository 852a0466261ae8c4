/*
 * Shows the fingerprint-login terms and conditions page in a WebView, with a ViewFlipper switching
 * between a loading child and a loaded child. onCreateView builds the views and picks the Chinese
 * or English URL from SettingManager. onActivityCreated then sets the title, clears the WebView,
 * installs a WebViewClient and loads that URL, so the URL must be chosen before this step. Once
 * the first page has finished, link taps go to a confirmation dialog that opens them in an outside
 * browser. Back pops the scene stack by this scene's tag, and onDestroy tears the WebView down.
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

import com.ralritia.ewallet.common.EWalletAnimatorUtils;
import com.ralritia.footballchannel.MainApplication;
import com.ralritia.footballchannel.R;
import com.ralritia.footballchannel.constant.IBULabel;
import com.ralritia.footballchannel.ui.configuration.LanguageManager;
import com.ralritia.footballchannel.ui.configuration.SettingManager;
import com.ralritia.footballchannel.utils.NetworkConnectUtil;
import com.ralritia.footballchannel.widget.account.VAccountMessageDialog;
import com.ralritia.footballchannel.widget.dialog.DCommonTwoButton;
import com.ralritia.logger.HKJCLogger;
import com.ralritia.utils.FontManager;
import com.ralritia.utils.StringUtils;

public class SceneFingerprintTermsAndConditions extends SceneLoginBase {

    /**
     * Built from the runtime class name and passed to the logger as the source tag.
     */
    private String TAG = this.getClass().getName();
    private ViewFlipper viewFlipper;
    private WebView webView;
    /**
     * Stays false until the first onPageFinished. After that, shouldOverrideUrlLoading sends every
     * navigation out of the WebView.
     */
    private boolean mLoaded;
    /**
     * Starts true and is set false only by onReceivedError. Nothing in this class sets it back to
     * true.
     */
    private boolean isTCSuccessfullyLoaded = true;
    /**
     * Empty until onCreateView fills it. openUrl loads nothing while it is empty, so an empty
     * setting leaves the WebView blank.
     */
    String url = "";

    @Override
    int setSceneTypeFromChildConstructor() {
        return 3;
    }

    @Override
    int setSceneIdFromChildConstructor() {
        return IBULabel.Scene.FINGERPRINT_TERMS_AND_CONDITIONS;
    }

    @Override
    String setSceneTagFromChildConstructor() {
        // The same literal is passed to popBackStackScene in onBackPressed, so a change here must
        // be matched there.
        return "fingerprint_terms_and_conditions";
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.scene_fingerprint_terms_and_conditions, container, false);
        viewFlipper = (ViewFlipper) v.findViewById(R.id.vf_login_termsAndCondition);
        // The progress image may be absent from the layout, so it is animated only when it is
        // found.
        View progressImage = v.findViewById(R.id.ewallet_scan_otp_progressbar);
        if (progressImage != null) {
            EWalletAnimatorUtils.setRotationAnimator(progressImage);
        }
        webView = (WebView) v.findViewById(R.id.about_webView);
        // Sets the page text to 80 percent before FontManager adjusts the font size of the same
        // WebView.
        webView.getSettings().setTextZoom(80);
        FontManager.getInstance().updateFontSize(webView);
        UIMain uiMain = (UIMain) getUIBase();
        if (uiMain != null) {
            // The configuration is forced on both the activity and the application context. The
            // application context is used later to look up the action bar title string.
            LanguageManager.getInstance().forceUpdateConfig(uiMain);
            LanguageManager.getInstance().forceUpdateConfig(MainApplication.getContext());
        }

        // pick the terms and conditions page matching the current language
        if (LanguageManager.isChinese()) {
            url = SettingManager.getInstance().getTermsAndConditionsFingerprintLogin_CHI();
        } else {
            url = SettingManager.getInstance().getTermsAndConditionsFingerprintLogin_ENG();
        }
        return v;
    }

    private void openUrl() {
        // Guards against an empty URL, so a missing setting never starts a load.
        if (!StringUtils.isEmpty(url)) {
            webView.loadUrl(url);
        }
    }

    @Override
    public void onNewCommand(Bundle commandData) {

    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setActionBarTitle(MainApplication.getContext().getString(R.string.action_bar_termAndConditions));
        HKJCLogger.info("terms and conditions URL is:" + url, TAG, "onActivityCreated");
        // Stops any load in progress, then wipes the shown content and history. Visibility is
        // restored because onReceivedError may have set the WebView to GONE.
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
                // Child 0 is shown while a page loads, and child 1 once onPageFinished runs.
                viewFlipper.setDisplayedChild(0);
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                mLoaded = true;
                viewFlipper.setDisplayedChild(1);
                // This runs only after an earlier error. It pauses the callback's thread for 300
                // ms, then resets the WebView to fill its parent.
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
                // Hides the WebView so the failed page is not shown. The alert appears only when
                // there is no network, and its button sends back to the current activity.
                webView.setVisibility(View.GONE);
                if (!NetworkConnectUtil.isNetworkConnected(getActivity())) {
                    NetworkConnectUtil.showNoNetworkConnectedAlert(getActivity(), new VAccountMessageDialog.DialogButtonListener() {
                        @Override
                        public void onDialogButtonClicked() {
                            UIMain uiMain = (UIMain)MainApplication.getCurrentActivity();
                            if (uiMain != null) {
                                uiMain.onBackPressed();
                            }
                        }
                    });
                }
                isTCSuccessfullyLoaded = false;
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning true cancels the WebView's own load. Before the first page finishes,
                // redirects during the first load stay inside the WebView.
                if (mLoaded) {
                    openExternalBrowser(url, getActivity());
                    return true;
                }
                return super.shouldOverrideUrlLoading(view, url);
            }
        });
        openUrl();
    }

    private void openExternalBrowser(final String url, final Context mContext) {
        // Does nothing for an empty URL or a null context, for example when getActivity returns
        // null because the fragment is detached.
        if (!TextUtils.isEmpty(url) && mContext != null) {
            String content = getString(R.string.alert_banner_openWebPage);

            String confirm = getString(R.string.dialog_button_confirm);
            String cancel = getString(R.string.dialog_button_cancel);
            DCommonTwoButton dialog = new DCommonTwoButton(confirm, cancel, content);
            // Not cancelable, so only its two buttons can dismiss it.
            dialog.setCancelable(false);
            dialog.setListener(new DCommonTwoButton.Listener() {
                @Override
                public boolean onConfirmClick(View widgetItem) {
                    dialog.dismiss();
                    // An ACTION_VIEW intent with the parsed URI lets the system choose which app
                    // opens the link.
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
    public void onDestroy() {
        super.onDestroy();
        // Each teardown step has its own try, so a failure in one, such as a null webView, does
        // not skip the steps after it.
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

    /**
     * Null-checked because it runs from onActivityCreated before the WebView is used there.
     */
    private void stop() {
        if (webView != null) {
            webView.stopLoading();
        }
    }

    @Override
    public boolean onBackPressed() {
        UIBase uiBase = getUIBase();
        // pop back to ourself
        if (uiBase != null) {
            uiBase.popBackStackScene("fingerprint_terms_and_conditions", true);
        }
        // Returns true in both branches, even when no UIBase is attached.
        return true;
    }
}
