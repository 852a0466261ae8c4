package com.google.android.exoplayer2.trackselection;

/**
 * Stand-in for ExoPlayer 2.x's DefaultTrackSelector (the media player library before 2.12, not
 * served by the registries here); there are no tracks to select.
 */
public class DefaultTrackSelector extends TrackSelector {
}
