package com.ralritia.footballchannel.widget;

/**
 * Hears a ListenedScrollWebview's scroll changes.
 */
public interface ScrollListener {
    void onScrollChanged(int l, int t, int oldl, int oldt);
}
