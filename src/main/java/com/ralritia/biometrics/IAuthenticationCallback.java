/*
 * Callback for a fingerprint login: one success method, three failure methods with different
 * parameters, and a boolean canGoNextStep query.
 */
package com.ralritia.biometrics;

public interface IAuthenticationCallback {
    void onSDKAuthenticationFailed(int errorCode, String errorMessage);
    void onAuthenticationFailed(int errorCode, String errorMessage);
    boolean canGoNextStep();
    void onFidoAuthenticationFailed(int confirmCode, int errorCode, String fidoAuthenticationResult);
    void onAuthenticationSuccess();
}
