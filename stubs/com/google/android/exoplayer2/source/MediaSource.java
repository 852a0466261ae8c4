package com.google.android.exoplayer2.source;

/**
 * Stand-in for ExoPlayer 2.x's MediaSource (the media player library before 2.12, not served by the
 * registries here).
 */
public interface MediaSource {
}
