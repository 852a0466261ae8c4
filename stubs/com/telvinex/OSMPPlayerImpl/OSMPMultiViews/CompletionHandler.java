package com.telvinex.OSMPPlayerImpl.OSMPMultiViews;

import com.telvinex.OSMPPlayer.VOCommonPlayer;

/**
 * Stand-in for the TelviNex OSMP player SDK's multi-view completion callback (the SDK is a native
 * renderer and decoder that no registry serves). It hands over the player a view was given.
 */
public interface CompletionHandler {

    void onComplete(boolean success, VOCommonPlayer player, int vid);
}
