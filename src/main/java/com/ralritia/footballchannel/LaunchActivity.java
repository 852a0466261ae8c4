/*
 * Entry activity that decides whether to start the app or quit: launches reopened from recent
 * history, or arriving as ACTION_VIEW, finish at once, while any other intent with an action first
 * passes through AppCallAppNavigator before MainActivity is started.
 */
package com.ralritia.footballchannel;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.ralritia.footballchannel.openapp.AppCallAppNavigator;

public class LaunchActivity extends Activity {

    @Override
      protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intentOriginal = getIntent();
        // Bitmask test, true only when the from-history bit is set, whatever other flags the
        // intent carries.
        if (((intentOriginal.getFlags() & Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY) == Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY) ||
                Intent.ACTION_VIEW.equals(intentOriginal.getAction())) {
            finish();
            return;
        }

        Intent intent = getIntent();
        // ACTION_VIEW intents have already returned above, so the navigator only sees other
        // non-empty actions.
        if (intent != null && !TextUtils.isEmpty(intent.getAction())) {
            new AppCallAppNavigator().navigateToTargetPage(this, intent);
        }

        // goto MainActivity
        Intent mainIntent = new Intent(this, MainActivity.class);
        startActivity(mainIntent);
    }
}
