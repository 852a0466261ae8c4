/*
 * Stand-in for the Android Keystore that holds the authenticator's private keys (the platform
 * key store cannot run on this JVM). Software EC P-256 key pairs, kept in the app's
 * SharedPreferences under their key ID.
 */
package com.qualevik.fido.client.sdk.core.impl;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.PrivateKey;
import java.security.spec.ECGenParameterSpec;
import java.security.spec.PKCS8EncodedKeySpec;

class SoftKeyStore {

    private final SharedPreferences prefs;

    SoftKeyStore(Context context) {
        prefs = context.getSharedPreferences("fido_sdk_keystore", Context.MODE_PRIVATE);
    }

    /** Makes a new P-256 key pair and keeps its private key under the alias. */
    KeyPair generate(String alias) throws Exception {
        KeyPairGenerator generator = KeyPairGenerator.getInstance("EC");
        generator.initialize(new ECGenParameterSpec("secp256r1"));
        KeyPair pair = generator.generateKeyPair();
        prefs.edit().putString(alias, Base64.encodeToString(pair.getPrivate().getEncoded(), Base64.NO_WRAP)).commit();
        return pair;
    }

    /** The private key under the alias, or null when there is none. */
    PrivateKey get(String alias) throws Exception {
        String encoded = prefs.getString(alias, null);
        if (encoded == null) {
            return null;
        }
        return KeyFactory.getInstance("EC").generatePrivate(new PKCS8EncodedKeySpec(Base64.decode(encoded, Base64.NO_WRAP)));
    }

    boolean contains(String alias) {
        return prefs.contains(alias);
    }

    void remove(String alias) {
        prefs.edit().remove(alias).commit();
    }

    void clear() {
        prefs.edit().clear().commit();
    }
}
