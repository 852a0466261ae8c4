/*
 * Implements the biometrics library's loading-listener callbacks for the fingerprint flow, keeping
 * the fragment manager it is built with and a loading dialog of its own; the show and dismiss
 * callbacks have empty bodies.
 */
package com.ralritia.footballchannel.ui.fingerprint;

import androidx.fragment.app.FragmentManager;

import com.ralritia.biometrics.ILoadingListener;
import com.ralritia.footballchannel.widget.dialog.DLoading;

public class FingerprintLoading implements ILoadingListener {
    private FragmentManager mFragmentManager;
    private DLoading loadingDialog = new DLoading();

    public FingerprintLoading(FragmentManager mFragmentManager){
        this.mFragmentManager = mFragmentManager;
    }

    @Override
    public void showLoading() {
    }

    @Override
    public void dismissLoading() {
    }

}
