/*
 * Plays an audio stream through VOPlayerAudio inside a foreground service. onCreate requests audio
 * focus and posts a silent notification so the service can run in the foreground. The first start
 * stores its intent and posts message 0, which opens the stream from the URL and language extras.
 * Later starts post message 1 only when the URL or language changed: the handler then creates a
 * player, switches language on the same stream, or stops and reopens. Unbind, task removal and
 * destroy all call releaseVOPlayer. A static listener hears about player errors and permanent
 * audio focus loss.
 */
package com.ralritia.footballchannel.ui.audio;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Binder;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;

import com.ralritia.footballchannel.Constant;
import com.ralritia.footballchannel.R;
import com.ralritia.footballchannel.business.manager.AudioFocusManager;
import com.ralritia.footballchannel.utils.HKJCLog;

public class VOPlayerAudioService extends Service implements VOPlayerAudio.VOPlayerListener {

    private final String TAG = VOPlayerAudioService.class.getSimpleName();

    /**
     * URL of the stream currently opened; new requests are compared with it to choose between a
     * language switch and a reopen.
     */
    private String mUrl;
    /**
     * Language passed to open and switchLanguage; onStartCommand sets it before posting message 1,
     * so the handler already sees the new value.
     */
    private String mLanguageCode;

    private final String title = "Audio";
    private String mChannelId = null;
    private VOPlayerAudio mVOPlayer;
    /**
     * First intent received from bind or start; once it is non-null, onStartCommand treats each
     * later intent as a change request rather than an initial open.
     */
    private Intent mIntent;

    private AudioFocusManager mAudioFocusManager;
    private Notification mNotification;
    /**
     * Static, so it is shared by every instance and survives the service. It is cleared after a
     * focus loss, so that loss is reported only once per registration.
     */
    private static VOPlayerAudioServiceListener mVOPlayerAudioServiceListener;
    private NotificationManager mNotificationManager = null;

    public class LocalBinder extends Binder {
        VOPlayerAudioService getService() {
            return VOPlayerAudioService.this;
        }
    }

    /**
     * Runs on the main looper. what 0 does the initial open from mIntent; what 1 carries the
     * requested URL in obj and decides how to apply it.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    initVOPlayer(mIntent);
                    break;

                case 1:
                    String url = (String) msg.obj;
                    // No player yet, for example after a bind stored mIntent without opening
                    // anything: create one, register for callbacks and open.
                    if (mVOPlayer == null) {
                        mUrl = url;
                        mVOPlayer = new VOPlayerAudio(VOPlayerAudioService.this);
                        mVOPlayer.setVOPlayerListener(VOPlayerAudioService.this);
                        mVOPlayer.open(mUrl, mLanguageCode);
                        HKJCLog.i(TAG, "initVOPlayer open mUrl: " + mUrl + ", mLanguageCode: " + mLanguageCode);
                    } else if (mUrl != null && mUrl.equals(url)) {
                        mVOPlayer.switchBitrate(Constant.SQ_350);
                        mVOPlayer.switchLanguage(mLanguageCode);
                        HKJCLog.i(TAG, "switchLanguage");
                    } else {
                        mUrl = url;
                        mVOPlayer.stop();
                        mVOPlayer.open(mUrl, mLanguageCode);
                        HKJCLog.i(TAG, "initVOPlayer open mUrl: " + mUrl + ", mLanguageCode: " + mLanguageCode);
                    }
                    break;
            }
        }
    };


    /**
     * Only AUDIOFOCUS_LOSS acts; gain and transient losses are ignored, and any exception from the
     * listener callback is swallowed.
     */
    private AudioManager.OnAudioFocusChangeListener mOnAudioFocusChangeListener =  new AudioManager.OnAudioFocusChangeListener() {
        @Override
        public void onAudioFocusChange(int focusChange) {
            try {
                switch (focusChange) {
                    case AudioManager.AUDIOFOCUS_GAIN:
                        break;
                    case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
                        break;
                    case AudioManager.AUDIOFOCUS_LOSS:
                        if (mVOPlayerAudioServiceListener != null) {
                            mVOPlayerAudioServiceListener.onError(true, "");
                            mVOPlayerAudioServiceListener = null;
                        }
                        break;
                    case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                        break;
                }
            } catch (Exception e) {

            }
        }
    };

    /**
     * isAudioFocusFail is true with an empty message for a permanent focus loss, and false with
     * the player's message for a playback error.
     */
    public interface VOPlayerAudioServiceListener {
        void onError(boolean isAudioFocusFail, String message);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        mAudioFocusManager = new AudioFocusManager(getApplicationContext(), mOnAudioFocusChangeListener);
        mAudioFocusManager.requestFocus();

        // The package name doubles as the notification channel id.
        mChannelId = getPackageName();
        mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        
        Notification.Builder builder = null;
        // API 26 and above require a registered channel before a notification can be built on it.
        if (android.os.Build.VERSION.SDK_INT >= 26) {
            NotificationChannel channel = new NotificationChannel(mChannelId, "MCJCA", NotificationManager.IMPORTANCE_HIGH);
            mNotificationManager.createNotificationChannel(channel);
            builder = new Notification.Builder(getApplicationContext(), mChannelId);
        } else {
            builder = new Notification.Builder(getApplicationContext());
        }
        // Alert-once, a zero vibration pattern and no sound keep the foreground notification from
        // disturbing the user.
        builder
                .setOnlyAlertOnce(true)
                .setVibrate(new long[]{0})
                .setSound(null)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setTicker(title)
                .setContentTitle(title);

        mNotification = builder.build();

        // Notification id 1; onStartCommand reposts the same id, so only one foreground
        // notification exists.
        startForeground(1, mNotification);
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Stores the intent but posts nothing, so a start that follows a bind goes down the
        // message 1 path, where a null player gets created.
        this.mIntent = intent;
        return mBinder;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Null after releaseVOPlayer has run, so a released service is not put back in the
        // foreground.
        if (mNotification != null) {
            startForeground(1, mNotification);
        }

        if (this.mIntent != null) {
            String url = intent.getStringExtra("KEY_AUDIO_URL");
            String languageCode = intent.getStringExtra("KEY_AUDIO_LANGUAGE_CODE");

            // Posts when either extra is missing or differs. Example: the URL is unchanged and the
            // language goes from "en" to "zh", so it posts and the handler switches language. When
            // both match, nothing is posted.
            if ((url == null || languageCode == null) || (!url.equals(mUrl) || !languageCode.equals(mLanguageCode))) {
                Message message = new Message();
                message.what = 1;
                message.obj = url;
                mLanguageCode = languageCode;
                mHandler.sendMessage(message);
            }
            return START_STICKY;
        } else {
            // First start: remember the intent and let the handler do the initial open.
            this.mIntent = intent;
            mHandler.sendEmptyMessage(0);
        }
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        releaseVOPlayer();
        mAudioFocusManager = null;
        super.onDestroy();
    }

    /**
     * A null intent does nothing. Otherwise it reads both extras, creates the player if needed,
     * then switches language when the URL matches mUrl, or records the URL and opens it.
     */
    private void initVOPlayer(Intent intent) {
        if (intent != null) {
            String url = intent.getStringExtra("KEY_AUDIO_URL");
            mLanguageCode = intent.getStringExtra("KEY_AUDIO_LANGUAGE_CODE");
            HKJCLog.i(TAG, "initVOPlayer url: " + url + ", languageCode: " + mLanguageCode);
            if (mVOPlayer == null) {
                mVOPlayer = new VOPlayerAudio(this);
                mVOPlayer.setVOPlayerListener(this);
            }

            if (mUrl != null && mUrl.equals(url)) {
                mVOPlayer.switchBitrate(Constant.SQ_350);
                mVOPlayer.switchLanguage(mLanguageCode);
                HKJCLog.i(TAG, "switchLanguage");
            } else {
                mUrl = url;
                mVOPlayer.open(url, mLanguageCode);
                HKJCLog.i(TAG, "initVOPlayer open");
            }
        }
    }

    /**
     * Called from onUnbind, onTaskRemoved and onDestroy. The null checks let repeated calls skip
     * the work already done, but focus release runs on every call.
     */
    private void releaseVOPlayer() {
        HKJCLog.i(TAG, "releaseVOPlayer()");
        // Removes the notification while leaving the foreground, then asks the service to stop.
        stopForeground(true);
        stopSelf();
        if (mVOPlayer != null) {
            // Destroys the player off the calling thread. The field is cleared first so callbacks
            // and a later release no longer see it.
            final VOPlayerAudio player = mVOPlayer;
            mVOPlayer = null;
            Thread thread = new Thread() {
                @Override
                public void run() {
                    player.removeVOPlayerListener();
                    player.destroy();
                }
            };
            thread.start();
        }

        if (mNotificationManager != null) {
            // Cancels every notification this app posted, not just the service's own.
            mNotificationManager.cancelAll();
            mNotificationManager = null;
        }

        if (mNotification != null) {
            mNotification = null;
        }

        mAudioFocusManager.releaseAudioFocus();
    }

    @Override
    public boolean onUnbind(Intent intent) {
        releaseVOPlayer();
        return super.onUnbind(intent);
    }

    @Override
    public void onTaskRemoved(Intent rootIntent) {
        super.onTaskRemoved(rootIntent);
        HKJCLog.i(TAG, "onTaskRemoved() ");
        releaseVOPlayer();
    }

    @Override
    public void onOpenFinished(VOPlayerAudio vplayer, boolean ok, String msg) {
        // Starts only when the open succeeded and the service has not been released. Bitrate and
        // language are applied again once playback begins.
        if (ok && mVOPlayer != null) {
            vplayer.start();
            mVOPlayer.switchBitrate(Constant.SQ_350);
            mVOPlayer.switchLanguage(mLanguageCode);
        }

        HKJCLog.i(TAG, "onOpenFinished ok: " + ok);
    }

    @Override
    public void onRenderStart(VOPlayerAudio vplayer) {
        HKJCLog.i(TAG, "onBufferingStart");
        // Reapplies bitrate and language when rendering begins.
        if (mVOPlayer != null) {
            mVOPlayer.switchBitrate(Constant.SQ_350);
            mVOPlayer.switchLanguage(mLanguageCode);
        }
    }

    @Override
    public void onSourceProgramChanged(VOPlayerAudio vplayer) {
        HKJCLog.i(TAG, "onSourceProgramChanged");
    }

    @Override
    public void onError(String msg) {
        HKJCLog.i(TAG, "message: " + msg);
        // Player errors go to the static listener with isAudioFocusFail false.
        if (mVOPlayerAudioServiceListener != null) {
            mVOPlayerAudioServiceListener.onError(false, msg);
        }
    }

    @Override
    public void onBufferingStart() {
        HKJCLog.i(TAG, "onBufferingStart");
    }

    @Override
    public void onBufferingStop() {
        HKJCLog.i(TAG, "onBufferingStop");
    }

    /**
     * Created with the service; onBind always returns this same binder.
     */
    private LocalBinder mBinder = new LocalBinder();

    public static void setmVOPlayerAudioServiceListener(VOPlayerAudioServiceListener listener) {
        mVOPlayerAudioServiceListener = listener;
    }
}
