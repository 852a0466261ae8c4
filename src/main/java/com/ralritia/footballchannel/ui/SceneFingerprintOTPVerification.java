package com.ralritia.footballchannel.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ralritia.ewallet.EWallet;
import com.ralritia.footballchannel.R;
import com.ralritia.footballchannel.constant.IBULabel;
import com.ralritia.footballchannel.ewallet.EWalletConfig;
import com.ralritia.footballchannel.feature.fingerprint.FingerprintModule_V2;

/**
 * Scene 10006 of the fingerprint activation: hosts the eWallet OTP verify view with
 * FingerprintModule_V2.otpVerifyCallBack, whose success goes on to the FIDO registration.
 */
public class SceneFingerprintOTPVerification extends SceneBase {

    @Override
    int setSceneTypeFromChildConstructor() {
        return 3;
    }

    @Override
    int setSceneIdFromChildConstructor() {
        return IBULabel.Scene.FINGERPRINT_OTP_VERIFICATION;
    }

    @Override
    String setSceneTagFromChildConstructor() {
        return IBULabel.SceneTag.FINGERPRINT_OTP_VERIFICATION;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // the flow opens this scene with or without arguments
        mChildFragmentManager.beginTransaction().replace(R.id.v_ticket_container,
                EWallet.getOTPVerifyView(FingerprintModule_V2.getInstance().otpVerifyCallBack)).commit();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.scene_ticket, null);
    }

    @Override
    public boolean onBackPressed() {
        // back goes to the hosted OTP view, whose cancel ends the activation
        return EWalletConfig.getInstance().getActionCallBack().onBackPressed();
    }

    @Override
    public void onNewCommand(@NonNull Bundle commandData) {
    }
}
