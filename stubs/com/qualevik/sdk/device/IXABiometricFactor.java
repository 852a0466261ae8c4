/* Stand-in for the FIDO UAF client SDK's IXABiometricFactor (vendor SDK not served): whether the device has a fingerprint sensor with a finger enrolled (see SoftSensor). */
package com.qualevik.sdk.device;

import android.content.Context;

public final class IXABiometricFactor {

    private IXABiometricFactor() {
    }

    public static boolean isSupported(Context context) {
        return SoftSensor.present;
    }

    public static boolean isEnrolled(Context context) {
        return SoftSensor.present && SoftSensor.enrolled;
    }
}
