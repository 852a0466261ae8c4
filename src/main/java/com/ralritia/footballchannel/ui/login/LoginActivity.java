/*
 * Runs the native login screen. The user types or picks a username and enters a password. doLogin
 * then disables the form and hands the encoded credentials to LoginService, which reports back
 * through onLoginResult. That callback is re-posted to the handler and processed by
 * handleLoginResult, which saves or clears the remembered usernames, routes the user onward and
 * re-enables the form. The username field's tag holds the index of the picked entry in
 * savedUsernames, or -1 for a typed name; doLogin and handleLoginResult both read it.
 */
package com.ralritia.footballchannel.ui.login;

import android.content.Intent;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralritia.footballchannel.R;
import com.ralritia.footballchannel.adapter.UsernameAdapter;
import com.ralritia.footballchannel.helper.AlertDialogHelper;
import com.ralritia.footballchannel.locator.ServiceLocator;
import com.ralritia.footballchannel.manager.DialogManager;
import com.ralritia.footballchannel.service.account.api.DateFormatter;
import com.ralritia.footballchannel.service.account.api.LoginService;
import com.ralritia.footballchannel.service.account.api.LoginType;
import com.ralritia.footballchannel.service.account.model.VerifyResult;
import com.ralritia.footballchannel.theme.ThemeAware;
import com.ralritia.footballchannel.theme.ThemeChangeEvent;
import com.ralritia.footballchannel.theme.ThemeKey;
import com.ralritia.footballchannel.theme.ThemeManager;
import com.ralritia.footballchannel.ui.BaseFragmentActivity;
import com.ralritia.footballchannel.ui.MainActivity;
import com.ralritia.footballchannel.util.AppUtils;
import com.ralritia.footballchannel.util.ConnectionState;
import com.ralritia.footballchannel.util.DeviceUtils;
import com.ralritia.footballchannel.util.PasswordEncoder;
import com.ralritia.footballchannel.util.PreferenceStore;
import com.ralritia.footballchannel.widget.LoginInputEditText;
import com.ralritia.footballchannel.widget.Titlebar;

import java.util.ArrayList;
import java.util.List;

import roboguice.inject.InjectView;

public class LoginActivity extends BaseFragmentActivity implements DateFormatter {

    @InjectView(R.id.login_titlebar) private Titlebar titlebar;
    @InjectView(R.id.login_input_layout) private RelativeLayout inputLayout;
    @InjectView(R.id.login_input_username) LoginInputEditText usernameInput;
    @InjectView(R.id.login_input_password) EditText passwordInput;
    @InjectView(R.id.login_btn) Button loginButton;
    @InjectView(R.id.login_register) private TextView registerText;
    @InjectView(R.id.login_forgot_pass) private TextView forgotPassText;
    @InjectView(R.id.login_windows) private RelativeLayout loginWindows;


    private LoginService loginService;
    /**
     * Read from the "isFromBettingApp" intent extra and passed on to the login-success handler.
     */
    private boolean fromBettingApp;
    /**
     * Set in onPause so that onResume puts back the username text held in lastUsername.
     */
    private boolean wasPaused = false;

    @InjectView(R.id.login_loading) private ImageView loadingImage;
    @InjectView(R.id.login_username_auto_complate) private ListView usernameAutoComplete;
    UsernameAdapter autoCompleteAdapter;

    private String lastUsername = "";
    /**
     * Reused buffer of at most three prefix matches, which updateAutoComplete fills and hands to
     * the adapter.
     */
    private List<String> matchedUsernames = new ArrayList<String>();
    /**
     * Remembered usernames; a non-negative username tag is an index into this list.
     */
    List<String> savedUsernames = new ArrayList<String>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);

		this.setupTextLinks();
		this.setupTitlebar();

        // Defaults to false when the extra is absent.
        fromBettingApp = getIntent().getBooleanExtra("isFromBettingApp", false);

        loginService = ServiceLocator.get(LoginService.class);

        // Registers for login callbacks; onDestroy removes the same listener.
        loginService.addListener(this);

        usernameInput.setText("");
        // -1 marks the username as typed rather than picked from savedUsernames.
        usernameInput.setTag(-1);
        usernameInput.setOnKeyListener(new UsernameKeyListener(this));

        usernameInput.setOnFocusChangeListener(new UsernameFocusListener(this));

        if (usernameInput != null) {
            if (!SessionManager.getInstance().isSaveAccountEnabled() || savedUsernames == null || savedUsernames.isEmpty()) {
                usernameInput.requestFocus();
            } else {
                if (savedUsernames.size() > 0) {
                    // When nothing has been picked yet, tag -1 becomes 0, so the first saved entry
                    // is shown in its formatted form.
                    int i = (Integer) usernameInput.getTag();
                    if (i == -1) {
                        i = 0;
                        usernameInput.setTag(i);
                    }
                    usernameInput.setText(AppUtils.formatUsername(savedUsernames.get(i)));
                    // Focus moves to the password only when the formatted name is non-empty.
                    if (!usernameInput.getText().toString().equals("")) {
                        passwordInput.requestFocus();
                    }
                }
            }
        }

        // The text watcher and suggestion list are attached only with save-account enabled;
        // otherwise autoCompleteAdapter stays null.
        if (SessionManager.getInstance().isSaveAccountEnabled()) {
            usernameInput.addTextChangedListener(new UsernameTextWatcher(this));

            autoCompleteAdapter = new UsernameAdapter(this);
            usernameAutoComplete.setAdapter(autoCompleteAdapter);
            usernameAutoComplete.setOnItemClickListener(new UsernameItemClickListener(this));
        }
        // Loaded before the save-reminder check, which depends on whether any usernames are saved.
        savedUsernames = AppUtils.loadSavedUsernames(this);
        shouldShowSaveRemind();
    }

    @Override
    protected void onPause() {
        super.onPause();
        wasPaused = true;
        // Kept so onResume can restore what the user had typed.
        lastUsername = usernameInput.getText().toString();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // With saved names, the first one is preselected with tag 0 and focus goes to the
        // password; without them the field is cleared and the tag reset to -1.
        if (savedUsernames != null && savedUsernames.size() > 0) {
            String s = savedUsernames.get(0);
            usernameInput.setText(AppUtils.formatUsername(s));
            usernameInput.setTag(0);
            initFields();
        } else {
            usernameInput.setText("");
            usernameInput.setTag(-1);
            usernameInput.requestFocus();
        }

        // After a pause, the earlier text replaces the preselected name, while the tag set above
        // stays as it is.
        if (wasPaused) {
            usernameInput.setText(lastUsername);
        }
    }

    private void shouldShowSaveRemind() {
        // The reminder appears only when save-account is enabled and no usernames are saved yet,
        // with an OK button handled by SaveRemindDialogListener.
        if (shouldShowSaveRemindCheck()) {
            String msg = getString(R.string.login_save_account_remind);
            // show alert dialog
            DialogManager.getAlertHelper().show(this, msg, R.string.alert_button_ok, -1, new SaveRemindDialogListener(this), null);
        }
    }

    // Lets the username text watcher refresh the suggestion list.
    static void requestAutoComplete(LoginActivity activity, String username) {
        activity.updateAutoComplete(username);
    }

    /**
     * Case-insensitive prefix match over savedUsernames, stopping at three matches. For example,
     * input "Ab" against ["abc","xab","ABD","abz","abq"] gives ["abc","ABD","abz"]. Null or empty
     * input hides the list instead.
     */
    private void updateAutoComplete(String username) {

        if (username == null || username.equals("")) {
            hideAutoComplete();
            return;
        }

        matchedUsernames.clear();
        for (String s : savedUsernames) {
            if (s.toLowerCase().indexOf(username.toLowerCase()) == 0) {
                matchedUsernames.add(s);
            }
            // Checked after each add, so the loop ends as soon as the third match is stored.
            if (matchedUsernames.size() == 3) {
                break;
            }
        }

        autoCompleteAdapter.setUsernames(matchedUsernames);
        usernameAutoComplete.setVisibility(View.VISIBLE);
    }

    final void hideAutoComplete() {
        this.usernameAutoComplete.setVisibility(View.GONE);
    }

    /**
     * Called from onResume once a saved name has been preselected.
     */
    public void initFields() {
        this.passwordInput.requestFocus();
    }

	protected void setupTextLinks() {
		// setFlags replaces all paint flags with the underline flag, so anti-aliasing has to be
		// switched back on afterwards.
		this.registerText.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		this.registerText.getPaint().setAntiAlias(true);
		this.registerText.setOnClickListener(new RegisterClickListener(this));

		this.forgotPassText.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		this.forgotPassText.getPaint().setAntiAlias(true);
		this.forgotPassText.setOnClickListener(new ForgotPassClickListener(this));

        this.loginButton.setOnClickListener(new LoginClickListener(this));
	}

	private void setupTitlebar() {
		this.titlebar.initialize();
		this.titlebar.setTitle(R.string.login);
	}

	/**
	 * Nothing to load here; the screen is built in onCreate.
	 */
	@Override
	protected void loadContent() {

	}

    /**
     * When save-account is on and a saved entry is picked, the stored username is sent instead of
     * the formatted text in the field; for example, tag 0 sends savedUsernames.get(0). The form
     * stays disabled and the loading image animates until handleLoginResult re-enables them.
     */
    final void doLogin() {

        String username = this.usernameInput.getText().toString();

        int i = (Integer) usernameInput.getTag();
        if (SessionManager.getInstance().isSaveAccountEnabled() && i != -1) {
            username = savedUsernames.get(i);
        }

        String password = this.passwordInput.getText().toString();

        this.loginButton.setEnabled(false);
        this.registerText.setEnabled(false);
        this.forgotPassText.setEnabled(false);

        this.usernameInput.setEnabled(false);
        this.passwordInput.setEnabled(false);

        this.loadingImage.setVisibility(View.VISIBLE);
        DeviceUtils.startLoadingAnimation(this, this.loadingImage);
        AppUtils.hideKeyboard(this, passwordInput);
        // Only the encoded password reaches the service, together with this activity.
        String encodedPassword = PasswordEncoder.encode(password);
        loginService.login(this, username, encodedPassword);
    }

	@Override
	public void applyTheme(ThemeChangeEvent e) {
        // Walks every view: ThemeAware views apply the event themselves and each TextView gets the
        // shared text style. The login-specific backgrounds and colours are then set from
        // ThemeManager.
        List<View> views = DeviceUtils.getAllViews(this);
        for(View v : views) {
            if(v instanceof ThemeAware) {
                ThemeAware aware = (ThemeAware)v;
                aware.applyTheme(e);
            }
            if (v instanceof  TextView) {
                DeviceUtils.applyTextStyle(this, (TextView) v);
            }
        }

        ThemeManager themeManager = ServiceLocator.get(ThemeManager.class);
        Drawable inputBg = themeManager.getDrawable(this, ThemeKey.INPUT_LAYOUT_BG);
        inputLayout.setBackgroundDrawable(inputBg);

        Drawable windowBg = themeManager.getDrawable(this, ThemeKey.COMMON_PAGE_BG);
        loginWindows.setBackgroundDrawable(windowBg);

        Drawable buttonThemeBg = themeManager.getDrawable(this, ThemeKey.LOGIN_BUTTON_BG);
        loginButton.setBackgroundDrawable(buttonThemeBg);

        int inputTextBg = themeManager.getColor(this, ThemeKey.INPUT_EDIT_BG);
        usernameInput.setBackgroundColor(inputTextBg);
        passwordInput.setBackgroundColor(inputTextBg);

        int inputTextColor = themeManager.getColor(this, ThemeKey.INPUT_EDIT_TEXT_COLOR);
        usernameInput.setTextColor(inputTextColor);
        passwordInput.setTextColor(inputTextColor);

        int loginBtnColor = themeManager.getColor(this, ThemeKey.LOGIN_BUTTON_COLOR);
        loginButton.setTextColor(loginBtnColor);
	}

    @Override
    public void onBackPressed() {
        // Back handling is delegated to AlertDialogHelper instead of simply closing the screen.
        ServiceLocator.get(AlertDialogHelper.class).handleBackPressed(this);
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the addListener in onCreate, so the service stops calling back into a
        // destroyed activity.
        loginService.removeListener(this);
    }

    @Override
    public void onLoginResult(VerifyResult verifyResult, LoginType loginType, int errorResuleCase) {
        // The result is handled later through the handler rather than inside the service callback.
        handler.post(new LoginResultRunnable(this, verifyResult, loginType, errorResuleCase));
    }

    private boolean shouldShowSaveRemindCheck() {
        boolean isNewUser = SessionManager.getInstance().isSaveAccountEnabled();
        // True only when save-account is enabled and savedUsernames is null or empty.
        return (savedUsernames == null || savedUsernames.size() == 0) && isNewUser;
    }

    /**
     * Acts only on LoginType.LOGIN results; other types leave the form disabled as it is. A
     * nonzero errorResuleCase shows the generic init error. Otherwise result code 0 means success
     * and any other code shows the server message. Failures clear the password, and every LOGIN
     * path ends by re-enabling the form and hiding the loading image.
     */
    final void handleLoginResult(VerifyResult verifyResult, LoginType loginType, int errorResuleCase) {


        if (loginType != null && loginType == LoginType.LOGIN) {
            if (errorResuleCase == 0) {
                int loginResultType = verifyResult.getResultCode();

                if (loginType == LoginType.LOGIN) {
                    switch (loginResultType) {
                        case 0: {// Login success
                            PreferenceStore prefs = PreferenceStore.getInstance(this);
                            int i = (Integer) usernameInput.getTag();
                            boolean isNewUser = SessionManager.getInstance().isSaveAccountEnabled();

                            // With save-account on, the name is remembered and the list persisted:
                            // the typed text when the tag is -1, otherwise the saved entry. With
                            // it off, the list is cleared and saved empty.
                            if (isNewUser) {
                                if (i == -1) {
                                    AppUtils.addSavedUsername(usernameInput.getText().toString());
                                } else {
                                    AppUtils.addSavedUsername(savedUsernames.get(i));
                                }
                                AppUtils.saveUsernames(this);
                            } else {
                                AppUtils.clearSavedUsernames();
                                AppUtils.saveUsernames(this);
                            }

                            String savedGuid = prefs.getString("KEY_LAST_LOGINED_SUCC_GUID", "");
                            boolean hasLoggedInBefore = prefs.getBoolean(AppUtils.getLoginFlagKey(this), false);


                            boolean offlineAlertShown = false;
                            // A returning user whose GUID matches the last successful login goes
                            // straight to MainActivity, or gets the offline alert when there is no
                            // connection. Anyone else has the login flag set and the first-login
                            // handler run with the new GUID.
                            if (hasLoggedInBefore && savedGuid.equals(verifyResult.getGuid())) {
                                if (AppUtils.getConnectionState(this) == ConnectionState.NO_CONNECT) {
                                    offlineAlertShown = true;
                                    AppUtils.showAlert(this, getString(R.string.alert_message_init_error), getString(R.string.alert_button_ok), new NoConnectionDialogListener(this));
                                } else {
                                    Intent intent = new Intent(LoginActivity.this, MainActivity.class);
                                    startActivity(intent);
                                }

                            } else {
                                prefs.putBoolean(AppUtils.getLoginFlagKey(this), true);
                                DialogManager.getFirstLoginHandler().handle(this, verifyResult.getGuid());
                            }

                            DialogManager.getLoginSuccessHandler().handle(SessionManager.getInstance().getLanguage(), SessionManager.getInstance(), fromBettingApp);
                            // The screen closes after a successful login, unless the offline alert
                            // is showing.
                            if (!offlineAlertShown) {
                                finish();
                            }
                            break;
                        }
                        default: {// Login fail
                            // A failed login shows the message from the verify result rather than
                            // a fixed string.
                            AppUtils.showAlert(this, verifyResult.getMessage(), getString(R.string.alert_button_ok), null);
                            passwordInput.setText("");
                            break;
                        }
                    }
                }
            } else {
                AppUtils.showAlert(this, getString(R.string.alert_message_init_error), getString(R.string.alert_button_ok), null);
                passwordInput.setText("");
            }

            // Runs after every LOGIN result, success included, so the form is usable again if the
            // screen stays open.
            this.loginButton.setEnabled(true);
            this.registerText.setEnabled(true);
            this.forgotPassText.setEnabled(true);

            this.loadingImage.clearAnimation();
            this.loadingImage.setVisibility(View.GONE);

            this.usernameInput.setEnabled(true);
            this.passwordInput.setEnabled(true);
        }
    }


}
