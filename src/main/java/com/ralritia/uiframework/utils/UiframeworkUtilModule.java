/*
 * Receives JSON messages from React Native and routes them by feature and service. The only
 * handled route, common/otpAutoFill, turns the body's addListener flag into a register or
 * unregister broadcast built by SendSMSHelper. The constructor also initializes ReactInteraction
 * with the React context; SendSMSHelper calls ReactInteraction to send OTP codes. A separate
 * method reports, through reflection, whether the OS brand is Harmony.
 */
package com.ralritia.uiframework.utils;

import androidx.annotation.NonNull;

import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.module.annotations.ReactModule;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ralritia.logger.HKJCLogger;
import com.ralritia.uiframework.ReactInteraction;
import com.ralritia.uiframework.bean.BridgeRootBean;
import com.ralritia.uiframework.bean.fingerprint.BridgeOTPCodeBean;
import com.ralritia.utils.StringUtils;

@ReactModule(name = UiframeworkUtilModule.NAME)
public class UiframeworkUtilModule extends ReactContextBaseJavaModule {
    public static final String NAME = "UiframeworkNativeUtil";
    private ReactContext mContext;

    public UiframeworkUtilModule(ReactApplicationContext reactApplicationContext) {
        super(reactApplicationContext);
        mContext = reactApplicationContext;

        ReactInteraction.getInstance().init(reactApplicationContext);
    }

    @Override
    @NonNull
    public String getName() {
        return NAME;
    }

    /**
     * The message is parsed once without a body type to read feature and service, then again with
     * a typed body in handleOTPAutoFillMessage. Features other than "common" are ignored. A null
     * feature makes the String switch throw NullPointerException, and malformed JSON makes Gson
     * throw; both propagate to the bridge, and callback is never invoked on any path.
     */
    @ReactMethod
    public void callNativeWith(String originMessage, Callback callback) throws Exception {
        HKJCLogger.info("begin to handle the Android-Original-Message: "+originMessage,"BridgeModule","brigdeForFingerprint");
        Gson gson = new Gson();
        BridgeRootBean rootBean = gson.fromJson(originMessage, BridgeRootBean.class);
        String feature = rootBean.getFeature();
        switch (feature) {
            case "common": {
                callCommonFeature(originMessage, gson, rootBean);
            }
        }
    }

    private void callCommonFeature(String originMessage, Gson gson, BridgeRootBean rootBean) {
        String serviceStr = rootBean.getService();
        if ("otpAutoFill".equals(serviceStr)) {
            handleOTPAutoFillMessage(gson, originMessage);
        }
    }

    /**
     * dataStr is the whole original message, which is parsed again with BridgeOTPCodeBean as the
     * body type. addListener "1" sends the register broadcast; any other value, including null,
     * sends the unregister broadcast.
     */
    private void handleOTPAutoFillMessage(Gson gson,String dataStr){
        if (StringUtils.isEmpty(dataStr))
            return;
        HKJCLogger.info("handleOTPAutoFillMessage message "+dataStr);
        BridgeRootBean<BridgeOTPCodeBean> bridgeOTPCodeBeanBridgeBean = gson.fromJson(dataStr,
                new TypeToken<BridgeRootBean<BridgeOTPCodeBean>>(){}.getType());
        HKJCLogger.info("handleOTPAutoFillMessage bean is "+bridgeOTPCodeBeanBridgeBean);
        BridgeOTPCodeBean otpCodeBean = bridgeOTPCodeBeanBridgeBean.getBody();
        String register = otpCodeBean.getAddListener();
        HKJCLogger.info("handleOTPAutoFillMessage addListener is "+register);
        if (SendSMSHelper.TAG_REGISTER.equals(register)){
            SendSMSHelper.sendRegisterIntent(mContext);
        }else {
            SendSMSHelper.sendUnRegisterIntent(mContext);
        }
    }

    /**
     * Looks up the BuildEx class by name and reflectively calls getOsBrand; the brand comparison
     * ignores case. Any Throwable, such as a missing class or a null brand, resolves false rather
     * than rejecting, so the promise always resolves.
     */
    @ReactMethod
    public static void isHarmonyOS(Promise promise) {
        boolean isHarmontOs = false;
        try {
            Class<?> buildExClass = Class.forName("com.huawei.system.BuildEx");
            Object osBrand = buildExClass.getMethod("getOsBrand").invoke(buildExClass);
            isHarmontOs = "HARMONY".equalsIgnoreCase(osBrand.toString());
        } catch (Throwable e) {
            promise.resolve(false);
            return;
        }
        promise.resolve(isHarmontOs);
    }
}
