/* Stand-in for the FIDO UAF client SDK's AuthenticatorChoiceGroupImpl (vendor SDK not served): the paged authenticators as a choice group. */
package com.qualevik.fido.client.ixuaf;

import com.qualevik.fido.client.sdk.ui.PagedUIAuthenticators;

public class AuthenticatorChoiceGroupImpl implements AuthenticatorChoiceGroup {

    private final PagedUIAuthenticators authenticators;

    public AuthenticatorChoiceGroupImpl(PagedUIAuthenticators authenticators, int index) {
        this.authenticators = authenticators;
    }

    @Override
    public boolean containsAaid(String aaid) {
        return getAuthenticatorWithAaid(aaid) != null;
    }

    @Override
    public PagedUIAuthenticators.Choice getAuthenticatorWithAaid(String aaid) {
        return authenticators.find(aaid);
    }
}
