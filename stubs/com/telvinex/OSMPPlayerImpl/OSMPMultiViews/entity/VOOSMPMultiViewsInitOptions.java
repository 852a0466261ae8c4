package com.telvinex.OSMPPlayerImpl.OSMPMultiViews.entity;

import com.telvinex.OSMPPlayerImpl.OSMPMultiViews.enums.VO_OSMP_MULTIVIEWS_START_PLAYBACK_RULE;

/**
 * Stand-in for the TelviNex OSMP player SDK's multi-view entity of the multi-view engine's options
 * (the SDK is a native renderer and decoder that no registry serves), made by its builder.
 */
public class VOOSMPMultiViewsInitOptions {
    private boolean enableLowLatency;
    private VO_OSMP_MULTIVIEWS_START_PLAYBACK_RULE startPlaybackRule;

    public boolean isEnableLowLatency() {
        return enableLowLatency;
    }

    public static class VOOSMPMultiViewsInitOptionsBuilder {
        private final VOOSMPMultiViewsInitOptions built = new VOOSMPMultiViewsInitOptions();

        public static VOOSMPMultiViewsInitOptionsBuilder aVOOSMPMultiViewsInitOptions() {
            return new VOOSMPMultiViewsInitOptionsBuilder();
        }

        public VOOSMPMultiViewsInitOptionsBuilder setEnableLowLatency(boolean enableLowLatency) {
            built.enableLowLatency = enableLowLatency;
            return this;
        }

        public VOOSMPMultiViewsInitOptionsBuilder setStartPlaybackRule(VO_OSMP_MULTIVIEWS_START_PLAYBACK_RULE startPlaybackRule) {
            built.startPlaybackRule = startPlaybackRule;
            return this;
        }

        public VOOSMPMultiViewsInitOptions build() {
            return built;
        }
    }
}
