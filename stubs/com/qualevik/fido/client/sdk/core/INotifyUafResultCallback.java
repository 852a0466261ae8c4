/* Stand-in for the FIDO UAF client SDK's INotifyUafResultCallback (vendor SDK not served): the outcome of notifyUafResult. */
package com.qualevik.fido.client.sdk.core;

public interface INotifyUafResultCallback {

    void onExpiryWarning(ExpiryWarning[] warnings);

    class ExpiryWarning {
    }
}
