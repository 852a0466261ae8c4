package com.telvinex.OSMPPlayerImpl.OSMPMultiViews.entity;

import android.view.SurfaceView;
import com.telvinex.OSMPPlayer.VOCommonPlayerListener;

/**
 * Stand-in for the TelviNex OSMP player SDK's multi-view entity of a view's player settings (the
 * SDK is a native renderer and decoder that no registry serves), made by its builder.
 */
public class VOOSMPMultiViewsPlayerConfiguration {
    private SurfaceView playerView;
    private VOCommonPlayerListener playerListener;

    public SurfaceView getPlayerView() {
        return playerView;
    }

    public VOCommonPlayerListener getPlayerListener() {
        return playerListener;
    }

    public static class VOOSMPMultiViewsPlayerConfigurationBuilder {
        private final VOOSMPMultiViewsPlayerConfiguration built = new VOOSMPMultiViewsPlayerConfiguration();

        public static VOOSMPMultiViewsPlayerConfigurationBuilder aVOOSMPMultiViewsPlayerConfiguration() {
            return new VOOSMPMultiViewsPlayerConfigurationBuilder();
        }

        public VOOSMPMultiViewsPlayerConfigurationBuilder setPlayerView(SurfaceView playerView) {
            built.playerView = playerView;
            return this;
        }

        public VOOSMPMultiViewsPlayerConfigurationBuilder setPlayerListener(VOCommonPlayerListener playerListener) {
            built.playerListener = playerListener;
            return this;
        }

        public VOOSMPMultiViewsPlayerConfiguration build() {
            return built;
        }
    }
}
