package com.telvinex.OSMPPlayerImpl.OSMPMultiViews.enums;

/**
 * Stand-in for the TelviNex OSMP player SDK's enum of the multi-view start rules (the SDK is a
 * native renderer and decoder that no registry serves). Respective: each view starts once it is
 * open.
 */
public enum VO_OSMP_MULTIVIEWS_START_PLAYBACK_RULE {
    VO_OSMP_MULTIVIEWS_START_PLAYBACK_RESPECTIVE
}
