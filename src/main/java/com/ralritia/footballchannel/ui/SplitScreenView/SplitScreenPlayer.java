/*
 * Drives one pane of a multi-view split screen. It holds that pane's player instance, reacts to
 * its playback events, and forwards errors and buffering start/stop to a
 * SplitScreenPlayerListener, tagged with the pane id and channel id. Each successful open-finished
 * event rebuilds the Youbora session from the current URL, pane size, channel, language and
 * bitrate. A language change either selects another audio track on the current player or asks the
 * multi-view player to reload the content. That reload answers through onComplete, which is the
 * only place a new player instance is taken in; destroy releases the player and the analytics
 * session.
 */
package com.ralritia.footballchannel.ui.SplitScreenView;

import android.text.TextUtils;
import android.util.Log;
import android.view.SurfaceView;

import com.telvinex.OSMPPlayer.VOCommonPlayer;
import com.telvinex.OSMPPlayer.VOCommonPlayerListener;
import com.telvinex.OSMPPlayer.VOOSMPType;
import com.telvinex.OSMPPlayerImpl.OSMPMultiViews.CompletionHandler;
import com.telvinex.OSMPPlayerImpl.OSMPMultiViews.VOOSMPMultiViews;
import com.telvinex.OSMPPlayerImpl.OSMPMultiViews.entity.VOOSMPMultiViewsContentConfiguration;

/**
 * Acts as both the completion handler for content changes and the event listener for the player it
 * receives.
 */
public class SplitScreenPlayer implements CompletionHandler, VOCommonPlayerListener {

    private static final String NAME = "SplitScreenPlayer";

    /**
     * Null until onComplete succeeds, and null again after destroy, so every use checks for null
     * first.
     */
    private VOCommonPlayer mVOCommonPlayer;

    private String mUrl;
    private String mChannelId;
    private String mLanguage;
    /**
     * Language in use before a content-change switch; onComplete restores it if the change fails.
     */
    private String mPrevLanguage;
    /**
     * mVid is the id passed to changeContent; mPlayerId is the pane id reported to the listener,
     * and id 0 marks the big pane.
     */
    private int mBitrate, mVid, mPlayerId;
    /**
     * Set by the content-change path of switchLanguage and cleared by the track-selection path.
     * While it is true, each successful open also selects the audio track explicitly.
     */
    private boolean isChangeContent;
    private boolean isBigScreen;    //是否大屏（Main）

    private SurfaceView mSurfaceView;

    //Youbora
    private SplitScreenYoubora mYouBora;

    private SplitScreenPlayerListener mSplitScreenPlayerListener;

    /**
     * setPlayerId is called so isBigScreen follows the id. The player instance is not created
     * here; it arrives later through onComplete.
     */
    public SplitScreenPlayer(int vid, int playerId, String channelId, String url, String language, int bitrate) {
        mVid = vid;
        setPlayerId(playerId);
        mPlayerId = playerId;
        mChannelId = channelId;
        mUrl = url;
        mLanguage = language;
        mBitrate = bitrate;
        isChangeContent = false;
    }

    @Override
    public void onComplete(boolean b, VOCommonPlayer voCommonPlayer, int i) {
        Log.i(NAME, "JCCompletionHandler onComplete completed: " + b + ", playerId: " + mPlayerId);
        if (b) {
            if (mVOCommonPlayer != null) {
                mVOCommonPlayer.stop();
                mVOCommonPlayer.close();
                mVOCommonPlayer.destroy();
                mVOCommonPlayer = null;
            }
            mVOCommonPlayer = voCommonPlayer;
            // The app code is mapped to the player's tag first, e.g. "cn" becomes "cmn".
            mVOCommonPlayer.setPreferredAudioLanguage(new String[] { SplitScreenUtils.getVOPlayerLanguageStr(mLanguage) });
            // Example: a small pane with mBitrate 800 gets 500 from getBitrate, and
            // setInitialBitrate then passes 500*1000+100000 = 600000.
            SplitScreenUtils.setInitialBitrate(mVOCommonPlayer, SplitScreenUtils.getBitrate(mBitrate, isBigScreen));
        } else {
            mLanguage = mPrevLanguage;
        }
    }

    @Override
    public VOOSMPType.VO_OSMP_RETURN_CODE onVOEvent(VO_OSMP_CB_EVENT_ID vo_osmp_cb_event_id, int i, int i1, Object o) {
        switch (vo_osmp_cb_event_id) {
            // Generic errors and HTTP download failures go both to Youbora as non-fatal errors and
            // to the listener, which gets the numeric event id as a string.
            case VO_OSMP_CB_ERROR:
            case VO_OSMP_SRC_CB_IO_HTTP_DOWNLOAD_FAIL: {
                if (mYouBora != null) {
                    mYouBora.fireError(String.valueOf(vo_osmp_cb_event_id.getValue()), String.valueOf(vo_osmp_cb_event_id) );
                }
                if (mSplitScreenPlayerListener != null) {
                    mSplitScreenPlayerListener.onError("" + vo_osmp_cb_event_id.getValue(), mPlayerId, mChannelId);
                }
                break;
            }
            // These failures reach only the listener and are not reported to Youbora.
            case VO_OSMP_SRC_CB_DRM_FAIL:
            case VO_OSMP_CB_LICENSE_FAIL:
            case VO_OSMP_CB_CODEC_NOT_SUPPORT:
            case VO_OSMP_SRC_CB_DRM_AV_OUT_FAIL:
            case VO_OSMP_SRC_CB_DRM_NOT_SECURE:
            case VO_OSMP_SRC_CB_PLAYLIST_PARSE_ERR:
            case VO_OSMP_SRC_CB_ADAPTIVE_STREAMING_ERROR:
            case VO_OSMP_SRC_CB_CONNECTION_FAIL:
            case VO_OSMP_SRC_CB_CONNECTION_REJECTED: {
                if (mSplitScreenPlayerListener != null) {
                    mSplitScreenPlayerListener.onError("" + vo_osmp_cb_event_id.getValue(), mPlayerId, mChannelId);
                }
                break;
            }
            case VO_OSMP_SRC_CB_OPEN_FINISHED: {
                // Here i carries the open result; any value other than ERR_NONE counts as failure
                // and is reported to Youbora as fatal.
                boolean bSuccess = (i == VOOSMPType.VO_OSMP_RETURN_CODE.VO_OSMP_ERR_NONE.getValue() ? true : false);
                if (!bSuccess) {
                    if (mSplitScreenPlayerListener != null) {
                        mSplitScreenPlayerListener.onError("" + vo_osmp_cb_event_id.getValue(), mPlayerId, mChannelId);
                    }
                    if (mYouBora != null) {
                        mYouBora.fireFatalError(String.valueOf(vo_osmp_cb_event_id.getValue()), String.valueOf(vo_osmp_cb_event_id) );
                    }
                }else{
                    Log.d(NAME, "onVOEvent open finished playerId :" + mPlayerId + ", isChangeContent: " +
                            isChangeContent + ", channelId: " + mChannelId + ", url: " + mUrl);
                    // The previous session is stopped and removed before a new one is made, so
                    // each successful open gets its own session. The options are set before
                    // fireStart so the start carries them.
                    if (mYouBora != null) {
                        mYouBora.removeYouBora();
                        mYouBora = null;
                    }
                    mYouBora = new SplitScreenYoubora(mVOCommonPlayer, this);
                    mYouBora.setUrlOptions(mUrl);
                    mYouBora.setStreamingViewOptions(isBigScreen);
                    mYouBora.setChannelIdOptions(mChannelId);
                    mYouBora.setLanguageOptions(mLanguage);
                    mYouBora.setBitrateOptions(SplitScreenUtils.getBitrate(mBitrate, isBigScreen));
                    mYouBora.fireStart();

                    // After a content change the new stream opens with only a preferred language,
                    // so the matching track is selected explicitly here.
                    if (isChangeContent) {
                        Log.i(NAME, "VOCommonPlayerListener MainChannelPlayer switchLanguage");
                        SplitScreenUtils.switchLanguage(mVOCommonPlayer, mLanguage);
                    }
                }
                break;
            }
            // Audio and video buffering are not told apart; both report only the pane id.
            case VO_OSMP_CB_AUDIO_START_BUFFER:
            case VO_OSMP_CB_VIDEO_START_BUFFER: {
                Log.i(NAME, "VOCommonPlayerListener onBufferingStart mPlayerId: " + mPlayerId);
                if (mSplitScreenPlayerListener != null) {
                    mSplitScreenPlayerListener.onBufferingStart(mPlayerId);
                }
                break;
            }
            case VO_OSMP_CB_AUDIO_STOP_BUFFER:
            case VO_OSMP_CB_VIDEO_STOP_BUFFER: {
                Log.i(NAME, "VOCommonPlayerListener onBufferingStop mPlayerId: " + mPlayerId);
                if (mSplitScreenPlayerListener != null) {
                    mSplitScreenPlayerListener.onBufferingStop(mPlayerId);
                }
                break;
            }
        }
        return VOOSMPType.VO_OSMP_RETURN_CODE.VO_OSMP_ERR_NONE;
    }

    @Override
    public VOOSMPType.VO_OSMP_RETURN_CODE onVOSyncEvent(VO_OSMP_CB_SYNC_EVENT_ID vo_osmp_cb_sync_event_id, int i, int i1, Object o) {
        return VOOSMPType.VO_OSMP_RETURN_CODE.VO_OSMP_ERR_NONE;
    }

    /**
     * Needs both the player and a surface; without setSurfaceView this does nothing.
     */
    public void resume() {
        Log.i(NAME, "resume");
        if (mVOCommonPlayer != null && mSurfaceView != null) {
            mVOCommonPlayer.resume(mSurfaceView);
        }
    }

    public void pause() {
        Log.i(NAME, "pause");
        if (mVOCommonPlayer != null) {
            mVOCommonPlayer.suspend(false);
        }
    }

    /**
     * The player is stopped, closed and destroyed in that order before the reference is dropped.
     * The analytics session is then ended, and resume stays a no-op until onComplete supplies a
     * new player.
     */
    public void destroy() {
        if (mVOCommonPlayer != null) {
            mVOCommonPlayer.stop();
            mVOCommonPlayer.close();
            mVOCommonPlayer.destroy();
        }
        mVOCommonPlayer = null;

        //destroy youbora
        if (mYouBora != null) {
            mYouBora.removeYouBora();
            mYouBora = null;
        }

        mSurfaceView = null;
    }

    public void switchLanguage(VOOSMPMultiViews multiViewPlayer, String language) {
        // Does nothing when there is no multi-view player, when the language is empty, or when it
        // equals the current one.
        if (multiViewPlayer != null && !TextUtils.isEmpty(language) && !TextUtils.equals(mLanguage, language)) {
            // Content is reloaded only on the two main channel ids, and only when moving between
            // "en" and "hk"/"cn" in either direction. E.g. "hk" to "en" reloads, while "hk" to
            // "cn" just selects a track.
            if (("ELVA_ENG".equals(mChannelId) || "ELVA_CAN_MAN".equals(mChannelId)) &&
                    ((("hk".equals(mLanguage) || "cn".equals(mLanguage)) && "en".equals(language)) ||
                    (("hk".equals(language) || "cn".equals(language)) && "en".equals(mLanguage)))) {
                Log.i(NAME, "switchLanguage changeContent channelId: " + mChannelId + ", playerId: " + mPlayerId +
                        ", isBagScreen: " + isBigScreen);
                // mLanguage is updated before the result arrives, so the old value is kept for
                // onComplete to restore on failure.
                mPrevLanguage = mLanguage;
                mLanguage = language;
                isChangeContent = true;
                // The same mUrl is reloaded, and this object is passed as the handler that will
                // receive the new player.
                VOOSMPMultiViewsContentConfiguration contentConfiguration = VOOSMPMultiViewsContentConfiguration
                        .VOOSMPMultiViewsContentConfigurationBuilder.aVOOSMPMultiViewsContentConfiguration()
                        .setContentUrl(mUrl).build();
                multiViewPlayer.changeContent(mVid, contentConfiguration, this);
            } else {
                Log.i(NAME, "switchLanguage channelId: " + mChannelId + ", playerId: " + mPlayerId +
                        ", isBagScreen: " + isBigScreen);
                // Other switches select the track on the current player and update the Youbora
                // options without restarting the session.
                isChangeContent = false;
                mLanguage = language;
                SplitScreenUtils.switchLanguage(mVOCommonPlayer, language);

                if (mYouBora != null) {
                    mYouBora.setBitrateOptions(SplitScreenUtils.getBitrate(mBitrate, isBigScreen));
                    mYouBora.setStreamingViewOptions(isBigScreen);
                    mYouBora.setLanguageOptions(mLanguage);
                }
            }
        }
    }

    public VOCommonPlayer getVOCommonPlayer() {
        return mVOCommonPlayer;
    }

    public void setSurfaceView(SurfaceView surfaceView) {
        mSurfaceView = surfaceView;
    }

    public SplitScreenYoubora getYouBora() {
        return mYouBora;
    }

    public String getUrl() {
        return mUrl;
    }

    public void setUrl(String url) {
        // Null or empty values are ignored, keeping the previous URL.
        if (TextUtils.isEmpty(url)) {
            return;
        }
        mUrl = url;
    }

    public String getChannelId() {
        return mChannelId;
    }

    public void setChannelId(String channelId) {
        // Null or empty values are ignored.
        if (TextUtils.isEmpty(channelId)) return;
        mChannelId = channelId;
    }

    public void setPlayerId(int playerId) {
        mPlayerId = playerId;
        // Id 0 is the big pane; any other id is a small pane, whose bitrate getBitrate caps.
        isBigScreen = (playerId == 0) ? true : false;
    }

    public void setSplitScreenPlayerListener(SplitScreenPlayerListener mSplitScreenPlayerListener) {
        this.mSplitScreenPlayerListener = mSplitScreenPlayerListener;
    }

    /**
     * Callbacks raised from onVOEvent. The first argument of onError is the event id number as
     * text.
     */
    public interface SplitScreenPlayerListener {
        void onError(String s, int playerId, String channelId);
        void onBufferingStart(int playerId);
        void onBufferingStop(int playerId);
    }
}
