package com.ralritia.biometrics;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.qualevik.sdk.authenticator.controller.FingerprintCaptureControllerProtocol;

/**
 *
 * Subclass of BaseCaptureFragment that is used to authenticate the user.
 *
 */
public class FingerprintFragment extends BaseCaptureFragment {

	/**
	 * Delay in milliseconds passed to the parent activity before capture starts.
	 */
	private static final int TERMINATION_DELAY_MILLIS = 1000;

	private Context mContext = null;

	/**
	 * Returns the controller associated with this instance.
	 * @return The controller associated with this instance.
	 */
	@Override
	public FingerprintCaptureControllerProtocol getController() {
		// The stored controller must be a FingerprintCaptureControllerProtocol, or this cast
		// throws ClassCastException.
		return (FingerprintCaptureControllerProtocol) super.getController();
	}

	/**
	 * Sets the controller to be associated with this instance.
	 * @param captureController The controller to be associated with this instance.
	 */
	public void setController(FingerprintCaptureControllerProtocol captureController) {
		super.setController(captureController);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The context comes from the Fingerprint singleton, not from this fragment; start() uses
		// it, so it needs onCreateView to have run first.
		mContext = Fingerprint.getInstance().getContext();
		return inflater.inflate(R.layout.finger_auth, container, false);
	}

	/**
	 * Starts the capture process.
	 */
	@Override
	protected void start() {
		if (getController() != null) {
			// The delay is set before capture starts, and only when a controller is present.
			setParentActivityTerminationDelay(TERMINATION_DELAY_MILLIS);

			// Enrollment text is the default, so Registered or a null info type both show it.
			int title = R.string.fingerprint_info_enroll;
			int description = R.string.fingerprint_description_enroll;
			if (InfoType.Login == Fingerprint.getInstance().getInfoType()) {
				title = R.string.fingerprint_info;
				description = R.string.fingerprint_description;
			} else if (InfoType.ReAuthentication == Fingerprint.getInstance().getInfoType()) {
				title = R.string.fingerprint_info_reauthenticate;
				description = R.string.fingerprint_description_reauthenticate;
			}

			getController().setTitle(mContext.getString(title));
			getController().setDescription(mContext.getString(description));
			getController().setSubTitle(mContext.getString(R.string.fingerprint_authentication));

			getController().startCapture(this, new DefaultCaptureCompleteListener());
		}
	}

	/**
	 * Stops the capture process.
	 */
	@Override
	protected void stop() {
		// Does nothing when no controller has been set.
		if (getController() != null) {
			getController().stopCapture();
		}
	}
}
