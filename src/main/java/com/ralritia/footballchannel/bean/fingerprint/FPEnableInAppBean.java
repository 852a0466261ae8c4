/*
 * Adds a single boolean switch for the fingerprint login service to BridgeBodyBean.
 */
package com.ralritia.footballchannel.bean.fingerprint;

public class FPEnableInAppBean extends BridgeBodyBean {
    /**
     * This class has no implements clause of its own, so this id affects serialization only if the
     * class is Serializable through its superclass.
     */
    private static final long serialVersionUID = 4549580763830543891L;
    private boolean isEnablFingerprintLoginService;

    public boolean isEnablFingerprintLoginService() {
        return isEnablFingerprintLoginService;
    }

    public void setEnablFingerprintLoginService(boolean enablFingerprintLoginService) {
        isEnablFingerprintLoginService = enablFingerprintLoginService;
    }

    @Override
    public String toString() {
        return "FPEnableInAppBodyBean{" +
                "isEnablFingerprintLoginService=" + isEnablFingerprintLoginService +
                '}';
    }
}
