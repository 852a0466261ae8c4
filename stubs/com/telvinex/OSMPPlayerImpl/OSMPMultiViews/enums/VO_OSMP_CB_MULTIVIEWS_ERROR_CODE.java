package com.telvinex.OSMPPlayerImpl.OSMPMultiViews.enums;

/**
 * Stand-in for the TelviNex OSMP player SDK's enum of the multi-view engine's error codes (the SDK
 * is a native renderer and decoder that no registry serves).
 */
public enum VO_OSMP_CB_MULTIVIEWS_ERROR_CODE {
    VO_OSMP_CB_MULTIVIEWS_ERROR_UNKNOWN_VIEW
}
