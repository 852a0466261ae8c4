package com.ralritia.footballchannel.bean.fingerprint;

/**
 * The result of a fingerprint activation ("0" succeeded, "-1" failed).
 */
public class BridgeActivationResultInfoBean extends BridgeResultBean {

    public BridgeActivationResultInfoBean(String resultCode) {
        super(resultCode);
    }
}
