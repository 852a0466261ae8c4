package com.telvinex.OSMPPlayer;

/**
 * Stand-in for the TelviNex OSMP player SDK's playlist data, the object of a playlist-downloaded
 * adaptive-streaming info event (the SDK is a native renderer and decoder that no registry serves).
 */
public class VOOSMPPlaylistData {
    private final String url;

    public VOOSMPPlaylistData(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }
}
