package com.ralritia.biometrics;

import com.qualevik.sdk.authenticator.Authenticator;
import com.qualevik.sdk.authenticator.DefaultCaptureFragmentFactory;

/**
 * Fingerprint registration and authentication both use FingerprintFragment whatever the capture
 * type. Other factors use the default factory.
 */
public class CustomCaptureFragmentFactory extends DefaultCaptureFragmentFactory {

    // Custom getRegistrationFragment method
    @Override
    public Class<?> getRegistrationFragment(Authenticator.Factor factor, Authenticator.Type captureType) {

        // Fingerprint uses the app's own fragment
        if(factor == Authenticator.Factor.FINGERPRINT) {
            return FingerprintFragment.class;
        }

        return super.getRegistrationFragment(factor, captureType);
    }

    // Custom getAuthenticationFragment method
    @Override
    public Class<?> getAuthenticationFragment(Authenticator.Factor factor, Authenticator.Type captureType) {
        // Same override as registration, so both flows use one fragment class.
        if(factor == Authenticator.Factor.FINGERPRINT) {
            return FingerprintFragment.class;
        }

        // Default service applies - pass to parent for processing
        return super.getAuthenticationFragment(factor, captureType);
    }
}
