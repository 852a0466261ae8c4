/*
 * Base for pages that show one web page under a titled bar; subclasses give the title through
 * applyLanguage and the address through getUrl. bindViews looks up the AccountService and
 * configures zooming, wide viewport, JavaScript and an app cache. It then loads either a bundled
 * no-data page when there is no connection or the subclass address. The fragment is registered
 * with MainActivity between onResume and onPause.
 */
package com.ralritia.footballchannel.ui.servicenotice;

import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;

import com.ralritia.footballchannel.R;
import com.ralritia.footballchannel.c.a.a.AccountService;
import com.ralritia.footballchannel.c.a.a.SettingsManager;
import com.ralritia.footballchannel.d.DialogManager;
import com.ralritia.footballchannel.e.ActivityAware;
import com.ralritia.footballchannel.g.ServiceLocator;
import com.ralritia.footballchannel.h.AppUtils;
import com.ralritia.footballchannel.h.ConnectionState;
import com.ralritia.footballchannel.ui.BaseFragment;
import com.ralritia.footballchannel.ui.MainActivity;
import com.ralritia.footballchannel.widget.Titlebar;

import roboguice.inject.InjectView;

public abstract class CommonWebFragment extends BaseFragment implements ActivityAware {

    @InjectView(R.id.sn_web)
    WebView webView;
    @InjectView(R.id.sn_loding_progress_image)
    ImageView loadingProgressImage;

    /**
     * Assigned in bindViews before getUrl is called there, so subclass getUrl implementations can
     * use it to reach the URL builder.
     */
    protected AccountService webEnvironment;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_common_web;
    }

    @Override
    protected void bindViews(View root) {
        webEnvironment = ServiceLocator.get(AccountService.class);
        // Mode 0 is the private mode; getDir creates the folder if it is absent, and its path
        // becomes the WebView app cache location.
        String netCahce = getActivity().getDir("netCache", 0).getAbsolutePath();

        webView.getSettings().setSupportZoom(true);
        webView.getSettings().setBuiltInZoomControls(true);
        webView.getSettings().setDisplayZoomControls(false);  //隐藏缩放按钮
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setJavaScriptEnabled(true);

        //缓存相关设置
        webView.getSettings().setAppCacheEnabled(true);
        webView.getSettings().setAppCachePath(netCahce);
        // The scale is given in percent. A value of 1 asks for the smallest scale, so together
        // with overview mode the page starts zoomed out.
        webView.setInitialScale(1);

        webView.setWebViewClient(new PageWebViewClient(this));

        ConnectionState state = AppUtils.getConnectionState(getActivity());
        if (state == ConnectionState.NO_CONNECT) {
            // The offline page is chosen per language: a language code xx loads
            // web/no_data_xx.html from the assets.
            webView.loadUrl("file:///android_asset/web/no_data_" + ServiceLocator.get(SettingsManager.class).getCurrentLanguage().getCode() + ".html");
            // The runnable is posted rather than run inline, so it executes after bindViews has
            // returned.
            handler.post(new NoConnectionRunnable(this));
        } else {
            webView.loadUrl(getUrl());
        }
    }

    @Override
    protected void setupTitlebar(Titlebar titlebar) {
        titlebar.hideAll();
        titlebar.setLeftButton(true, new TitlebarLeftListener(this));
        titlebar.setTitle(applyLanguage());
    }

    public abstract String applyLanguage();

    public abstract String getUrl();

    @Override
    protected void loadContent() {
    }

    @Override
    public void onResume() {
        super.onResume();
        ((MainActivity) getActivity()).registerListener(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MainActivity activity = (MainActivity) getActivity();
        if (activity != null) {
            activity.unregisterListener(this);
        }
    }

    @Override
    public void onTabEnter() {
        DialogManager.getScreenHandler().handleWebScreen(getActivity());
    }
}
