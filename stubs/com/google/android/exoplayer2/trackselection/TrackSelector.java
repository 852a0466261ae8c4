package com.google.android.exoplayer2.trackselection;

/**
 * Stand-in for ExoPlayer 2.x's TrackSelector (the media player library before 2.12, not served by
 * the registries here).
 */
public abstract class TrackSelector {
}
