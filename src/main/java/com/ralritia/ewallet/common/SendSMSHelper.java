/*
 * Watches the SMS content provider and, when a non-raw SMS change is reported and READ_SMS is
 * granted, reads the newest inbox message. It takes the first six-digit run from that message's
 * body and hands it to an SMSListener on the UI thread. The constructor registers the observer at
 * once, register sets the listener, and unRegister detaches the observer. After the first code is
 * delivered, further changes are ignored until setAlreadyReadMessage(false) re-arms the helper.
 */
package com.ralritia.ewallet.common;

import android.Manifest;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.pm.PackageManager;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.ralritia.logger.HKJCLogger;
import com.ralritia.utils.StringUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SendSMSHelper extends ContentObserver {
    private ContentResolver mContentResolver;
    private final static int SMS_REQUEST_CODE = 1;
    private String code = "";
    private final static String SMS_URI = "content://sms/";
    private final static String SMS_RAW_URI = "content://sms/raw";
    private final static String SMS_INBOX_URI = "content://sms/inbox";
    private Activity mActivity;
    private Uri inboxUri = null;
    private  String targetNumber = "";
    private  SMSListener callBack;
    /**
     * Set to true once a code is found, which stops onChange from reading again.
     */
    private  boolean isAlreadyReadMessage = false;

    public SendSMSHelper(android.os.Handler handler,Activity activity) {
        super(handler);
        this.mActivity = activity;
        mContentResolver = activity.getContentResolver();
        try {
            // Registering with notifyForDescendants true also reports changes under child URIs
            // such as the inbox and raw paths; if registration throws, the helper is still built
            // but never receives changes.
            mContentResolver.registerContentObserver(Uri.parse(SMS_URI),true,this);
        } catch (Exception e){

        }
    }

    @Override
    public void onChange(boolean selfChange, Uri uri) {
        super.onChange(selfChange,uri);
        // Changes under the raw path are skipped, so only other SMS URIs lead to a read.
        if(uri.toString().startsWith(SMS_RAW_URI)){
            HKJCLogger.info( "uri start with " + SMS_RAW_URI + " ,ignore this message , uri is " + uri.toString());
            return;
        }
        HKJCLogger.info( "uri is " + uri.toString() + ",need handle this message");
        this.inboxUri = Uri.parse(SMS_INBOX_URI);
        if(!isAlreadyReadMessage && ContextCompat.checkSelfPermission(mActivity, Manifest.permission.READ_SMS) == PackageManager.PERMISSION_GRANTED){
            readSMS();
        }
    }

    // takes the first 6-digit number of the latest inbox message as the code
    private synchronized void readSMS(){
        // Sorting by date descending makes the first row the newest inbox message.
        Cursor cursor = mActivity.getContentResolver().query(inboxUri,null,null,null,"date desc");
        if(cursor != null){
            if(cursor.moveToFirst()){
                cursor.getString(cursor.getColumnIndex("address"));
                String body = cursor.getString(cursor.getColumnIndex("body"));
                if(!StringUtils.isEmpty(body)){
                    // The pattern also matches inside longer digit runs: a body of "code 1234567"
                    // yields 123456.
                    Pattern pattern = Pattern.compile("\\d{6}");
                    Matcher matcher = pattern.matcher(body);
                    code = null;
                    if (matcher.find()){
                        code = matcher.group(0);
                        this.isAlreadyReadMessage = true;
                        // onChange runs on the Handler given to the constructor, so the listener
                        // call is posted to the UI thread; callBack is read when the runnable
                        // runs, not when it is posted.
                        mActivity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if(callBack != null){
                                    callBack.handleUI(code);
                                }
                            }
                        });
                    }
                }
            }
            cursor.close();
        }
    }

    public void unRegister(){
        if(mActivity != null){
            mActivity.getContentResolver().unregisterContentObserver(this);
            // Clearing mActivity makes a second unRegister call do nothing.
            mActivity = null;
        }
    }


    public void register(SMSListener listener){
        setSendSMSListener(listener);
    }


    public static final void getAccessSMSPermission(Activity context){
        if(context == null)
            return;
        int permission = ContextCompat.checkSelfPermission(context,
                Manifest.permission.READ_SMS);
        if (permission != PackageManager.PERMISSION_GRANTED) {
            // The result arrives in the activity's onRequestPermissionsResult with request code 1;
            // nothing is requested when the permission is already granted.
            ActivityCompat.requestPermissions(context,
                    new String[]{Manifest.permission.READ_SMS},SendSMSHelper.SMS_REQUEST_CODE);
        }
    }

    private void setSendSMSListener(SMSListener callBack){
        this.callBack = callBack;
    }

    public interface  SMSListener {
        public void handleUI(String code);
    }

    public void setAlreadyReadMessage(boolean alreadyReadMessage) {
        this.isAlreadyReadMessage = alreadyReadMessage;
    }
}
