/*
 * Event-name constants for the player view; the manager registers several with React Native and
 * passes them to VOPlayerUtils.nativeToRnData.
 */
package com.ralritia.footballchannel.ui.VOPlayer;

public class VOPlayerViewEventType {

    public static final String ON_ERROR = "onPlayError";
    public static final String ON_BUFFERING_START = "onBufferingStart";
    public static final String ON_BUFFERING_END = "onBufferingEnd";
    public static final String ON_LANGUAGE_LIST = "onLanguageList";
    public static final String ON_BITRATE_LIST = "onBitrateList";
    public static final String ON_REFRESH_UI = "onRefreshUI";
}
