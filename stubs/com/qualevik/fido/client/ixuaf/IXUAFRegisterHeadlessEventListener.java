/* Stand-in for the FIDO UAF client SDK's IXUAFRegisterHeadlessEventListener (vendor SDK not served): registration events of the paged (headless) mode. */
package com.qualevik.fido.client.ixuaf;

import com.qualevik.fido.client.sdk.core.Error;
import com.qualevik.fido.client.sdk.core.INotifyUafResultCallback;

public interface IXUAFRegisterHeadlessEventListener {

    void onExpiryWarning(INotifyUafResultCallback.ExpiryWarning[] warnings);

    void onUserLockWarning();

    void onReadyToAuthenticate(AuthenticatorChoiceGroup group);

    void onRegistrationComplete();

    void onRegistrationFailed(Error error);
}
