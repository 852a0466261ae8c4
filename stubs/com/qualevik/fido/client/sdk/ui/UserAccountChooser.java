/* Stand-in for the FIDO UAF client SDK's UserAccountChooser (vendor SDK not served): account choice screen (not rebuilt: the first account is taken). */
package com.qualevik.fido.client.sdk.ui;

import android.app.Activity;
import android.content.Intent;

import com.qualevik.fido.client.sdk.core.IChooseAccountCallback;
import com.qualevik.fido.client.sdk.model.AccountInfo;

public class UserAccountChooser {

    public UserAccountChooser(Activity activity, int requestCode) {
    }

    public void chooseAccount(AccountInfo[] accounts, IChooseAccountCallback callback) {
        callback.onChooseAccountComplete(accounts == null || accounts.length == 0 ? null : accounts[0]);
    }

    public void processActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
