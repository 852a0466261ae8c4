package com.telvinex.OSMPPlayerImpl.OSMPMultiViews.enums;

/**
 * Stand-in for the TelviNex OSMP player SDK's enum of the multi-view bitrate rules (the SDK is a
 * native renderer and decoder that no registry serves).
 */
public enum VO_OSMP_MULTIVIEWS_BITRATE_RULE {
    VO_OSMP_MULTIVIEWS_SWITCH_AUTO,
    VO_OSMP_MULTIVIEWS_SWITCH_FIXED_BITRATE
}
