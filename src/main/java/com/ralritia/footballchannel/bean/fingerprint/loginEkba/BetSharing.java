/*
 * Holds one sharing target's settings as three plain strings, an app key, a secret and a display
 * name, each read and replaced through its own getter and setter without checks.
 */
package com.ralritia.footballchannel.bean.fingerprint.loginEkba;

public class BetSharing {
    private String AppKey;
    private String Secret;
    private String DisplayName;

    public String getAppKey() {
        return AppKey;
    }

    public void setAppKey(String appKey) {
        AppKey = appKey;
    }

    public String getSecret() {
        return Secret;
    }

    public void setSecret(String secret) {
        Secret = secret;
    }

    public String getDisplayName() {
        return DisplayName;
    }

    public void setDisplayName(String displayName) {
        DisplayName = displayName;
    }
}
