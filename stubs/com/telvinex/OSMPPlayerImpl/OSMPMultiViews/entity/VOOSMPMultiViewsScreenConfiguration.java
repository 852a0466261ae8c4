package com.telvinex.OSMPPlayerImpl.OSMPMultiViews.entity;

/**
 * Stand-in for the TelviNex OSMP player SDK's multi-view entity of a view's place (the SDK
 * is a native renderer and decoder that no registry serves), made by its builder.
 */
public class VOOSMPMultiViewsScreenConfiguration {
    private int vid;
    private boolean isMainView;

    public int getVid() {
        return vid;
    }

    public boolean isMainView() {
        return isMainView;
    }

    public static class VOOSMPMultiViewsScreenConfigurationBuilder {
        private final VOOSMPMultiViewsScreenConfiguration built = new VOOSMPMultiViewsScreenConfiguration();

        public static VOOSMPMultiViewsScreenConfigurationBuilder aVOOSMPMultiViewsScreenConfiguration() {
            return new VOOSMPMultiViewsScreenConfigurationBuilder();
        }

        public VOOSMPMultiViewsScreenConfigurationBuilder setVid(int vid) {
            built.vid = vid;
            return this;
        }

        public VOOSMPMultiViewsScreenConfigurationBuilder setIsMainView(boolean isMainView) {
            built.isMainView = isMainView;
            return this;
        }

        public VOOSMPMultiViewsScreenConfiguration build() {
            return built;
        }
    }
}
