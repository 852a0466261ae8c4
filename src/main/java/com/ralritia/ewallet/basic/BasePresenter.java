/*
 * Base presenter that drives a view through the IBase contract held in controller and listens for
 * wallet events. The fragment calls register and unRegister around its view's life. callback
 * handles config updates and session timeouts itself and passes other events to handleEvent only
 * once isTaskDone accepts them. Shared helpers cover login state, localized strings and account
 * error codes that force a logout.
 */
package com.ralritia.ewallet.basic;

import com.ralritia.event.IEventCallBack;
import com.ralritia.event.IEventCenter;
import com.ralritia.event.messagetype.AbsRootEvent;
import com.ralritia.ewallet.IEWalletAccountService;
import com.ralritia.ewallet.IEWalletConfig;
import com.ralritia.ewallet.common.AccountHelper;
import com.ralritia.ewallet.common.BusinessType;
import com.ralritia.ewallet.common.EWalletDataCenter;
import com.ralritia.ewallet.common.EWalletLoginLevel;
import com.ralritia.ewallet.common.EWalletNavigator;
import com.ralritia.ewallet.common.EWalletProvider;
import com.ralritia.ewallet.common.PageType;
import com.ralritia.ewallet.common.businessevent.ConfigUpdateEvent;
import com.ralritia.ewallet.common.businessevent.SessionTimeOutEvent;
import com.ralritia.ewallet.common.dto.AccountInfoDTO;
import com.ralritia.ewallet.common.dto.creator.AccountInfoDTOCreator;
import com.ralritia.ewallet.common.model.xml.BaseModel;
import com.ralritia.hkjcstring.StringManager;
import com.ralritia.logger.HKJCLogger;
import com.ralritia.request.RequestResEvent;
import com.ralritia.request.RequestTask;
import com.ralritia.utils.AppUtil;

public abstract class BasePresenter<T extends IBase> implements IBasePresenter, IEventCallBack {
    /**
     * View this presenter drives; it must be set before initData or an account error alert,
     * because both call it without a null check.
     */
    public T controller;

    public abstract void updateCurrentPageType();

    @Override
    public void initData() {
        IEWalletAccountService accountService = EWalletProvider.getInstance().getAccountService();
        // When logged in, the DTO holds the account id with a "--" placeholder; otherwise the view
        // receives null.
        AccountInfoDTO accountInfoDTO = isLogin() ? AccountInfoDTOCreator.createAccountInfoDTO(accountService.getAccountId(), "--") : null;
        controller.updateAccountInfo(accountInfoDTO);
    }

    public boolean isLogin() {
        // Any login level other than NOLOGIN counts as logged in.
        return EWalletProvider.getInstance().getAccountService().getLoginLevel() != EWalletLoginLevel.NOLOGIN;
    }

    public void openPage(PageType pageType) {
    }

    public void openPage(PageType pageType, BusinessType businessType) {

    }

    protected void handleAppAnalytic() {
    }

    public String getString(String key) {
        return StringManager.getInstance().getString(AppUtil.getApplication().getApplicationContext(),
                EWalletProvider.getInstance().getConfig().isChinese(), key);
    }

    public void refreshData() {
    }

    public void resetData() {

    }

    @Override
    public void cleanData() {

    }

    public void register() {
        // Subscribes only to config update and session timeout events; when there is no event
        // center, nothing is registered.
        IEventCenter eventCenter = EWalletProvider.getInstance().getEventCenter();
        if (eventCenter != null) {
            eventCenter.register(this, ConfigUpdateEvent.class);
            eventCenter.register(this, SessionTimeOutEvent.class);
        }
    }

    public void unRegister() {
        IEventCenter eventCenter = EWalletProvider.getInstance().getEventCenter();
        if (eventCenter != null) {
            // Removes every subscription of this presenter in one call.
            eventCenter.unregister(this);
        }
    }

    public void sessionTimeout() {
        String sessionTimeout = getString("SessionExpired");
        showSessionTimeoutOrEOD(sessionTimeout);
    }

    public void handleEOD() {
        showSessionTimeoutOrEOD(EWalletProvider.getInstance().getConfig().getEODMessage());
    }

    private void showSessionTimeoutOrEOD(String content) {
        EWalletDataCenter.getInstance().isOnlyShowFPS();
    }

    public void configUpdate() {
        // During the end-of-day period it forces a logout without opening a page and then handles
        // EOD; otherwise, including when config is null, it refreshes data.
        IEWalletConfig config = EWalletProvider.getInstance().getConfig();
        IEWalletAccountService accountService = EWalletProvider.getInstance().getAccountService();
        if (config != null && config.isEODPeriod()) {
            if (accountService != null) {
                accountService.forceLogoutWithoutShowPage();
            }
            handleEOD();

        } else {
            refreshData();
        }
    }

    public boolean handleErrorCodeForAccount(BaseModel baseModel) {
        // Shows the alert by default.
        return handleErrorCodeForAccount(baseModel, true);
    }

    public boolean handleErrorCodeForAccount(BaseModel baseModel, boolean isShowAlert) {
        if (baseModel == null) {
            return false;
        }

        // When the helper returns true for the error code, the session is torn down: forced
        // logout, bet account cleared and OTP verification reset. The alert flag comes from
        // isOnlyShowFPS, and returning true tells the caller the error was handled.
        if (AccountHelper.isLoginStatusValid(baseModel.getErrCode())) {
            HKJCLogger.info("the login status is invalid isShowAlert is " + isShowAlert, "handleErrorCodeForAccount", "BasePresenter");
            EWalletProvider.getInstance().getAccountService().forceLogoutWithoutShowPage();
            EWalletDataCenter.getInstance().setBetAccount(null);
            EWalletDataCenter.getInstance().setVerifyOTP(false);
            boolean isNoAppHome = EWalletDataCenter.getInstance().isOnlyShowFPS();
            if (isShowAlert) {
                controller.showAccountStatusErrorMessage(baseModel, isNoAppHome);
            }
            return true;
        }

        return false;
    }


    protected void handleAccountInvalidStatus() {
        EWalletNavigator.getInstance().popRootPage();//back all the page
    }

    protected void handleEvent(AbsRootEvent baseEvent) {

    }

    @Override
    public final void callback(AbsRootEvent baseEvent) {
        if (baseEvent == null) {
            return;
        }
        if (baseEvent instanceof ConfigUpdateEvent) {
            configUpdate();
            return;
        } else if (baseEvent instanceof SessionTimeOutEvent) {
            sessionTimeout();
            return;
        }

        if (!isTaskDone(baseEvent)) {
            HKJCLogger.error("the event is cancel, baseevent is " + baseEvent);
            return;
        }
        handleEvent(baseEvent);
    }

    /**
     * A RequestResEvent is rejected when its task is null, its status is not DONE or its request
     * is null. A response code of -1 hides the loading view but still returns true, so handleEvent
     * runs. Any other event type passes.
     */
    public boolean isTaskDone(AbsRootEvent baseEvent) {
        if (baseEvent == null) {
            return false;
        }

        if (baseEvent instanceof RequestResEvent) {
            RequestResEvent event = (RequestResEvent) baseEvent;
            if (event.task == null) {
                return false;
            }
            if (event.task.getStatus() != RequestTask.TaskStatus.DONE) {
                return false;
            }
            if (event.task.getRequest() == null) {
                return false;
            }

            if (event.task.getRequest().getResponse() != null) {
                if (event.task.getRequest().getResponse().getResponseCode() == -1) {//time out
                    handleRequestTimeout();
                }
            }
        }

        return true;
    }

    public void handleRequestTimeout() {
        // Does nothing when no controller is set.
        if (controller != null) {
            controller.hideLoading();
        }
    }

    public void backToPrevPage() {
        // Pops one page; the fragment's onBackPressed calls this.
        EWalletNavigator.getInstance().popBack();
    }
}
