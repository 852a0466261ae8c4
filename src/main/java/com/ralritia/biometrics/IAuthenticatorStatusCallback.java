/*
 * Receives the FidoAuthenticatorStatusModel produced by an authenticator status request, through a
 * single method.
 */
package com.ralritia.biometrics;

import com.ralritia.biometrics.core.business.model.FidoAuthenticatorStatusModel;

public interface IAuthenticatorStatusCallback {
    void onRequestComplete(FidoAuthenticatorStatusModel fidoAuthenticatorStatusModel);
}
