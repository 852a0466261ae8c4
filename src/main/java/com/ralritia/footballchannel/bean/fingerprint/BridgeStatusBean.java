/*
 * Carries one status value, an fb web account string, which stays null until set.
 */
package com.ralritia.footballchannel.bean.fingerprint;

public class BridgeStatusBean extends BridgeBodyBean {


    private String fbWebAccount; //fb网站账号

    public String getFbWebAccount() {
        return fbWebAccount;
    }

    public void setFbWebAccount(String fbWebAccount) {
        this.fbWebAccount = fbWebAccount;
    }
}
