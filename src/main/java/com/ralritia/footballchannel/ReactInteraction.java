/*
 * Singleton bridge that sends JSON messages from native Android code to the React Native
 * JavaScript layer and routes replies back to native callers. Every outgoing message is built by
 * GenerateBridgeBeanJson.generateRNJson from a module name ("common" or "fingerprint"), an action
 * and a body bean. It is then emitted through the device event emitter under one event name.
 * Request methods also register a Callable under a key in callMeList, and the matching set or
 * result method later passes the reply to callBackForReact. That method hands the reply to every
 * listener waiting on the key, on the main thread, and drops them. init must supply a ReactContext
 * first; until then every send is silently dropped.
 */
package com.ralritia.footballchannel;

import android.os.Handler;
import android.os.Looper;

import com.facebook.react.bridge.ReactContext;
import com.facebook.react.modules.core.DeviceEventManagerModule;
import com.ralritia.footballchannel.bean.common.BridgeNavigationBarStatusBean;
import com.ralritia.footballchannel.bean.common.BridgeSaveStorageBean;
import com.ralritia.footballchannel.bean.fingerprint.BridgeActivationResultInfoBean;
import com.ralritia.footballchannel.bean.fingerprint.BridgeBodyBean;
import com.ralritia.footballchannel.bean.fingerprint.BridgeLoginResultInfoBean;
import com.ralritia.footballchannel.bean.fingerprint.BridgeOTPCodeBean;
import com.ralritia.footballchannel.bean.fingerprint.BridgeRequestBean;
import com.ralritia.footballchannel.bean.fingerprint.BridgeRequestListBean;
import com.ralritia.footballchannel.bean.fingerprint.BridgeResultBean;
import com.ralritia.footballchannel.bean.fingerprint.BridgeSendIdleTimeBean;
import com.ralritia.footballchannel.bean.fingerprint.BridgeStatusBean;
import com.ralritia.footballchannel.bean.fingerprint.GenerateBridgeBeanJson;
import com.ralritia.footballchannel.bean.fingerprint.login.LoginRequestInfo;
import com.ralritia.footballchannel.bean.fingerprint.login.LoginResultBaseInfo;
import com.ralritia.footballchannel.bean.fingerprint.login.LoginResultInfo;
import com.ralritia.footballchannel.bean.fingerprint.login.TXN;
import com.ralritia.footballchannel.bean.fingerprint.loginEkba.LoginQuestionRequestInfo;
import com.ralritia.footballchannel.bean.fingerprint.loginEkba.LoginQuestionResultInfo;
import com.ralritia.footballchannel.business.manager.account.LoginManager;
import com.ralritia.footballchannel.feature.fingerprint.FingerprintModule_V2;
import com.ralritia.logger.HKJCLogger;
import com.ralritia.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ReactInteraction {

    /**
     * Null until init runs. sendEvent and sendJsonToReact return without sending while it is null,
     * so requests made before init never reach JS and their listeners are never called.
     */
    private ReactContext context;

    /**
     * Every message from this class is emitted under this one event name; the module and action
     * inside the JSON tell messages apart.
     */
    private final String NativeEventEmitter = "callReactNative";

    /**
     * Waiters for replies, in arrival order. Several entries may share a key: the first sends the
     * request and later ones only join, so one reply answers all of them. Changes happen inside
     * methods synchronized on this instance.
     */
    private List<Callable> callMeList = new ArrayList<>();

    /**
     * Created lazily by getInstance and shared by all callers.
     */
    private static ReactInteraction singleInstance;

    private ReactInteraction() {
    }

    /**
     * Replaces any earlier context; messages sent afterwards use the new one.
     */
    public void init(ReactContext context) {
        this.context = context;
    }

    public static ReactInteraction getInstance() {

        if (null == singleInstance) {
            singleInstance = new ReactInteraction();
        }

        return singleInstance;
    }

    /////////////////Native->RN//////////////

    public void sendEvent(String jsonString) {
        // Empty or null JSON and a missing context are both ignored without logging.
        if (context != null && !StringUtils.isEmpty(jsonString)) {

            HKJCLogger.info("sendEvent jsonString length is " + jsonString.length());

            // If the JS runtime is not running, the event is discarded rather than queued, and
            // nothing is retried later.
            if (!context.hasActiveCatalystInstance()) {
                return;
            }

            context.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
                    .emit(NativeEventEmitter, jsonString);

        }
    }

    /**
     * Registers a waiter and sends the request only once per key. Example: getConfigParam("k", a)
     * then getConfigParam("k", b) before a reply. The first call adds a and emits JSON; the second
     * finds an equal Callable, adds b and emits nothing. setConfigParam("k", v) then answers both.
     */
    private synchronized void sendJsonToReact(Callable call, String json) {
        if (StringUtils.isEmpty(json) || call == null) {
            return;
        }

        HKJCLogger.info("sendJsonToReact callMeList begin " + callMeList);
        if (!callMeList.contains(call)) {
            // Checked before adding, so a waiter is never registered for a request that cannot be
            // emitted; the caller's listener then gets no callback at all.
            if (context == null || !context.hasActiveCatalystInstance()) {
                return;
            }
            callMeList.add(call);
            ReactInteraction.getInstance().sendEvent(json);
        } else {
            // A request for this key is already pending, so the waiter joins it.
            callMeList.add(call);
            //no need to send again
        }
        HKJCLogger.info("sendJsonToReact callMeList end " + callMeList);
    }

    /**
     * Gives the reply to every queued Callable with this key, each of which is then removed.
     */
    private synchronized void callBackForReact(String key, Object result) {
        // An empty key matches nothing, so waiters stay queued.
        if (StringUtils.isEmpty(key)) {
            return;
        }

        HKJCLogger.info("callBackForReact callMeList begin " + callMeList);
        // Scans from the end so that removing a waiter does not skip the ones before it.
        for (int i = callMeList.size() - 1; i >= 0; i--) {
            Callable callme = callMeList.get(i);
            // Uses String.equals here, the same as Callable.equals.
            if (callme != null && key.equals(callme.key) && callme.listener != null) {
                // Listeners are always invoked on the main thread, either directly or by posting
                // to the main looper.
                if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
                    // A null result, for instance from setLoginResult(null), reaches each listener
                    // as onError with the server timeout text, never as onSuccess(null).
                    if (result != null) {
                        callme.listener.onSuccess(result);
                    } else {
                        callme.listener.onError(
                                MainApplication.getContext().getString(R.string.ALERT_SERVER_TIMEOUT_ERROR));
                    }
                } else {
                    // The listener is posted to the main looper, and the waiter is removed below.
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            if (result != null) {
                                callme.listener.onSuccess(result);
                            } else {
                                callme.listener.onError(
                                        MainApplication.getContext().getString(R.string.ALERT_SERVER_TIMEOUT_ERROR));
                            }
                        }
                    });
                }
                // Each matching waiter is removed in the same pass, so one reply answers it at
                // most once. A later reply with the same key finds nothing until a new request is
                // made.
                callMeList.remove(i);
            }
        }
        HKJCLogger.info("callBackForReact callMeList end " + callMeList);
    }

    /**
     * Keys of all requests share one space: a key passed to getCoMessage or getConfigParam that
     * equals a fixed tag such as "FPLogin" joins that tag's waiters and is answered by its reply.
     */
    public class Callable {
        private String key;
        private ReactInteractionListener listener;

        public Callable(String key, ReactInteractionListener listener) {
            this.key = key;
            this.listener = listener;
        }

        /**
         * Equality uses only key, compared by value, and ignores listener. hashCode is not
         * overridden, so list lookups are the only supported use.
         */
        @Override
        public boolean equals(Object obj) {
            if (obj instanceof Callable) {
                Callable temp = (Callable) obj;
                if (key == null ? temp.key == null : key.equals(temp.key)) {
                    return true;
                }
            }
            return false;
        }

    }

    /**
     * Sends nothing when success is null or empty; message is passed unchecked.
     */
    public void sendEvent(String action, String success, String message) {
        if (!StringUtils.isEmpty(success)) {
            BridgeResultBean resultBean = new BridgeResultBean(success);
            resultBean.setResultMessage(message);
            GenerateBridgeBeanJson generateBridgeBeanJson = new GenerateBridgeBeanJson();
            String json = generateBridgeBeanJson.generateRNJson("fingerprint", action, resultBean);
            sendEvent(json);
        }
    }

    /**
     * If an FPGetCoMessageList request is already pending, this call returns without keeping
     * listener, so that listener is never called. Only the map's keys are sent; its values are
     * unused, and empty keys are skipped.
     */
    public synchronized void getCoMessageList(Map<String, String> keyList, ReactInteractionListener listener) {
        if (listener == null || keyList == null) {
            return;
        }

        Callable callable = new Callable("FPGetCoMessageList", listener);
        if (!callMeList.contains(callable)) {
            BridgeRequestListBean requestListBean = new BridgeRequestListBean();
            Set<String> keys = keyList.keySet();
            for (String key : keys) {
                if (StringUtils.isEmpty(key)) {
                    continue;
                }
                BridgeRequestBean requestBean = new BridgeRequestBean(key);
                requestListBean.add(requestBean);
            }

            GenerateBridgeBeanJson<BridgeRequestListBean> generateBridgeBeanJson = new GenerateBridgeBeanJson<>();
            String json = generateBridgeBeanJson.generateRNJson("common", "getCoMessageList", requestListBean);
            sendJsonToReact(callable, json);
        }
    }

    /**
     * A null list reaches every waiter as onError.
     */
    public void setCoMessageList(BridgeRequestListBean bridgeRequestListBean) {
        callBackForReact("FPGetCoMessageList", bridgeRequestListBean);
    }

    ////////getCoMessage
    public synchronized void getCoMessage(String key, ReactInteractionListener listener) {
        if (StringUtils.isEmpty(key) || listener == null) {
            return;
        }

        Callable callable = new Callable(key, listener);
        if (!callMeList.contains(callable)) {
            BridgeRequestBean requestBean = new BridgeRequestBean(key);
            GenerateBridgeBeanJson<BridgeRequestBean> generateBridgeBeanJson = new GenerateBridgeBeanJson<>();
            String json = generateBridgeBeanJson.generateRNJson("common", "getCoMessage", requestBean);
            sendJsonToReact(callable, json);
        } else {
            callMeList.add(callable);
        }
    }

    /**
     * key must equal the one passed to getCoMessage or getConfigParam. The two lookups share
     * waiters, so either setter answers both.
     */
    public void setCoMessage(String key, String result) {
        callBackForReact(key, result);
    }

    /////////getConfig
    public void getConfigParam(String key, ReactInteractionListener listener) {
        if (StringUtils.isEmpty(key) || listener == null) {
            return;
        }

        Callable callable = new Callable(key, listener);

        BridgeRequestBean requestBean = new BridgeRequestBean(key);
        GenerateBridgeBeanJson<BridgeRequestBean> generateBridgeBeanJson = new GenerateBridgeBeanJson<>();
        String json = generateBridgeBeanJson.generateRNJson("common", "getConfig", requestBean);
        sendJsonToReact(callable, json);
    }

    public void setConfigParam(String key, String result) {
        callBackForReact(key, result);
    }

    ///////////FingerPrint

    ///////fingerprintLogin
    public synchronized void sendLoginInfo(String userId, String userPwd, ReactInteractionListener listener) {
        if (StringUtils.isEmpty(userId) || StringUtils.isEmpty(userPwd) || listener == null) {
            return;
        }

        Callable callable = new Callable("FPLogin", listener);
        // Read on every call, even when the request is not sent.
        String isFromEwallet = FingerprintModule_V2.getInstance().getIsFromEwallet();

        if (!callMeList.contains(callable)) {
            LoginRequestInfo requestInfo = new LoginRequestInfo(userId, userPwd, isFromEwallet);
            GenerateBridgeBeanJson<LoginRequestInfo> generateBridgeBeanJson = new GenerateBridgeBeanJson<>();
            String json = generateBridgeBeanJson.generateRNJson("fingerprint", "fingerprintLogin", requestInfo);
            sendJsonToReact(callable, json);
        }
    }

    public void setLoginResult(LoginResultInfo resultInfo) {
        callBackForReact("FPLogin", resultInfo);
    }

    /////////alert EKBA question
    public synchronized void sendLoginEkbaInfo(TXN txn, String securityCheckAnswer, ReactInteractionListener listener) {
        if (listener == null) {
            return;
        }

        Callable callable = new Callable("FPLoginEKBA", listener);
        if (!callMeList.contains(callable)) {
            LoginQuestionRequestInfo requestInfo = new LoginQuestionRequestInfo(txn, securityCheckAnswer);
            GenerateBridgeBeanJson<LoginQuestionRequestInfo> generateBridgeBeanJson = new GenerateBridgeBeanJson<>();
            String json = generateBridgeBeanJson.generateRNJson("fingerprint", "fingerprintLoginEkba", requestInfo);
            sendJsonToReact(callable, json);
        }
    }

    public void setLoginEkbaResult(LoginQuestionResultInfo resultInfo) {
        callBackForReact("FPLoginEKBA", resultInfo);
    }

    /////////fingerprintRetrieveEkba/////////
    public synchronized void sendFingerprintRetrieveEkba(ReactInteractionListener listener) {
        if (listener == null) {
            return;
        }

        Callable callable = new Callable("FPRetrieveEKBA", listener);
        HKJCLogger.info("handleEKBA callMeList is " + callMeList);
        if (!callMeList.contains(callable)) {
            BridgeBodyBean requestInfo = new BridgeBodyBean();
            GenerateBridgeBeanJson<BridgeBodyBean> generateBridgeBeanJson = new GenerateBridgeBeanJson<>();
            String json = generateBridgeBeanJson.generateRNJson("fingerprint", "fingerprintRetrieveEkba", requestInfo);
            sendJsonToReact(callable, json);
        }
    }

    public void sendFingerprintRetrieveEkbaResult(LoginQuestionResultInfo resultInfo) {
        HKJCLogger.info("handleEKBA sendFingerprintRetrieveEkbaResult is " + resultInfo);
        callBackForReact("FPRetrieveEKBA", resultInfo);
    }

    /**
     * Sends without a waiter, so no reply is routed back; key and value are passed to the bean
     * unchecked.
     */
    public void saveStorage(String key, String value) {
        BridgeSaveStorageBean saveStorageBean = new BridgeSaveStorageBean(key, value);
        GenerateBridgeBeanJson<BridgeSaveStorageBean> generateBridgeBeanJson = new GenerateBridgeBeanJson<>();
        String json = generateBridgeBeanJson.generateRNJson("common", "saveStorage", saveStorageBean);
        ReactInteraction.getInstance().sendEvent(json);
    }

    public void sendSendIdleTime() {
        // "1" when the RN page is in front, else "0".
        String isShowTop = MainApplication.isRNPageShowFront() ? "1" : "0";
        BridgeSendIdleTimeBean idleTimeInfo = new BridgeSendIdleTimeBean(isShowTop);
        GenerateBridgeBeanJson<BridgeSendIdleTimeBean> generateBridgeBeanJson = new GenerateBridgeBeanJson<>();
        String json = generateBridgeBeanJson.generateRNJson("common", "sendIdleTime", idleTimeInfo);
        ReactInteraction.getInstance().sendEvent(json);
    }

    ///////sendActivationResult//////////////////
    public void sendAcitivationResult(String action, String result) {
        if (StringUtils.isEmpty(action) || StringUtils.isEmpty(result)) {
            return;
        }

        BridgeActivationResultInfoBean acitivationResultInfo = new BridgeActivationResultInfoBean(result);
        GenerateBridgeBeanJson<BridgeActivationResultInfoBean> generateBridgeBeanJson =
                new GenerateBridgeBeanJson<>();
        String json = generateBridgeBeanJson.generateRNJson("fingerprint", action, acitivationResultInfo);
        ReactInteraction.getInstance().sendEvent(json);
    }

    public void sendAcitivationResult(String result) {
        if (StringUtils.isEmpty(result)) {
            return;
        }

        BridgeActivationResultInfoBean acitivationResultInfo = new BridgeActivationResultInfoBean(result);
        GenerateBridgeBeanJson<BridgeActivationResultInfoBean> generateBridgeBeanJson =
                new GenerateBridgeBeanJson<>();
        String json = generateBridgeBeanJson.generateRNJson("fingerprint", "activationResult", acitivationResultInfo);
        ReactInteraction.getInstance().sendEvent(json);
    }

    ///////////sendLoginResult//////////////
    public void sendLoginResult(String resultCode, String txnId, boolean hasUseLogin) {
        if (StringUtils.isEmpty(resultCode) || StringUtils.isEmpty(txnId)) {
            return;
        }

        BridgeLoginResultInfoBean loginResultInfo = new BridgeLoginResultInfoBean(resultCode, txnId);
        if (hasUseLogin) {
            loginResultInfo.setTXN(LoginManager.getInstance().getLogin());
        } else {
            loginResultInfo.setTXN(LoginManager.getInstance().getTxn());
        }
        GenerateBridgeBeanJson<BridgeLoginResultInfoBean> generateBridgeBeanJson = new GenerateBridgeBeanJson<>();
        String json = generateBridgeBeanJson.generateRNJson("fingerprint", "loginResult", loginResultInfo);
        ReactInteraction.getInstance().sendEvent(json);
    }

    /**
     * Sends an empty body with no waiter. Like the other send methods below, it gives nothing back
     * and is dropped silently when there is no active context.
     */
    public void sendAccountStatusInvalid() {
        BridgeBodyBean bodyBean = new BridgeBodyBean();
        GenerateBridgeBeanJson<BridgeBodyBean> generateBridgeBeanJson = new GenerateBridgeBeanJson<>();
        String json = generateBridgeBeanJson.generateRNJson("fingerprint", "accountStatusInvalid", bodyBean);
        ReactInteraction.getInstance().sendEvent(json);
    }

    public void sendOTPCode(String otpCode) {
        BridgeOTPCodeBean otpCodeBean = new BridgeOTPCodeBean();
        otpCodeBean.setOtpCode(otpCode);
        GenerateBridgeBeanJson<BridgeOTPCodeBean> generateBridgeBeanJson = new GenerateBridgeBeanJson<>();
        String json = generateBridgeBeanJson.generateRNJson("common", "otpAutoFill", otpCodeBean);
        ReactInteraction.getInstance().sendEvent(json);
    }

    public void sendDeactivationFingerprint() {
        BridgeBodyBean bodyBean = new BridgeBodyBean();
        GenerateBridgeBeanJson<BridgeBodyBean> generateBridgeBeanJson = new GenerateBridgeBeanJson<>();
        String json = generateBridgeBeanJson.generateRNJson("fingerprint", "deactivationFingerprint", bodyBean);
        ReactInteraction.getInstance().sendEvent(json);
    }

    public void sendStatusResult(String status) {
        BridgeStatusBean statusBean = new BridgeStatusBean();
        statusBean.setFbWebAccount(status);
        GenerateBridgeBeanJson<BridgeStatusBean> generateBridgeBeanJson = new GenerateBridgeBeanJson<>();
        String json = generateBridgeBeanJson.generateRNJson("fingerprint", "fingerprintStatus", statusBean);
        ReactInteraction.getInstance().sendEvent(json);
    }

    public void sendReAuthenticationResult(String errorCode, String errorMsg) {
        LoginResultBaseInfo baseInfo = new LoginResultBaseInfo();
        baseInfo.setErrorCode(errorCode);
        baseInfo.setErrMsg(errorMsg);
        GenerateBridgeBeanJson<LoginResultBaseInfo> generateBridgeBeanJson = new GenerateBridgeBeanJson<>();
        String json = generateBridgeBeanJson.generateRNJson("fingerprint", "fingerprintReAuthentication", baseInfo);
        ReactInteraction.getInstance().sendEvent(json);
    }

    public void sendNavigationBarStatus(String status) {
        if (StringUtils.isEmpty(status)) {
            return;
        }

        BridgeNavigationBarStatusBean statusBean = new BridgeNavigationBarStatusBean(status);
        GenerateBridgeBeanJson<BridgeNavigationBarStatusBean> generateBridgeBeanJson = new GenerateBridgeBeanJson<>();
        String json = generateBridgeBeanJson.generateRNJson("common", "navigationBarStatus", statusBean);
        ReactInteraction.getInstance().sendEvent(json);
    }

    public void sendAppState(boolean isActive) {
        // Reuses the navigation bar bean to carry "1" for active and "0" otherwise.
        BridgeNavigationBarStatusBean appstate = new BridgeNavigationBarStatusBean(isActive ? "1" : "0");
        GenerateBridgeBeanJson<BridgeNavigationBarStatusBean> generateBridgeBeanJson = new GenerateBridgeBeanJson<>();
        String json = generateBridgeBeanJson.generateRNJson("common", "appStateAndroid", appstate);
        ReactInteraction.getInstance().sendEvent(json);
    }

    public void sendShowCannotLoginPage() {
        BridgeBodyBean bodyBean = new BridgeBodyBean();
        GenerateBridgeBeanJson<BridgeBodyBean> generateBridgeBeanJson = new GenerateBridgeBeanJson<>();
        String json = generateBridgeBeanJson.generateRNJson("common", "showCannotLoginPage", bodyBean);
        ReactInteraction.getInstance().sendEvent(json);
    }
}
