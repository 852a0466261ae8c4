/* Stand-in for the FIDO UAF client SDK's FingerprintCaptureControllerProtocol (vendor SDK not served): the fingerprint capture controller. */
package com.qualevik.sdk.authenticator.controller;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.qualevik.sdk.authenticator.capture.CaptureCompleteListener;

public interface FingerprintCaptureControllerProtocol extends CaptureControllerProtocol {

    void startCapture(Fragment fragment, CaptureCompleteListener listener);

    void startCapture(FragmentActivity activity, CaptureCompleteListener listener);

    void stopCapture();

    void setTitle(String title);

    void setDescription(String description);

    void setSubTitle(String subTitle);
}
