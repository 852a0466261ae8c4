/* Stand-in for the FIDO UAF client SDK's UIHelper (vendor SDK not served): looks up the SDK's authenticators by AAID. */
package com.qualevik.fido.client.sdk.ui;

import com.qualevik.sdk.authenticator.Authenticator;

public final class UIHelper {

    private UIHelper() {
    }

    /** The software fingerprint authenticator is the only one; other AAIDs give null. */
    public static Authenticator getAuthenticator(String aaid) {
        return Authenticator.FINGERPRINT_AAID.equals(aaid) ? new Authenticator(aaid, Authenticator.Factor.FINGERPRINT) : null;
    }

    public static Authenticator.Factor getFactor(Authenticator authenticator) {
        return authenticator == null ? null : authenticator.getFactor();
    }
}
