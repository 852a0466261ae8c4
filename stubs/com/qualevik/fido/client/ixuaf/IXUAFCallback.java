/* Stand-in for the FIDO UAF client SDK's IXUAFCallback (vendor SDK not served): outcome of the AAID-driven flows. */
package com.qualevik.fido.client.ixuaf;

public interface IXUAFCallback {

    void onAuthenticationComplete(Object result);

    void onAuthenticationFailed(int code, String message);
}
