/* Stand-in for the FIDO UAF client SDK's NotifyResultCallback (vendor SDK not served): the outcome of notifyUafResult, with its completion. */
package com.qualevik.fido.client.sdk.core;

public abstract class NotifyResultCallback implements INotifyUafResultCallback {

    public abstract void onNotifyUafResultComplete(Error error);

    public void onConfirmationOTP(String otp) {
    }
}
