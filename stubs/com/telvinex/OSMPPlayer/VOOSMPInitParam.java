package com.telvinex.OSMPPlayer;

import android.content.Context;

/**
 * Stand-in for the TelviNex OSMP player SDK's init parameters (the SDK is a native renderer and
 * decoder that no registry serves). The stand-in loads no native library, so it keeps them only.
 */
public class VOOSMPInitParam {
    private Context context;
    private String libraryPath;

    public void setContext(Context context) {
        this.context = context;
    }

    public void setLibraryPath(String libraryPath) {
        this.libraryPath = libraryPath;
    }
}
