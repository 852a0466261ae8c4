/*
 * Runs the account-and-password login step of fingerprint activation, reusing one inflated root
 * view across view recreation. The terms checkbox drives isAcceptTC, which enables the Next button
 * and the Enter-key shortcut on the password field. login() checks both fields, shows the shared
 * loading dialog and sends the credentials through ReactInteraction with this scene as listener,
 * so the reply arrives in onSuccess or onError. A successful reply either starts the fingerprint
 * OTP check or opens the activation question scene. Failures show a dialog, and most of them reset
 * the form through init().
 */
package com.ralritia.footballchannel.ui;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.ralritia.footballchannel.R;
import com.ralritia.footballchannel.ReactInteraction;
import com.ralritia.footballchannel.ReactInteractionListener;
import com.ralritia.footballchannel.bean.fingerprint.login.LoginResultInfo;
import com.ralritia.footballchannel.bean.fingerprint.login.TXN;
import com.ralritia.footballchannel.business.manager.account.LoginManager;
import com.ralritia.footballchannel.business.manager.account.ResponseStatus;
import com.ralritia.footballchannel.business.manager.account.Session;
import com.ralritia.footballchannel.business.manager.account.session.SessionTimeOut;
import com.ralritia.footballchannel.business.manager.setting.ContentManager;
import com.ralritia.footballchannel.constant.IBULabel;
import com.ralritia.footballchannel.feature.fingerprint.FingerprintModule_V2;
import com.ralritia.footballchannel.ui.configuration.SettingManager;
import com.ralritia.utils.SoftKeyBoardHelper;
import com.ralritia.footballchannel.ui.helper.LoginHelper;
import com.ralritia.footballchannel.utils.HKJCLog;
import com.ralritia.footballchannel.ui.UIUtil;
import com.ralritia.footballchannel.widget.RobotosEditText;
import com.ralritia.footballchannel.widget.RobotosTextView;
import com.ralritia.footballchannel.widget.account.VAccountMessageDialog;
import com.ralritia.footballchannel.widget.dialog.DLoading;
import com.ralritia.logger.HKJCLogger;
import com.ralritia.utils.BooleanUtils;
import com.ralritia.utils.FontManager;

/**
 * Fingerprint activation login scene
 */
public class SceneFingerprintActivationLogin extends SceneLoginBase implements CompoundButton.OnCheckedChangeListener, View.OnClickListener, ReactInteractionListener<LoginResultInfo> {

    /**
     * Full class name, used as the logger tag in onSuccess.
     */
    private static final String TAG = SceneFingerprintActivationLogin.class.getName();

    private View rootView;
    private RobotosTextView tv_login_next;
    private RobotosTextView tv_terms_conditions;
    private RobotosTextView tv_activation_desc;
    private RobotosEditText et_id, et_wpd;
    private CheckBox chk_accept_terms_conditions;
    /**
     * Mirrors the terms checkbox; it gates the Next button and the Enter-key login on the password
     * field.
     */
    private boolean isAcceptTC = false;
    /**
     * -1 means no preselected account. Any other value makes login() send loginId instead of the
     * typed text, and focusing the id field clears that choice.
     */
    private int loginIndex = -1;
    private String loginId = null;
    private View fingerprintTitleLayout;
    private DLoading loadingDialog;


    @Override
    int setSceneIdFromChildConstructor() {
        return IBULabel.Scene.FINGERPRINT_ACTIVATE_LOGIN;
    }


    @Override
    String setSceneTagFromChildConstructor() {
        return "fingerprint_activate_login";
    }

    @Override
    int setSceneTypeFromChildConstructor() {
        return 3;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The layout is inflated only once and then reused. The findViewById calls below still run
        // on every call, so listeners and enable state are rebound each time the view is
        // recreated.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.scene_fingerprint_activation_login, container, false);
        }

        fingerprintTitleLayout = rootView.findViewById(R.id.ll_fingerprint_title);

        tv_login_next = (RobotosTextView) rootView.findViewById(R.id.tv_fingerprint_login_next);
        tv_login_next.setOnClickListener(this);
        // On first creation isAcceptTC is false, so Next stays disabled until the checkbox is
        // checked.
        tv_login_next.setEnabled(isAcceptTC);


        tv_terms_conditions = (RobotosTextView) rootView.findViewById(R.id.tv_fingerprint_terms_and_conditions);
        tv_terms_conditions.setOnClickListener(this);


        tv_activation_desc = (RobotosTextView) rootView.findViewById(R.id.tv_fingerprint_activation_desc);

        chk_accept_terms_conditions = (CheckBox) rootView.findViewById(R.id.ck_fingerprint_checkbox);
        chk_accept_terms_conditions.setOnCheckedChangeListener(this);

        et_id = (RobotosEditText) rootView.findViewById(R.id.et_login_userName);
        et_wpd = (RobotosEditText) rootView.findViewById(R.id.et_login_wpd);

        setupListenersForLoginViews();

        //fix font size
        et_id.setTag(R.id.framework_commonlib_fontmanager_not_update_size, "et_id");
        et_wpd.setTag(R.id.framework_commonlib_fontmanager_not_update_size, "et_wpd");
        FontManager.getInstance().updateFontSize(rootView);

        // Cleared on each view creation; only the successful eWallet-only and eWallet-entry
        // branches of onSuccess set it back to true.
        LoginManager.getInstance().setNeedSendLoginInfo(false);


        return rootView;
    }


    /**
     * If {@link SettingManager#isEWalletEnabled()} returns TRUE, show "FP_FingerprintAuthNote_eWalletOn", otherwise show "FP_FingerprintAuthNote_eWalletOff"
     */
    private void initUI() {
        // Runs from onActivityCreated, so the note reflects the eWallet setting each time the
        // activity is created.
        if (tv_activation_desc != null) {
            tv_activation_desc.setText(SettingManager.getInstance().isEWalletEnabled() ? ContentManager.getInstance().getMessageByKys("FP_FingerprintAuthNote_eWalletOn") : ContentManager.getInstance().getMessageByKys("FP_FingerprintAuthNote_eWalletOff"));
        }

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initUI();
    }

    @Override
    public boolean onBackPressed() {
        hideKeyboard();
        HKJCLog.i("SceneLogin", "onBackPressed : ");
        if (Session.LoginFromType.FROM_SETTINGS.equals(Session.getInstance().getEntryPoint())) {//login from setting, then fail to login, back to Settings page, and fingerprint switch also set to OFF
            FingerprintModule_V2.getInstance().completeOrInterruptFingerprintActivate(false);
        }
        return super.onBackPressed();
    }

    @Override
    void loadActionWithoutArguments(Bundle data) {
        super.loadActionWithoutArguments(data);
        // Checking the box fires onCheckedChanged, which sets isAcceptTC to true and enables Next.
        // This needs onCreateView to have bound the checkbox first.
        chk_accept_terms_conditions.setChecked(true);
    }

    @Override
    public void onClick(View v) {
        // Without a UIBase the scene cannot switch scenes, so clicks are ignored.
        if (getUIBase() == null) {
            return;
        }

        switch (v.getId()) {
            case R.id.tv_fingerprint_login_next:
                login();
                break;
            case R.id.tv_fingerprint_terms_and_conditions:
                Bundle data = new Bundle();
                data.putInt("type", 0);
                setScene(IBULabel.Scene.FINGERPRINT_TERMS_AND_CONDITIONS, data);
                break;
            default:
                break;
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // The listener is matched by view id, so only the terms checkbox updates isAcceptTC.
        if (R.id.ck_fingerprint_checkbox == buttonView.getId()) {
            this.isAcceptTC = isChecked;
            tv_login_next.setEnabled(isAcceptTC);
        }
    }

    /**
     * Checks the account before the password, so only one dialog appears at a time; for example
     * ("", "abc") shows the no-account alert. TextUtils.isEmpty treats both null and "" as empty.
     * Only the password alert also opens the keyboard when dismissed.
     */
    private boolean checkAccountAndWPD(String userName, String passwd) {
        if (TextUtils.isEmpty(userName)) {

            VAccountMessageDialog dialog = new VAccountMessageDialog(getString(R.string.login_alert_no_account));
            dialog.show(getActivity().getSupportFragmentManager(), "");
            dialog.setListener(new VAccountMessageDialog.DialogButtonListener() {
                @Override
                public void onDialogButtonClicked() {
                    et_id.requestFocus();
                }
            });

            return false;
        } else if (TextUtils.isEmpty(passwd)) {
            VAccountMessageDialog dialog = new VAccountMessageDialog(getString(R.string.login_alert_no_wpd));
            dialog.show(getActivity().getSupportFragmentManager(), "");
            dialog.setListener(new VAccountMessageDialog.DialogButtonListener() {
                @Override
                public void onDialogButtonClicked() {
                    et_wpd.requestFocus();
                    showKeyboard();
                }
            });

            return false;
        } else {
            return true;
        }
    }

    private void setupListenersForLoginViews() {
        et_id.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode,
                                 KeyEvent event) {
                // Only ACTION_DOWN of Enter is consumed, which moves focus to the password field
                // instead of inserting a line break; every other key passes through.
                if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_ENTER) {
                    et_wpd.requestFocus();
                    return true;
                }
                return false;
            }
        });

        // reset input account if input id is changed;
        et_id.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {

                // Entering the id field while an account is preselected wipes the text and resets
                // loginIndex, so the next login uses whatever is typed.
                if (hasFocus && loginIndex != -1) {
                    et_id.setText("");
                    loginIndex = -1;
                }
            }
        });


        et_wpd.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode,
                                 KeyEvent event) {
                // Enter starts login only once the terms are accepted, matching the disabled Next
                // button. It returns false, so the key event still reaches other handlers.
                if (isAcceptTC && event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_ENTER) {
                    login();
                }
                return false;
            }
        });

        // Hides the fingerprint title while the soft keyboard is open to free space, and restores
        // it when the keyboard closes.
        new SoftKeyBoardHelper(getActivity()).addListener(new SoftKeyBoardHelper.OnSoftKeyBoardChangeListener() {
            @Override
            public void keyBoardShow(int height) {
                hideFingerprintNote();
            }

            @Override
            public void keyBoardHide(int height) {
                showFingerprintNote();
            }
        });
    }


    @Override
    public void onNewCommand(Bundle data) {
    }


    @Override
    public void onResume() {
        super.onResume();
    }

    private void showFingerprintNote() {
        // Only a GONE layout is made visible and only a VISIBLE one is hidden, so an INVISIBLE
        // state is left alone by both methods.
        if (fingerprintTitleLayout.getVisibility() == View.GONE) {
            fingerprintTitleLayout.setVisibility(View.VISIBLE);
        }
    }

    private void hideFingerprintNote() {
        if (fingerprintTitleLayout.getVisibility() == View.VISIBLE) {
            fingerprintTitleLayout.setVisibility(View.GONE);
        }
    }

    /**
     * login part
     */

    private void login() {

        // The account goes through UIUtil.trimStringEnd, while the password uses String.trim,
        // which strips whitespace at both ends.
        String userName = UIUtil.trimStringEnd(et_id.getText().toString());
        String passwd = et_wpd.getText().toString().trim();

        if (loginIndex != -1) {
            userName = loginId;
        }

        if (checkAccountAndWPD(userName, passwd)) {

            // The loading dialog stays up until onSuccess hides it or init() hides it after an
            // error.
            DLoading.getInstance().showLoading(getActivity());

            // This scene is the callback, so the reply comes back through onSuccess or onError.
            ReactInteraction.getInstance().sendLoginInfo(userName, passwd, this);
        }

    }

    private void init() {
        // Posting to the main looper runs the reset on the UI thread whichever thread calls
        // init(). It hides the loading dialog, clears the password, refocuses the id field and
        // reopens the keyboard.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                DLoading.getInstance().hideLoading();
                et_wpd.setText("");
                et_id.requestFocus();
                showKeyboard();
            }
        }, 1);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Closes the soft keyboard once the view is torn down, so it does not stay open over the
        // next scene.
        hideKeyboard();
    }

    private void switchToQuestion() {

        // This bundle carries only key "1"; onSuccess opens the same scene with "type" and
        // "login_txn" instead.
        Bundle data = new Bundle();
        data.putInt("1", 1);
        setScene(IBULabel.Scene.FINGERPRINT_ACTIVATE_QUESTION, data);
    }

    /**
     * Send login info error
     */
    @Override
    public void onError(String exception) {
        // A failed send shows no dialog; it only resets the form and dismisses the loading dialog
        // through init().
        init();
    }


    /**
     * Sends login info success
     *
     * @param result
     */
    @Override
    public void onSuccess(LoginResultInfo result) {
        HKJCLogger.info("value is:" + result, TAG, "sendLoginInfo");
        // The dialog is hidden before any check, so every branch below, including the early
        // return, leaves it dismissed.
        DLoading.getInstance().hideLoading();
        // A true result means a dialog was already shown, so nothing else is done.
        if (hasCommonInfoError(result)) {
            return;
        }


        // getData() and getTXN() are non-null here, because hasCommonInfoError returns false only
        // when both are present and the error code is 0.
        TXN txn = result.getData().getTXN();
        int errCode = txn.getErrCode();

        // An errCode of 0 means the login succeeded; any other value goes to the error branch.
        if (errCode == 0) {

            //for direct login
            if (BooleanUtils.isEnable(txn.geteWalletOnly())) {
                LoginManager.getInstance().setNeedSendLoginInfo(true);
                LoginManager.getInstance().fingerprintLoginDataMap(txn);
                SessionTimeOut.getInstance().start();
                FingerprintModule_V2.getInstance().checkFingerprintForOTPVerify();
                return;
            }

            //from ewallet, nor direct
            if (Session.LoginFromType.FROM_EWALLET.equals(Session.getInstance().getEntryPoint())) {
                LoginManager.getInstance().setNeedSendLoginInfo(true);
                LoginManager.getInstance().fingerprintLoginDataMap(txn);
                SessionTimeOut.getInstance().start();
            }

            Bundle data = new Bundle();
            data.putInt("type", 0);
            // The whole TXN is passed as a Serializable, so the question scene receives the login
            // transaction.
            data.putSerializable("login_txn", txn);
            setScene(IBULabel.Scene.FINGERPRINT_ACTIVATE_QUESTION, data);

        } else {//login not success
            String errMsg = txn.getErrMsg();
            // A locked account shows LoginHelper's dialog tagged with this scene's tag. init() is
            // not called here, so the typed fields are kept.
            if (errCode == ResponseStatus.ERROR_CODE.ACCOUNT_LOCKED_ERROR_CODE) {
                UIBase window = getUIBase();
                if (window != null) {
                    Bundle data = new Bundle();
                    data.putString("scene_tag", "fingerprint_activate_login");

                    LoginHelper.showAccountLockedDialog(window, data, errMsg);
                }
            } else {

                // Any other error shows the server's message, and pressing its button resets the
                // form.
                VAccountMessageDialog dialog = new VAccountMessageDialog(errMsg);
                dialog.show(getActivity().getSupportFragmentManager(), "");
                dialog.setListener(new VAccountMessageDialog.DialogButtonListener() {
                    @Override
                    public void onDialogButtonClicked() {
                        init();
                    }
                });
            }

        }
    }


    /**
     * Shows an error dialog when there is no result, or the result carries an error or no transaction data
     *
     * @param result
     * @return true if an error was shown
     */
    private boolean hasCommonInfoError(LoginResultInfo result) {
        // A null result is treated as a network failure and gets the generic network error text.
        if (result == null) {

            String errMsg = getString(R.string.alert_message_network_error);
            VAccountMessageDialog dialog = new VAccountMessageDialog(errMsg);
            dialog.show(getActivity().getSupportFragmentManager(), "");
            dialog.setListener(new VAccountMessageDialog.DialogButtonListener() {
                @Override
                public void onDialogButtonClicked() {
                    init();
                }
            });
            return true;
        }

        // Only errorCode 0 with both data and TXN present passes. For example, errorCode 0 with
        // null data falls through to the fingerprint network error dialog and returns true.
        if (result.getErrorCode() == 0 && result.getData() != null && result.getData().getTXN() != null) {// network is ok;
            return false;
        }

        String errMsg = getString(R.string.fingerpring_message_network_error);
        VAccountMessageDialog dialog = new VAccountMessageDialog(errMsg);
        dialog.show(getActivity().getSupportFragmentManager(), "");
        dialog.setListener(new VAccountMessageDialog.DialogButtonListener() {
            @Override
            public void onDialogButtonClicked() {
                init();
            }
        });
        return true;
    }

    private void loginFail() {
    }
}
