/* Stand-in for the FIDO UAF client SDK's IXUAFRegisterEventListener (vendor SDK not served): registration events. */
package com.qualevik.fido.client.ixuaf;

import com.qualevik.fido.client.sdk.core.Error;
import com.qualevik.fido.client.sdk.core.INotifyUafResultCallback;
import com.qualevik.fido.client.sdk.model.Authenticator;

public interface IXUAFRegisterEventListener {

    void onExpiryWarning(INotifyUafResultCallback.ExpiryWarning[] warnings);

    void onUserLockWarning();

    void onAuthListAvailable(Authenticator[][] authenticators);

    void onRegistrationComplete();

    void onRegistrationFailed(Error error);
}
