package com.google.android.exoplayer2;

import com.google.android.exoplayer2.source.MediaSource;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for ExoPlayer 2.x's SimpleExoPlayer (the media player library before 2.12, not served by
 * the registries here). It plays nothing: prepare moves it through buffering to ready at once, and
 * each change of state or of playWhenReady is told to the listeners.
 */
public class SimpleExoPlayer implements Player {
    private final List<Player.EventListener> listeners = new ArrayList<>();
    private MediaSource mediaSource;
    private boolean playWhenReady;
    private int state = STATE_IDLE;

    public void addListener(Player.EventListener listener) {
        listeners.add(listener);
    }

    public void removeListener(Player.EventListener listener) {
        listeners.remove(listener);
    }

    public void prepare(MediaSource mediaSource) {
        this.mediaSource = mediaSource;
        setState(STATE_BUFFERING);
        setState(STATE_READY);
    }

    public void setPlayWhenReady(boolean playWhenReady) {
        if (this.playWhenReady != playWhenReady) {
            this.playWhenReady = playWhenReady;
            notifyState();
        }
    }

    /** With reset, the media source is dropped too. */
    public void stop(boolean reset) {
        if (reset) {
            mediaSource = null;
        }
        setState(STATE_IDLE);
    }

    public void release() {
        mediaSource = null;
        state = STATE_IDLE;
    }

    private void setState(int newState) {
        if (state != newState) {
            state = newState;
            notifyState();
        }
    }

    private void notifyState() {
        for (Player.EventListener listener : new ArrayList<>(listeners)) {
            listener.onPlayerStateChanged(playWhenReady, state);
        }
    }
}
