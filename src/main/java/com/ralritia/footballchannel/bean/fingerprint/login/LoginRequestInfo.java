/*
 * A serializable bridge body for a login request that holds a username, a wpd string and an
 * isFromEwallet string flag. All three are set by the constructor and can be changed later through
 * setters. The class has no toString.
 */
package com.ralritia.footballchannel.bean.fingerprint.login;

import com.ralritia.footballchannel.bean.fingerprint.BridgeBodyBean;

import java.io.Serializable;

public class LoginRequestInfo extends BridgeBodyBean implements Serializable{

    private static final long serialVersionUID = -8294754884732102258L;
    /**
     * No no-argument constructor is declared, so code that creates this object must pass all three
     * values.
     */
    public LoginRequestInfo(String username, String wpd, String isFromEwallet){
        this.username = username;
        this.wpd = wpd;
        this.isFromEwallet = isFromEwallet;
    }
    private String username;
    private String wpd;
    private  String isFromEwallet;

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    /**
     * The getter and setter use the capitalised name WPD, while the field is named wpd.
     */
    public String getWPD() {
        return wpd;
    }

    public void setWPD(String WPD) {
        this.wpd = WPD;
    }

    public String getIsFromEwallet() {
        return isFromEwallet;
    }

    public void setIsFromEwallet(String isFromEwallet) {
        this.isFromEwallet = isFromEwallet;
    }
}
