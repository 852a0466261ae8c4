/*
 * Carries a blacklist reply: the list of entries plus name, timestamp, version and id, which have
 * setters only and surface just in toString.
 */
package com.ralritia.biometrics.core.business.model;

import java.io.Serializable;
import java.util.List;

/**
 * Device blacklist: each entry is a device key, optionally followed by FPConstant.COLON and an OS
 * version prefix (see Fingerprint.isDeviceInBlacklist).
 */
public class FidoBlackListModel implements Serializable {

    private static final long serialVersionUID = 3127309925361830455L;

    private String name;

    private String timestamp;

    private String version;

    private String id;

    /**
     * getList returns this stored list object itself, so changes a caller makes to it change the
     * model too; it is null until setList is called.
     */
    private List<String> list;

    public void setName(String name) {
        this.name = name;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public void setId(String id) {
        this.id = id;
    }

    public List<String> getList() {
        return list;
    }

    public void setList(List<String> list) {
        this.list = list;
    }

    @Override
    public String toString() {
        return "FidoBlackListModel{" +
                "name='" + name + '\'' +
                ", timestamp='" + timestamp + '\'' +
                ", version='" + version + '\'' +
                ", id='" + id + '\'' +
                ", list=" + list +
                '}';
    }
}
