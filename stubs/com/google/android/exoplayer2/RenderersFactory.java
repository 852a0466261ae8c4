package com.google.android.exoplayer2;

/**
 * Stand-in for ExoPlayer 2.x's RenderersFactory (the media player library before 2.12, not served
 * by the registries here): a type only, as the stand-in renders nothing.
 */
public interface RenderersFactory {
}
