/*
 * Converts between JSON text and a bridge root envelope that holds a feature, a service and a
 * typed body, using Gson. generateRNJson builds an envelope and serializes it, and
 * generateBridgeBean parses JSON back into an envelope for a body class the caller names.
 */
package com.ralritia.footballchannel.bean.fingerprint;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ralritia.footballchannel.bean.BridgeRootBean;
import com.ralritia.utils.StringUtils;

import java.lang.reflect.Type;

public class GenerateBridgeBeanJson<T extends BridgeBodyBean> {

    //generate RN json String
    public String generateRNJson(String feature, String service, T body){
        // When StringUtils.isEmpty flags the feature or the service, or when the body is null, the
        // method returns an empty string instead of JSON, so callers must check for "".
        if(StringUtils.isEmpty(feature) || StringUtils.isEmpty(service) || body == null){
            return  "";
        }
        BridgeRootBean rootBean = new BridgeRootBean();
        rootBean.setFeature(feature);
        rootBean.setService(service);
        rootBean.setBody(body);
        Type rootBeanType = new TypeToken<BridgeRootBean<T>>() {}.getType();
        return new Gson().toJson(rootBean,rootBeanType);
    }

    public BridgeRootBean<T> generateBridgeBean(String json, Gson gson, Class<T> bodyClass){
        // Empty JSON or a null Gson gives null, not an empty envelope.
        if(StringUtils.isEmpty(json) || gson == null){
            return null;
        }
        // T is erased at run time, so the body's class is named by the caller.
        Type type = TypeToken.getParameterized(BridgeRootBean.class, bodyClass).getType();
        return gson.fromJson(json,type);

    }
}
