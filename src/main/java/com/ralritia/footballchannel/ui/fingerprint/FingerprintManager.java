/*
 * Configures the shared Fingerprint singleton in one static call, setting its user agent, FIDO app
 * ID and logging flag.
 */
package com.ralritia.footballchannel.ui.fingerprint;

import com.ralritia.biometrics.Fingerprint;

class FingerprintManager {
    public static void setupFingerprint(boolean logEnable, String userAgent, String fidoAppId) {
        Fingerprint.getInstance().setUserAgent(userAgent);
        Fingerprint.getInstance().setFIDOAppID(fidoAppId);
        Fingerprint.getInstance().setLogEnable(logEnable);
    }
}
