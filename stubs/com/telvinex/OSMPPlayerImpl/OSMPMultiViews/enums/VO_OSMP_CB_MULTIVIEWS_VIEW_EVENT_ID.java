package com.telvinex.OSMPPlayerImpl.OSMPMultiViews.enums;

/**
 * Stand-in for the TelviNex OSMP player SDK's enum of the multi-view engine's view events (the SDK
 * is a native renderer and decoder that no registry serves).
 */
public enum VO_OSMP_CB_MULTIVIEWS_VIEW_EVENT_ID {
    VO_OSMP_CB_MULTIVIEWS_VIEW_ADDED,
    VO_OSMP_CB_MULTIVIEWS_VIEW_MAIN_CHANGED,
    VO_OSMP_CB_MULTIVIEWS_VIEW_CONTENT_CHANGED
}
