/* Stand-in for the FIDO UAF client SDK's PasscodeControllerProtocol (vendor SDK not served): the passcode capture controller. */
package com.qualevik.sdk.authenticator.controller;

import com.qualevik.fido.client.sdk.core.Error;

public interface PasscodeControllerProtocol extends CaptureControllerProtocol {

    void registerPasscode(char[] passcode, ResultCallback callback);

    void authenticatePasscode(char[] passcode, ResultCallback callback);

    interface ResultCallback {
        void onResult(Result result);
    }

    interface Result {
        String getType();

        Error getError();
    }
}
