package com.ralritia.footballchannel.bean.fingerprint;

/**
 * The FIDO loading state sent to JavaScript: "1" shows the loading indicator, "0" hides it.
 */
public class FPLoadingResultBean extends BridgeResultBean {
    private String status;

    public FPLoadingResultBean() {
        super(null);
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
