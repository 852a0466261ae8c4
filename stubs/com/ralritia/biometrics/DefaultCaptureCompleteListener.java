/* Stand-in for the FIDO UAF client SDK's DefaultCaptureCompleteListener (vendor SDK not served): closes the capture screen when a capture ends. It sits in the package of its caller, which names it without an import. */
package com.ralritia.biometrics;

import com.qualevik.sdk.authenticator.capture.CaptureCompleteListener;

public class DefaultCaptureCompleteListener implements CaptureCompleteListener {

    @Override
    public void onCaptureComplete(boolean success) {
    }
}
