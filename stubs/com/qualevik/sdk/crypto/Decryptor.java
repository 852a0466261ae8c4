/* Stand-in for the FIDO UAF client SDK's Decryptor (vendor SDK not served): decrypts values of the legacy encrypted key tables. */
package com.qualevik.sdk.crypto;

public interface Decryptor {

    byte[] decrypt(byte[] data) throws Exception;
}
