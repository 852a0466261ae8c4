/* Stand-in for the FIDO UAF client SDK's BaseCaptureFragment (vendor SDK not served): the base of a capture screen, holding its controller. It sits in the package of its caller, which names it without an import. */
package com.ralritia.biometrics;

import androidx.fragment.app.Fragment;

import com.qualevik.sdk.authenticator.controller.CaptureControllerProtocol;

public abstract class BaseCaptureFragment extends Fragment {

    private CaptureControllerProtocol controller;
    private int terminationDelay;

    public CaptureControllerProtocol getController() {
        return controller;
    }

    public void setController(CaptureControllerProtocol controller) {
        this.controller = controller;
    }

    protected void setParentActivityTerminationDelay(int millis) {
        terminationDelay = millis;
    }

    protected abstract void start();

    protected abstract void stop();

    protected void showMessage(String message, boolean showDelayed) {
    }

    protected void showMessage(int messageId, boolean showDelayed) {
    }

    @Override
    public void onResume() {
        super.onResume();
        start();
    }

    @Override
    public void onPause() {
        stop();
        super.onPause();
    }
}
