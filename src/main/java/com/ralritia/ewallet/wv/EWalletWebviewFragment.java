/*
 * Hosts a WebView that loads a URL passed in through the fragment arguments, and switches to
 * failure content when the main page or an SSL check fails. handleArgument hands the title and URL
 * to the presenter, which then drives this view through showLoading, showWebviewContent,
 * hideLoading and showFailedContent. Each of these returns early when there is no host activity,
 * and otherwise posts its view change to the UI thread. The WebViewClient reports finished pages
 * through hideLoading and reports errors back to the presenter, which keeps the failure content
 * from being shown twice. onDestroyView detaches and destroys the WebView before the base teardown
 * runs.
 */
package com.ralritia.ewallet.wv;

import android.net.http.SslError;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.appdynamics.eumagent.runtime.InstrumentationCallbacks;
import com.ralritia.ewallet.R;
import com.ralritia.ewallet.basic.BaseFragment;
import com.ralritia.ewallet.common.EWalletProvider;
import com.ralritia.logger.HKJCLogger;
import com.ralritia.utils.StringUtils;

public class EWalletWebviewFragment extends BaseFragment<EWalletWebviewPresenter> implements IEWalletWebview {
    private static final String TAG = EWalletWebviewFragment.class.getName();
    /**
     * These three views are set in initContentViews, and the posted runnables below dereference
     * them, so the show and hide methods must only run after the content view is inflated.
     */
    private WebView webView;
    private View progress;
    private View failedContent;

    public EWalletWebviewFragment() {
    }

    @Override
    public void showLoading() {
        HKJCLogger.info(TAG + "showLoading is VISIBLE");
        // With no host activity there is no UI thread to post to, so the request is dropped and
        // only the log line above records it.
        if (mActivity == null){
            return;
        }

        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                progress.setVisibility(View.VISIBLE);
            }
        });
    }

    @Override
    public void hideLoading() {
        HKJCLogger.info(TAG + "showLoading is GONE");
        if (mActivity == null){
            return;
        }

        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                progress.setVisibility(View.GONE);
            }
        });
    }

    @Override
    public boolean onBackPressed() {
        return super.onBackPressed();
    }

    @Override
    protected int attachContentViewLayoutRes() {
        return R.layout.ewallet_webview;
    }

    @Override
    protected void initPresenter() {
        // The presenter receives this fragment as its IEWalletWebview, which is how presenter
        // calls reach the methods of this class.
        mPresenter = new EWalletWebviewPresenter(this);
    }

    @Override
    protected void initContentViews(View v) {
        webView = (WebView) v.findViewById(R.id.ewallet_webview);
        progress = v.findViewById(R.id.ewallet_loading_progress_result);
        failedContent = v.findViewById(R.id.ewallet_no_data);

        initWebView();
    }

    private void initWebView(){
        // Returning true consumes every long click, so the WebView's own long-press handling never
        // runs.
        webView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return true;
            }
        });

        webView.setOnTouchListener(new View.OnTouchListener() {

            public boolean onTouch(View v, MotionEvent event) {
                // Press and release pull focus to the WebView if it lacks focus. Returning false
                // still lets the WebView process every touch itself.
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                    case MotionEvent.ACTION_UP:
                        if (!v.hasFocus()) {
                            v.requestFocus();
                        }
                        break;
                }
                return false;
            }

        });
        // JavaScript is enabled for the page content, while password and form-data saving are off,
        // so text typed into the page is not stored by the WebView.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setSavePassword(false);
        webView.getSettings().setSaveFormData(false);
        webView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
        webView.setWebChromeClient(new WebChromeClient());

        webView.setWebViewClient(new WebViewClient() {

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                HKJCLogger.debug("error is " + error, TAG, "onReceivedError");
                // This override also fires for failed subresources, which are ignored. A main-frame
                // failure switches to the failure content, which the presenter shows only once.
                if (request.isForMainFrame()) {
                    mPresenter.handleLoadingFailed();
                }
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // The base implementation cancels the load, so the page is not shown. Every SSL
                // error, main frame or subresource, goes to the failure path.
                super.onReceivedSslError(view, handler, error);
                HKJCLogger.debug("error is " + error, TAG, "onReceivedSslError");
                mPresenter.handleLoadingFailed();
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                InstrumentationCallbacks.onPageFinishedCalled(this, view, url);
                super.onPageFinished(view, url);
                HKJCLogger.debug("url is " + url, TAG, "onPageFinished");
                // This runs for every finished page, including a loaded failure file, so the
                // spinner clears whenever the WebView stops loading.
                hideLoading();
            }
        });
    }

    @Override
    public void showWebviewContent(String url) {
        if (mActivity == null){
            return;
        }

        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                InstrumentationCallbacks.loadUrlCalled(webView);
                // url is captured from the method parameter by the anonymous Runnable, so it must
                // stay effectively final.
                webView.loadUrl(url);
            }
        });
    }

    @Override
    public void showFailedContent() {
        if (mActivity == null){
            return;
        }

        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The failure file from the shared provider config picks the fallback. An empty
                // value hides the WebView and shows the local no-data view. Any other value is
                // loaded into the same WebView as a URL, and its onPageFinished then hides the
                // spinner.
                String failFile = EWalletProvider.getInstance().getConfig().getWebviewLoadFailedFile();
                HKJCLogger.debug("failFile is " + failFile);
                if (StringUtils.isEmpty(failFile)) {
                    webView.setVisibility(View.GONE);
                    failedContent.setVisibility(View.VISIBLE);
                } else {
                    InstrumentationCallbacks.loadUrlCalled(webView);
                    webView.loadUrl(failFile);
                }

            }
        });
    }

    @Override
    public void onDestroyView() {
        // The WebView is removed from its parent before it is stopped and destroyed, because
        // destroy is meant for a WebView that is no longer attached to the view hierarchy.
        ViewParent parent = webView.getParent();
        if (parent != null) {
            ((ViewGroup) parent).removeView(webView);
        }

        webView.stopLoading();
        // JavaScript is switched off and the cache is cleared, and true also removes disk files,
        // so nothing of the page is left behind after teardown.
        webView.getSettings().setJavaScriptEnabled(false);
        webView.clearCache(true);
        webView.clearView();

        webView.freeMemory();
        webView.removeAllViews();
        webView.destroy();

        // super runs last, so the base class tears down only after the WebView has been released.
        super.onDestroyView();
    }

    @Override
    protected void handleArgument(Bundle arguments) {
        super.handleArgument(arguments);
        // Without arguments, setData is not called and the presenter's title and URL stay unset.
        if (arguments == null) {
            return;
        }

        // A missing key yields null from Bundle.getString, and that null is passed to the
        // presenter unchanged.
        String title = arguments.getString("webviewTitle");
        String url = arguments.getString("webviewUrl");

        mPresenter.setData(title, url);
    }
}
