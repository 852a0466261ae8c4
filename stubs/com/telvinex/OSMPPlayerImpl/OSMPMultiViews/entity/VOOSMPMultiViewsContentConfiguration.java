package com.telvinex.OSMPPlayerImpl.OSMPMultiViews.entity;

/**
 * Stand-in for the TelviNex OSMP player SDK's multi-view entity of a view's content (the SDK
 * is a native renderer and decoder that no registry serves), made by its builder.
 */
public class VOOSMPMultiViewsContentConfiguration {
    private String contentUrl;

    public String getContentUrl() {
        return contentUrl;
    }

    public static class VOOSMPMultiViewsContentConfigurationBuilder {
        private final VOOSMPMultiViewsContentConfiguration built = new VOOSMPMultiViewsContentConfiguration();

        public static VOOSMPMultiViewsContentConfigurationBuilder aVOOSMPMultiViewsContentConfiguration() {
            return new VOOSMPMultiViewsContentConfigurationBuilder();
        }

        public VOOSMPMultiViewsContentConfigurationBuilder setContentUrl(String contentUrl) {
            built.contentUrl = contentUrl;
            return this;
        }

        public VOOSMPMultiViewsContentConfiguration build() {
            return built;
        }
    }
}
