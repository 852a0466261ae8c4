/* Stand-in for the FIDO UAF client SDK's IServerDataAuthenticateCallback (vendor SDK not served): answers server data the SDK asked for. */
package com.qualevik.fido.client.sdk.core;

public interface IServerDataAuthenticateCallback {

    void onServerAuthenticateComplete(String response, short code);
}
