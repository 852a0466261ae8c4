/* Stand-in for the FIDO UAF client SDK's Authenticator (vendor SDK not served): an authenticator as the client lists it. */
package com.qualevik.fido.client.sdk.model;

public class Authenticator {

    private final String aaid;
    private final String title;
    private final String description;

    public Authenticator(String aaid, String title, String description) {
        this.aaid = aaid;
        this.title = title;
        this.description = description;
    }

    public String getAaid() {
        return aaid;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    @Override
    public String toString() {
        return "Authenticator{" + aaid + "}";
    }
}
