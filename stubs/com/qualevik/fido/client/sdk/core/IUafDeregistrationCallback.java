/* Stand-in for the FIDO UAF client SDK's IUafDeregistrationCallback (vendor SDK not served): deregistration and reset outcome. */
package com.qualevik.fido.client.sdk.core;

public interface IUafDeregistrationCallback {

    void onUafDeregistrationComplete();

    void onUafDeregistrationFailed(int code, String message);
}
