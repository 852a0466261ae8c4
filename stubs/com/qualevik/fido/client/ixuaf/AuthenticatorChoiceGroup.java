/* Stand-in for the FIDO UAF client SDK's AuthenticatorChoiceGroup (vendor SDK not served): the authenticators offered in paged mode. */
package com.qualevik.fido.client.ixuaf;

import com.qualevik.fido.client.sdk.ui.PagedUIAuthenticators;

public interface AuthenticatorChoiceGroup {

    boolean containsAaid(String aaid);

    PagedUIAuthenticators.Choice getAuthenticatorWithAaid(String aaid);
}
