package com.google.android.exoplayer2;

import android.content.Context;

/**
 * Stand-in for ExoPlayer 2.x's DefaultRenderersFactory (the media player library before 2.12, not
 * served by the registries here); the stand-in renders nothing.
 */
public class DefaultRenderersFactory implements RenderersFactory {

    public DefaultRenderersFactory(Context context) {
    }
}
