/*
 * Keeps the host-supplied wallet collaborators (account service, config, event center, task
 * processor, customer dialog, analytics, title config) in one lazily created singleton, together
 * with per-page layout overrides. The host calls init before any getter is used. Until then, and
 * after clear, the getters return null. Later, updateTitleConfig swaps only the title config.
 * updateLayoutRes writes and getCustomLayoutRes reads one shared map keyed by PageType. clear
 * nulls five of the services and empties that map, but leaves customerDialog and titleConfig as
 * they were.
 */
package com.ralritia.ewallet.common;

import com.ralritia.event.IEventCenter;
import com.ralritia.ewallet.ICustomerDialog;
import com.ralritia.ewallet.IEWalletAccountService;
import com.ralritia.ewallet.IEWalletAppAnalytic;
import com.ralritia.ewallet.IEWalletConfig;
import com.ralritia.ewallet.ITitleConfig;
import com.ralritia.request.interfaces.ITaskProcessor;

import java.util.HashMap;
import java.util.Map;

public class EWalletProvider {

    private IEWalletAccountService accountService;

    private IEWalletConfig config;

    private ITaskProcessor processor;

    private ICustomerDialog customerDialog;

    private IEventCenter eventCenter;

    private IEWalletAppAnalytic appAnalytic;

    private ITitleConfig titleConfig;

    /**
     * Starts empty and only gains entries through updateLayoutRes, so every stored id is positive.
     */
    private Map<PageType, Integer> customLayoutResMap = new HashMap<>();

    private EWalletProvider() {

    }

    /**
     * The JVM initialises this holder class only on the first getInstance call, and class
     * initialisation runs once, so exactly one instance is built without locking.
     */
    private static class SingletonHolder {
        private static final EWalletProvider INSTANCE = new EWalletProvider();
    }

    public static EWalletProvider getInstance() {
        return EWalletProvider.SingletonHolder.INSTANCE;
    }

    /**
     * Overwrites all seven service fields on every call and stores nulls as given; the layout map
     * is left untouched.
     */
    public void init(IEWalletAccountService accountService, IEWalletConfig config, IEventCenter eventCenter, ITaskProcessor processor, ICustomerDialog customerDialog, IEWalletAppAnalytic appAnalytics, ITitleConfig titleConfig) {
        this.accountService = accountService;
        this.config = config;
        this.eventCenter = eventCenter;
        this.processor = processor;
        this.customerDialog = customerDialog;
        this.appAnalytic = appAnalytics;
        this.titleConfig = titleConfig;
    }

    public void updateTitleConfig(ITitleConfig titleConfig) {
        this.titleConfig = titleConfig;
    }

    public IEWalletConfig getConfig() {
        return config;
    }

    public IEventCenter getEventCenter() {
        return eventCenter;
    }


    public IEWalletAccountService getAccountService() {
        return accountService;
    }

    public ITaskProcessor getProcessor() {
        return processor;
    }

    public ICustomerDialog getCustomerDialog() {
        return customerDialog;
    }

    public IEWalletAppAnalytic getAppAnalytic() {
        return appAnalytic;
    }

    public ITitleConfig getTitleConfig() {
        return titleConfig;
    }

    /**
     * A page with no override, or a null pageType (HashMap accepts a null key and returns null for
     * it), yields -1 instead of a resource id.
     */
    public int getCustomLayoutRes(PageType pageType) {
        Integer resId = customLayoutResMap.get(pageType);
        if (resId == null) return -1;
        return resId;
    }

    /**
     * 修改布局
     *
     * @param pageType:        需要覆盖的页面
     * @param layoutResArr: 需要覆盖后的布局
     */
    public void updateLayoutRes(PageType pageType, int layoutResArr) {
        // Zero or negative ids and a null page are ignored silently; a second call for the same
        // page replaces the earlier id.
        if (layoutResArr <= 0 || pageType == null) return;
        if (customLayoutResMap == null) {
            customLayoutResMap = new HashMap<>();
        }
        customLayoutResMap.put(pageType, layoutResArr);
    }

    /**
     * Only five fields are nulled here, so a later init is needed before those getters return
     * services again.
     */
    public void clear() {
        accountService = null;
        config = null;
        processor = null;
        eventCenter = null;
        appAnalytic = null;
        customLayoutResMap.clear();
    }
}
