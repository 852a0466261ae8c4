package com.ralritia.uiframework.bean;

/**
 * The message that goes between JavaScript and native code: {feature, service, body}.
 */
public class BridgeRootBean<T> {
    private String feature;
    private String service;
    private T body;

    public String getFeature() {
        return feature;
    }

    public void setFeature(String feature) {
        this.feature = feature;
    }

    public String getService() {
        return service;
    }

    public void setService(String service) {
        this.service = service;
    }

    public T getBody() {
        return body;
    }

    public void setBody(T body) {
        this.body = body;
    }
}
