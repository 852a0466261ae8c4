package com.ralritia.footballchannel.bean.common;

import com.ralritia.footballchannel.bean.fingerprint.BridgeBodyBean;

/**
 * A status flag sent to JavaScript ("1" or "0"): navigation bar shown, or app active.
 */
public class BridgeNavigationBarStatusBean extends BridgeBodyBean {
    private String status;

    public BridgeNavigationBarStatusBean(String status) {
        this.status = status;
    }
}
