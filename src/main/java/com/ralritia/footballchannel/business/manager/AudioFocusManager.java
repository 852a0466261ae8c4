/*
 * Requests and releases Android audio focus for one listener and picks the API by platform level.
 * requestFocus must be called before releaseAudioFocus, because on Android O and later the release
 * passes the AudioFocusRequest that requestFocus built and stored.
 */
package com.ralritia.footballchannel.business.manager;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.AudioFocusRequest;
import android.media.AudioManager;
import android.os.Build;

public class AudioFocusManager {

    private AudioManager mAudioManager;
    private AudioFocusRequest mAudioFocusRequest;
    private AudioManager.OnAudioFocusChangeListener mOnAudioFocusChangeListener;

    public AudioFocusManager(Context context,AudioManager.OnAudioFocusChangeListener onFocusChangeListener){

        mAudioManager = (AudioManager)context.getSystemService(Context.AUDIO_SERVICE);
        mOnAudioFocusChangeListener = onFocusChangeListener;
    }

    public void requestFocus() {
        // From Android O, focus is requested through an AudioFocusRequest that carries the game
        // usage, the music content type and the listener.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            AudioAttributes playbackAttributes = new AudioAttributes.Builder()
                    .setUsage(AudioAttributes.USAGE_GAME)
                    .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
                    .build();
            // Delayed gain is accepted, so the system may grant focus later and report it through
            // the listener instead of refusing at once.
            mAudioFocusRequest = new AudioFocusRequest.Builder(AudioManager.AUDIOFOCUS_GAIN)
                    .setAudioAttributes(playbackAttributes)
                    .setAcceptsDelayedFocusGain(true)
                    .setOnAudioFocusChangeListener(mOnAudioFocusChangeListener)
                    .build();
            mAudioManager.requestAudioFocus(mAudioFocusRequest);
        } else {
            // Before Android O, the listener itself identifies the request, and releaseAudioFocus
            // relies on that.
            mAudioManager.requestAudioFocus(mOnAudioFocusChangeListener,
                    // Use the music stream.
                    AudioManager.STREAM_MUSIC,
                    // Request permanent focus.
                    AudioManager.AUDIOFOCUS_GAIN);
        }
    }


    public void releaseAudioFocus() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            mAudioManager.abandonAudioFocusRequest(mAudioFocusRequest);
        } else {
            mAudioManager.abandonAudioFocus(mOnAudioFocusChangeListener);
        }
    }

}
