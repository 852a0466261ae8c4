/*
 * Receives app-to-app broadcasts, logs each under the AppToApp tag, and hands the intent to a new
 * navigator that picks the target page from it.
 */
package com.ralritia.footballchannel.ui.helper;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.ralritia.footballchannel.openapp.AppCallAppNavigator;
import com.ralritia.footballchannel.utils.HKJCLog;

public class BetAppBroadcastHelper extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        // A null intent is logged as an empty string instead of being dereferenced.
        HKJCLog.i("AppToApp", "onReceive() " + (intent == null ? "" : intent.toString()));
        new AppCallAppNavigator().navigateToTargetPage(context, intent);
    }
}
