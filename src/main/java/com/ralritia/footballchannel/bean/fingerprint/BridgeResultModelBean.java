package com.ralritia.footballchannel.bean.fingerprint;

/**
 * A result sent to JavaScript with a model, such as the FIDO authentication result.
 */
public class BridgeResultModelBean<T> extends BridgeResultBean {
    private T model;

    public BridgeResultModelBean() {
        super(null);
    }

    public void setModel(T model) {
        this.model = model;
    }
}
