/*
 * Wraps one OSMP VOCommonPlayer bound to a VOPlayerView. The constructor initialises the engine
 * and its license, and hands this object to a TelvinexAdapter as its player listener. open()
 * configures buffering, latency, bitrate and audio language before an asynchronous open, and
 * start(), pause(), suspend(), stop() and playerResume() act only from the engine states they
 * check. Engine events arrive in onVOEvent and are turned into VOPlayerListener callbacks, with
 * audio and video buffering merged into one start/stop pair. Bitrate and language switches set
 * engine thresholds or audio tracks and also push the new value into a freshly reset Youbora
 * plugin's options.
 */
package com.ralritia.footballchannel.ui.VOPlayer;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.npaw.youbora.lib6.plugin.Plugin;
import com.npaw.youbora.lib6.telvinex.TelvinexAdapter;
import com.telvinex.OSMPPlayer.VOCommonPlayer;
import com.telvinex.OSMPPlayer.VOCommonPlayerAssetSelection;
import com.telvinex.OSMPPlayer.VOCommonPlayerListener;
import com.telvinex.OSMPPlayer.VOOSMPInitParam;
import com.telvinex.OSMPPlayer.VOOSMPOpenParam;
import com.telvinex.OSMPPlayer.VOOSMPType;
import com.telvinex.OSMPPlayerImpl.VOCommonPlayerImpl;

import java.util.Arrays;

public class VOPlayer implements VOCommonPlayerListener {
    private static final String TAG = "VOPlayer";
    /**
     * Buffering and latency values handed to the engine on every open() call.
     */
    private static final int INITIAL_BUFFERING_TIME = 2500;
    private static final int PRESENTATION_DELAY = 3000; //live latency
    private static final int PLAYBACK_BUFFERING_TIME = 2000;
    private static final int MAX_BUFFERING_TIME = 20 * 1000;

    private String mUrl;
    private String mLanguage;
    private int mBitrate;

    /**
     * Per-track buffering flags that let onVOEvent report one onBufferingStart when the first
     * track starts buffering and one onBufferingStop only when neither track is still buffering.
     */
    private boolean mVideoBuffering = false;
    private boolean mAudioBuffering = false;

    private VOCommonPlayer mVOCommonPlayer;
    private VOPlayerListener mVOPlayerListener;
    private Context mContext;

    private VOPlayerView mVOPlayerView;
    private TelvinexAdapter mTelvinexAdapter = null;

    /**
     * Bound to the looper of the thread that builds this object; playerResume posts its delayed
     * retries here.
     */
    private Handler mHandler = new Handler(Looper.myLooper());

    public VOPlayer(Context context, VOPlayerView view) {
        // The application context is kept rather than the caller's context, so the player does not
        // hold on to an Activity.
        this.mContext = context.getApplicationContext();
        this.mVOPlayerView = view;
        this.mVOCommonPlayer = new VOCommonPlayerImpl();

        initVOPlayer();
    }

    /**
     * Creates the analytics adapter once, then initialises the engine with the VOME2 engine and
     * the app's native library path, then sets up the license. Each step returns at the first
     * failure, so the preference below is applied only when both init and license succeed.
     */
    private void initVOPlayer() {
        if (mTelvinexAdapter == null) {
            mTelvinexAdapter = new TelvinexAdapter(mVOCommonPlayer);
            mTelvinexAdapter.setVoCommonPlayerListener(this);
        }

        // The engine is given the context and the directory of the native libraries it loads.
        VOOSMPInitParam initParam = new VOOSMPInitParam();
        initParam.setContext(mContext);
        initParam.setLibraryPath(VOPlayerUtils.getUserNativeLibPath(mContext));
        VOOSMPType.VO_OSMP_RETURN_CODE initReturnCode =
                mVOCommonPlayer.init(VOOSMPType.VO_OSMP_PLAYER_ENGINE.VO_OSMP_VOME2_PLAYER,
                        initParam);
        if (initReturnCode != VOOSMPType.VO_OSMP_RETURN_CODE.VO_OSMP_ERR_NONE) {
            if (mVOPlayerListener != null) {
                mVOPlayerListener.onError("" + initReturnCode);
            }
            return;
        }
        boolean setupDrmResult = VOPlayerUtils.setupLicense(mContext, mVOCommonPlayer);
        if (!setupDrmResult) {
            Log.e(TAG, "Fail to set up license", new Throwable("Check"));
            if (mVOPlayerListener != null) {
                mVOPlayerListener.onError("Fail to set up license ");
            }
            return;
        }
        mVOCommonPlayer.setPreference(VOOSMPType.VO_OSMP_PREFERENCE.VO_OSMP_PREF_NO_SELECT_AUDIO_SWITCH_IMMEDIATELY);
    }

    public void setView(View view) {
        mVOCommonPlayer.setView(view);
    }

    /**
     * The buffering flags are cleared so that state left from a previous stream cannot suppress
     * the first onBufferingStart of this one. url, language and bitrate are stored for the
     * getters, and channelId is only logged. Because the open is asynchronous, a zero return code
     * only means the request was accepted; the real outcome arrives later as
     * VO_OSMP_SRC_CB_OPEN_FINISHED in onVOEvent.
     */
    public void open(String url, int bitrate, String language, String channelId) {
        if (mVOCommonPlayer == null) {
            return;
        }

        mVideoBuffering = false;
        mAudioBuffering = false;

        mUrl = url;
        mLanguage = language;
        mBitrate = bitrate;

        // All buffering, latency and low-latency settings are made before open() so they apply to
        // the stream being opened.
        mVOCommonPlayer.setInitialBufferingTime(INITIAL_BUFFERING_TIME);
        mVOCommonPlayer.setPresentationDelay(PRESENTATION_DELAY);
        mVOCommonPlayer.setPlaybackBufferingTime(PLAYBACK_BUFFERING_TIME);
        mVOCommonPlayer.enableLowLatencyMode(true);
        // Engine configuration in JSON that turns on following HTTP 302 redirects.
        mVOCommonPlayer.addConfiguration("{\"http302redirect\": \"true\"}");

        VOOSMPType.VO_OSMP_SRC_FORMAT format = VOOSMPType.VO_OSMP_SRC_FORMAT.VO_OSMP_SRC_AUTO_DETECT;

        VOOSMPType.VO_OSMP_SRC_FLAG flag = VOOSMPType.VO_OSMP_SRC_FLAG.VO_OSMP_FLAG_SRC_OPEN_ASYNC;
        VOOSMPOpenParam openParam = new VOOSMPOpenParam();
        // The decoder type is a bitmask: the video and audio MediaCodec values are OR-ed so both
        // tracks use MediaCodec decoding.
        openParam.setDecoderType(VOOSMPType.VO_OSMP_DECODER_TYPE.VO_OSMP_DEC_VIDEO_MEDIACODEC.getValue() |
                VOOSMPType.VO_OSMP_DECODER_TYPE.VO_OSMP_DEC_AUDIO_MEDIACODEC.getValue());

        // With bitrate 500, for example, this sets a threshold window of 500000 to 600000 bps;
        // 3000 instead sets a 2100000 bps starting bitrate.
        setInitialBitrate(bitrate);
        // The app's language code is mapped to the stream's audio code, e.g. "cn" becomes "cmn";
        // an empty or unknown code falls back to "yue".
        String[] preferredAudioLanguage = {getVOPlayerLanguageStr(language)};
        mVOCommonPlayer.setPreferredAudioLanguage(preferredAudioLanguage);
        Log.i(TAG, "MediaPlayer is Opened (Async Open). "
                + "languageIndex: " + language
                + ", audioLanguages: " + preferredAudioLanguage[0]
                + ", channelId: " + channelId);
        VOOSMPType.VO_OSMP_RETURN_CODE returnCode = mVOCommonPlayer.open(url, flag, format, openParam);
        setVOPlayerZoom();

        if (returnCode == VOOSMPType.VO_OSMP_RETURN_CODE.VO_OSMP_ERR_NONE) {
            Log.v(TAG, "MediaPlayer is Opened (Async Open).");
        } else {

            if (mVOPlayerListener != null) {
                // A synchronous open failure is reported with an empty message, unlike event
                // errors, which carry "(id)".
                mVOPlayerListener.onError("");
            }

        }
    }

    /**
     * Must run on the main thread with the view available. A missing view returns silently, while
     * a wrong thread throws IllegalStateException. The engine is started only from OPENED or
     * PAUSED, so a call made while the open is still OPENING does nothing and has to be repeated
     * after onOpenFinished.
     */
    public void start() {
        if (mVOCommonPlayer == null) {
            return;
        }
        if (!mVOPlayerView.isAvailable()) {
            return;
        }

        if (Looper.getMainLooper().getThread() != Thread.currentThread()) {
            throw new IllegalStateException("Should call on UI thread for resume(object)");
        }

        // Live streams are unmuted before starting.
        if (mVOCommonPlayer.isLiveStreaming()) {
            mVOCommonPlayer.unmute();
        }

        VOOSMPType.VO_OSMP_STATE playerState = this.mVOCommonPlayer.getPlayerState();
        if (Arrays.asList(new VOOSMPType.VO_OSMP_STATE[]{VOOSMPType.VO_OSMP_STATE.VO_OSMP_STATE_OPENED,
                VOOSMPType.VO_OSMP_STATE.VO_OSMP_STATE_PAUSED}).contains(playerState)) {
            mVOCommonPlayer.start();
        }
    }

    /**
     * Suspends from any active state. A SUSPENDED engine is later brought back by stop() or
     * playerResume(), both of which pass the current view to resume().
     */
    public void suspend() {
        if (mVOCommonPlayer == null) {
            return;
        }

        VOOSMPType.VO_OSMP_STATE playerState = this.mVOCommonPlayer.getPlayerState();
        if (Arrays.asList(new VOOSMPType.VO_OSMP_STATE[]{VOOSMPType.VO_OSMP_STATE.VO_OSMP_STATE_INITIALIZED,
                VOOSMPType.VO_OSMP_STATE.VO_OSMP_STATE_OPENING,
                VOOSMPType.VO_OSMP_STATE.VO_OSMP_STATE_OPENED,
                VOOSMPType.VO_OSMP_STATE.VO_OSMP_STATE_PLAYING,
                VOOSMPType.VO_OSMP_STATE.VO_OSMP_STATE_PAUSED}).contains(playerState)) {
            Log.i(TAG, "suspend for player instance ");
            mVOCommonPlayer.suspend(false);
        }
    }

    /**
     * Each check re-reads the engine state, so one call walks the engine down step by step. For
     * example, SUSPENDED is resumed with the view, then if it is PLAYING or PAUSED it is stopped,
     * and the STOPPED state is then closed. An engine that is OPENING or OPENED is closed
     * directly, without a stop.
     */
    public void stop() {
        if (mVOCommonPlayer == null) {
            return;
        }

        if (mVOCommonPlayer.getPlayerState() == VOOSMPType.VO_OSMP_STATE.VO_OSMP_STATE_SUSPENDED) {
            mVOCommonPlayer.resume(mVOPlayerView.getView());
        }
        if (Arrays.asList(new VOOSMPType.VO_OSMP_STATE[]{VOOSMPType.VO_OSMP_STATE.VO_OSMP_STATE_PLAYING,
                VOOSMPType.VO_OSMP_STATE.VO_OSMP_STATE_PAUSED}).contains(mVOCommonPlayer.getPlayerState())) {
            mVOCommonPlayer.stop();
        }
        if (Arrays.asList(new VOOSMPType.VO_OSMP_STATE[]{VOOSMPType.VO_OSMP_STATE.VO_OSMP_STATE_OPENING,
                VOOSMPType.VO_OSMP_STATE.VO_OSMP_STATE_OPENED,
                VOOSMPType.VO_OSMP_STATE.VO_OSMP_STATE_STOPPED}).contains(mVOCommonPlayer.getPlayerState())) {
            mVOCommonPlayer.close();
        }
        mVOCommonPlayer.getPlayerState();

    }

    public void mute(boolean isMute) {
        if (mVOCommonPlayer != null) {
            if (isMute) {
                mVOCommonPlayer.mute();
            } else {
                mVOCommonPlayer.unmute();
            }
        }
    }

    /**
     * Converts kbps to bps and uses the same value for both bounds, pinning the stream to one
     * rate: 800 gives 800000 for each. The int product overflows for inputs above about 2147483
     * kbps.
     */
    public void setBitrate(int bitrate) {
        if (mVOCommonPlayer != null)
            mVOCommonPlayer.setBitrateThreshold(bitrate * 1000, bitrate * 1000);
    }

    /**
     * Pauses only from PLAYING. Any other state is reported through onError as the state's name,
     * e.g. calling pause on a PAUSED player reports that state.
     */
    public void pause() {
        if (mVOCommonPlayer == null) {
            Log.i(TAG, "Player not initialized");
            return;
        }

        VOOSMPType.VO_OSMP_STATE playerState = this.mVOCommonPlayer.getPlayerState();
        if (Arrays.asList(new VOOSMPType.VO_OSMP_STATE[]{VOOSMPType.VO_OSMP_STATE.VO_OSMP_STATE_PLAYING}).contains(mVOCommonPlayer.getPlayerState())) {
            Log.i(TAG, "Pause for player instance " + mVOCommonPlayer);
            mVOCommonPlayer.pause();
        } else {
            if (mVOPlayerListener != null) {
                mVOPlayerListener.onError("" + playerState);
            }
        }
    }

    /**
     * Waits 200 ms, then resumes with the current view. While the view is unavailable it re-posts
     * itself every 200 ms with no retry limit, so polling goes on until the view is ready.
     */
    public void playerResume() {
        if (mVOCommonPlayer == null) {
            return;
        }
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mVOPlayerView.isAvailable()) {
                    View view = mVOPlayerView.getView();
                    mVOCommonPlayer.resume(view);
                } else {
                    // View not ready yet, try again later
                    playerResume();
                }
            }
        }, 200);
    }

    public void setSurfaceChangeFinished() {
        if (mVOCommonPlayer != null)
            mVOCommonPlayer.setSurfaceChangeFinished();
    }

    /**
     * The adapter reference is always dropped. The engine is stopped, closed and destroyed only
     * when reset is true; otherwise it is left as it is.
     */
    public void destroy(boolean reset) {
        mTelvinexAdapter = null;
        if (mVOCommonPlayer == null) {
            return;
        }
        if (reset) {
            if (mVOCommonPlayer != null) {
                mVOCommonPlayer.stop();
            }
            if (mVOCommonPlayer != null) {
                mVOCommonPlayer.close();
            }
            if (mVOCommonPlayer != null) {
                mVOCommonPlayer.destroy();
            }
        }
    }

    /**
     * isBuffering is taken from the flags before this event changes them. Trace: video starts
     * buffering (false → onBufferingStart), audio starts (true → nothing), video stops (audio
     * still buffering → nothing), audio stops (was true, video false → onBufferingStop). Every
     * event returns ERR_NONE to the engine.
     */
    @Override
    public VOOSMPType.VO_OSMP_RETURN_CODE onVOEvent(VOCommonPlayerListener.VO_OSMP_CB_EVENT_ID vo_osmp_cb_event_id, int i, int i1, Object o) {
        boolean openResult;
        boolean isBuffering = mAudioBuffering || mVideoBuffering;
        switch (vo_osmp_cb_event_id) {
            case VO_OSMP_SRC_CB_OPEN_FINISHED: {
                // For this event the first int argument carries the engine return code of the
                // asynchronous open.
                openResult = (i == VOOSMPType.VO_OSMP_RETURN_CODE.VO_OSMP_ERR_NONE.getValue());
                // A failed open is sent to the listener and to analytics as a fatal error, and
                // only while a listener is set. onOpenFinished then fires in both the success and
                // failure cases, with the raw code as text.
                if (mVOPlayerListener != null && !openResult) {
                    mVOPlayerListener.onError(generateErrorMessage(vo_osmp_cb_event_id, i, i1, o));
                    if (mTelvinexAdapter != null)
                        mTelvinexAdapter.fireFatalError(String.valueOf(vo_osmp_cb_event_id.getValue()), String.valueOf(vo_osmp_cb_event_id));
                }
                if (mVOPlayerListener != null) {
                    mVOPlayerListener.onOpenFinished(this, openResult, "" + i);
                }
                break;
            }
            // Both the audio and the video render start lead to onRenderStart, so a stream with
            // both tracks can produce it twice.
            case VO_OSMP_CB_VIDEO_RENDER_START:
            case VO_OSMP_CB_AUDIO_RENDER_START: {
                if (mVOPlayerListener != null) {
                    mVOPlayerListener.onRenderStart(this);
                }
                break;
            }
            case VO_OSMP_SRC_CB_PROGRAM_CHANGED: {
                if (mVOPlayerListener != null) {
                    mVOPlayerListener.onSourceProgramChanged(this);
                }
                break;
            }
            case VO_OSMP_CB_VIDEO_START_BUFFER: {
                mVideoBuffering = true;
                if (!isBuffering) {
                    if (mVOPlayerListener != null)
                        mVOPlayerListener.onBufferingStart();
                }
                break;
            }
            case VO_OSMP_CB_VIDEO_STOP_BUFFER: {
                mVideoBuffering = false;
                if (isBuffering && !mAudioBuffering) {
                    if (mVOPlayerListener != null)
                        mVOPlayerListener.onBufferingStop();
                }
                break;
            }
            case VO_OSMP_CB_AUDIO_START_BUFFER: {
                mAudioBuffering = true;
                if (!isBuffering) {
                    if (mVOPlayerListener != null)
                        mVOPlayerListener.onBufferingStart();
                }
                break;
            }
            case VO_OSMP_CB_AUDIO_STOP_BUFFER: {
                mAudioBuffering = false;
                if (isBuffering && !mVideoBuffering) {
                    if (mVOPlayerListener != null)
                        mVOPlayerListener.onBufferingStop();
                }
                break;
            }
            // These failures reach only the listener; no error is sent to the analytics adapter.
            case VO_OSMP_SRC_CB_DRM_FAIL:
            case VO_OSMP_SRC_CB_DRM_NOT_SECURE:
            case VO_OSMP_SRC_CB_CONNECTION_FAIL:
            case VO_OSMP_CB_LICENSE_FAIL:
            case VO_OSMP_SRC_CB_DRM_AV_OUT_FAIL:
            case VO_OSMP_SRC_CB_CONNECTION_REJECTED:
            case VO_OSMP_SRC_CB_PLAYLIST_PARSE_ERR:
            case VO_OSMP_SRC_CB_ADAPTIVE_STREAMING_ERROR:
            case VO_OSMP_CB_CODEC_NOT_SUPPORT: {
                if (mVOPlayerListener != null) {
                    mVOPlayerListener.onError(generateErrorMessage(vo_osmp_cb_event_id, i, i1, o));
                }
                break;
            }
            // These errors are also sent to the adapter as non-fatal errors, using the numeric
            // event id and the enum name.
            case VO_OSMP_CB_ERROR:
            case VO_OSMP_SRC_CB_IO_HTTP_DOWNLOAD_FAIL:
                if (mTelvinexAdapter != null)
                    mTelvinexAdapter.fireError(String.valueOf(vo_osmp_cb_event_id.getValue()), String.valueOf(vo_osmp_cb_event_id));

                if (mVOPlayerListener != null) {
                    mVOPlayerListener.onError(generateErrorMessage(vo_osmp_cb_event_id, i, i1, o));
                }
                break;
            default:
                break;
        }
        return VOOSMPType.VO_OSMP_RETURN_CODE.VO_OSMP_ERR_NONE;
    }

    /**
     * Synchronous engine events are all accepted without any action.
     */
    @Override
    public VOOSMPType.VO_OSMP_RETURN_CODE onVOSyncEvent(VO_OSMP_CB_SYNC_EVENT_ID vo_osmp_cb_sync_event_id, int i, int i1, Object o) {
        return VOOSMPType.VO_OSMP_RETURN_CODE.VO_OSMP_ERR_NONE;
    }

    /**
     * The detail text only goes to the log. Callers receive just the event's numeric value in
     * parentheses. An adaptive streaming error with sub-code 4 logs "(Download failed)"; every
     * other case logs an empty detail.
     */
    private static String generateErrorMessage(VOCommonPlayerListener.VO_OSMP_CB_EVENT_ID vo_osmp_cb_event_id, int i, int i1, Object o) {
        String detailMessage;
        switch (vo_osmp_cb_event_id) {
            case VO_OSMP_SRC_CB_ADAPTIVE_STREAMING_ERROR: {
                switch (i) {
                    case 4: {
                        detailMessage = "(Download failed)";
                        break;
                    }
                    default: {
                        detailMessage = "";
                        break;
                    }
                }
                break;
            }
            default: {
                detailMessage = "";
            }
        }
        Log.i(TAG, "Error : " + vo_osmp_cb_event_id + detailMessage);
        return "(" + vo_osmp_cb_event_id.getValue() + ")";
    }

    public void setVOPlayerListener(VOPlayerListener mVOPlayerListener) {
        this.mVOPlayerListener = mVOPlayerListener;
    }

    /**
     * After this, events from the engine still arrive but reach no listener.
     */
    public void removeVOPlayerListener() {
        if (mVOPlayerListener != null)
            mVOPlayerListener = null;
    }


    public void setVolume(float volume) {
        if (mVOCommonPlayer != null) {
            mVOCommonPlayer.setVolume(volume);
        }
    }

    /**
     * 3000 acts as an adaptive choice with a range of 350000 to 2100000 bps. Any other value gets
     * a 100000 bps wide window starting at the requested rate: 500 gives 500000 to 600000. The
     * Youbora plugin is reset and given the reported bitrate, with 3000 reported as 2000000.
     */
    public void switchBitrate(int bitrate) {
        if (this.mVOCommonPlayer != null) {
            Log.i(TAG, "switchBitrate bitrate: " + bitrate);
            mBitrate = bitrate;
            if (bitrate == 3000) {
                this.mVOCommonPlayer.setBitrateThreshold(2100000, 350000);
            } else {
                this.mVOCommonPlayer.setBitrateThreshold(bitrate * 1000 + 100000, bitrate * 1000);
            }

            Plugin plugin = YouboraUtils.resetPlugin(mContext, false);
            if (plugin != null) {
                if (bitrate == 3000) {
                    plugin.getOptions().setContentBitrate(2_000_000L);
                } else {
                    plugin.getOptions().setContentBitrate(bitrate * 1000L);
                }
            }
        }
    }

    public void switchLanguage(String language) {
        if (this.mVOCommonPlayer != null) {
            // An unknown code or an absent track gives -1, and the method returns without changing
            // mLanguage or the engine.
            int languageIndex = getLanguageIndex(language);
            Log.i(TAG, "switchLanguage language: " + language + ", languageIndex: " + languageIndex);
            if (languageIndex == -1) {
                return;
            }
            mLanguage = language;
            // The track choice takes effect only once commitSelection is called.
            mVOCommonPlayer.selectAudio(languageIndex);
            mVOCommonPlayer.commitSelection();
            Plugin plugin = YouboraUtils.resetPlugin(mContext, false);
            if (plugin != null) {
                plugin.getOptions().setContentLanguage(language);
            }
        }
    }

    /**
     * Returns -2 when there is no engine or no match, and -1 for 3000, the adaptive choice.
     * Otherwise it returns the first video track whose "bitrate" property starts with the bps form
     * of 2000, 500 or 350. Any other requested value never matches and gives -2.
     */
    public int getBitrateIndex(int bitrate) {
        if (mVOCommonPlayer == null)
            return -2;
        if (3000 == bitrate) {
            return -1;
        }
        for (int i = 0; i < mVOCommonPlayer.getVideoCount(); i++) {
            VOCommonPlayerAssetSelection.VOOSMPAssetProperty vooSMPAssetProperty = mVOCommonPlayer.getVideoProperty(i);
            int propertyCount = vooSMPAssetProperty.getPropertyCount();
            if (propertyCount == 0)
                continue;
            for (int j = 0; j < propertyCount; j++) {
                String key = vooSMPAssetProperty.getKey(j);
                // Property values are cast to String, so a non-string value would throw
                // ClassCastException here.
                String value = (String) vooSMPAssetProperty.getValue(j);
                if (key.equals("bitrate")
                        && ((2000 == bitrate && value.startsWith("2000000"))
                        || (500 == bitrate && value.startsWith("500000"))
                        || (350 == bitrate && value.startsWith("350000")))

                ) {
                    return i;
                }
            }
        }
        return -2;
    }

    /**
     * Uses the same code mapping as getVOPlayerLanguageStr but matches by substring and has no
     * fallback. For example, "en" finds the first audio track whose language contains "eng", and
     * an unmapped code returns -1.
     */
    public int getLanguageIndex(String language) {
        if (mVOCommonPlayer == null)
            return -1;

        for (int i = 0; i < mVOCommonPlayer.getAudioCount(); i++) {
            VOCommonPlayerAssetSelection.VOOSMPAssetProperty vooSMPAssetProperty = mVOCommonPlayer.getAudioProperty(i);
            int propertyCount = vooSMPAssetProperty.getPropertyCount();
            if (propertyCount == 0) {
                continue;
            }
            for (int j = 0; j < propertyCount; j++) {
                String key = vooSMPAssetProperty.getKey(j);
                String value = (String) vooSMPAssetProperty.getValue(j);
                if (key.equals("language") && (
                        ("hk".equals(language) && value.contains("yue"))
                                || ("en".equals(language) && value.contains("eng"))
                                || ("cn".equals(language) && value.contains("cmn"))
                                || ("abk".equals(language) && value.contains("zxx"))
                )
                ) {
                    return i;
                }

            }

        }

        return -1;
    }

    /**
     * Aspect ratio is taken from the stream, and the video is letterboxed to fit the view.
     */
    public void setVOPlayerZoom() {
        if (mVOCommonPlayer != null) {
            mVOCommonPlayer.setVideoAspectRatio(VOOSMPType.VO_OSMP_ASPECT_RATIO.VO_OSMP_RATIO_AUTO);
            mVOCommonPlayer.setZoomMode(VOOSMPType.VO_OSMP_ZOOM_MODE.VO_OSMP_ZOOM_LETTERBOX, null);
        }
    }

    /**
     * Only 3000 sets a starting bitrate (2100000). Other values set the same threshold window as
     * switchBitrate, e.g. 350 gives 350000 to 450000 bps.
     */
    public void setInitialBitrate(int bitrate) {
        if (mVOCommonPlayer != null) {
            if (bitrate == 3000) {
                mVOCommonPlayer.setInitialBitrate(2100000);
            } else {
                mVOCommonPlayer.setBitrateThreshold(bitrate * 1000 + 100000, bitrate * 1000);
            }
        }
    }

    /**
     * Returns -1 when there is no engine.
     */
    public long getPRFTPosition() {
        if (mVOCommonPlayer != null) {
            return mVOCommonPlayer.getPRFTPosition();
        } else {
            return -1;
        }
    }

    public VOCommonPlayer getVOCommonPlayer() {
        return mVOCommonPlayer;
    }

    private String getVOPlayerLanguageStr(String language) {
        if (TextUtils.isEmpty(language)) {
            return "yue";
        }
        switch (language) {
            case "hk":
                return "yue";
            case "cn":
                return "cmn";
            case "abk":
                return "zxx";
            case "en":
                return "eng";
            default:
                return "yue";
        }
    }

    /**
     * The old adapter is stopped and its listener cleared before the replacement is built, so only
     * the new adapter passes events on to this object.
     */
    public void rebuildAdapter() {
        if (mTelvinexAdapter != null) {
            mTelvinexAdapter.fireStop();
            mTelvinexAdapter.setVoCommonPlayerListener(null);
        }
        mTelvinexAdapter = new com.npaw.youbora.lib6.telvinex.TelvinexAdapter(mVOCommonPlayer);
        mTelvinexAdapter.setVoCommonPlayerListener(this);
    }

    public TelvinexAdapter getTelvinexAdapter() {
        return mTelvinexAdapter;
    }

    public String getUrl() {
        return mUrl;
    }

    public String getLanguage() {
        return mLanguage;
    }

    public int getBitrate() {
        return mBitrate;
    }


    /**
     * onError receives either "(id)" strings from event errors, a state name from pause, an init
     * return code, a license message or an empty string from a failed synchronous open.
     */
    interface VOPlayerListener {
        void onBufferingStart();

        void onBufferingStop();

        void onRenderStart(VOPlayer voPlayer);

        void onOpenFinished(VOPlayer voPlayer, boolean result, String message);

        void onError(String errorMsg);

        void onSourceProgramChanged(VOPlayer voPlayer);
    }
}
