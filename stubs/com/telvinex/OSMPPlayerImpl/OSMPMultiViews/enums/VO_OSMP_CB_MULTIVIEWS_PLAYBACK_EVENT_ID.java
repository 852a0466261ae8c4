package com.telvinex.OSMPPlayerImpl.OSMPMultiViews.enums;

/**
 * Stand-in for the TelviNex OSMP player SDK's enum of the multi-view engine's playback events (the
 * SDK is a native renderer and decoder that no registry serves).
 */
public enum VO_OSMP_CB_MULTIVIEWS_PLAYBACK_EVENT_ID {
    VO_OSMP_CB_MULTIVIEWS_PLAYBACK_STARTED,
    VO_OSMP_CB_MULTIVIEWS_PLAYBACK_STOPPED
}
