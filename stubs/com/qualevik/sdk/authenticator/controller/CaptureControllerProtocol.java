/* Stand-in for the FIDO UAF client SDK's CaptureControllerProtocol (vendor SDK not served): a capture controller. */
package com.qualevik.sdk.authenticator.controller;

public interface CaptureControllerProtocol {

    void startCapture();

    void completeCapture();
}
