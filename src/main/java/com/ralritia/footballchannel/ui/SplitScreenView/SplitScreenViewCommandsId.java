/*
 * Holds the numeric command id used to request a channel switch.
 */
package com.ralritia.footballchannel.ui.SplitScreenView;

public class SplitScreenViewCommandsId {

    //切换播放的频道
    public static final int SWITCH_CHANNEL = 1;
}
