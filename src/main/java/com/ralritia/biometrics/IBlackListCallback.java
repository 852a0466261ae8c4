/*
 * Receives the FidoBlackListModel when a blacklist request completes; Fingerprint_Deprecated
 * caches it before forwarding it.
 */
package com.ralritia.biometrics;

import com.ralritia.biometrics.core.business.model.FidoBlackListModel;

public interface IBlackListCallback {
    void onRequestComplete(FidoBlackListModel fidoDeviceListModel);
}
