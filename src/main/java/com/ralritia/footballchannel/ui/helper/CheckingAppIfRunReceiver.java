/*
 * Runs a broadcast handshake in which another app asks whether this one is running and this one
 * can ask the same of it. A check action for the bet or sportbet package is answered with a result
 * broadcast addressed to that package, whose boolean extra is true when MainApplication reports a
 * current activity. sendCheckingChannel stores a callback in a static field and then sends the bet
 * check; when a result broadcast arrives, onReceive passes its boolean to that stored callback.
 */
package com.ralritia.footballchannel.ui.helper;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.ralritia.footballchannel.MainApplication;

public class CheckingAppIfRunReceiver extends BroadcastReceiver {
    private static final String HKJC_ACTIOIN_CHECK_RUNNING = "com.ralritia.bet.checking.app.running";
    private static final String HKJC_ACTIOIN_CHECK_RUNNING_RESULE = "com.ralritia.bet.checking.app.running.result";
    private static final String HKJC_ACTIOIN_CHECK_RUNNING_SPORTBET = "com.ralritia.sportbet.checking.app.running";
    private static final String HKJC_ACTIOIN_CHECK_RUNNING_RESULE_SPORTBET = "com.ralritia.sportbet.checking.app.running.result";

    /**
     * Static and shared, so each sendCheckingChannel call replaces the previous caller's callback;
     * result broadcasts that arrive while it is null are dropped.
     */
    private static CheckingAppRunningCallback callback;

    private String TAG = "AppToApp";

    @Override
    public void onReceive(Context context, Intent intent) {
        // A null intent would make the getAction checks below throw, and a null context cannot
        // send the reply, so both cases are ignored.
        if (context == null || intent == null) {
            return;
        }
        Log.d(TAG, "intent action is " + intent.getAction());
        if (HKJC_ACTIOIN_CHECK_RUNNING.equals(intent.getAction())) {
            // Running here means MainApplication reports a current activity; the reply uses the
            // result action's own name as its extra key.
            boolean aBoolean = MainApplication.getCurrentActivity() != null;
            Intent intentBroadcast = new Intent(HKJC_ACTIOIN_CHECK_RUNNING_RESULE);
            intentBroadcast.setPackage("com.ralritia.bet");
            intentBroadcast.putExtra(HKJC_ACTIOIN_CHECK_RUNNING_RESULE, aBoolean);
            context.sendBroadcast(intentBroadcast);
        } else if (HKJC_ACTIOIN_CHECK_RUNNING_RESULE.equals(intent.getAction())) {
            // A result that carries no extra reads as not running.
            boolean booleanExtra = intent.getBooleanExtra(HKJC_ACTIOIN_CHECK_RUNNING_RESULE, false);
            if (callback != null) {
                callback.callback(booleanExtra);
            }
        } else if (HKJC_ACTIOIN_CHECK_RUNNING_SPORTBET.equals(intent.getAction())) {
            boolean aBoolean = MainApplication.getCurrentActivity() != null;

            Intent intentBroadcast = new Intent(HKJC_ACTIOIN_CHECK_RUNNING_RESULE_SPORTBET);
            intentBroadcast.setPackage("com.ralritia.sportbet");
            intentBroadcast.putExtra(HKJC_ACTIOIN_CHECK_RUNNING_RESULE_SPORTBET, aBoolean);
            context.sendBroadcast(intentBroadcast);
        } else if (HKJC_ACTIOIN_CHECK_RUNNING_RESULE_SPORTBET.equals(intent.getAction())) {
            // Same handling as the bet result above; both result actions feed the one shared
            // callback.
            boolean booleanExtra = intent.getBooleanExtra(HKJC_ACTIOIN_CHECK_RUNNING_RESULE_SPORTBET, false);
            if (callback != null) {
                callback.callback(booleanExtra);
            }
        }

    }

    /**
     * Does nothing when the context is null, and in that case leaves any earlier callback in
     * place.
     */
    public static void sendCheckingChannel(Context context, CheckingAppRunningCallback checkingCallback) {
        if (context == null) {
            return;
        }
        // Stored before sending, so the reply, which arrives later through onReceive, can find it.
        callback = checkingCallback;
        Intent intentBroadcast = new Intent(HKJC_ACTIOIN_CHECK_RUNNING);
        intentBroadcast.setPackage("com.ralritia.bet");
        // The explicit component and the include-stopped flag let the broadcast reach the bet
        // app's receiver even while that app is in the stopped state.
        intentBroadcast.addFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
        intentBroadcast.setComponent(new ComponentName("com.ralritia.bet", "com.ralritia.utils.CheckingAppIfRunReceiver"));
        context.sendBroadcast(intentBroadcast);
    }


    /**
     * Receives true when the other app replied that it has a current activity, and false
     * otherwise.
     */
    public interface CheckingAppRunningCallback {
        void callback(boolean isRunning);
    }

}
