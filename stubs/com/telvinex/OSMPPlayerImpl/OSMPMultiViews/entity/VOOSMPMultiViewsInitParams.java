package com.telvinex.OSMPPlayerImpl.OSMPMultiViews.entity;

/**
 * Stand-in for the TelviNex OSMP player SDK's multi-view entity of the multi-view engine's rules
 * for the main view and the other views (the SDK is a native renderer and decoder that no registry
 * serves), made by its builder.
 */
public class VOOSMPMultiViewsInitParams {
    private VOOSMPMultiViewsViewRules mainViewRule;
    private VOOSMPMultiViewsViewRules subViewRule;

    public VOOSMPMultiViewsViewRules getMainViewRule() {
        return mainViewRule;
    }

    public VOOSMPMultiViewsViewRules getSubViewRule() {
        return subViewRule;
    }

    public static class VOOSMPMultiViewsInitParamsBuilder {
        private final VOOSMPMultiViewsInitParams built = new VOOSMPMultiViewsInitParams();

        public static VOOSMPMultiViewsInitParamsBuilder aVOOSMPMultiViewsInitParams() {
            return new VOOSMPMultiViewsInitParamsBuilder();
        }

        public VOOSMPMultiViewsInitParamsBuilder setMainViewRule(VOOSMPMultiViewsViewRules mainViewRule) {
            built.mainViewRule = mainViewRule;
            return this;
        }

        public VOOSMPMultiViewsInitParamsBuilder setSubViewRule(VOOSMPMultiViewsViewRules subViewRule) {
            built.subViewRule = subViewRule;
            return this;
        }

        public VOOSMPMultiViewsInitParams build() {
            return built;
        }
    }
}
