/* Stand-in for the FIDO UAF client SDK's DecryptorFactory (vendor SDK not served): the legacy decryptor. Its key lived in the Android Keystore of an older release, which is not rebuilt, so legacy values cannot be read back. */
package com.qualevik.sdk.crypto;

import android.content.Context;

import java.security.GeneralSecurityException;

public final class DecryptorFactory {

    private DecryptorFactory() {
    }

    public static Decryptor getDecryptor(Context context) {
        return data -> {
            throw new GeneralSecurityException("No legacy key");
        };
    }
}
