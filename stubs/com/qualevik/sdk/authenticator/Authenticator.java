/* Stand-in for the FIDO UAF client SDK's Authenticator (vendor SDK not served): an authenticator of the SDK, with its capture controller. */
package com.qualevik.sdk.authenticator;

import com.qualevik.sdk.authenticator.controller.CaptureControllerProtocol;
import com.qualevik.sdk.authenticator.exception.ControllerInitializationException;

public class Authenticator {

    public static final String FINGERPRINT_AAID = "D409#0102";

    public enum Factor { FINGERPRINT, PASSCODE }

    public enum Type { STANDARD }

    private final String aaid;
    private final Factor factor;

    public Authenticator(String aaid, Factor factor) {
        this.aaid = aaid;
        this.factor = factor;
    }

    public String getAaid() {
        return aaid;
    }

    public Factor getFactor() {
        return factor;
    }

    /** The capture screens are not rebuilt, so there is no controller to hand out. */
    public CaptureControllerProtocol getController() throws ControllerInitializationException {
        throw new ControllerInitializationException(12, "No capture controller for " + aaid);
    }
}
