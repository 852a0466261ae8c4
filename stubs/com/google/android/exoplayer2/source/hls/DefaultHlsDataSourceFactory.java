package com.google.android.exoplayer2.source.hls;

import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;

/**
 * Stand-in for ExoPlayer 2.x's DefaultHlsDataSourceFactory (the media player library before 2.12,
 * not served by the registries here).
 */
public class DefaultHlsDataSourceFactory {
    private final DefaultDataSourceFactory dataSourceFactory;

    public DefaultHlsDataSourceFactory(DefaultDataSourceFactory dataSourceFactory) {
        this.dataSourceFactory = dataSourceFactory;
    }
}
