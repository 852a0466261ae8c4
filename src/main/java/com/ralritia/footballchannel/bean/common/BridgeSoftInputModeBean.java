/*
 * Carries one int soft keyboard mode as a Serializable payload; it reads 0 until setSoftMode is
 * called.
 */
package com.ralritia.footballchannel.bean.common;

import com.ralritia.footballchannel.bean.fingerprint.BridgeBodyBean;

/**
 * 輸入軟鍵盤
 */
public class BridgeSoftInputModeBean extends BridgeBodyBean {
   int  softMode;


    public int getSoftMode() {
        return softMode;
    }

    public void setSoftMode(int softMode) {
        this.softMode = softMode;
    }
}
