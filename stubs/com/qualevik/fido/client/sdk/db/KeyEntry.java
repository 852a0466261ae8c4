/* Stand-in for the FIDO UAF client SDK's KeyEntry (vendor SDK not served): one key row. */
package com.qualevik.fido.client.sdk.db;

import java.util.Date;

public class KeyEntry {

    private final int id;
    private String appId;
    private String keyId;
    private String aaid;
    private String username;
    private Date created;
    private String unlockCounter = "0";
    private String reenrolCounter = "0";
    private String keyStoreType;

    public KeyEntry(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getKeyId() {
        return keyId;
    }

    public void setKeyId(String keyId) {
        this.keyId = keyId;
    }

    public String getAaid() {
        return aaid;
    }

    public void setAaid(String aaid) {
        this.aaid = aaid;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public Date getCreated() {
        return created;
    }

    public void setCreated(Date created) {
        this.created = created;
    }

    public String getUnlockCounter() {
        return unlockCounter;
    }

    public void setUnlockCounter(String unlockCounter) {
        this.unlockCounter = unlockCounter;
    }

    public String getReenrolCounter() {
        return reenrolCounter;
    }

    public void setReenrolCounter(String reenrolCounter) {
        this.reenrolCounter = reenrolCounter;
    }

    public String getKeyStoreType() {
        return keyStoreType;
    }

    public void setKeyStoreType(String keyStoreType) {
        this.keyStoreType = keyStoreType;
    }
}
