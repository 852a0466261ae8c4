/* Stand-in for the FIDO UAF client SDK's AuthenticatorReg (vendor SDK not served): a registered authenticator matching a policy. */
package com.qualevik.fido.client.sdk.model;

public class AuthenticatorReg {
}
