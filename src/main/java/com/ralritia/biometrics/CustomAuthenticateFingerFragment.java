/*
 * Fingerprint fragment whose two showMessage overrides discard every message, so no text is shown.
 */
package com.ralritia.biometrics;

public class CustomAuthenticateFingerFragment extends FingerprintFragment{
    @Override
    protected void showMessage(String message, boolean showDelayed) {
        // do nothing
    }

    @Override
    protected void showMessage(int messageId, boolean showDelayed) {
        // do nothing
    }
}
