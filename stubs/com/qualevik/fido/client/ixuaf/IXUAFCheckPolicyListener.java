/* Stand-in for the FIDO UAF client SDK's IXUAFCheckPolicyListener (vendor SDK not served): a policy check outcome. */
package com.qualevik.fido.client.ixuaf;

public interface IXUAFCheckPolicyListener {

    void onUafCheckPolicyComplete();

    void onUafCheckPolicyFailed(int code, String message);
}
