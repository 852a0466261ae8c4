/* Stand-in for the FIDO UAF client SDK's AuthenticationCallback (vendor SDK not served): authentication events of the SDK; the optional ones do nothing. */
package com.qualevik.fido.client.sdk.core;

import android.os.Bundle;

import com.qualevik.fido.client.sdk.model.AccountInfo;
import com.qualevik.fido.client.sdk.model.Authenticator;
import com.qualevik.fido.client.sdk.model.Transaction;
import com.qualevik.fido.client.sdk.ui.PagedUIAuthenticators;

public abstract class AuthenticationCallback {

    public abstract void chooseAuthenticator(Authenticator[][] authenticators, IChooseAuthenticatorCallback callback);

    public abstract void onUafAuthenticationComplete(String response);

    public abstract void onUafAuthenticationFailed(Error error);

    public void onUserLockWarning() {
    }

    public void onPagedUIAuthenticatorsReady(PagedUIAuthenticators authenticators) {
    }

    public void chooseAccount(AccountInfo[] accounts, IChooseAccountCallback callback) {
    }

    public void onServerData(String serverData, IServerDataAuthenticateCallback callback) {
    }

    public void displayTransaction(Transaction transaction, IDisplayTransactionCallback callback) {
    }

    public void onAuthenticationAttemptFailed(Authenticator authenticator, Bundle attemptData) {
    }
}
