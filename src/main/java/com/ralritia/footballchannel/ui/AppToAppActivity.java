package com.ralritia.footballchannel.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.ralritia.footballchannel.openapp.AppCallAppNavigator;
import com.ralritia.footballchannel.utils.HKJCLog;

/**
 * Has no UI of its own. It hands the incoming intent to the navigator and finishes in the same
 * onCreate.
 */
public class AppToAppActivity extends Activity {
    private final String TAG = "AppToApp";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The navigator takes any created activity for a running app: it runs before this one is created
        Intent intent = getIntent();
        HKJCLog.i(TAG, "AppToAppActivity action: " + intent.getAction());
        new AppCallAppNavigator().navigateToTargetPage(this, intent);
        super.onCreate(savedInstanceState);
        finish();
    }
}
