/*
 * Holds the key naming the parameter of a channel-switch command.
 */
package com.ralritia.footballchannel.ui.SplitScreenView;

public class SplitScreenViewCommandsKey {

    //切换播放的频道参数
    public static final String SWITCH_CHANNEL = "switchChannel";
}
