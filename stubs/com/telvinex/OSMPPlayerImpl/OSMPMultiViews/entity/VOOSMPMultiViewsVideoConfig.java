package com.telvinex.OSMPPlayerImpl.OSMPMultiViews.entity;

/**
 * Stand-in for the TelviNex OSMP player SDK's multi-view entity of a video setting, the bitrate in
 * bits per second (the SDK is a native renderer and decoder that no registry serves), made by its
 * builder.
 */
public class VOOSMPMultiViewsVideoConfig {
    private int bitrate;

    public int getBitrate() {
        return bitrate;
    }

    public static class VOOSMPMultiViewsVideoConfigBuilder {
        private final VOOSMPMultiViewsVideoConfig built = new VOOSMPMultiViewsVideoConfig();

        public static VOOSMPMultiViewsVideoConfigBuilder aVOOSMPMultiViewsVideoConfig() {
            return new VOOSMPMultiViewsVideoConfigBuilder();
        }

        public VOOSMPMultiViewsVideoConfigBuilder setBitrate(int bitrate) {
            built.bitrate = bitrate;
            return this;
        }

        public VOOSMPMultiViewsVideoConfig build() {
            return built;
        }
    }
}
