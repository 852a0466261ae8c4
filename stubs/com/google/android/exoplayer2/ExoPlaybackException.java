package com.google.android.exoplayer2;

/**
 * Stand-in for ExoPlayer 2.x's ExoPlaybackException (the media player library before 2.12, not
 * served by the registries here).
 */
public class ExoPlaybackException extends Exception {

    public ExoPlaybackException(String message) {
        super(message);
    }
}
