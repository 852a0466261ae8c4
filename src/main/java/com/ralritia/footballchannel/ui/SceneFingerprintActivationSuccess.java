/*
 * Shows the final screen of fingerprint activation. Both its close button and the back key end
 * activation by calling completeOrInterruptFingerprintActivate(true).
 */
package com.ralritia.footballchannel.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ralritia.footballchannel.R;
import com.ralritia.footballchannel.business.manager.account.Session;
import com.ralritia.footballchannel.constant.IBULabel;
import com.ralritia.footballchannel.feature.fingerprint.FingerprintModule_V2;
import com.ralritia.footballchannel.widget.RobotosTextView;
import com.ralritia.utils.FontManager;

public class SceneFingerprintActivationSuccess extends SceneBase implements View.OnClickListener {

    private RobotosTextView tv_login_next;
    private Session session;
    private FingerprintModule_V2 fingerprintHelper;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        session = Session.getInstance();
        fingerprintHelper = FingerprintModule_V2.getInstance();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View ret = inflater.inflate(R.layout.scene_fingerprint_activation_success, container, false);
        tv_login_next = (RobotosTextView) ret.findViewById(R.id.tv_fingerprint_close);
        tv_login_next.setOnClickListener(this);

        // The toolbar back arrow is hidden, so the close button and the back key are the ways to
        // leave this screen.
        setBackArrow(false);

        FontManager.getInstance().updateFontSize(ret);
        return ret;
    }

    @Override
    public void onClick(View v) {
        // This is the only view registered with this listener, so any click means close.
        FingerprintModule_V2.getInstance().completeOrInterruptFingerprintActivate(true);
    }

    @Override
    public void onNewCommand(Bundle arguments) {

    }

    @Override
    int setSceneIdFromChildConstructor() {
        return IBULabel.Scene.FINGERPRINT_ACTIVATE_SUCCESS;
    }

    @Override
    String setSceneTagFromChildConstructor() {
        return "fingerprint_activate_success";
    }

    @Override
    int setSceneTypeFromChildConstructor() {
        return 3;
    }

    @Override
    public boolean onBackPressed() {
        FingerprintModule_V2.getInstance().completeOrInterruptFingerprintActivate(true);
        // Returning true consumes back, so the default back handling never runs after activation
        // completes.
        return true;
    }
}
