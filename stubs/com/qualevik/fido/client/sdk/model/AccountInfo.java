/* Stand-in for the FIDO UAF client SDK's AccountInfo (vendor SDK not served): an account to choose (account choice is not rebuilt). */
package com.qualevik.fido.client.sdk.model;

public class AccountInfo {
}
