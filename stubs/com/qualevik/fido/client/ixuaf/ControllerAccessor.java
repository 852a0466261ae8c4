/* Stand-in for the FIDO UAF client SDK's ControllerAccessor (vendor SDK not served): the capture controllers of a choice group. */
package com.qualevik.fido.client.ixuaf;

import com.qualevik.sdk.authenticator.controller.CaptureControllerProtocol;
import com.qualevik.sdk.authenticator.controller.FingerprintCaptureControllerProtocol;
import com.qualevik.sdk.authenticator.exception.ControllerInitializationException;

public final class ControllerAccessor {

    private ControllerAccessor() {
    }

    public static FingerprintCaptureControllerProtocol getFingerprintController(AuthenticatorChoiceGroup group) throws ControllerInitializationException {
        return (FingerprintCaptureControllerProtocol) group.getAuthenticatorWithAaid("D409#0102").getAuthenticator().getController();
    }

    public static CaptureControllerProtocol getSilentController(AuthenticatorChoiceGroup group) throws ControllerInitializationException {
        return group.getAuthenticatorWithAaid("D409#0602").getAuthenticator().getController();
    }
}
