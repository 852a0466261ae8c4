/* Stand-in for the FIDO UAF client SDK's PagedUIAuthenticators (vendor SDK not served): the authenticators of the paged UI. */
package com.qualevik.fido.client.sdk.ui;

import com.qualevik.sdk.authenticator.Authenticator;

import java.util.List;

public class PagedUIAuthenticators {

    private final List<Authenticator> authenticators;
    private final int updateIndex;

    public PagedUIAuthenticators(List<Authenticator> authenticators, int updateIndex) {
        this.authenticators = authenticators;
        this.updateIndex = updateIndex;
    }

    public int getUpdateAuthenticatorIndex() {
        return updateIndex;
    }

    /** The offered authenticator with this AAID, or null. */
    public Choice find(String aaid) {
        for (Authenticator authenticator : authenticators) {
            if (authenticator.getAaid().equals(aaid)) {
                return new Choice(authenticator);
            }
        }
        return null;
    }

    public static class Choice {

        private final Authenticator authenticator;

        Choice(Authenticator authenticator) {
            this.authenticator = authenticator;
        }

        public Authenticator getAuthenticator() {
            return authenticator;
        }
    }
}
