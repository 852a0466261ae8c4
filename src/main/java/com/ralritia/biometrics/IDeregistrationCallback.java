/*
 * Reports deregistration outcomes. Fingerprint_Deprecated.reset uses only onDeregistrationSuccess
 * and onDeregistrationFailed.
 */
package com.ralritia.biometrics;

public interface IDeregistrationCallback {
    void onSDKDeregistrationFailed(int errorCode, String errorMessage);
    void onDeregistrationFailed(int errorCode, String errorMessage);
    void onFidoDeregistrationFailed(int errorCode);
    void onDeregistrationSuccess();
}
