/*
 * Shows the account-locked question dialog over a UIBase. Its login button moves to the
 * login-failed scene with the caller's arguments, and its cancel button pops the scene back stack
 * to the fingerprint_activate_login entry.
 */
package com.ralritia.footballchannel.ui.helper;

import android.os.Bundle;

import com.ralritia.footballchannel.constant.IBULabel;
import com.ralritia.footballchannel.ui.UIBase;
import com.ralritia.footballchannel.widget.dialog.VAccountQuestionDialog;

public class LoginHelper {

    public static void showAccountLockedDialog(UIBase uiBase, Bundle args, String message) {
        VAccountQuestionDialog dialog = new VAccountQuestionDialog();
        dialog.setMessage(message);
        dialog.setListener(new VAccountQuestionDialog.OnButtonClickedListener() {
                    @Override
                    public void onLoginClicked() {
                        // args are passed through unchanged, so the login-failed scene receives
                        // the same bundle the caller supplied.
                        uiBase.setScene(IBULabel.Scene.LOGIN_FAILED, args);
                    }

                    @Override
                    public void onCancelClicked() {
                        uiBase.popBackStackScene("fingerprint_activate_login", false);
                    }
                }
        );
        dialog.show(uiBase.getSupportFragmentManager(), "");
    }
}
