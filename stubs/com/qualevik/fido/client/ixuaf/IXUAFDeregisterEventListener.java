/* Stand-in for the FIDO UAF client SDK's IXUAFDeregisterEventListener (vendor SDK not served): deregistration and reset outcome. */
package com.qualevik.fido.client.ixuaf;

public interface IXUAFDeregisterEventListener {

    void onDeregistrationComplete();

    void onDeregistrationFailed(int code, String message);
}
