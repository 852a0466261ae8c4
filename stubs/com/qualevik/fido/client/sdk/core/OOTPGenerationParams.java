/* Stand-in for the FIDO UAF client SDK's OOTPGenerationParams (vendor SDK not served): what a one-time password is generated for. */
package com.qualevik.fido.client.sdk.core;

public class OOTPGenerationParams {

    private OOTPGenerationParams() {
    }

    public static class Builder {

        public Builder setAppID(String appId) {
            return this;
        }

        public Builder setMode(IFidoSdk.OOTPGenerationMode mode) {
            return this;
        }

        public Builder setAuthenticatorFilter(IFidoSdk.AuthenticatorFilter filter) {
            return this;
        }

        public OOTPGenerationParams build() {
            return new OOTPGenerationParams();
        }
    }
}
