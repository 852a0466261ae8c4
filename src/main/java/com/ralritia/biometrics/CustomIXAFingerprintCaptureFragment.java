/*
 * Capture activity that publishes its live instance through a static field and lets callers choose
 * a user account. onCreate stores the instance and onDestroy clears it, so getInstance returns
 * null outside that lifetime. chooseAccount builds a UserAccountChooser bound to this activity
 * with request code 1. onActivityResult forwards each result to that chooser so it can complete
 * the caller's callback.
 */
package com.ralritia.biometrics;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.TextView;

import com.qualevik.fido.client.sdk.core.IChooseAccountCallback;
import com.qualevik.fido.client.sdk.model.AccountInfo;
import com.qualevik.fido.client.sdk.ui.UserAccountChooser;
import com.qualevik.sdk.authenticator.capture.CaptureActivity;

public class CustomIXAFingerprintCaptureFragment extends CaptureActivity {
    private static final int REQ_CODE_CHOOSE_ACCOUNT = 1;
    private static CustomIXAFingerprintCaptureFragment instance;

    public static CustomIXAFingerprintCaptureFragment getInstance() {
        return instance;
    }

    private Context mContext = null;
    private TextView fingerprintDesTV;
    private TextView fingerprintInfoTV;
    private Button cancelButton;
    private UserAccountChooser userAccountChooser;
    UserAccountChooser mUserAccountChooser;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instance = this;
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();

        instance = null;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A result that arrives before any chooseAccount call finds no chooser and is handled only
        // by the superclass.
        if (userAccountChooser != null) {
            userAccountChooser.processActivityResult(requestCode, resultCode, data);
        }
    }

    public void chooseAccount(AccountInfo[] accounts, IChooseAccountCallback callback) {
        // Each call replaces the previous chooser, so only the most recent callback receives
        // forwarded results.
        userAccountChooser = new UserAccountChooser(this, REQ_CODE_CHOOSE_ACCOUNT);
        userAccountChooser.chooseAccount(accounts, callback);
    }

}
