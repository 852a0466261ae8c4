/* Stand-in for the FIDO UAF client SDK's IXUAFPolicyAuthListListener (vendor SDK not served): registered authenticators matching a policy. */
package com.qualevik.fido.client.ixuaf;

import com.qualevik.fido.client.sdk.model.AuthenticatorReg;

public interface IXUAFPolicyAuthListListener {

    void onPolicyAuthListAvailable(AuthenticatorReg[] authenticators);

    void onError(int code, String message);
}
