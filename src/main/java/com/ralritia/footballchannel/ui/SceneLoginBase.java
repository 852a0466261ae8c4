/*
 * Abstract base for login scenes, adding fingerprint-activation flags and a FingerprintModule_V2
 * reference for subclasses to share.
 */
package com.ralritia.footballchannel.ui;

import android.os.Bundle;

import androidx.annotation.Nullable;

import com.ralritia.footballchannel.feature.fingerprint.FingerprintModule_V2;

/**
 * Base scene for login related scenes.
 */
public abstract class SceneLoginBase extends SceneBase {
    private static final String TAG = "SceneLoginBase";

    protected boolean isNeedActivationFP;
    protected boolean isManualActivateFP;

    protected FingerprintModule_V2 fingerprintHelper;

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        // Only forwards to SceneBase.
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    void loadActionFromArguments(Bundle arguments, Bundle lastSavedDataBundle) {
        super.loadActionFromArguments(arguments, lastSavedDataBundle);
    }
}
