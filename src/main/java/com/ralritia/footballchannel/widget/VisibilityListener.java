package com.ralritia.footballchannel.widget;

/**
 * Hears a CheckBox's visibility changes.
 */
public interface VisibilityListener {
    void onVisibilityChanged(int visibility);
}
