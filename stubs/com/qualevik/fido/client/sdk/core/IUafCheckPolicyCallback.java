/* Stand-in for the FIDO UAF client SDK's IUafCheckPolicyCallback (vendor SDK not served): a policy check outcome. */
package com.qualevik.fido.client.sdk.core;

public interface IUafCheckPolicyCallback {

    void onUafCheckPolicyComplete();

    void onUafCheckPolicyFailed(int code, String message);
}
