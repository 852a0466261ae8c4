/*
 * A broadcast receiver tied to one activity. register subscribes it to two actions. A register
 * broadcast creates a SendSMSHelper on the main thread's handler, and the unregister broadcast or
 * unregister() releases it. At most one helper exists at a time, so repeated register broadcasts
 * do not add more readers.
 */
package com.ralritia.uiframework.utils;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Looper;

/**
 * Receives the intents SendSMSHelper sends for UiframeworkNativeUtil's otpAutoFill: on register it
 * starts reading the SMS inbox for the host activity, on unregister it stops.
 */
public class SendSMSReceiver extends BroadcastReceiver {
    private final Activity activity;
    private SendSMSHelper helper;

    /**
     * The constructor is private, so every receiver is made through register and bound to its
     * activity.
     */
    private SendSMSReceiver(Activity activity) {
        this.activity = activity;
    }

    public static SendSMSReceiver register(Activity activity) {
        SendSMSReceiver receiver = new SendSMSReceiver(activity);
        IntentFilter filter = new IntentFilter(SendSMSHelper.INTENT_REGISTER_TAG);
        filter.addAction(SendSMSHelper.INTENT_UNREGISTER_TAG);
        // The caller must keep the returned receiver and call unregister before the activity is
        // destroyed, or the system reports a leaked receiver.
        activity.registerReceiver(receiver, filter);
        return receiver;
    }

    public void unregister() {
        // Stopping first releases the helper even when no unregister broadcast ever arrived.
        stopReading();
        activity.unregisterReceiver(this);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (SendSMSHelper.INTENT_REGISTER_TAG.equals(intent.getAction())) {
            if (helper == null) {
                helper = new SendSMSHelper(new Handler(Looper.getMainLooper()), activity);
            }
        } else {
            // The filter lets through only two actions, so any intent that reaches this branch is
            // the unregister action.
            stopReading();
        }
    }

    private void stopReading() {
        if (helper != null) {
            helper.unRegister();
            helper = null;
        }
    }
}
