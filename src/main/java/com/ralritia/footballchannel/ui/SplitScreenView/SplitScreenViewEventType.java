/*
 * Event name strings for the split-screen view: UI refresh, error, buffering start and buffering
 * end.
 */
package com.ralritia.footballchannel.ui.SplitScreenView;

public class SplitScreenViewEventType {
    public static final String ON_REFRESH_RN_UI = "onRefreshRNUi";
    public static final String ON_ERROR = "onError";
    public static final String ON_BUFFERING_START = "onBufferingStart";
    public static final String ON_BUFFERING_END = "onBufferingEnd";
}
