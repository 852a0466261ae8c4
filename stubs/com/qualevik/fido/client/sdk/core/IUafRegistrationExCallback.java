/* Stand-in for the FIDO UAF client SDK's IUafRegistrationExCallback (vendor SDK not served): registration events of the SDK. */
package com.qualevik.fido.client.sdk.core;

import android.os.Bundle;

import com.qualevik.fido.client.sdk.model.Authenticator;
import com.qualevik.fido.client.sdk.ui.PagedUIAuthenticators;

public interface IUafRegistrationExCallback {

    void chooseAuthenticator(Authenticator[][] authenticators, IChooseAuthenticatorCallback callback);

    void onPagedUIAuthenticatorsReady(PagedUIAuthenticators authenticators);

    void onUafRegistrationComplete(String response);

    void onUafRegistrationFailed(Error error);

    void onServerData(String serverData, IServerDataAuthenticateCallback callback);

    default void onAuthenticationAttemptFailed(Authenticator authenticator, Bundle attemptData) {
    }

    default void onUserLockWarning() {
    }
}
