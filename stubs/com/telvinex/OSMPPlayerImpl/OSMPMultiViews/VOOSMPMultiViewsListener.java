package com.telvinex.OSMPPlayerImpl.OSMPMultiViews;

import com.telvinex.OSMPPlayerImpl.OSMPMultiViews.enums.VO_OSMP_CB_MULTIVIEWS_ERROR_CODE;
import com.telvinex.OSMPPlayerImpl.OSMPMultiViews.enums.VO_OSMP_CB_MULTIVIEWS_PLAYBACK_EVENT_ID;
import com.telvinex.OSMPPlayerImpl.OSMPMultiViews.enums.VO_OSMP_CB_MULTIVIEWS_VIEW_EVENT_ID;

/**
 * Stand-in for the TelviNex OSMP player SDK's multi-view engine listener (the SDK is a native
 * renderer and decoder that no registry serves). param1 is the view's vid where one is concerned.
 */
public interface VOOSMPMultiViewsListener {

    void onVOMultiViewsPlayback(VO_OSMP_CB_MULTIVIEWS_PLAYBACK_EVENT_ID id, int param1, int param2, Object obj);

    void onVOMultiViewsView(VO_OSMP_CB_MULTIVIEWS_VIEW_EVENT_ID id, int param1, int param2, Object obj);

    void onVOMultiViewsError(VO_OSMP_CB_MULTIVIEWS_ERROR_CODE code, int param1, int param2, Object obj);
}
