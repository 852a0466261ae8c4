/*
 * Holds two process-wide UI values: the main task ID and whether the app is in the background.
 * getInstance creates the single instance lazily under the class lock; the getters and setters
 * themselves are not synchronized.
 */
package com.ralritia.footballchannel.ui.helper;

public class UIPagesHelper {
    private static UIPagesHelper instance;
    /**
     * Stays -1 until setUiMainTaskId is called.
     */
    private int uiMainTaskId = -1;
    private boolean isAppBackground = false;

    private UIPagesHelper() {
    }

    public synchronized static UIPagesHelper getInstance() {
        if (instance == null) {
            instance = new UIPagesHelper();
        }
        return instance;
    }

    public int getUiMainTaskId() {
        return uiMainTaskId;
    }

    public void setUiMainTaskId(int uiMainTaskId) {
        this.uiMainTaskId = uiMainTaskId;
    }

    public boolean isAppBackground() {
        return isAppBackground;
    }

    public void setAppBackground(boolean appBackground) {
        isAppBackground = appBackground;
    }
}
