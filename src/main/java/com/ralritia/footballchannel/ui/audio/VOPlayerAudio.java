/*
 * Wraps an OSMP VOCommonPlayer for audio-only playback. The constructor initializes the engine,
 * license, buffering and a surface view, with video disabled. open begins an asynchronous load
 * with a preferred audio language, and start, stop and destroy drive the player through its
 * states. Player callbacks reach onVOEvent, which merges audio and video buffering into single
 * start and stop notifications and forwards open, render, program-change and error events to one
 * optional VOPlayerListener. Bitrate and language switching scan the player's track properties for
 * an index, then select it and commit.
 */
package com.ralritia.footballchannel.ui.audio;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.ralritia.footballchannel.ui.VOPlayer.VOPlayerUtils;
import com.telvinex.OSMPPlayer.VOCommonPlayer;
import com.telvinex.OSMPPlayer.VOCommonPlayerAssetSelection.VOOSMPAssetProperty;
import com.telvinex.OSMPPlayer.VOCommonPlayerListener;
import com.telvinex.OSMPPlayer.VOOSMPInitParam;
import com.telvinex.OSMPPlayer.VOOSMPOpenParam;
import com.telvinex.OSMPPlayer.VOOSMPType.VO_OSMP_PLAYER_ENGINE;
import com.telvinex.OSMPPlayer.VOOSMPType.VO_OSMP_RETURN_CODE;
import com.telvinex.OSMPPlayer.VOOSMPType.VO_OSMP_SRC_FLAG;
import com.telvinex.OSMPPlayer.VOOSMPType.VO_OSMP_SRC_FORMAT;
import com.telvinex.OSMPPlayer.VOOSMPType.VO_OSMP_STATE;
import com.telvinex.OSMPPlayerImpl.VOCommonPlayerImpl;
import com.telvinex.OSMPUtils.voSurfaceView;

import java.util.Arrays;

import static com.telvinex.OSMPPlayer.VOOSMPType.VO_OSMP_DECODER_TYPE.VO_OSMP_DEC_AUDIO_SW;
import static com.telvinex.OSMPPlayer.VOOSMPType.VO_OSMP_DECODER_TYPE.VO_OSMP_DEC_VIDEO_SW;
import static com.telvinex.OSMPPlayer.VOOSMPType.VO_OSMP_RETURN_CODE.VO_OSMP_ERR_NONE;
import static com.telvinex.OSMPPlayer.VOOSMPType.VO_OSMP_SRC_FORMAT.VO_OSMP_SRC_AUTO_DETECT;
import static com.telvinex.OSMPPlayer.VOOSMPType.VO_OSMP_STATE.VO_OSMP_STATE_OPENED;
import static com.telvinex.OSMPPlayer.VOOSMPType.VO_OSMP_STATE.VO_OSMP_STATE_OPENING;
import static com.telvinex.OSMPPlayer.VOOSMPType.VO_OSMP_STATE.VO_OSMP_STATE_PAUSED;
import static com.telvinex.OSMPPlayer.VOOSMPType.VO_OSMP_STATE.VO_OSMP_STATE_PLAYING;
import static com.telvinex.OSMPPlayer.VOOSMPType.VO_OSMP_STATE.VO_OSMP_STATE_STOPPED;
import static com.telvinex.OSMPPlayer.VOOSMPType.VO_OSMP_STATE.VO_OSMP_STATE_SUSPENDED;

public class VOPlayerAudio implements VOCommonPlayerListener {

    private static final String TAG = "VOPlayer";
    /**
     * Passed to setMaxBufferingTime when the player is initialized.
     */
    private static final int MAX_BUFFERING_TIME = 20000;

    private Context mContext;
    private VOCommonPlayer mVOCommonPlayer;
    private VOPlayerListener mVOPlayerListener;

    /**
     * There is one flag per stream so the listener gets a single start when the first stream
     * begins buffering and a single stop only when both have ended. open clears both flags.
     */
    private boolean mVideoBuffering = false;
    private boolean mAudioBuffering = false;

    public VOPlayerAudio(Context context) {
        // The application context is kept for the library path, the license setup and every
        // surface view this class creates.
        mContext = context.getApplicationContext();
        mVOCommonPlayer = new VOCommonPlayerImpl();
        initVOPlayer();
    }

    /**
     * Runs from the constructor, before any listener can be set, so the onError calls in this
     * method find mVOPlayerListener null and failures are only logged.
     */
    private void initVOPlayer () {
        Log.i(TAG, "initVOPlayer");
        VOOSMPInitParam initParam = new VOOSMPInitParam();
        initParam.setContext(mContext);
        String libPath = VOPlayerUtils.getUserNativeLibPath(mContext);
        initParam.setLibraryPath(libPath);

        // Any return code other than VO_OSMP_ERR_NONE ends setup here, with no event listener,
        // license, view or buffering settings applied.
        VO_OSMP_RETURN_CODE nRet = mVOCommonPlayer.init(VO_OSMP_PLAYER_ENGINE.VO_OSMP_VOME2_PLAYER, initParam);

        if (nRet != VO_OSMP_ERR_NONE) {
            Log.e(TAG, "Fail to initialize player " + nRet, new Throwable("Check"));
            if(mVOPlayerListener != null) {
                mVOPlayerListener.onError("Fail to initialize player " + nRet);
            }
            return;
        }

        mVOCommonPlayer.setOnEventListener(this);

        if (!VOPlayerUtils.setupLicense(mContext, mVOCommonPlayer)) {
            Log.e(TAG, "Fail to set up license", new Throwable("Check"));
            if(mVOPlayerListener != null) {
                mVOPlayerListener.onError("Fail to set up license ");
            }
            return;
        }

        // Buffering control
        mVOCommonPlayer.setInitialBufferingTime(2500);
        mVOCommonPlayer.setMaxBufferingTime(MAX_BUFFERING_TIME);

        // A surface view is attached even though the video stream is disabled below.
        voSurfaceView mvoSurfaceView = new voSurfaceView(mContext);
        mVOCommonPlayer.setView(mvoSurfaceView);

        mVOCommonPlayer.setPresentationDelay(3000);
        mVOCommonPlayer.setPlaybackBufferingTime(2000);

        mVOCommonPlayer.enableVideoStream(false);
    }


    /**
     * A null or empty url is ignored silently. If the open call is refused, onError gets an empty
     * message; otherwise the real outcome arrives later as VO_OSMP_SRC_CB_OPEN_FINISHED in
     * onVOEvent.
     */
    public void open(String url, String language) {

        if (mVOCommonPlayer == null) {
            return;
        }

        if (TextUtils.isEmpty(url)) {
            return;
        }

        // Reset so buffering flags left over from a previous stream cannot suppress the next
        // onBufferingStart.
        mVideoBuffering = false;
        mAudioBuffering = false;

        mVOCommonPlayer.enableLowLatencyMode(true);

        mVOCommonPlayer.setInitialBitrate(50000);

        String[] languages = new String[1];
        // Maps the short code to the player's language string, for example "en" becomes "eng", and
        // passes it as the only preferred audio language.
        String vOPlayerLanguage = getVOPlayerLanguageStr(language);
        languages[0] = vOPlayerLanguage;
        mVOCommonPlayer.setPreferredAudioLanguage(languages);

        VO_OSMP_SRC_FLAG formatType = VO_OSMP_SRC_FLAG.VO_OSMP_FLAG_SRC_OPEN_ASYNC;
        VO_OSMP_SRC_FORMAT format = VO_OSMP_SRC_AUTO_DETECT;
        VOOSMPOpenParam openParam = new VOOSMPOpenParam();

        // Both decoder flags are OR-ed into one bit mask that requests software decoding for video
        // and audio.
        openParam.setDecoderType(VO_OSMP_DEC_VIDEO_SW.getValue() | VO_OSMP_DEC_AUDIO_SW.getValue());

        VO_OSMP_RETURN_CODE nRet = mVOCommonPlayer.open(url, formatType, format, openParam);
        if (nRet == VO_OSMP_ERR_NONE) {
            Log.v(TAG, "MediaPlayer is Opened (Async Open).");

        } else {
            if(mVOPlayerListener != null) {
                mVOPlayerListener.onError("");
            }
        }
    }

    public void start() {
        if (mVOCommonPlayer == null) {
            return;
        }

        VO_OSMP_STATE playerState = mVOCommonPlayer.getPlayerState();
        VO_OSMP_STATE[] validStates = new VO_OSMP_STATE[] {
                VO_OSMP_STATE_OPENED,
                VO_OSMP_STATE_PAUSED,
        };
        Log.i(TAG, "start validStates: " + playerState);
        // Only OPENED or PAUSED allow a start. A player still OPENING after the async open ignores
        // the call, so callers wait for onOpenFinished before starting.
        if (! Arrays.asList(validStates).contains(playerState)) {
            return;
        }

        mVOCommonPlayer.start();
    }

    public void stop() {
        if (mVOCommonPlayer == null) {
            return;
        }

        // A suspended player is resumed onto a new surface view before the stop and close checks
        // below.
        if (mVOCommonPlayer.getPlayerState() == VO_OSMP_STATE_SUSPENDED) {
            voSurfaceView mvoSurfaceView = new voSurfaceView(mContext);
            mVOCommonPlayer.resume(mvoSurfaceView);
        }

        VO_OSMP_STATE[] validStates = new VO_OSMP_STATE[] {
                VO_OSMP_STATE_PLAYING,
                VO_OSMP_STATE_PAUSED,
        };

        // The state is read again before the close check, so a player stopped here from PLAYING or
        // PAUSED is then closed.
        if (Arrays.asList(validStates).contains(mVOCommonPlayer.getPlayerState())) {
            mVOCommonPlayer.stop();
        }

        // OPENING is included so an open still in progress is closed as well.
        VO_OSMP_STATE[] openCloseStates = new VO_OSMP_STATE[] {
                VO_OSMP_STATE_OPENING,
                VO_OSMP_STATE_OPENED,
                VO_OSMP_STATE_STOPPED,
        };
        if (Arrays.asList(openCloseStates).contains(mVOCommonPlayer.getPlayerState())) {
            mVOCommonPlayer.close();
        }

        mVOCommonPlayer.getPlayerState();
    }

    public void destroy () {
        if (mVOCommonPlayer == null) {
            return;
        }

        // Unlike stop(), this calls stop, close and destroy without checking the player state.
        if (mVOCommonPlayer != null) {
            mVOCommonPlayer.stop();
        }

        if (mVOCommonPlayer != null) {
            mVOCommonPlayer.close();
        }

        if (mVOCommonPlayer != null) {
            mVOCommonPlayer.destroy();
        }

        // Once cleared, start, stop, open, destroy and the switch methods do nothing, and the
        // index lookups return their error values.
        mVOCommonPlayer = null;
    }

    /**
     * isBuffering is captured before any flag changes for this event, so it tells whether either
     * stream was already buffering. For example, audio starts buffering and the listener gets
     * onBufferingStart. Video then starts with no second start. Audio stops while video is still
     * buffering, so no stop is sent. Video stops and onBufferingStop fires.
     */
    @Override
    public VO_OSMP_RETURN_CODE onVOEvent(VO_OSMP_CB_EVENT_ID id, int nParam1, int nParam2, Object obj) {
        boolean isOpened = false, isBuffering = mAudioBuffering || mVideoBuffering;

        switch (id) {
            case VO_OSMP_SRC_CB_OPEN_FINISHED:
                // nParam1 carries the open result. Any value other than VO_OSMP_ERR_NONE's counts
                // as a failed open and is reported both through onOpenFinished and as an error.
                if (nParam1 == VO_OSMP_ERR_NONE.getValue()) {
                    isOpened = true;
                }

                if(mVOPlayerListener != null) {
                    mVOPlayerListener.onOpenFinished(this, isOpened, "" + nParam1);
                }

                if(mVOPlayerListener != null && !isOpened) {
                    mVOPlayerListener.onError(generateErrorMessage(id, nParam1, nParam2, obj));
                }

                break;

            case VO_OSMP_CB_AUDIO_RENDER_START:
            case VO_OSMP_CB_VIDEO_RENDER_START:
                if (mVOPlayerListener != null) {
                    mVOPlayerListener.onRenderStart(this);
                }
                break;
            case VO_OSMP_CB_AUDIO_START_BUFFER:
                mAudioBuffering = true;
                if (!isBuffering) {
                    if(mVOPlayerListener != null) {
                        mVOPlayerListener.onBufferingStart();
                    }
                }
                break;
            case VO_OSMP_CB_VIDEO_START_BUFFER:
                mVideoBuffering = true;
                if (!isBuffering) {
                    if(mVOPlayerListener != null) {
                        mVOPlayerListener.onBufferingStart();
                    }
                }
                break;
            case VO_OSMP_CB_AUDIO_STOP_BUFFER:
                mAudioBuffering = false;
                // Stop is signaled only when some stream was buffering before this event and the
                // other stream is now clear.
                if (isBuffering && !mVideoBuffering) {
                    if(mVOPlayerListener != null) {
                        mVOPlayerListener.onBufferingStop();
                    }
                }
                break;
            case VO_OSMP_CB_VIDEO_STOP_BUFFER:
                mVideoBuffering = false;
                if (isBuffering && !mAudioBuffering) {
                    if(mVOPlayerListener != null) {
                        mVOPlayerListener.onBufferingStop();
                    }
                }
                break;

            case VO_OSMP_SRC_CB_DRM_FAIL:
            case VO_OSMP_SRC_CB_DRM_NOT_SECURE:
            case VO_OSMP_SRC_CB_DRM_AV_OUT_FAIL:
            case VO_OSMP_CB_LICENSE_FAIL:
            case VO_OSMP_SRC_CB_CONNECTION_FAIL:
            case VO_OSMP_SRC_CB_CONNECTION_REJECTED:
            case VO_OSMP_SRC_CB_PLAYLIST_PARSE_ERR:
            case VO_OSMP_SRC_CB_ADAPTIVE_STREAMING_ERROR:
            case VO_OSMP_CB_ERROR:
                if(mVOPlayerListener != null) {
                    mVOPlayerListener.onError(generateErrorMessage(id, nParam1, nParam2, obj));
                }
                break;
            case VO_OSMP_CB_CODEC_NOT_SUPPORT:
                if (mVOPlayerListener != null) {
                    mVOPlayerListener.onError("Error : Codec not supported");
                }
                break;
            case VO_OSMP_SRC_CB_PROGRAM_CHANGED:
                if (mVOPlayerListener != null) {
                    mVOPlayerListener.onSourceProgramChanged(this);
                }
                break;

            default:
                break;
        }

        // Every event, handled or not, returns VO_OSMP_ERR_NONE to the player.
        return VO_OSMP_ERR_NONE;
    }

    @Override
    public VO_OSMP_RETURN_CODE onVOSyncEvent(VO_OSMP_CB_SYNC_EVENT_ID id, int nParam1, int nParam2, Object obj) {
        return VO_OSMP_ERR_NONE;
    }


    /**
     * The id name and any detail text go only to the log. The caller receives just the numeric id
     * in parentheses, so an id whose value is 5 yields "(5)". An adaptive-streaming error with
     * nParam1 of 4 adds "(Download failed)" to the log line only.
     */
    private static String generateErrorMessage(VO_OSMP_CB_EVENT_ID id, int nParam1, int nParam2, Object obj) {
        String errorMessage = "";

        switch (id) {
            case VO_OSMP_SRC_CB_ADAPTIVE_STREAMING_ERROR:
                if (nParam1 == 4) {
                    errorMessage = "(Download failed)";
                }
                break;

            default:
                break;
        }



        Log.i(TAG, "Error : " + id + errorMessage);
        return "(" + id.getValue() + ")";
    }

    /**
     * Only one listener is held, and setting a new one replaces the previous one.
     */
    public void setVOPlayerListener(VOPlayerListener listener) {
        mVOPlayerListener = listener;
    }

    public void removeVOPlayerListener() {
        mVOPlayerListener = null;
    }

    public void switchBitrate(int bitrate) {
        if (mVOCommonPlayer != null) {
            int bitrateIndex = getBitrateIndex(bitrate);
            Log.i(TAG, "switchBitrate bitrateIndex: " + bitrateIndex);
            // A -2 result (no match or no player) leaves the current selection untouched. The -1
            // returned for a 3000 request is passed on to selectVideo as is.
            if (bitrateIndex == -2) {return;}

            mVOCommonPlayer.selectVideo(bitrateIndex);
            mVOCommonPlayer.commitSelection();
        }
    }

    public void switchLanguage(String language) {
        if (mVOCommonPlayer != null) {
            int languageIndex = getLanguageIndex(language);
            Log.i(TAG, "switchLanguage languageIndex: " + languageIndex);
            // A -1 result (no matching audio track) leaves the current audio selection untouched.
            if (languageIndex == -1) {return;}

            mVOCommonPlayer.selectAudio(languageIndex);
            mVOCommonPlayer.commitSelection();
        }
    }

    /** Returns -2 to indicate error */
    public int getBitrateIndex(int bitrate) {

        // bitrateCase stays 0 for any bitrate other than 2000, 500 or 350, and case 0 satisfies
        // none of the prefix tests, so the scan ends at -2.
        VOOSMPAssetProperty prop ;
        int i, j, count, bitrateCase = 0;
        if (null == mVOCommonPlayer)
        {
            return -2;
        }

        // 2000 matches values starting with "2000000", 500 matches "500000", and 350 matches
        // "350000". Any other bitrate matches nothing and returns -2. The lowest-index matching
        // track wins.
        if (3000 == bitrate) {
            return -1;
        }
        else if (2000 == bitrate) {
            bitrateCase = 1;
        }
        else if (500 == bitrate) {
            bitrateCase = 2;
        }
        else if (350 == bitrate) {
            bitrateCase = 3;
        }

        // Tracks are scanned in index order, reading each property's key and value. Tracks with no
        // properties are skipped.
        for (i = 0; i < mVOCommonPlayer.getVideoCount(); i++) {
            prop = mVOCommonPlayer.getVideoProperty(i) ;
            count = prop.getPropertyCount() ;
            if (count == 0)
            {
                continue;
            }
            for (j = 0; j < count; j++)
            {
                // Property values are cast to String, so non-string values would
                // throw ClassCastException.
                String key = prop.getKey(j);
                String value = (String)(prop.getValue(j));
                if (key.equals("bitrate"))
                {
                    // For example, a bitrate of 500 sets case 2, and the first track whose bitrate
                    // value starts with "500000" returns its index.
                    if ( ((1 == bitrateCase) && true == value.startsWith("2000000"))
                            || ((2 == bitrateCase) && true == value.startsWith("500000"))
                            || ((3 == bitrateCase) && true == value.startsWith("350000")) ) {
                        return i;
                    }
                }
            }
        }
        return -2;
    }

    /** Returns -1 to indicate error */
    public int getLanguageIndex(String lang){

        // Maps hk to yue, en to eng, cn to cmn and abk to zxx, the same strings
        // getVOPlayerLanguageStr sends to the player. The first audio track whose language value
        // contains the string wins, and an unknown or null code returns -1.
        VOOSMPAssetProperty prop ;
        int i, j, count;

        if (null == mVOCommonPlayer) {
            return -1;
        }

        for (i = 0; i < mVOCommonPlayer.getAudioCount(); i++) {
            prop = mVOCommonPlayer.getAudioProperty(i) ;
            count = prop.getPropertyCount() ;
            if (count == 0) {
                continue;
            }
            for (j = 0; j < count; j++)
            {
                String key = prop.getKey(j);
                String value = (String)(prop.getValue(j));
                if (key.equals("language")) {
                    if ( ("hk".equals(lang) && true == value.contains("yue"))
                            ||
                            ("en".equals(lang) && true == value.contains("eng"))
                            ||
                            ("cn".equals(lang) && true == value.contains("cmn"))
                            ||
                            ("abk".equals(lang) && true == value.contains("zxx")) ) {
                        return i;
                    }
                }
            }
        }
        return -1;
    }


    /**
     * Any code not listed, including hk, falls back to "yue". A null language throws
     * NullPointerException from the string switch.
     */
    private String getVOPlayerLanguageStr(String language) {
        switch (language) {
            case "en":
                return "eng";
            case "cn":
                return "cmn";
            case "abk":
                return "zxx";
            case "hk":
            default:
                return "yue";
        }
    }

    /**
     * Callbacks invoked from onVOEvent. The player argument identifies which VOPlayerAudio
     * instance raised the event.
     */
    public interface VOPlayerListener {
        void onBufferingStart();
        void onBufferingStop();
        void onError(String errorMsg);
        void onOpenFinished(VOPlayerAudio player, boolean isOpened, String nParam1);
        void onRenderStart(VOPlayerAudio player);
        void onSourceProgramChanged(VOPlayerAudio player);
    };
}
