/*
 * Watches the SMS content provider and forwards one-time codes from incoming messages to React
 * Native. The constructor requests READ_SMS if it is missing and registers this observer on the
 * whole SMS tree. Each change outside the raw table triggers a read of the newest inbox message.
 * The first six-digit group in that message goes to ReactInteraction, unless that exact sender and
 * body were already forwarded. unRegister detaches the observer, and the static helpers broadcast
 * register or unregister actions with no extras.
 */
package com.ralritia.uiframework.utils;

import android.Manifest;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.ralritia.logger.HKJCLogger;
import com.ralritia.uiframework.ReactInteraction;
import com.ralritia.utils.StringUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SendSMSHelper extends ContentObserver {

    private static final int SMS_REQUEST_CODE = 1;

    private String code = "";
    public static final String TAG_REGISTER = "1";
    public static final String TAG_UNREGISTER = "0";

    public static final String INTENT_REGISTER_TAG = "INTENT_REGISTER_SMS_RECEIVER";
    public static final String INTENT_UNREGISTER_TAG = "INTENT_UNREGISTER_SMS_RECEIVER";

    /**
     * Set on each handled change and used by readSMS as the query target.
     */
    private Uri inboxUri = null;

    private String targetNumber = "";

    private Activity mActivity = null;
    private boolean isAlreadyReadMessage = false;
    /**
     * Sender plus body of the last message whose code was sent, used to drop repeated
     * notifications for the same newest message. It starts null, so the first match is always
     * forwarded.
     */
    private String lastForwardedMessage = null;

    private ContentResolver mContentResolver;

    private static final String SMS_RAW_URI = "content://sms/raw";
    private static final String SMS_INBOX_URI = "content://sms/inbox";
    private static final String SMS_URI = "content://sms/";

    public SendSMSHelper(Handler handler, Activity activity) {
        super(handler);
        getAccessSMSPermission(activity);
        this.mActivity = activity;
        mContentResolver = activity.getContentResolver();
        try {
            mContentResolver.registerContentObserver(Uri.parse(SMS_URI),true,this);
        } catch (Exception e) {
            HKJCLogger.info("SendSMSHelper Exception is " + e.toString());
        }
    }

    @Override
    public void onChange(boolean selfChange, Uri uri) {
        super.onChange(selfChange, uri);

        if (uri.toString().startsWith(SMS_RAW_URI)) {
            // changes in the raw table are ignored
            HKJCLogger.info("uri start with content://sms/raw ,ignore this message , uri is " + uri.toString());
            return;
        }
        HKJCLogger.info("uri is " + uri.toString() + ",need handle this message");

        inboxUri = Uri.parse(SMS_INBOX_URI);
        int res = ContextCompat.checkSelfPermission(mActivity, Manifest.permission.READ_SMS);
        HKJCLogger.info("checkSelfPermission is " + res);
        if (ContextCompat.checkSelfPermission(mActivity,Manifest.permission.READ_SMS)== PackageManager.PERMISSION_GRANTED) {
            readSMS();
        }
    }

    /**
     * Only the first row of a newest-first query is taken, so if several messages arrive before
     * this runs, only the latest is examined. \d{6} also matches inside a longer run of digits: a
     * body "Ref 12345678" yields 123456. synchronized keeps two overlapping notifications from
     * both passing the duplicate check before lastForwardedMessage is updated.
     */
    private synchronized void readSMS() {

        ContentResolver resolver = mActivity.getContentResolver();

        Cursor cur = resolver.query(inboxUri, null, null, null, "date desc");
        HKJCLogger.info("SendSMSHelper Cursor is " + cur);

        if (cur != null) {
            String number = null;
            String body = null;
            if (cur.moveToFirst()) {
                int numberIdx = cur.getColumnIndex("address");
                number = cur.getString(numberIdx);
                int bodyIdx = cur.getColumnIndex("body");
                body = cur.getString(bodyIdx);
                if (!StringUtils.isEmpty(body)) {
                    // the first six-digit group in the latest message is taken as the OTP
                    Pattern pattern = Pattern.compile("\\d{6}");
                    Matcher matcher = pattern.matcher(body);
                    code = null;
                    if (matcher.find()) {
                        code = matcher.group(0);
                        String message = number + "\n" + body;
                        if (!message.equals(lastForwardedMessage)) {
                            lastForwardedMessage = message;
                            ReactInteraction.getInstance().sendOTPCode(code);
                        }
                    }
                }
            }
            cur.close();
        }
    }

    /**
     * Clearing mActivity makes a second call a no-op.
     */
    public void unRegister() {
        if (mActivity != null) {
            mActivity.getContentResolver().unregisterContentObserver(this);
            mActivity = null;
        }
    }

    /**
     * Uses request code 1; the result of the request goes to the activity's
     * onRequestPermissionsResult, not to this class.
     */
    public static final void getAccessSMSPermission(Activity activity) {
        if (activity != null) {
            if (ContextCompat.checkSelfPermission(activity, Manifest.permission.READ_SMS)!= PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.READ_SMS}, SMS_REQUEST_CODE);
            }
        }
    }

    public void setAlreadyReadMessage(boolean isNeed) {
        isAlreadyReadMessage = isNeed;
    }

    /**
     * A null context is ignored; otherwise the register action is broadcast with no extras.
     */
    public static void sendRegisterIntent(Context context) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent(INTENT_REGISTER_TAG);
        context.sendBroadcast(intent);
    }

    public static void sendUnRegisterIntent(Context context) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent(INTENT_UNREGISTER_TAG);
        context.sendBroadcast(intent);
    }
}
