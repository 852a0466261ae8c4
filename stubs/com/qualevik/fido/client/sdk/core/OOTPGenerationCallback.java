/* Stand-in for the FIDO UAF client SDK's OOTPGenerationCallback (vendor SDK not served): one-time password generation events of the SDK. */
package com.qualevik.fido.client.sdk.core;

import android.os.Bundle;

import com.qualevik.fido.client.sdk.model.Authenticator;

public abstract class OOTPGenerationCallback extends AuthenticationCallback {

    public abstract void onOtpGenerated(String otp, String message, Authenticator[] authenticators, Bundle status);

    @Override
    public void onUafAuthenticationComplete(String response) {
    }
}
