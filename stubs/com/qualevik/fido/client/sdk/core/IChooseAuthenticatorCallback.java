/* Stand-in for the FIDO UAF client SDK's IChooseAuthenticatorCallback (vendor SDK not served): answers a choice of authenticators. */
package com.qualevik.fido.client.sdk.core;

import com.qualevik.fido.client.sdk.model.Authenticator;

public interface IChooseAuthenticatorCallback {

    void onChooseAuthenticatorComplete(Authenticator[] authenticators);

    void onChooseAuthenticatorComplete(Authenticator[][] authenticators);
}
