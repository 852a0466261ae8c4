/*
 * Fingerprint activation screen: the user must tick the terms checkbox before the activate button
 * is enabled, and can also open the terms scene or postpone. Activating goes straight to the
 * fingerprint module's OTP check when the session meets any of three conditions; otherwise it
 * switches to the activation-question scene. Leaving by back or by postponing reports an
 * interrupted activation to FingerprintModule_V2.
 */
package com.ralritia.footballchannel.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.ralritia.footballchannel.R;
import com.ralritia.footballchannel.business.manager.account.Session;
import com.ralritia.footballchannel.business.manager.setting.ContentManager;
import com.ralritia.footballchannel.constant.IBULabel;
import com.ralritia.footballchannel.feature.fingerprint.FingerprintModule_V2;
import com.ralritia.footballchannel.ui.configuration.SettingManager;
import com.ralritia.footballchannel.widget.RobotosTextView;
import com.ralritia.logger.HKJCLogger;
import com.ralritia.utils.FontManager;

public class SceneFingerprintActivation extends SceneBase implements CompoundButton.OnCheckedChangeListener,
        View.OnClickListener {
    private static final String TAG = "SceneFingerprintActivation";
    private Session session;
    private CheckBox chk_accept_terms_conditions;
    private RobotosTextView tv_terms_conditions, tv_login_next, tv_fingerprint_active_later, tv_activation_desc;
    private boolean isAcceptTC = false;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // Runs after onCreateView, so the base class has already processed the arguments and the
        // views that initUI fills already exist.
        super.onActivityCreated(savedInstanceState);
        session = Session.getInstance();

        // The returned instance is discarded; the call only ensures getInstance has run before any
        // click.
        FingerprintModule_V2.getInstance();
        initUI();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.scene_fingerprint_activation, container, false);

        tv_login_next = rootView.findViewById(R.id.tv_fingerprint_active_now);
        tv_login_next.setOnClickListener(this);
        // isAcceptTC starts false, so the button stays disabled until onCheckedChanged records a
        // tick.
        tv_login_next.setEnabled(isAcceptTC);

        tv_terms_conditions = rootView.findViewById(R.id.tv_fingerprint_terms_and_conditions);
        tv_terms_conditions.setOnClickListener(this);

        tv_activation_desc = rootView.findViewById(R.id.tv_fingerprint_activation_desc);

        chk_accept_terms_conditions = rootView.findViewById(R.id.ck_fingerprint_checkbox);
        chk_accept_terms_conditions.setOnCheckedChangeListener(this);

        tv_fingerprint_active_later = rootView.findViewById(R.id.tv_fingerprint_active_later);
        tv_fingerprint_active_later.setOnClickListener(this);

        FontManager.getInstance().updateFontSize(rootView);

        return rootView;
    }

    private void initUI() {
        // The note text depends on whether e-wallet is enabled in settings. The null check skips
        // it if no view was created.
        if (tv_activation_desc != null) {
            String content = SettingManager.getInstance().isEWalletEnabled() ? ContentManager.getInstance()
                    .getMessageByKys("FP_FingerprintAuthNote_eWalletOn") : ContentManager.getInstance()
                    .getMessageByKys("FP_FingerprintAuthNote_eWalletOff");
            tv_activation_desc.setText(content);
        }
    }

    @Override
    public void onClick(View v) {
        // Clicks that arrive after the fragment has lost its UIBase host are ignored, since
        // setScene could not switch scenes anyway.
        if (getUIBase() == null) {
            return;
        }

        switch (v.getId()) {
            case R.id.tv_fingerprint_active_now:
                registerFingerprint();
                break;

            case R.id.tv_fingerprint_terms_and_conditions:
                setScene(IBULabel.Scene.FINGERPRINT_TERMS_AND_CONDITIONS, new Bundle());
                break;

            case R.id.tv_fingerprint_active_later:
                activeLater();
                break;
        }
    }

    @Override
    public boolean onBackPressed() {
        // interrupt the fingerprint activation
        FingerprintModule_V2.getInstance().completeOrInterruptFingerprintActivate(false);
        // Completion is reported as false, the same call activeLater makes, before the base result
        // is returned.
        return super.onBackPressed();
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Only the terms checkbox drives the flag and the button state.
        if (R.id.ck_fingerprint_checkbox == buttonView.getId()) {
            isAcceptTC = isChecked;
            tv_login_next.setEnabled(isChecked);
        }
    }

    @Override
    public void onNewCommand(Bundle commands) {
    }

    /**
     * 稍后设置
     */
    private void activeLater() {
        if (getUIBase() == null) {
            return;
        }

        FingerprintModule_V2.getInstance().completeOrInterruptFingerprintActivate(false);
    }

    /**
     * 指纹设置
     */
    private void registerFingerprint() {
        HKJCLogger.debug("Start to register fingerprint... ", TAG, "registerFingerprint");

        // Any one of e-wallet-only, a verified EKBA or a fingerprint login skips the question
        // step. session is assigned in onActivityCreated, which runs before any click can reach
        // here.
        if (session.isEWalletOnly() || session.hasVerifiedEKBA() || session.isLoginByFingerprint()) {
            FingerprintModule_V2.getInstance().checkFingerprintForOTPVerify();
            HKJCLogger.debug("End to register fingerprint... ", TAG, "registerFingerprint");
        } else {
            HKJCLogger.debug("Go to Fingerprint activation Question scene to verify EKBA question.");
            Bundle bundle = new Bundle();
            bundle.putInt("type", 0);
            setScene(IBULabel.Scene.FINGERPRINT_ACTIVATE_QUESTION, bundle);
        }
    }

    @Override
    int setSceneTypeFromChildConstructor() {
        // These three return constants because SceneBase calls them from its constructor, before
        // this class's fields are initialized.
        return 3;
    }

    @Override
    int setSceneIdFromChildConstructor() {
        return IBULabel.Scene.FINGERPRINT_ACTIVATE;
    }

    @Override
    String setSceneTagFromChildConstructor() {
        return "fingerprint_activate";
    }
}
