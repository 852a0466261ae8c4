/* Stand-in for the FIDO UAF client SDK's CaptureFragmentFactory (vendor SDK not served): picks the capture screen of a factor. */
package com.qualevik.sdk.authenticator;

public interface CaptureFragmentFactory {

    Class<?> getRegistrationFragment(Authenticator.Factor factor, Authenticator.Type type);

    Class<?> getAuthenticationFragment(Authenticator.Factor factor, Authenticator.Type type);
}
