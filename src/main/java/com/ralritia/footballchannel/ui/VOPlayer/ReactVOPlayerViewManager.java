/*
 * Bridges a native video player into React Native as the view "VOPlayerView". Prop setters only
 * record url, language, bitrate, channel, paused and muted, and onAfterUpdateTransaction then
 * creates the player, reopens it for a new url, or switches language and bitrate in place. The
 * player calls back through VOPlayerListener: a successful open starts playback and attaches the
 * TelvinexAdapter to the plugin, and errors and buffering are sent to JS by view id. Activity
 * start and stop reopen and stop the stream. The destroy command and dropping the view tear the
 * player down and reset the recorded props.
 */
package com.ralritia.footballchannel.ui.VOPlayer;

import android.text.TextUtils;
import android.util.Log;
import android.view.SurfaceView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.LifecycleEventListener;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.common.MapBuilder;
import com.facebook.react.uimanager.SimpleViewManager;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.annotations.ReactProp;
import com.ralritia.footballchannel.MainActivity;
import com.ralritia.footballchannel.utils.ThreadUtils;
import com.npaw.youbora.lib6.plugin.Options;
import com.npaw.youbora.lib6.plugin.Plugin;
import com.npaw.youbora.lib6.telvinex.TelvinexAdapter;

import java.util.HashMap;
import java.util.Map;

public class ReactVOPlayerViewManager extends SimpleViewManager<RelativeLayout>
        implements LifecycleEventListener, VOPlayer.VOPlayerListener, LifecycleObserver {
    public static final String NAME = "VOPlayerView";
    public ReactApplicationContext mContext;
    /**
     * Key React Native reads in each event's config to name the JS prop that receives the event.
     */
    private final String REGISTRATION_NAME = "registrationName";
    /**
     * Replaced on every createViewInstance, so events and resizing go to the most recently created
     * view.
     */
    private VOPlayerView mVOPlayerView;//播放器视图对象
    private VOPlayer mVOPlayer;//播放器对象
    private String mUrl;//视频地址
    private String mLanguageIndex;//语音语言
    /**
     * -1 means no bitrate was requested; onAfterUpdateTransaction then never switches bitrate.
     */
    private int mBitrate = -1;//码率
    private String mChannelId;//频道
    private boolean mPaused;//是否需要暂停，paused，默认为false，表示直接播放
    private boolean mPictureInPicture;
    private boolean mMuted;
    /**
     * -1 equals LayoutParams.MATCH_PARENT, so a side not yet set by props fills the parent.
     */
    private int mVOPlayerWidth = -1;//播放器视图对象宽度
    private int mVOPlayerHeight = -1;//播放器视图对象高度
    /**
     * Language requested when a new url began opening; onOpenFinished compares it with
     * mLanguageIndex to catch a change made while the open was pending.
     */
    private String mBeforeOpeningLanguageIndex;
    private int mBeforeOpeningBitrate;
    private int mCurrentVideoWidth = -1;
    private int mCurrentVideoHeight = -1;
    /**
     * True only between a successful onOpenFinished and the next stop, error, reopen or destroy;
     * pause/start and language or bitrate switches from props wait for it.
     */
    private boolean isOpenFinished = false;
    private TelvinexAdapter mTelvinexAdapter;
    /**
     * Static handle to the live player for code outside this manager; set when the player is
     * created and cleared in destroyPlayer.
     */
    public static VOPlayer VOPLAYER;

    public ReactVOPlayerViewManager(ReactApplicationContext vContext) {
        mContext = vContext;
        mContext.addLifecycleEventListener(this); // 添加生命周期事件监听
        // The activity lifecycle observer supplies onStart and onStop; it is registered only when
        // the current activity is MainActivity, and the registration is posted to the UI thread.
        if (mContext.getCurrentActivity() != null
                && mContext.getCurrentActivity() instanceof MainActivity) {
            ThreadUtils.getInstance().runOnUiThread(() -> ((AppCompatActivity) mContext.getCurrentActivity()).getLifecycle().addObserver(ReactVOPlayerViewManager.this));
        }
    }

    @NonNull
    @Override
    public String getName() {
        return NAME;
    }

    @NonNull
    @Override
    protected RelativeLayout createViewInstance(@NonNull ThemedReactContext themedReactContext) {
        mVOPlayerView = new VOPlayerView(themedReactContext);
        Log.i(NAME, "createViewInstance mVOPlayerViewId: " + mVOPlayerView.getId());
        return mVOPlayerView;
    }

    @Nullable
    @Override
    public Map<String, Integer> getCommandsMap() {
        // The id 1 here is the commandId that receiveCommand checks.
        return MapBuilder.of("destroyVOPlayerView", 1);
    }

    @Override
    public void receiveCommand(@NonNull RelativeLayout root, int commandId, @Nullable ReadableArray args) {
        // 这里处理rn层传来的命令
        Log.i(NAME, "receiveCommand destroyPlayer commandId: " + commandId);
        // Command 1 tears down the player; the optional first argument is only logged.
        if (commandId == 1) {
            destroyPlayer(true);
            if (args != null && args.size() > 0)
                Log.i(NAME, "receiveCommand destroyPlayer arg: " + args.getString(0));
            Log.i(NAME, "receiveCommand destroyPlayer");
        }
    }

    @Nullable
    @Override
    public Map<String, Object> getExportedCustomDirectEventTypeConstants() {
        // Each event name maps to a registrationName equal to itself, so JS receives it through a
        // prop of the same name, e.g. onPlayError.
        Map<String, Object> eventRegistrar = new HashMap<>();
        eventRegistrar.put(VOPlayerViewEventType.ON_ERROR, MapBuilder.of(REGISTRATION_NAME, VOPlayerViewEventType.ON_ERROR));
        eventRegistrar.put(VOPlayerViewEventType.ON_BUFFERING_START, MapBuilder.of(REGISTRATION_NAME, VOPlayerViewEventType.ON_BUFFERING_START));
        eventRegistrar.put(VOPlayerViewEventType.ON_BUFFERING_END, MapBuilder.of(REGISTRATION_NAME, VOPlayerViewEventType.ON_BUFFERING_END));
        eventRegistrar.put(VOPlayerViewEventType.ON_BITRATE_LIST, MapBuilder.of(REGISTRATION_NAME, VOPlayerViewEventType.ON_BITRATE_LIST));
        eventRegistrar.put(VOPlayerViewEventType.ON_LANGUAGE_LIST, MapBuilder.of(REGISTRATION_NAME, VOPlayerViewEventType.ON_LANGUAGE_LIST));
        return eventRegistrar;
    }

    /**
     * Creates the player lazily the first time a url is present and binds it to the view, this
     * listener and the current mute state. It then opens the stream, so calling it with an
     * existing player reopens the current url.
     */
    private void initPlayer() {
        if (mVOPlayer == null) {
            Log.i(NAME, "initPlayer url : " + mUrl + ", mLanguageIndex: " + mLanguageIndex + ", mBitrate: " + mBitrate);
            // Without a url no player is created, so a later prop batch or onStart has to retry.
            if (TextUtils.isEmpty(mUrl)) return;
            mVOPlayer = new VOPlayer(mContext, mVOPlayerView);
            mVOPlayerView.setPlayer(mVOPlayer);
            mVOPlayer.setVOPlayerListener(this);
            mVOPlayer.mute(mMuted);
            VOPLAYER = mVOPlayer;
        }

        if (mVOPlayer != null && !TextUtils.isEmpty(mUrl)) {
            mVOPlayer.open(mUrl, mBitrate, mLanguageIndex, mChannelId);
        }
    }

    /**
     * After onStop stopped the stream, an existing player gets its adapter rebuilt and reopens the
     * same url with the recorded bitrate, language and channel; otherwise creation is attempted
     * through initPlayer.
     */
    @OnLifecycleEvent(value = Lifecycle.Event.ON_START)
    public void onStart() {
        Log.i(NAME, "onStart url: " + mUrl);
        if (mVOPlayer == null || TextUtils.isEmpty(mUrl)) {
            initPlayer();
        } else {
            mVOPlayer.rebuildAdapter();
            mVOPlayer.open(mUrl, mBitrate, mLanguageIndex, mChannelId);
        }
    }

    @Override
    public void onHostResume() {
        Log.i(NAME, "onHostResume mUrl:" + mUrl);
        if (mVOPlayer != null) {
            mVOPlayer.playerResume();
        }
    }

    @Override
    public void onHostPause() {
        Log.i(NAME, "onHostPause");
        // Outside picture-in-picture a host pause leaves the player alone; in it, suspend is
        // followed at once by playerResume.
        if (mPictureInPicture && mVOPlayer != null) {
            mVOPlayer.suspend();
            mVOPlayer.playerResume();
        }
    }

    @OnLifecycleEvent(value = Lifecycle.Event.ON_STOP)
    public void onStop() {
        Log.i(NAME, "onStop");
        // Clearing isOpenFinished makes prop changes wait until the reopen in onStart completes.
        if (mVOPlayer != null) {
            mVOPlayer.stop();
            isOpenFinished = false;
        }
        // The adapter is told to stop even when no player exists.
        if (mTelvinexAdapter != null) mTelvinexAdapter.fireStop();
    }

    @Override
    public void onHostDestroy() {
        Log.i(NAME, "onHostDestroy");
    }

    @Override
    public void onOpenFinished(VOPlayer player, boolean ok, String errorMsg) {
        Log.i(NAME, "onOpenFinished ok: " + ok + ", mPaused: " + mPaused);
        isOpenFinished = ok;
        if (ok) {
            if (mVOPlayer != null) {
                mVOPlayer.setVOPlayerZoom();
            }
            Plugin plugin = YouboraUtils.resetPlugin(mContext, true);
            if (!TextUtils.isEmpty(mUrl) && plugin != null) {
                Options options = plugin.getOptions();
                if (options != null) options.setContentResource(mUrl);
            }
            mTelvinexAdapter = player.getTelvinexAdapter();
            if (mTelvinexAdapter != null && plugin != null) {
                plugin.setActivity(MainActivity.instance);
                plugin.setAdapter(mTelvinexAdapter);
                mTelvinexAdapter.fireStart();
            }
            // A paused prop set before opening finished takes effect here, because setPaused
            // ignored the player until then.
            if (!mPaused) {
                player.start();
            }
            // mBeforeOpeningLanguageIndex is only set by a reopen in onAfterUpdateTransaction, so
            // the first open after creation skips this check while it is null.
            if (mVOPlayer != null
                    && mBeforeOpeningLanguageIndex != null
                    && mLanguageIndex != null
                    && !mBeforeOpeningLanguageIndex.equals(mLanguageIndex)) {
                Log.i(NAME, "onOpenFinished switchLanguage");
                mVOPlayer.switchLanguage(mLanguageIndex);
            }
        } else {
            destroyPlayer(true);
        }
    }

    @Override
    public void onRenderStart(VOPlayer player) {
        Log.i(NAME, "onRenderStart mLanguageIndex: " + mLanguageIndex + ", mBitrate: "
                + mBitrate + ", voLanguage: " + player.getLanguage());
        // Corrects the track once frames render. If the player reports a language other than the
        // requested one, e.g. requested "1" but reporting "0", it switches to the requested one;
        // both values must be non-empty.
        if (isOpenFinished) {
            String voLanguage = player.getLanguage();
            if (!TextUtils.isEmpty(voLanguage) && !TextUtils.isEmpty(mLanguageIndex)
                    && !mLanguageIndex.equals(voLanguage)) {
                Log.i(NAME, "onRenderStart switchLanguage");
                if (mVOPlayer != null) mVOPlayer.switchLanguage(mLanguageIndex);
            }
        }
    }

    @Override
    public void onSourceProgramChanged(VOPlayer player) {
        if (mVOPlayer != null) {
            mVOPlayer.setSurfaceChangeFinished();
        }
    }

    @Override
    public void onError(String msg) {
        // A failed player no longer counts as open, so prop-driven pause/start and switches are
        // held back.
        isOpenFinished = false;
        Log.i(NAME, "onError message: " + msg);
        WritableMap params = Arguments.createMap();
        params.putString("message", msg);
        // Delivered to the view by its id; JS receives {message} on the onPlayError prop.
        VOPlayerUtils.nativeToRnData(mContext, mVOPlayerView.getId(), VOPlayerViewEventType.ON_ERROR, params);
    }

    @Override
    public void onBufferingStart() {
        Log.i(NAME, "onBufferingStart");
        VOPlayerUtils.nativeToRnData(mContext, mVOPlayerView.getId(),
                VOPlayerViewEventType.ON_BUFFERING_START, null);
    }

    @Override
    public void onBufferingStop() {
        Log.i(NAME, "onBufferingStop");
        VOPlayerUtils.nativeToRnData(mContext, mVOPlayerView.getId(),
                VOPlayerViewEventType.ON_BUFFERING_END, null);
    }

    /**
     * Stops the adapter, then detaches the player under its lock so the field is null before
     * teardown. The player is then stopped and destroyed through ThreadUtils.execute, with isExit
     * passed to destroy. The recorded url, language, bitrate and channel are reset, so the next
     * player needs new props.
     */
    private void destroyPlayer(boolean isExit) {
        if (mTelvinexAdapter != null) mTelvinexAdapter.fireStop();
        mTelvinexAdapter = null;
        if (mVOPlayer == null) return;
        VOPlayer player;
        synchronized (mVOPlayer) {
            player = mVOPlayer;
            mVOPlayer = null;
            mUrl = "";
        }
        ThreadUtils.getInstance().execute(() -> {
            if (player != null) {
                player.removeVOPlayerListener();
                player.stop();
                player.destroy(isExit);
            }
        });
        VOPLAYER = null;
        isOpenFinished = false;
        mUrl = null;
        mLanguageIndex = null;
        mBitrate = -1;
        mChannelId = null;
    }

    /**
     * Only records the url; opening happens in onAfterUpdateTransaction once the whole prop batch
     * is applied.
     */
    @ReactProp(name = "url")
    public void setUrl(RelativeLayout view, String url) {
        Log.i(NAME, "url: " + url);
        mUrl = url;
    }

    /**
     * Compares urls ignoring the query when both have one: "a/x.m3u8?t=1" and "a/x.m3u8?t=2" are
     * equal. "a/x.m3u8" and "a/x.m3u8?t=1" differ, because then the full strings are compared. An
     * empty or null url never matches.
     */
    private boolean urlPureEquals(String url1, String url2) {
        if (TextUtils.isEmpty(url1) || TextUtils.isEmpty(url2)) {
            return false;
        }

        int pos1 = url1.indexOf("?");
        int pos2 = url2.indexOf("?");
        // pos > 0 means a '?' at index 0 counts as no query.
        if (pos1 > 0 && pos2 > 0) {
            return TextUtils.equals(url1.substring(0, pos1), url2.substring(0, pos2));
        } else
            return TextUtils.equals(url1, url2);
    }

    @ReactProp(name = "paused")
    public void setPaused(RelativeLayout view, boolean paused) {
        Log.i(NAME, "paused: " + paused + ", isOpenFinished: " + isOpenFinished);
        mPaused = paused;
        // Before opening finishes only mPaused is stored, and onOpenFinished applies it.
        if (mVOPlayer != null && isOpenFinished) {
            if (paused) {
                mVOPlayer.pause();
            } else {
                mVOPlayer.start();
            }
        }
    }

    @ReactProp(name = "muted")
    public void setMuted(RelativeLayout view, boolean muted) {
        Log.i(NAME, "muted: " + muted);
        mMuted = muted;
        // Also applied in initPlayer when the player is created later.
        if (mVOPlayer != null) mVOPlayer.mute(muted);
    }

    @ReactProp(name = "volume")
    public void setVolume(RelativeLayout view, float volume) {
    }

    @ReactProp(name = "bitrate")
    public void setBitrate(RelativeLayout view, int bitrate) {
        Log.i(NAME, "bitrate: " + bitrate);
        // Applied only in onAfterUpdateTransaction, as an open argument or a switchBitrate.
        mBitrate = bitrate;
    }

    @ReactProp(name = "language")
    public void setLanguage(RelativeLayout view, String language) {
        Log.i(NAME, "language: " + language);
        mLanguageIndex = language;
    }

    @ReactProp(name = "width")
    public void setWidth(RelativeLayout view, int width) {
        mVOPlayerWidth = width;
        setVOPlayerViewSize(mVOPlayerWidth, mVOPlayerHeight);
        Log.i(NAME, "width: " + width);
    }

    @ReactProp(name = "height")
    public void setHeight(RelativeLayout view, int height) {
        mVOPlayerHeight = height;
        setVOPlayerViewSize(mVOPlayerWidth, mVOPlayerHeight);
        Log.i(NAME, "height: " + height);
    }

    @ReactProp(name = "channelId")
    public void setChannelId(RelativeLayout vRoot, String channelId) {
        Log.i(NAME, "channelId: " + channelId);
        mChannelId = channelId;
    }

    @ReactProp(name = "pictureInPicture")
    public void setPictureInPicture(RelativeLayout vRoot, boolean pictureInPicture) {
        mPictureInPicture = pictureInPicture;
        Log.i(NAME, "pictureInPicture: " + pictureInPicture);
    }

    /**
     * Resizes the view from the width and height props. Because -1 is MATCH_PARENT, width 300 with
     * no height set gives a view 300 wide and as tall as its parent.
     */
    private void setVOPlayerViewSize(int width, int height) {
        RelativeLayout.LayoutParams relParams = new RelativeLayout.LayoutParams(width, height);
        mVOPlayerView.setLayoutParams(relParams);
        // 内部的SurfaceView始终填满播放器视图
        SurfaceView surfaceView = (SurfaceView) mVOPlayerView.getView();
        if (surfaceView != null) {
            surfaceView.setLayoutParams(new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        }
    }

    /**
     * React Native calls this once after each prop batch. With no player it tries to create one. A
     * url that differs ignoring its query triggers stop, adapter rebuild and reopen. An unchanged
     * url after a finished open only switches language or bitrate in place.
     */
    @Override
    protected void onAfterUpdateTransaction(@NonNull RelativeLayout view) {
        super.onAfterUpdateTransaction(view);
        Log.i(NAME, "onAfterUpdateTransaction");
        if (mVOPlayer == null) {
            Log.i(NAME, "onAfterUpdateTransaction initPlayer");
            initPlayer();
        } else {
            boolean switchBitrate = false;
            String oldLanguageIndex = mVOPlayer.getLanguage();
            String oldUrl = mVOPlayer.getUrl();
            int oldBitrate = mVOPlayer.getBitrate();
            if (!TextUtils.isEmpty(mUrl) && !urlPureEquals(mUrl, oldUrl)) {
                // Remembered so onOpenFinished can tell whether the language prop changed while
                // this open was pending.
                mBeforeOpeningLanguageIndex = mLanguageIndex;
                mBeforeOpeningBitrate = mBitrate;
                isOpenFinished = false;
                mVOPlayer.stop();
                mVOPlayer.rebuildAdapter();
                mVOPlayer.open(mUrl, mBitrate, mLanguageIndex, mChannelId);
                Log.i(NAME, "onAfterUpdateTransaction open");
            } else if (isOpenFinished) {
                if (!TextUtils.isEmpty(oldLanguageIndex)
                        && !TextUtils.isEmpty(mLanguageIndex)
                        && !mLanguageIndex.equals(oldLanguageIndex)) {
                    Log.i(NAME, "onAfterUpdateTransaction switchLanguage");
                    mVOPlayer.switchLanguage(mLanguageIndex);
                }
                // -1 means no bitrate was chosen, so nothing is switched; e.g. mBitrate 800000
                // against a current 1200000 switches.
                if (mBitrate != -1 && mBitrate != oldBitrate) {
                    Log.i(NAME, "onAfterUpdateTransaction switchBitrate");
                    switchBitrate = true;
                }
                if (switchBitrate) {
                    mVOPlayer.switchBitrate(mBitrate);
                }
            }
        }
    }

    @Override
    public void onDropViewInstance(@NonNull RelativeLayout view) {
        // Dropping the view always destroys the player, so a remounted view starts from new props.
        super.onDropViewInstance(view);
        Log.i(NAME, "onDropViewInstance");
        destroyPlayer(true);
    }
}
