/* Stand-in for the FIDO UAF client SDK's OOTPGenerationEventListener (vendor SDK not served): one-time password generation events. */
package com.qualevik.fido.client.ixuaf;

import android.os.Bundle;

import com.qualevik.fido.client.sdk.core.Error;
import com.qualevik.fido.client.sdk.model.AccountInfo;
import com.qualevik.fido.client.sdk.model.Authenticator;
import com.qualevik.fido.client.sdk.model.Transaction;

public interface OOTPGenerationEventListener {

    void onOOTPGenerationFailed(Error error);

    void onAuthListAvailable(Authenticator[][] authenticators);

    void onReadyToAuthenticate(AuthenticatorChoiceGroup group);

    void onAccountListAvailable(AccountInfo[] accounts);

    void onSubmitFailedAttemptComplete(Authenticator authenticator, String response);

    void onSubmitFailedAttemptFailed(int code, String message);

    void onOOTPGenerated(String otp, String message, Authenticator[] authenticators, Bundle status);

    void onDisplayTransaction(Transaction transaction);
}
