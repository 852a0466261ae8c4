package com.ralritia.uiframework.bean.fingerprint;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ralritia.uiframework.bean.BridgeRootBean;
import com.ralritia.utils.StringUtils;

import java.lang.reflect.Type;

public class GenerateBridgeBeanJson<T> {
    /**
     * 生成ReactNative对应的jsonString
     */
    public String generateRNJson(String feature, String service, T payload) {
        // Returns "" when feature or service is empty or payload is null, so
        // ReactInteraction.sendEvent then emits nothing.
        String jsonString = "";
        if (!StringUtils.isEmpty(feature) && !StringUtils.isEmpty(service) && payload != null) {
            BridgeRootBean<T> HKJCNativeData = new BridgeRootBean<>();
            HKJCNativeData.setFeature(feature);
            HKJCNativeData.setService(service);
            HKJCNativeData.setBody(payload);
            Type baseBeanType = new TypeToken<BridgeRootBean<T>>() {}.getType();
            Gson gson = new Gson();
            jsonString = gson.toJson(HKJCNativeData, baseBeanType);
        }
        return jsonString;
    }

    /**
     * Returns null for empty input or a null gson. Malformed JSON makes Gson throw. The body is
     * built as bodyClass.
     */
    public BridgeRootBean<T> generateBridgeBean(String rnBackDataJson, Gson gson, Class<T> bodyClass) {
        BridgeRootBean<T> HKJCNativeData = null;
        if (!StringUtils.isEmpty(rnBackDataJson) && gson != null) {
            // T is erased at run time, so the body's class is named by the caller.
            Type baseBeanType = TypeToken.getParameterized(BridgeRootBean.class, bodyClass).getType();
            HKJCNativeData = gson.fromJson(rnBackDataJson, baseBeanType);
        }
        return HKJCNativeData;
    }


}
