package com.ralritia.footballchannel.bean.common;

import com.ralritia.footballchannel.bean.fingerprint.BridgeBodyBean;

/**
 * A key and value that JavaScript keeps in its storage.
 */
public class BridgeSaveStorageBean extends BridgeBodyBean {
    private String key;
    private String value;

    public BridgeSaveStorageBean(String key, String value) {
        this.key = key;
        this.value = value;
    }
}
