package com.telvinex.OSMPPlayerImpl.OSMPMultiViews.entity;

import com.telvinex.OSMPPlayerImpl.OSMPMultiViews.enums.VO_OSMP_MULTIVIEWS_BITRATE_RULE;

/**
 * Stand-in for the TelviNex OSMP player SDK's multi-view entity of the rules for a kind of view
 * (the SDK is a native renderer and decoder that no registry serves), made by its builder.
 */
public class VOOSMPMultiViewsViewRules {
    private VO_OSMP_MULTIVIEWS_BITRATE_RULE bitrateRule;
    private VOOSMPMultiViewsVideoConfig fixedVideoConfig;

    public VO_OSMP_MULTIVIEWS_BITRATE_RULE getBitrateRule() {
        return bitrateRule;
    }

    public VOOSMPMultiViewsVideoConfig getFixedVideoConfig() {
        return fixedVideoConfig;
    }

    public static class VOOSMPMultiViewsViewRulesBuilder {
        private final VOOSMPMultiViewsViewRules built = new VOOSMPMultiViewsViewRules();

        public static VOOSMPMultiViewsViewRulesBuilder aVOOSMPMultiViewsViewRules() {
            return new VOOSMPMultiViewsViewRulesBuilder();
        }

        public VOOSMPMultiViewsViewRulesBuilder setBitrateRule(VO_OSMP_MULTIVIEWS_BITRATE_RULE bitrateRule) {
            built.bitrateRule = bitrateRule;
            return this;
        }

        public VOOSMPMultiViewsViewRulesBuilder setFixedVideoConfig(VOOSMPMultiViewsVideoConfig fixedVideoConfig) {
            built.fixedVideoConfig = fixedVideoConfig;
            return this;
        }

        public VOOSMPMultiViewsViewRules build() {
            return built;
        }
    }
}
