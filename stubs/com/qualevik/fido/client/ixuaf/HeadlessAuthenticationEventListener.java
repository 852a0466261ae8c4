/* Stand-in for the FIDO UAF client SDK's HeadlessAuthenticationEventListener (vendor SDK not served): authentication events of the paged (headless) mode. */
package com.qualevik.fido.client.ixuaf;

import com.qualevik.fido.client.sdk.core.Error;
import com.qualevik.fido.client.sdk.core.INotifyUafResultCallback;
import com.qualevik.fido.client.sdk.model.AccountInfo;
import com.qualevik.fido.client.sdk.model.Authenticator;
import com.qualevik.fido.client.sdk.model.Transaction;

public abstract class HeadlessAuthenticationEventListener {

    public abstract void onReadyToAuthenticate(AuthenticatorChoiceGroup group);

    public abstract void onAuthenticationComplete();

    public abstract void onAuthenticationFailed(Error error);

    public void onUserLockWarning() {
    }

    public void onAuthExpiryWarning(INotifyUafResultCallback.ExpiryWarning[] warnings) {
    }

    public void onAuthConfirmationOTP(String otp) {
    }

    public void onAccountListAvailable(AccountInfo[] accounts) {
    }

    public void onAuthDisplayTransaction(Transaction transaction) {
    }

    public void onSubmitFailedAttemptComplete(Authenticator authenticator, String response) {
    }

    public void onSubmitFailedAttemptFailed(int code, String message) {
    }
}
