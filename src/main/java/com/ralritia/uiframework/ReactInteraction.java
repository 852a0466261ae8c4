/*
 * Sends JSON events from native code to React Native through the device event emitter, under the
 * event name callReactNative. One shared instance comes from getInstance and holds the
 * ReactContext passed to init. Until init has stored a non-null context, every send is dropped
 * without error. The typed senders build a payload bean, wrap it with GenerateBridgeBeanJson and
 * pass the string to the raw sendEvent.
 */
package com.ralritia.uiframework;

import com.facebook.react.bridge.ReactContext;
import com.facebook.react.modules.core.DeviceEventManagerModule;
import com.ralritia.logger.HKJCLogger;
import com.ralritia.uiframework.bean.fingerprint.BridgeOTPCodeBean;
import com.ralritia.uiframework.bean.fingerprint.BridgeResultBean;
import com.ralritia.uiframework.bean.fingerprint.GenerateBridgeBeanJson;
import com.ralritia.utils.StringUtils;

public class ReactInteraction {

    private ReactContext context;
    private final String NativeEventEmitter = "callReactNative";
    private static ReactInteraction singleInstance;

    private ReactInteraction(){

    }

    public void init(ReactContext context){
        this.context = context;
    }

    public static ReactInteraction getInstance(){
        if (singleInstance == null){
            singleInstance = new ReactInteraction();
        }
        return singleInstance;
    }

    /**
     * The event is dropped when there is no context or the string is empty. An empty string is
     * also what generateRNJson returns when feature, service or payload is missing.
     */
    public void sendEvent(String jsonString){
        if (context != null && !StringUtils.isEmpty(jsonString)) {
            // the payload may carry an OTP code, so only its length is logged
            HKJCLogger.info("jsonString length is " + jsonString.length());
            context.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class).emit(NativeEventEmitter, jsonString);
        }
    }

    /**
     * Nothing is sent when code is empty. Example: sendEvent("loginResult", "0", "ok") emits a
     * fingerprint-feature event whose service is loginResult and whose body holds code 0, message
     * ok and supportType 0.
     */
    public void sendEvent(String featureValue, String code, String message){
        if (!StringUtils.isEmpty(code)) {
            BridgeResultBean bridgeResultBean = new BridgeResultBean(code);
            bridgeResultBean.setResultCode(code);
            bridgeResultBean.setResultMessage(message);
            bridgeResultBean.setSupportType("0");
            GenerateBridgeBeanJson generateBridgeBeanJson = new GenerateBridgeBeanJson();
            String jsonString = generateBridgeBeanJson.generateRNJson(Constant.Feature.FINGERPRINT, featureValue, bridgeResultBean);
            sendEvent(jsonString);
        }
    }

    /**
     * otpCode is not checked, so a null code still yields a non-null bean and non-empty JSON,
     * which is sent.
     */
    public void sendOTPCode(String otpCode){
        BridgeOTPCodeBean bridgeOTPCodeBean = new BridgeOTPCodeBean();
        bridgeOTPCodeBean.setOtpCode(otpCode);
        GenerateBridgeBeanJson generateBridgeBeanJson = new GenerateBridgeBeanJson();
        String jsonString = generateBridgeBeanJson.generateRNJson(Constant.Feature.COMMON, Constant.Service.OTP_AUTO_FILL, bridgeOTPCodeBean);
        sendEvent(jsonString);
    }
}
