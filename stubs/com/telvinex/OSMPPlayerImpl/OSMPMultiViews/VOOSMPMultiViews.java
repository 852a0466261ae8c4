package com.telvinex.OSMPPlayerImpl.OSMPMultiViews;

import android.content.Context;

import com.telvinex.OSMPPlayerImpl.OSMPMultiViews.entity.VOOSMPMultiViewsContentConfiguration;
import com.telvinex.OSMPPlayerImpl.OSMPMultiViews.entity.VOOSMPMultiViewsInitOptions;
import com.telvinex.OSMPPlayerImpl.OSMPMultiViews.entity.VOOSMPMultiViewsInitParams;
import com.telvinex.OSMPPlayerImpl.OSMPMultiViews.entity.VOOSMPMultiViewsPlayerConfiguration;
import com.telvinex.OSMPPlayerImpl.OSMPMultiViews.entity.VOOSMPMultiViewsScreenConfiguration;

/**
 * Stand-in for the TelviNex OSMP player SDK's multi-view engine (the SDK is a native renderer and
 * decoder that no registry serves): several players, one per view (vid), one of them the main view.
 */
public interface VOOSMPMultiViews {

    void init(Context context, VOOSMPMultiViewsListener listener, VOOSMPMultiViewsInitParams initParams,
              VOOSMPMultiViewsInitOptions initOptions);

    /** Adds a view with its own player, which the handler receives. */
    void addView(VOOSMPMultiViewsScreenConfiguration screenConfiguration,
                 VOOSMPMultiViewsPlayerConfiguration playerConfiguration,
                 VOOSMPMultiViewsContentConfiguration contentConfiguration, CompletionHandler handler);

    /** Opens every view not open yet. */
    void start();

    void stop();

    void destroy();

    /** Makes the view with this vid the main view. */
    void switchView(int vid);

    /** Gives the view a new player for other content; the handler receives it. */
    void changeContent(int vid, VOOSMPMultiViewsContentConfiguration contentConfiguration, CompletionHandler handler);
}
