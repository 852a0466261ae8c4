/*
 * Callback for fingerprint enrollment: one success method, three failure methods with different
 * parameters, and a boolean canGoNextStep query.
 */
package com.ralritia.biometrics;

public interface IRegistrationCallback {
    void onSDKRegistrationFailed(int errorCode, String errorMessage);
    void onRegistrationFailed(int confirmCode, int errorCode, String errorMessage);
    boolean canGoNextStep();
    void onFidoRegistrationFailed(int errorCode, String errorMessage);
    void onRegistrationSuccess();
}
