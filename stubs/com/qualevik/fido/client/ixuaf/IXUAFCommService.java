/* Stand-in for the FIDO UAF client SDK's IXUAFCommService (vendor SDK not served): the client's server-communication plug-in, which the app implements. */
package com.qualevik.fido.client.ixuaf;

import android.os.Bundle;

public interface IXUAFCommService {

    void serviceRequestRegistrationWithUsername(String username, IXUAFCommServiceListener listener);

    void serviceRegister(String registrationResponse, IXUAFCommServiceListener listener);

    void serviceRequestAuthenticationWithParams(Bundle params, IXUAFCommServiceListener listener);

    void serviceAuthenticate(String authenticationRequest, String authenticationResponse, String username, IXUAFCommServiceListener listener);

    void serviceUpdate(String uafMessage, String userName, IXUAFCommServiceListener listener);

    void serviceRequestRegistrationPolicy(IXUAFCommServiceListener listener);

    void serviceRequestDeregistration(String authenticatorId, IXUAFCommServiceListener listener);

    void serviceSubmitFailedAuthData(Bundle params, IXUAFCommServiceListener listener);
}
