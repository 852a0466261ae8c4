/*
 * State changes go through move, which accepts a call only from the states it lists and otherwise
 * returns VO_OSMP_ERR_STATUS, and through setState, which records the new state and queues its
 * event. The open's outcome and every event are posted to the main looper rather than delivered
 * inside the call, so a close, suspend or destroy made before the posted open runs leaves the
 * state other than OPENING and drops the open. Track choices are staged until commitSelection, and
 * with both counts at zero only -1 is accepted; a successful close resets all four indexes to -1.
 */
package com.telvinex.OSMPPlayerImpl;

import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.telvinex.OSMPPlayer.VOCommonPlayer;
import com.telvinex.OSMPPlayer.VOCommonPlayerListener;
import com.telvinex.OSMPPlayer.VOCommonPlayerListener.VO_OSMP_CB_EVENT_ID;
import com.telvinex.OSMPPlayer.VOOSMPInitParam;
import com.telvinex.OSMPPlayer.VOOSMPOpenParam;
import com.telvinex.OSMPPlayer.VOOSMPType;
import com.telvinex.OSMPPlayer.VOOSMPType.VO_OSMP_RETURN_CODE;
import com.telvinex.OSMPPlayer.VOOSMPType.VO_OSMP_STATE;

import java.util.Arrays;

/**
 * Stand-in for the TelviNex OSMP player SDK's player (a native renderer and decoder that no
 * registry serves and that cannot run here). It moves through the SDK's states and sends each
 * change, as VO_OSMP_CB_PLAYSTATE_CHANGED with the new state's value, to the listener on the main
 * looper. It opens nothing, and it can verify no licence: every open ends in
 * VO_OSMP_CB_LICENSE_FAIL and a failed VO_OSMP_SRC_CB_OPEN_FINISHED, with or without licence
 * content. So it never has tracks, a position or a duration.
 */
public class VOCommonPlayerImpl implements VOCommonPlayer {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private VOCommonPlayerListener listener;
    /** Null until init. */
    private VO_OSMP_STATE state;
    private VO_OSMP_STATE stateBeforeSuspend;
    private View view;
    private int stagedVideo = -1;
    private int stagedAudio = -1;
    private int playingVideo = -1;
    private int playingAudio = -1;

    @Override
    public VO_OSMP_RETURN_CODE init(VOOSMPType.VO_OSMP_PLAYER_ENGINE engine, VOOSMPInitParam initParam) {
        if (state != null) {
            return VO_OSMP_RETURN_CODE.VO_OSMP_ERR_STATUS;
        }
        setState(VO_OSMP_STATE.VO_OSMP_STATE_INITIALIZED);
        return VO_OSMP_RETURN_CODE.VO_OSMP_ERR_NONE;
    }

    /** Accepted, but the stand-in cannot verify it: opens still end in the licence failure. */
    @Override
    public VO_OSMP_RETURN_CODE setLicenseContent(byte[] content) {
        return content == null ? VO_OSMP_RETURN_CODE.VO_OSMP_ERR_PARAMETER : VO_OSMP_RETURN_CODE.VO_OSMP_ERR_NONE;
    }

    @Override
    public VO_OSMP_RETURN_CODE setOnEventListener(VOCommonPlayerListener listener) {
        this.listener = listener;
        return VO_OSMP_RETURN_CODE.VO_OSMP_ERR_NONE;
    }

    @Override
    public VO_OSMP_RETURN_CODE setView(View view) {
        this.view = view;
        return VO_OSMP_RETURN_CODE.VO_OSMP_ERR_NONE;
    }

    @Override
    public VO_OSMP_RETURN_CODE open(String url, VOOSMPType.VO_OSMP_SRC_FLAG flag,
                                    VOOSMPType.VO_OSMP_SRC_FORMAT format, VOOSMPOpenParam openParam) {
        if (state != VO_OSMP_STATE.VO_OSMP_STATE_INITIALIZED) {
            return VO_OSMP_RETURN_CODE.VO_OSMP_ERR_STATUS;
        }
        if (url == null || url.isEmpty()) {
            return VO_OSMP_RETURN_CODE.VO_OSMP_ERR_PARAMETER;
        }
        setState(VO_OSMP_STATE.VO_OSMP_STATE_OPENING);
        handler.post(() -> {
            // A close or destroy before this runs cancels the open.
            if (state != VO_OSMP_STATE.VO_OSMP_STATE_OPENING) {
                return;
            }
            int code = VO_OSMP_RETURN_CODE.VO_OSMP_ERR_LICENSE.getValue();
            send(VO_OSMP_CB_EVENT_ID.VO_OSMP_CB_LICENSE_FAIL, code, 0, null);
            setState(VO_OSMP_STATE.VO_OSMP_STATE_INITIALIZED);
            send(VO_OSMP_CB_EVENT_ID.VO_OSMP_SRC_CB_OPEN_FINISHED, code, 0, null);
        });
        return VO_OSMP_RETURN_CODE.VO_OSMP_ERR_NONE;
    }

    @Override
    public VO_OSMP_RETURN_CODE start() {
        return move(VO_OSMP_STATE.VO_OSMP_STATE_PLAYING, VO_OSMP_STATE.VO_OSMP_STATE_OPENED, VO_OSMP_STATE.VO_OSMP_STATE_PAUSED);
    }

    @Override
    public VO_OSMP_RETURN_CODE pause() {
        return move(VO_OSMP_STATE.VO_OSMP_STATE_PAUSED, VO_OSMP_STATE.VO_OSMP_STATE_PLAYING);
    }

    @Override
    public VO_OSMP_RETURN_CODE stop() {
        return move(VO_OSMP_STATE.VO_OSMP_STATE_STOPPED, VO_OSMP_STATE.VO_OSMP_STATE_PLAYING, VO_OSMP_STATE.VO_OSMP_STATE_PAUSED);
    }

    /** Closes the source; the player can open another. */
    @Override
    public VO_OSMP_RETURN_CODE close() {
        VO_OSMP_RETURN_CODE code = move(VO_OSMP_STATE.VO_OSMP_STATE_INITIALIZED, VO_OSMP_STATE.VO_OSMP_STATE_OPENING,
                VO_OSMP_STATE.VO_OSMP_STATE_OPENED, VO_OSMP_STATE.VO_OSMP_STATE_STOPPED);
        if (code == VO_OSMP_RETURN_CODE.VO_OSMP_ERR_NONE) {
            stagedVideo = stagedAudio = playingVideo = playingAudio = -1;
        }
        return code;
    }

    @Override
    public VO_OSMP_RETURN_CODE destroy() {
        if (state == null || state == VO_OSMP_STATE.VO_OSMP_STATE_DESTROYED) {
            return VO_OSMP_RETURN_CODE.VO_OSMP_ERR_STATUS;
        }
        setState(VO_OSMP_STATE.VO_OSMP_STATE_DESTROYED);
        return VO_OSMP_RETURN_CODE.VO_OSMP_ERR_NONE;
    }

    @Override
    public VO_OSMP_RETURN_CODE suspend(boolean keepAudio) {
        VO_OSMP_STATE from = state;
        VO_OSMP_RETURN_CODE code = move(VO_OSMP_STATE.VO_OSMP_STATE_SUSPENDED, VO_OSMP_STATE.VO_OSMP_STATE_INITIALIZED,
                VO_OSMP_STATE.VO_OSMP_STATE_OPENING, VO_OSMP_STATE.VO_OSMP_STATE_OPENED,
                VO_OSMP_STATE.VO_OSMP_STATE_PLAYING, VO_OSMP_STATE.VO_OSMP_STATE_PAUSED);
        if (code == VO_OSMP_RETURN_CODE.VO_OSMP_ERR_NONE) {
            stateBeforeSuspend = from;
        }
        return code;
    }

    /** Returns a suspended player to the state it was suspended in, drawing on the given view. */
    @Override
    public VO_OSMP_RETURN_CODE resume(View view) {
        if (state != VO_OSMP_STATE.VO_OSMP_STATE_SUSPENDED) {
            return VO_OSMP_RETURN_CODE.VO_OSMP_ERR_STATUS;
        }
        this.view = view;
        setState(stateBeforeSuspend);
        return VO_OSMP_RETURN_CODE.VO_OSMP_ERR_NONE;
    }

    @Override
    public VO_OSMP_STATE getPlayerState() {
        return state;
    }

    // Tracks: nothing is ever opened, so there are none; -1 selects automatically.

    @Override
    public int getVideoCount() {
        return 0;
    }

    @Override
    public int getAudioCount() {
        return 0;
    }

    @Override
    public VOOSMPAssetProperty getVideoProperty(int index) {
        return null;
    }

    @Override
    public VOOSMPAssetProperty getAudioProperty(int index) {
        return null;
    }

    @Override
    public VO_OSMP_RETURN_CODE selectVideo(int index) {
        if (index < -1 || index >= getVideoCount()) {
            return VO_OSMP_RETURN_CODE.VO_OSMP_ERR_PARAMETER;
        }
        stagedVideo = index;
        return VO_OSMP_RETURN_CODE.VO_OSMP_ERR_NONE;
    }

    @Override
    public VO_OSMP_RETURN_CODE selectAudio(int index) {
        if (index < -1 || index >= getAudioCount()) {
            return VO_OSMP_RETURN_CODE.VO_OSMP_ERR_PARAMETER;
        }
        stagedAudio = index;
        return VO_OSMP_RETURN_CODE.VO_OSMP_ERR_NONE;
    }

    @Override
    public VO_OSMP_RETURN_CODE commitSelection() {
        playingVideo = stagedVideo;
        playingAudio = stagedAudio;
        return VO_OSMP_RETURN_CODE.VO_OSMP_ERR_NONE;
    }

    @Override
    public VOOSMPAssetIndex getPlayingAsset() {
        final int video = playingVideo;
        final int audio = playingAudio;
        return new VOOSMPAssetIndex() {
            @Override
            public int getVideoIndex() {
                return video;
            }

            @Override
            public int getAudioIndex() {
                return audio;
            }
        };
    }

    // Position and stream facts: nothing plays.

    @Override
    public boolean isLiveStreaming() {
        return false;
    }

    @Override
    public long getPosition() {
        return 0;
    }

    @Override
    public long setPosition(long position) {
        return 0;
    }

    @Override
    public long getDuration() {
        return 0;
    }

    @Override
    public long getPTSPosition() {
        return 0;
    }

    @Override
    public long getPRFTPosition() {
        return 0;
    }

    @Override
    public float getAnalyticsFPS() {
        return 0;
    }

    @Override
    public String getOSVersion() {
        return "stand-in";
    }

    // Tuning: nothing is decoded or rendered, so there is nothing to apply it to.

    @Override
    public VO_OSMP_RETURN_CODE setPreference(VOOSMPType.VO_OSMP_PREFERENCE preference) {
        return VO_OSMP_RETURN_CODE.VO_OSMP_ERR_NONE;
    }

    @Override
    public VO_OSMP_RETURN_CODE setSurfaceChangeFinished() {
        return VO_OSMP_RETURN_CODE.VO_OSMP_ERR_NONE;
    }

    @Override
    public VO_OSMP_RETURN_CODE setInitialBufferingTime(int time) {
        return VO_OSMP_RETURN_CODE.VO_OSMP_ERR_NONE;
    }

    @Override
    public VO_OSMP_RETURN_CODE setPlaybackBufferingTime(int time) {
        return VO_OSMP_RETURN_CODE.VO_OSMP_ERR_NONE;
    }

    @Override
    public VO_OSMP_RETURN_CODE setMaxBufferingTime(int time) {
        return VO_OSMP_RETURN_CODE.VO_OSMP_ERR_NONE;
    }

    @Override
    public VO_OSMP_RETURN_CODE setPresentationDelay(int time) {
        return VO_OSMP_RETURN_CODE.VO_OSMP_ERR_NONE;
    }

    @Override
    public VO_OSMP_RETURN_CODE enableLowLatencyMode(boolean enable) {
        return VO_OSMP_RETURN_CODE.VO_OSMP_ERR_NONE;
    }

    @Override
    public VO_OSMP_RETURN_CODE addConfiguration(String json) {
        return VO_OSMP_RETURN_CODE.VO_OSMP_ERR_NONE;
    }

    @Override
    public VO_OSMP_RETURN_CODE enableVideoStream(boolean enable) {
        return VO_OSMP_RETURN_CODE.VO_OSMP_ERR_NONE;
    }

    @Override
    public VO_OSMP_RETURN_CODE setPreferredAudioLanguage(String[] languages) {
        return VO_OSMP_RETURN_CODE.VO_OSMP_ERR_NONE;
    }

    @Override
    public VO_OSMP_RETURN_CODE setInitialBitrate(int bitrate) {
        return VO_OSMP_RETURN_CODE.VO_OSMP_ERR_NONE;
    }

    @Override
    public VO_OSMP_RETURN_CODE setBitrateThreshold(int upper, int lower) {
        return VO_OSMP_RETURN_CODE.VO_OSMP_ERR_NONE;
    }

    @Override
    public VO_OSMP_RETURN_CODE setZoomMode(VOOSMPType.VO_OSMP_ZOOM_MODE mode, Rect rect) {
        return VO_OSMP_RETURN_CODE.VO_OSMP_ERR_NONE;
    }

    @Override
    public VO_OSMP_RETURN_CODE setVideoAspectRatio(VOOSMPType.VO_OSMP_ASPECT_RATIO ratio) {
        return VO_OSMP_RETURN_CODE.VO_OSMP_ERR_NONE;
    }

    @Override
    public VO_OSMP_RETURN_CODE mute() {
        return VO_OSMP_RETURN_CODE.VO_OSMP_ERR_NONE;
    }

    @Override
    public VO_OSMP_RETURN_CODE unmute() {
        return VO_OSMP_RETURN_CODE.VO_OSMP_ERR_NONE;
    }

    @Override
    public VO_OSMP_RETURN_CODE setVolume(float volume) {
        return VO_OSMP_RETURN_CODE.VO_OSMP_ERR_NONE;
    }

    @Override
    public VO_OSMP_RETURN_CODE setAudioPlaybackSpeed(float speed) {
        return VO_OSMP_RETURN_CODE.VO_OSMP_ERR_NONE;
    }

    private VO_OSMP_RETURN_CODE move(VO_OSMP_STATE to, VO_OSMP_STATE... from) {
        if (!Arrays.asList(from).contains(state)) {
            return VO_OSMP_RETURN_CODE.VO_OSMP_ERR_STATUS;
        }
        setState(to);
        return VO_OSMP_RETURN_CODE.VO_OSMP_ERR_NONE;
    }

    private void setState(VO_OSMP_STATE newState) {
        state = newState;
        send(VO_OSMP_CB_EVENT_ID.VO_OSMP_CB_PLAYSTATE_CHANGED, newState.getValue(), 0, null);
    }

    /** Delivered on the main looper, to the listener set at that time. */
    private void send(final VO_OSMP_CB_EVENT_ID id, final int param1, final int param2, final Object obj) {
        handler.post(() -> {
            VOCommonPlayerListener target = listener;
            if (target != null) {
                target.onVOEvent(id, param1, param2, obj);
            }
        });
    }
}
