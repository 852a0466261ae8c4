/*
 * Extends FPAutoShowBean with four more string values and marks the class Serializable with a
 * fixed stream version id. The inherited flag and URLs keep their defaults.
 */
package com.ralritia.footballchannel.bean.fingerprint;

import java.io.Serializable;

public class FPClickFingerprintBean extends FPAutoShowBean implements Serializable {
    private static final long serialVersionUID = 3898075073896010374L;

    private String canNotLoginURL;
    private String isFromEwallet;
    /**
     * None of these four fields is printed: toString is inherited from FPAutoShowBean, which lists
     * only its own five fields.
     */
    private String reAuthentication;
    private String eWalletEnable;

    public String getCanNotLoginURL() {
        return canNotLoginURL;
    }

    public void setCanNotLoginURL(String canNotLoginURL) {
        this.canNotLoginURL = canNotLoginURL;
    }

    public String getIsFromEwallet() {
        return isFromEwallet;
    }

    public void setIsFromEwallet(String isFromEwallet) {
        this.isFromEwallet = isFromEwallet;
    }

    public String getReAuthentication() {
        return reAuthentication;
    }

    public void setReAuthentication(String reAuthentication) {
        this.reAuthentication = reAuthentication;
    }

    public String geteWalletEnable() {
        return eWalletEnable;
    }

    public void seteWalletEnable(String eWalletEnable) {
        this.eWalletEnable = eWalletEnable;
    }
}
