package com.ralritia.footballchannel.bean.fingerprint;

/**
 * A request for one key (config parameter or CoMessage): native code sends the key, JavaScript
 * answers with the key and its value.
 */
public class BridgeRequestBean extends BridgeBodyBean {
    private String ky;
    private String value;

    public BridgeRequestBean(String ky) {
        this.ky = ky;
    }

    public String getKy() {
        return ky;
    }

    public String getValue() {
        return value;
    }

    @Override
    public String toString() {
        return "BridgeRequestBean{" +
                "ky='" + ky + '\'' +
                ", value='" + value + '\'' +
                '}';
    }
}
