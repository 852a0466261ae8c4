/*
 * Wraps a single flag string saying whether a session timeout alert should be shown. The only
 * constructor requires it, so there is no no-argument constructor.
 */
package com.ralritia.footballchannel.bean.fingerprint;

public class BridgeSendIdleTimeBean extends BridgeBodyBean {

    public BridgeSendIdleTimeBean(String isShow){
        setNeedShowSessionTimeoutAlert(isShow);
    }

    private String needShowSessionTimeoutAlert;

    public String getNeedShowSessionTimeoutAlert() {
        return needShowSessionTimeoutAlert;
    }

    public void setNeedShowSessionTimeoutAlert(String needShowSessionTimeoutAlert) {
        this.needShowSessionTimeoutAlert = needShowSessionTimeoutAlert;
    }


}
