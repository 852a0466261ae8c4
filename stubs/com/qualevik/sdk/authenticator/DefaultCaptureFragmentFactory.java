/* Stand-in for the FIDO UAF client SDK's DefaultCaptureFragmentFactory (vendor SDK not served): the SDK's own capture screens (none here). */
package com.qualevik.sdk.authenticator;

public class DefaultCaptureFragmentFactory implements CaptureFragmentFactory {

    @Override
    public Class<?> getRegistrationFragment(Authenticator.Factor factor, Authenticator.Type type) {
        return null;
    }

    @Override
    public Class<?> getAuthenticationFragment(Authenticator.Factor factor, Authenticator.Type type) {
        return null;
    }
}
