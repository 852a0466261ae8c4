package com.telvinex.OSMPUtils;

import android.content.Context;
import android.view.SurfaceView;

/**
 * Stand-in for the TelviNex OSMP player SDK's video surface (the SDK is a native renderer that no
 * registry serves): a plain SurfaceView, since the stand-in player draws nothing.
 */
public class voSurfaceView extends SurfaceView {

    public voSurfaceView(Context context) {
        super(context);
    }
}
