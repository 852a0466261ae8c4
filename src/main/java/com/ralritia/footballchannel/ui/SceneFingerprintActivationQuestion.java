/*
 * Runs the security-question step of fingerprint activation: it shows a question, takes the typed
 * answer and submits it through ReactInteraction, with an optional terms-and-conditions checkbox
 * that must be ticked first. When the scene arguments carry a TXN, its question is shown directly.
 * Otherwise the question is requested with sendFingerprintRetrieveEkba and the returned TXN is
 * kept in txnParams. The answer is sent together with txnParams. A correct answer marks the
 * session as verified, starts the session timeout and hands over to OTP verification in
 * FingerprintModule_V2. Failures open a VAccountMessageDialog whose button clears the field for
 * another try, goes back, or interrupts activation. The shared DLoading indicator is shown before
 * each request, and all four result callbacks hide it.
 */
package com.ralritia.footballchannel.ui;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralritia.footballchannel.R;
import com.ralritia.footballchannel.ReactInteraction;
import com.ralritia.footballchannel.ReactInteractionListener;
import com.ralritia.footballchannel.bean.fingerprint.login.TXN;
import com.ralritia.footballchannel.bean.fingerprint.loginEkba.LoginQuestionResultInfo;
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
import com.ralritia.footballchannel.widget.RobotosEditText;
import com.ralritia.footballchannel.widget.RobotosTextView;
import com.ralritia.footballchannel.widget.account.VAccountMessageDialog;
import com.ralritia.footballchannel.widget.dialog.DLoading;
import com.ralritia.logger.HKJCLogger;
import com.ralritia.utils.FontManager;
import com.ralritia.utils.StringUtils;

public class SceneFingerprintActivationQuestion extends SceneLoginBase implements CompoundButton.OnCheckedChangeListener,
        View.OnClickListener {
    private final static String TAG = "SceneFingerprintActivationQuestion";
    private TextView tv_securityQuestion;
    private RobotosEditText et_securityQuestion;
    private RobotosTextView tv_send_ekba;
    private RobotosTextView tv_activation_desc;
    /**
     * Mirrors the terms checkbox. Only onCheckedChanged writes it, and the Enter-key handler reads
     * it.
     */
    private boolean isAcceptTC = false;
    private CheckBox chk_accept_terms_conditions;
    private RobotosTextView tv_terms_conditions;
    private DLoading loadingDialog;
    private Session session = Session.getInstance();
    private LoginManager mLoginManager = LoginManager.getInstance();
    /**
     * TXN holding the current question. It comes from the "login_txn" argument or from a
     * successful retrieve response, and it is sent with every answer. After an incorrect answer,
     * its question id, language and text are overwritten with the new ones from the response.
     */
    private TXN txnParams = null;
    private View fingerprintTitleLayout;
    /**
     * Set from the "is_show_tc" argument, which defaults to false. While it is false the terms row
     * is gone, and the answer can be submitted without the checkbox.
     */
    private boolean isShowTC = false;
    private LinearLayout tcLayout;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View ret = inflater.inflate(R.layout.scene_fingerprint_activation_question, container, false);

        fingerprintTitleLayout = ret.findViewById(R.id.ll_fingerprint_title);
        tcLayout = (LinearLayout) ret.findViewById(R.id.ll_fingerprint_accept_t_and_c);

        chk_accept_terms_conditions = (CheckBox) ret.findViewById(R.id.ck_fingerprint_checkbox);
        chk_accept_terms_conditions.setOnCheckedChangeListener(this);

        tv_terms_conditions = (RobotosTextView) ret.findViewById(R.id.tv_fingerprint_terms_and_conditions);
        tv_terms_conditions.setOnClickListener(this);

        tv_send_ekba = (RobotosTextView) ret.findViewById(R.id.tv_fingerprint_question_send);
        tv_activation_desc = (RobotosTextView) ret.findViewById(R.id.tv_fingerprint_activation_desc);
        // Provisional text only. initUI replaces it with the eWallet-dependent note from
        // onActivityCreated, which runs after this view is built.
        tv_activation_desc.setText(ContentManager.getInstance().getMessageByKys("FP_DeviceJailbrokenOrRooted_FingerprintAuthDisabled"));
        tv_send_ekba.setOnClickListener(this);

        tv_securityQuestion = (RobotosTextView) ret.findViewById(R.id.tv_login_question);

        et_securityQuestion = (RobotosEditText) ret.findViewById(R.id.et_login_question);
        // Enter submits when the terms row is hidden, or once its checkbox has been ticked, since
        // only onCheckedChanged sets isAcceptTC.
        et_securityQuestion.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    if (keyCode == KeyEvent.KEYCODE_ENTER) {
                        if (isAcceptTC || !isShowTC) {
                            sendLoginQuestion();
                        }
                    }
                }
                // Returning false leaves the key event unconsumed, so the EditText still handles
                // Enter itself after the answer is sent.
                return false;
            }
        });

        et_securityQuestion.requestFocus();

        // The fingerprint title block is hidden while the soft keyboard is open and shown again
        // when the keyboard closes.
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
        FontManager.getInstance().updateFontSize(ret);
        // Cleared on entry. Only a correct answer in LoginQuestionResultListener.onSuccess sets it
        // back to true.
        LoginManager.getInstance().setNeedSendLoginInfo(false);
        return ret;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        initUI();

        this.showKeyboard();
    }

    private void initUI() {
        if (tv_activation_desc != null) {
            String text;
            // Picks the note text by the eWallet setting. Both keys are resolved through
            // ContentManager.
            if(SettingManager.getInstance().isEWalletEnabled()){
                text = ContentManager.getInstance().getMessageByKys("FP_FingerprintAuthNote_eWalletOn");
            }else{
                text = ContentManager.getInstance().getMessageByKys("FP_FingerprintAuthNote_eWalletOff");
            }
            tv_activation_desc.setText(text);
        }
    }

    @Override
    void loadActionWithoutArguments(Bundle arguments) {
        super.loadActionWithoutArguments(arguments);
        if(txnParams != null){
            checkEKBA();
        }else{
            sendRetrieveEKBA();
        }
    }

    @Override
    void loadActionFromArguments(Bundle toolbarArguments, Bundle arguments) {
        super.loadActionFromArguments(toolbarArguments, arguments);

        // A missing "login_txn" leaves txnParams null, which sends the flow to sendRetrieveEKBA
        // below. The arguments bundle itself must not be null.
        txnParams = (TXN) arguments.getSerializable("login_txn");
        HKJCLogger.info("loadActionFromArguments txn is "+txnParams);
        isShowTC = arguments.getBoolean("is_show_tc", false);
        tcLayout.setVisibility(isShowTC ? View.VISIBLE: View.GONE);

        //check ekba
        tv_send_ekba.setEnabled(!isShowTC);
        if(txnParams != null){
            checkEKBA();
        }else{
            sendRetrieveEKBA();
        }
    }

    /**
     * Only the send button and the terms text use this listener, so every other click means the
     * terms text. That opens the terms scene with toolbar type 0.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_fingerprint_question_send){
            sendLoginQuestion();
        } else {
            Bundle toolBarArguments = new Bundle();
            toolBarArguments.putInt("type", 0);
            setScene(IBULabel.Scene.FINGERPRINT_TERMS_AND_CONDITIONS, toolBarArguments);
        }

    }

    /**
     * Only refreshes the question label. If there is no TXN or question, the label keeps whatever
     * text it had.
     */
    private void checkEKBA(){
        if(txnParams != null && txnParams.getQuestion() != null){
            tv_securityQuestion.setText(txnParams.getQuestion().getText());
        }
    }

    /**
     * Sends the answer exactly as typed, with no local check, so an empty answer is sent too. The
     * result comes back in LoginQuestionResultListener.
     */
    private void sendLoginQuestion(){
        final String answerString = et_securityQuestion.getText().toString();
        DLoading.getInstance().showLoading(getActivity());
        ReactInteraction.getInstance().sendLoginEkbaInfo(txnParams, answerString,new LoginQuestionResultListener());
    }

    private void sendRetrieveEKBA(){
        DLoading.getInstance().showLoading(getActivity());
        ReactInteraction.getInstance().sendFingerprintRetrieveEkba(new RetrieveEKBAResultListener());
    }
    /**
     * Handles the question retrieval. Every failure path, once its dialog button is pressed, ends
     * activation with completeOrInterruptFingerprintActivate(false) rather than offering a retry.
     */
    private class RetrieveEKBAResultListener implements ReactInteractionListener<LoginQuestionResultInfo>{
        @Override
        public void onError(String msg) {
            HKJCLogger.info("RetrieveEKBAResultListener error "+msg);
            DLoading.getInstance().hideLoading();

            String errMsg = msg;
            // An empty or null transport message falls back to a fixed "System Error" text.
            if(StringUtils.isEmpty(msg)){
                errMsg = "System Error";
            }
            VAccountMessageDialog dialog = new VAccountMessageDialog(errMsg);
            dialog.show(getActivity().getSupportFragmentManager(),"");
            dialog.setListener(new VAccountMessageDialog.DialogButtonListener() {
                @Override
                public void onDialogButtonClicked() {
                    FingerprintModule_V2.getInstance().completeOrInterruptFingerprintActivate(false);
                }
            });
        }

        @Override
        public void onSuccess(LoginQuestionResultInfo value) {
            HKJCLogger.info("RetrieveEKBAResultListener value "+value);
            DLoading.getInstance().hideLoading();
            // Passing true makes hasCommonInfoError's dialog interrupt activation instead of
            // resetting the field.
            if(hasCommonInfoError(value, true)){
                return;
            }

            TXN txn = value.getData().getTXN();
            // An error code of 0 stores the new TXN and shows its question with a cleared, focused
            // field.
            if(txn.getErrCode() == 0){
                txnParams = value.getData().getTXN();
                initEKBA();
            }else{
                //show error message
                String errMsg = txn.getErrMsg();
                if(!StringUtils.isEmpty(errMsg)){
                    // Turns the two-character sequence backslash-n into a real line break. For
                    // example, "Wrong\\nTry later" becomes two lines. An empty or null message is
                    // passed to the dialog unchanged.
                    errMsg = errMsg.replace("\\n","\n" );
                }
                VAccountMessageDialog dialog = new VAccountMessageDialog(errMsg);
                dialog.show(getActivity().getSupportFragmentManager(),"");
                dialog.setListener(new VAccountMessageDialog.DialogButtonListener() {
                    @Override
                    public void onDialogButtonClicked() {
                        FingerprintModule_V2.getInstance().completeOrInterruptFingerprintActivate(false);
                    }
                });
            }
        }
    }

    /**
     * Handles the answer submission. Depending on the server error code, it retries, goes back or
     * shows the locked-account flow.
     */
    private class LoginQuestionResultListener implements ReactInteractionListener<LoginQuestionResultInfo>{
        @Override
        public void onError(String msg) {
            DLoading.getInstance().hideLoading();

            String errMsg = msg;
            if(StringUtils.isEmpty(msg)){
                errMsg = "System Error";
            }

            VAccountMessageDialog dialog = new VAccountMessageDialog(errMsg);
            dialog.show(getActivity().getSupportFragmentManager(),"");
            dialog.setListener(new VAccountMessageDialog.DialogButtonListener() {
                @Override
                public void onDialogButtonClicked() {
                    // A transport failure keeps the same question and lets the user answer again.
                    initEKBA();
                }
            });
        }

        @Override
        public void onSuccess(LoginQuestionResultInfo value) {
            DLoading.getInstance().hideLoading();
            // Passing false makes the common-error dialog reset the answer field instead of ending
            // activation.
            if(hasCommonInfoError(value, false)){
                return;
            }

            TXN txn = value.getData().getTXN();

            int errCode = txn.getErrCode();
            if (errCode == 0) {
                // On success, the login-info flag and EKBA verification are recorded before the
                // TXN data is mapped. The session timeout is then started, and only after that
                // does control pass to OTP verification.
                LoginManager.getInstance().setNeedSendLoginInfo(true);

                Session.getInstance().setHasVerifiedEKBA(true);
                // The request TXN is mapped first and the response TXN after it. The request TXN
                // is skipped when none is held.
                if(txnParams != null){
                    LoginManager.getInstance().fingerprintLoginDataMap(txnParams);
                }
                LoginManager.getInstance().fingerprintLoginDataMap(txn);
                SessionTimeOut.getInstance().start();
                FingerprintModule_V2.getInstance().checkFingerprintForOTPVerify();
            }else{
                //show popup
                String errMsg = txn.getErrMsg();
                if (!StringUtils.isEmpty(errMsg)) {
                    errMsg = errMsg.replace("\\n", "\n" );
                }

                VAccountMessageDialog.DialogButtonListener listener = null;
                // On an incorrect answer, the response carries a new question. It is copied into
                // txnParams so that initEKBA, through checkEKBA, shows it. The copy happens only
                // when txnParams and its question exist.
                if(errCode == ResponseStatus.ERROR_CODE.ACCOUNT_INCORRECT_ANSWER_ERROR_CODE){
                    if(txnParams != null && txnParams.getQuestion() != null) {
                        txnParams.getQuestion().setQuestionId(txn.getQuestionId());
                        txnParams.getQuestion().setQuestionLang(txn.getQuestionLang());
                        txnParams.getQuestion().setText(txn.getText());
                    }
                    listener = new VAccountMessageDialog.DialogButtonListener() {
                        @Override
                        public void onDialogButtonClicked() {
                            initEKBA();
                        }
                    };
                }else if(errCode == ResponseStatus.ERROR_CODE.ACCOUNT_LOCKED_ERROR_CODE){
                    // A locked account is handled by LoginHelper's dialog. listener stays null so
                    // the generic dialog below is not shown as well. Nothing is shown if there is
                    // no UIBase.
                    UIBase uiBase = getUIBase();
                    if(uiBase != null) {
                        Bundle bundle = new Bundle();
                        bundle.putString("scene_tag", "fingerprint_activate_question");
                        LoginHelper.showAccountLockedDialog(uiBase, bundle, errMsg);
                    }
                }else if(errCode == ResponseStatus.ERROR_CODE.SYSTEM_ERROR_CODE){
                    // A system error leaves the question screen through onBackPressed.
                    listener = new VAccountMessageDialog.DialogButtonListener() {
                        @Override
                        public void onDialogButtonClicked() {
                            onBackPressed();
                        }
                    };
                }else{
                    // Any other error code lets the user retry the current question.
                    listener = new VAccountMessageDialog.DialogButtonListener() {
                        @Override
                        public void onDialogButtonClicked() {
                            initEKBA();
                        }
                    };
                }

                // listener is null only in the locked-account branch.
                if(listener != null){
                    VAccountMessageDialog dialog = new VAccountMessageDialog(errMsg);
                    dialog.setListener(listener);
                    dialog.show(getActivity().getSupportFragmentManager(), "");
                }
            }
        }
    }
    /**
     * Resets for another attempt: it clears the answer, refocuses the field, redraws the question
     * from txnParams and opens the keyboard.
     */
    private void initEKBA(){
        et_securityQuestion.setText("");
        et_securityQuestion.requestFocus();
        checkEKBA();
        showKeyboard();
    }

    /**
     * Returns true and shows a dialog when the response is null, its outer error code is non-zero,
     * or its data or TXN is missing. Otherwise it returns false and shows nothing. isFinishPage
     * decides whether the dialog button resets the field (false) or interrupts activation (true).
     */
    private boolean hasCommonInfoError(LoginQuestionResultInfo info, boolean isFinishPage){
        boolean hasError = false;

        if(info == null){
            VAccountMessageDialog dialog = new VAccountMessageDialog("System Error");
            dialog.show(getActivity().getSupportFragmentManager(),"");
            dialog.setListener(new VAccountMessageDialog.DialogButtonListener() {
                @Override
                public void onDialogButtonClicked() {
                    if(!isFinishPage) {
                        initEKBA();
                    }
                    else
                    {
                        FingerprintModule_V2.getInstance().completeOrInterruptFingerprintActivate(false);
                    }
                }
            });
            return true;
        }

        if(info.getErrorCode() == 0 && info.getData() != null && info.getData().getTXN() != null){
            hasError =  false;
        }else{
            String errMsg = info.getErrMsg();

            VAccountMessageDialog dialog = new VAccountMessageDialog(errMsg);
            dialog.show(getActivity().getSupportFragmentManager(),"");
            dialog.setListener(new VAccountMessageDialog.DialogButtonListener() {
                @Override
                public void onDialogButtonClicked() {
                    if(!isFinishPage) {
                        initEKBA();
                    }
                    else
                    {
                        FingerprintModule_V2.getInstance().completeOrInterruptFingerprintActivate(false);
                    }
                }
            });
            hasError = true;
        }
        return hasError;
    }

    private void showFingerprintNote() {
        // The visibility checks mean a keyboard callback only changes the view when its state
        // actually differs.
        if (fingerprintTitleLayout.getVisibility() == View.GONE) {
            fingerprintTitleLayout.setVisibility(View.VISIBLE);
        }
    }

    private void hideFingerprintNote() {
        if (fingerprintTitleLayout.getVisibility() == View.VISIBLE) {
            fingerprintTitleLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Only the terms checkbox is registered with this listener. Any other id is ignored.
        switch(buttonView.getId()){
            case R.id.ck_fingerprint_checkbox:
                isAcceptTC = isChecked;
                tv_send_ekba.setEnabled(isChecked);
                break;
            default:
                break;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        hideKeyboard();
    }

    @Override
    public boolean onBackPressed() {
        hideKeyboard();
        // When the entry point is eWallet or settings, back interrupts activation and is consumed
        // here. When it is the fingerprint login entry point, the module is completed and closed
        // before the default back handling runs. Any other entry point goes straight to the
        // default.
        if (!Session.LoginFromType.FROM_EWALLET.equals(Session.getInstance().getEntryPoint()) && !Session.LoginFromType.FROM_SETTINGS.equals(Session.getInstance().getEntryPoint())) {
            if (Session.LoginFromType.FROM_LOGIN_FP.equals(Session.getInstance().getEntryPoint())) {
                FingerprintModule_V2.getInstance().completeAndClose();
            }
        }else{
            FingerprintModule_V2.getInstance().completeOrInterruptFingerprintActivate(false);
            return true;
        }
        return super.onBackPressed();
    }

    @Override
    public void onNewCommand(Bundle arguments) {

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        // Consumes every menu item without acting on it.
        return true;
    }

    @Override
    int setSceneIdFromChildConstructor() {
        return IBULabel.Scene.FINGERPRINT_ACTIVATE_QUESTION;
    }

    @Override
    String setSceneTagFromChildConstructor() {
        return "fingerprint_activate_question";
    }

    @Override
    int setSceneTypeFromChildConstructor() {
        return 3;
    }
}
