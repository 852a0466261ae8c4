/*
 * Decides what the webview screen shows from the title, the URL and the network state, and tells
 * the view through IEWalletWebview. setData has to run before initData. initData sets the title,
 * then either shows the spinner and loads the URL, or goes straight to the failure path when the
 * device is offline or the URL is empty. handleLoadingFailed is also called from the fragment's
 * WebView callbacks and acts only once per presenter.
 */
package com.ralritia.ewallet.wv;

import com.ralritia.ewallet.basic.BasePresenter;
import com.ralritia.ewallet.common.EWalletNavigator;
import com.ralritia.ewallet.common.EWalletProvider;
import com.ralritia.ewallet.common.PageType;
import com.ralritia.logger.HKJCLogger;
import com.ralritia.utils.StringUtils;

public class EWalletWebviewPresenter extends BasePresenter<IEWalletWebview> {
    private static final String TAG = EWalletWebviewPresenter.class.getName();
    private String title;
    private String url;
    /**
     * Set on the first failure and never reset. A later error, such as an SSL error after a
     * main-frame error or a failure while loading the fallback file, therefore does not request
     * the failure content again.
     */
    private boolean isAlreadyFailedContent = false;

    public EWalletWebviewPresenter(IEWalletWebview controller) {
        this.controller = controller;
    }

    @Override
    public void register() {
        super.register();
    }

    @Override
    public void updateCurrentPageType() {
        EWalletNavigator.getInstance().setCurrentPageType(PageType.WEBVIEW);
    }

    @Override
    public void initData() {
        super.initData();

        HKJCLogger.info("title is " + title + ",url is " + url, TAG, "initData");
        controller.updateTitle(PageType.WEBVIEW, title);
        // Connectivity is checked before the URL. Offline always fails, and online fails only when
        // the URL is empty.
        if (EWalletProvider.getInstance().getConfig().isNetWorkConnect()) {
            if (StringUtils.isEmpty(url)) {
                handleLoadingFailed();
            } else {
                controller.showLoading();
                controller.showWebviewContent(url);
            }
        } else {
            handleLoadingFailed();
        }
    }

    public void handleLoadingFailed(){
        if (isAlreadyFailedContent){
            HKJCLogger.debug("already loading failed content");
            return;
        }

        isAlreadyFailedContent = true;
        // The spinner is hidden before the failure content is requested, and the fragment posts
        // both changes to the UI thread in that order.
        controller.hideLoading();
        controller.showFailedContent();
    }

    public void setData(String title, String url){
        this.title = title;
        this.url = url;
    }

}
