package com.google.android.exoplayer2;

/**
 * Stand-in for ExoPlayer 2.x's Timeline (the media player library before 2.12, not served by the
 * registries here): a listener's argument type only.
 */
public class Timeline {
}
