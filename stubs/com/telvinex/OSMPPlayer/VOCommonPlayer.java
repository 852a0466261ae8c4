package com.telvinex.OSMPPlayer;

import android.graphics.Rect;
import android.view.View;

import com.telvinex.OSMPPlayer.VOOSMPType.VO_OSMP_RETURN_CODE;

/**
 * Stand-in for the TelviNex OSMP player SDK's player interface (the SDK is a native renderer and
 * decoder that no registry serves): the members the app and the Youbora adapter call. Times are in
 * milliseconds, bitrates in bits per second.
 */
public interface VOCommonPlayer extends VOCommonPlayerAssetSelection {

    VO_OSMP_RETURN_CODE init(VOOSMPType.VO_OSMP_PLAYER_ENGINE engine, VOOSMPInitParam initParam);

    VO_OSMP_RETURN_CODE setLicenseContent(byte[] content);

    VO_OSMP_RETURN_CODE setPreference(VOOSMPType.VO_OSMP_PREFERENCE preference);

    /** Events go to this one listener; a later call replaces it, null removes it. */
    VO_OSMP_RETURN_CODE setOnEventListener(VOCommonPlayerListener listener);

    VO_OSMP_RETURN_CODE setView(View view);

    VO_OSMP_RETURN_CODE setSurfaceChangeFinished();

    VO_OSMP_RETURN_CODE setInitialBufferingTime(int time);

    VO_OSMP_RETURN_CODE setPlaybackBufferingTime(int time);

    VO_OSMP_RETURN_CODE setMaxBufferingTime(int time);

    VO_OSMP_RETURN_CODE setPresentationDelay(int time);

    VO_OSMP_RETURN_CODE enableLowLatencyMode(boolean enable);

    /** Settings as a JSON object, for example {"http302redirect": "true"}. */
    VO_OSMP_RETURN_CODE addConfiguration(String json);

    VO_OSMP_RETURN_CODE enableVideoStream(boolean enable);

    VO_OSMP_RETURN_CODE setPreferredAudioLanguage(String[] languages);

    VO_OSMP_RETURN_CODE setInitialBitrate(int bitrate);

    VO_OSMP_RETURN_CODE setBitrateThreshold(int upper, int lower);

    VO_OSMP_RETURN_CODE setZoomMode(VOOSMPType.VO_OSMP_ZOOM_MODE mode, Rect rect);

    VO_OSMP_RETURN_CODE setVideoAspectRatio(VOOSMPType.VO_OSMP_ASPECT_RATIO ratio);

    /**
     * Opens a source. With VO_OSMP_FLAG_SRC_OPEN_ASYNC a success code means only that the open
     * was accepted; VO_OSMP_SRC_CB_OPEN_FINISHED brings its outcome.
     */
    VO_OSMP_RETURN_CODE open(String url, VOOSMPType.VO_OSMP_SRC_FLAG flag,
                             VOOSMPType.VO_OSMP_SRC_FORMAT format, VOOSMPOpenParam openParam);

    VO_OSMP_RETURN_CODE start();

    VO_OSMP_RETURN_CODE pause();

    VO_OSMP_RETURN_CODE stop();

    VO_OSMP_RETURN_CODE close();

    VO_OSMP_RETURN_CODE destroy();

    VO_OSMP_RETURN_CODE suspend(boolean keepAudio);

    VO_OSMP_RETURN_CODE resume(View view);

    VO_OSMP_RETURN_CODE mute();

    VO_OSMP_RETURN_CODE unmute();

    VO_OSMP_RETURN_CODE setVolume(float volume);

    VO_OSMP_RETURN_CODE setAudioPlaybackSpeed(float speed);

    VOOSMPType.VO_OSMP_STATE getPlayerState();

    boolean isLiveStreaming();

    long getPosition();

    long setPosition(long position);

    long getDuration();

    /** Position by the stream's presentation time stamps. */
    long getPTSPosition();

    /** Position by the stream's producer reference time. */
    long getPRFTPosition();

    /** Frames rendered per second, 0 when unknown. */
    float getAnalyticsFPS();

    String getOSVersion();
}
