/*
 * A foreground service that plays an HLS audio stream with ExoPlayer, taking the stream URL from
 * the KEY_AUDIO_URL extra of the start intent. onCreate requests audio focus and posts a silent
 * notification for startForeground. onStartCommand keeps playing when the same URL is started
 * again, and otherwise rebuilds the player. releaseExoPlayer(true) is the shared shutdown path for
 * focus loss, player errors, unbind, task removal and destroy: it frees the player, cancels
 * notifications, releases focus and stops the service. Outcomes reach the React Native side
 * through the static Callback.
 */
package com.ralritia.footballchannel;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Binder;
import android.os.Build;
import android.os.IBinder;
import android.util.Log;

import com.facebook.react.bridge.Callback;
import com.google.android.exoplayer2.DefaultRenderersFactory;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.ExoPlayerFactory;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.RenderersFactory;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.source.hls.DefaultHlsDataSourceFactory;
import com.google.android.exoplayer2.source.hls.HlsMediaSource;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;
import com.google.android.exoplayer2.trackselection.TrackSelector;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.util.Util;
import com.ralritia.footballchannel.business.manager.AudioFocusManager;
import com.ralritia.footballchannel.utils.HKJCLog;

import java.util.Calendar;

public class AudioService extends Service implements Player.EventListener {
    private final String TAG = "AudioService";
    private final String title = "Audio";
    private SimpleExoPlayer mSimpleExoPlayer;
    private MediaSource mMediaSource;
    private DefaultDataSourceFactory mDataSourceFactory;
    private RenderersFactory mRenderersFactory;
    private TrackSelector mTrackSelector;
    private String mChannelId = null;
    private NotificationManager mNotificationManager = null;
    private Notification mNotification;
    /**
     * Holds the intent of the last start or bind. onStartCommand compares its URL with the new
     * one, and a full release clears it, so the next start skips the comparison.
     */
    private Intent mIntent;
    private AudioFocusManager mAudioFocusManager;

    /**
     * Static, so bridge code can set it without a service reference. It is invoked with (true, "")
     * on permanent focus loss and with (false, "onPlayerError") on playback errors.
     */
    public static Callback callback;

    private AudioManager.OnAudioFocusChangeListener mOnAudioFocusChangeListener = new AudioManager.OnAudioFocusChangeListener() {
        @Override
        public void onAudioFocusChange(int focusChange) {
            // Only a permanent loss stops playback here; transient losses and ducking are not
            // handled. The callback call is wrapped, so an exception from it still lets the player
            // be released.
            if (focusChange == AudioManager.AUDIOFOCUS_LOSS) {
                try {
                    if (callback != null) {
                        callback.invoke(true, "");
                    }
                }catch (Exception e){
                    HKJCLog.i(TAG, "onAudioFocusChange callback:" + Log.getStackTraceString(e));
                }
                AudioService.this.releaseExoPlayer(true);
            }
        }
    };

    public AudioService() {
    }

    @Override
    public void onCreate() {
        super.onCreate();
        mAudioFocusManager = new AudioFocusManager(getApplicationContext(), mOnAudioFocusChangeListener);
        // 请求焦点成功，来获取音频播发权限

        mAudioFocusManager.requestFocus();
        Notification.Builder builder = null;
        // The package name serves as the notification channel id. On API 26 and later a channel
        // must exist before a notification can be posted to it.
        mChannelId = getPackageName();

        mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        // NotificationChannel and Builder(Context, String) exist only from API 26, so older
        // versions use the single-argument builder.
        if (Build.VERSION.SDK_INT >= 26) {
            NotificationChannel mChannel = new NotificationChannel(mChannelId,
                    "MCJCA", NotificationManager.IMPORTANCE_HIGH);
            mNotificationManager.createNotificationChannel(mChannel);
            //Creating an Obj of Notification Builder class
            builder = new Notification.Builder(getApplicationContext(), mChannelId);
        } else
            //Creating an Obj of Notification Builder class
            builder = new Notification.Builder(getApplicationContext());

        // Alerting only once, with no sound and a zero vibration pattern, keeps the repeated
        // startForeground calls in onStartCommand from making noise.
        builder.setOnlyAlertOnce(true)
                .setVibrate(new long[]{0L}) // 静音
                .setSound(null) // 静音
                .setSmallIcon(R.mipmap.ic_launcher)
                .setTicker(title)
                .setContentTitle(title);

        mNotification = builder.build();

        // The id is the millisecond field of the current time plus one, a value from 1 to 1000.
        startForeground(Calendar.getInstance().get(Calendar.MILLISECOND) + 1, mNotification);

    }

    @Override
    public IBinder onBind(Intent intent) {
        mIntent = intent;
        return mBinder;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (mNotification != null) {
            // Every start repeats startForeground with a newly derived id, for example 238 on one
            // call and 911 on the next. After a full release mNotification is null, so this step
            // is skipped while the player below is still rebuilt.
            startForeground(Calendar.getInstance().get(Calendar.MILLISECOND) + 1, mNotification);
        }

        // If a player exists and both urls are non-null and equal, playback continues untouched. Any other case,
        // including a null on either side, releases the player but keeps the service running.
        if (mIntent != null) {
            // currStreamUrl comes from the new intent, and lastStreamUrl from the intent stored by
            // the previous start or bind.
            String currStreamUrl = intent.getStringExtra("KEY_AUDIO_URL");
            String lastStreamUrl = mIntent.getStringExtra("KEY_AUDIO_URL");
            if (mSimpleExoPlayer != null && lastStreamUrl != null && currStreamUrl != null && lastStreamUrl.equals(currStreamUrl)) {
                // 同一个URL，播放不中断
                return START_STICKY;
            } else {
                // false keeps the notification, audio focus and service alive, and drops only the
                // player objects before initExoPlayer builds new ones.
                releaseExoPlayer(false);
            }
        }

        mIntent = intent;
        initExoPlayer(intent);

        // START_STICKY asks the system to recreate the service after it is killed.
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        releaseExoPlayer(true);
        mAudioFocusManager = null;
        super.onDestroy();
    }

    /**
     * A null intent builds nothing. Otherwise a new player is created on this service context, the
     * extra is parsed as a Uri and wrapped in an HLS media source, and its HTTP requests use a
     * user agent built from the app name. setPlayWhenReady(true) starts playback as soon as enough
     * media is buffered.
     */
    private void initExoPlayer(Intent intent) {
        if (intent != null) {
            String audioId = intent.getStringExtra("KEY_AUDIO_URL");
            String userAgent = Util.getUserAgent(AudioService.this, getString(R.string.app_name));

            mTrackSelector = new DefaultTrackSelector();
            mRenderersFactory = new DefaultRenderersFactory(getApplicationContext());
            mSimpleExoPlayer = ExoPlayerFactory.newSimpleInstance(AudioService.this);
            mSimpleExoPlayer.addListener(this);
            mDataSourceFactory = new DefaultDataSourceFactory(getApplicationContext(), userAgent);
            mMediaSource = new HlsMediaSource.Factory(new DefaultHlsDataSourceFactory(mDataSourceFactory)).createMediaSource(Uri.parse(audioId));
            mSimpleExoPlayer.prepare(mMediaSource);
            mSimpleExoPlayer.setPlayWhenReady(true);
        }
    }

    /**
     * The player part is guarded by null checks, so calling it twice (onUnbind, then onDestroy)
     * does nothing the second time. With isNeedCancelNotification true it also cancels all of this
     * app's notifications, drops the notification, releases audio focus, leaves the foreground
     * state and stops the service.
     */
    private void releaseExoPlayer(boolean isNeedCancelNotification) {
        HKJCLog.i(TAG, "releaseExoPlayer()");
        if (mSimpleExoPlayer != null) {
            // Playback is paused, and stop(true) resets the player's media and state before
            // release frees its resources.
            mSimpleExoPlayer.setPlayWhenReady(false);
            mSimpleExoPlayer.stop(true);
            mSimpleExoPlayer.release();
            mSimpleExoPlayer.removeListener(this);
            mSimpleExoPlayer = null;
        }
        if (mMediaSource != null) {
            mMediaSource = null;
        }
        if (mDataSourceFactory != null) {
            mDataSourceFactory = null;
        }
        if (mRenderersFactory != null) {
            mRenderersFactory = null;
        }
        if (mTrackSelector != null) {
            mTrackSelector = null;
        }
        if (isNeedCancelNotification) {
            if (mNotificationManager != null) {
                mNotificationManager.cancelAll();
                mNotificationManager = null;
            }
            if (mNotification != null) {
                mNotification = null;
            }

            mAudioFocusManager.releaseAudioFocus();
            stopForeground(true);
            stopSelf();
            mIntent = null;
        }
    }

    private LocalBinder mBinder = new LocalBinder();

    /**
     * Clients in the same process cast the IBinder returned by onBind to this type and call
     * getService to reach the running instance.
     */
    public class LocalBinder extends Binder {
        AudioService getService() {
            return AudioService.this;
        }
    }

    @Override
    public boolean onUnbind(Intent intent) {
        // Unbinding runs the full shutdown, which stops the service even if it was also started.
        releaseExoPlayer(true);
        return super.onUnbind(intent);
    }

    @Override
    public void onTaskRemoved(Intent rootIntent) {
        super.onTaskRemoved(rootIntent);
        HKJCLog.i(TAG, "onTaskRemoved() ");
        releaseExoPlayer(true);
    }

    /**
     * This method and the other listener methods below only log, except onPlayerError, which
     * changes state.
     */
    @Override
    public void onTimelineChanged(Timeline timeline, Object o, int i) {
        HKJCLog.i(TAG, "onTimelineChanged() timeline:" + timeline);
    }

    @Override
    public void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {
        HKJCLog.i(TAG, "onTracksChanged() trackGroups:" + trackGroups + ",trackSelections:" + trackSelections);
    }

    @Override
    public void onLoadingChanged(boolean isLoading) {
        HKJCLog.i(TAG, "onLoadingChanged() isLoading:" + isLoading);
    }

    @Override
    public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
        HKJCLog.i(TAG, "onPlayerStateChanged() playWhenReady:" + playWhenReady + ",playbackState:" + playbackState);
    }

    @Override
    public void onRepeatModeChanged(int repeatMode) {
        HKJCLog.i(TAG, "onRepeatModeChanged() repeatMode:" + repeatMode);
    }

    @Override
    public void onShuffleModeEnabledChanged(boolean b) {
        HKJCLog.i(TAG, "onShuffleModeEnabledChanged() b:" + b);
    }

    @Override
    public void onPlayerError(ExoPlaybackException error) {
        HKJCLog.i(TAG, "onPlayerError:" + Log.getStackTraceString(error));
        // Teardown runs before the callback, so the service is already stopping when the React
        // Native side hears of the failure.
        releaseExoPlayer(true);
        if (callback != null) {
            callback.invoke(false, "onPlayerError");
        }
    }

    @Override
    public void onPositionDiscontinuity(int i) {
        HKJCLog.i(TAG, "onPositionDiscontinuity() i:" + i);
    }

    @Override
    public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {
        HKJCLog.i(TAG, "onPlaybackParametersChanged() playbackParameters:" + playbackParameters);
    }

    @Override
    public void onSeekProcessed() {
        HKJCLog.i(TAG, "onSeekProcessed()");
    }
}
