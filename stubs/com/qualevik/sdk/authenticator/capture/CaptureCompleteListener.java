/* Stand-in for the FIDO UAF client SDK's CaptureCompleteListener (vendor SDK not served): told when a capture ends. */
package com.qualevik.sdk.authenticator.capture;

public interface CaptureCompleteListener {

    void onCaptureComplete(boolean success);
}
