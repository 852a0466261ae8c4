/*
 * Hosts a native split-screen layout as a React Native view and runs one shared multi-view player
 * session whose screens are set from React props. Prop setters only store values;
 * onAfterUpdateTransaction then builds the session once, adds a SurfaceView-backed
 * SplitScreenPlayer to each shown slot that lacks one (or a message TextView), applies language,
 * pause state and pixel sizes, and asks JS to refresh. Players are keyed by session vid in
 * mSplitScreenPlayers, while mVids maps slot index to vid, and switchChannel swaps slot 0 with a
 * secondary slot in both the views and these maps. Player callbacks return through the
 * SplitScreenPlayerListener methods, and an error turns a slot into a message that stays for that
 * channel id until teardown.
 */
package com.ralritia.footballchannel.ui.SplitScreenView;

import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.SurfaceView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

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
import com.ralritia.footballchannel.R;
import com.ralritia.footballchannel.ui.UIUtil;
import com.ralritia.footballchannel.ui.VOPlayer.VOPlayerUtils;
import com.ralritia.footballchannel.utils.ThreadUtils;
import com.telvinex.OSMPPlayerImpl.OSMPMultiViews.VOOSMPMultiViews;
import com.telvinex.OSMPPlayerImpl.OSMPMultiViews.VOOSMPMultiViewsImpl;
import com.telvinex.OSMPPlayerImpl.OSMPMultiViews.VOOSMPMultiViewsListener;
import com.telvinex.OSMPPlayerImpl.OSMPMultiViews.VOOSMPMultiViewsUtils;
import com.telvinex.OSMPPlayerImpl.OSMPMultiViews.entity.VOOSMPMultiViewsContentConfiguration;
import com.telvinex.OSMPPlayerImpl.OSMPMultiViews.entity.VOOSMPMultiViewsInitOptions;
import com.telvinex.OSMPPlayerImpl.OSMPMultiViews.entity.VOOSMPMultiViewsInitParams;
import com.telvinex.OSMPPlayerImpl.OSMPMultiViews.entity.VOOSMPMultiViewsPlayerConfiguration;
import com.telvinex.OSMPPlayerImpl.OSMPMultiViews.entity.VOOSMPMultiViewsScreenConfiguration;
import com.telvinex.OSMPPlayerImpl.OSMPMultiViews.entity.VOOSMPMultiViewsVideoConfig;
import com.telvinex.OSMPPlayerImpl.OSMPMultiViews.entity.VOOSMPMultiViewsViewRules;
import com.telvinex.OSMPPlayerImpl.OSMPMultiViews.enums.VO_OSMP_CB_MULTIVIEWS_ERROR_CODE;
import com.telvinex.OSMPPlayerImpl.OSMPMultiViews.enums.VO_OSMP_CB_MULTIVIEWS_PLAYBACK_EVENT_ID;
import com.telvinex.OSMPPlayerImpl.OSMPMultiViews.enums.VO_OSMP_CB_MULTIVIEWS_VIEW_EVENT_ID;
import com.telvinex.OSMPPlayerImpl.OSMPMultiViews.enums.VO_OSMP_MULTIVIEWS_BITRATE_RULE;
import com.telvinex.OSMPPlayerImpl.OSMPMultiViews.enums.VO_OSMP_MULTIVIEWS_START_PLAYBACK_RULE;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Bridges one native split-screen layout with up to four TelviNex multi-view players (slot 0 is
 * the main container, slots 1 to 3 are secondary) to React Native. The manager keeps the state of
 * a single view: each createViewInstance replaces mRootView and the containers, so only the latest
 * instance is driven.
 */
public class ReactSplitScreenViewManager extends SimpleViewManager<LinearLayout>
  implements LifecycleObserver, LifecycleEventListener, Runnable,
        SplitScreenPlayer.SplitScreenPlayerListener {

  /**
   * Component name that JS uses to find this manager; it is also the log tag.
   */
  public static final String NAME = "NativeSplitScreenView";
  /**
   * Key inside each direct-event entry that names the JS handler prop.
   */
  private final String REGISTRATION_NAME = "registrationName";

  // Keys
  private static final String mOnBufferingStart = "onBufferingStart";
  /**
   * Event names are exported in getExportedCustomDirectEventTypeConstants and sent through
   * VOPlayerUtils.nativeToRnData against mRootView's id.
   */
  private static final String mOnBufferingEnd = "onBufferingEnd";
  private static final String mOnRefreshRNUi = "onRefreshRNUi";
  private static final String mOnError = "onError";

  /**
   * True once mMultiViews.start() has run. addMultiView clears it whenever it registers a new
   * player, so the next initPlayer call starts the session again.
   */
  private boolean isStart;
  /**
   * Slot index (0 to 3) flagged as main view in the screen configuration built for a new player.
   * It is also the only slot whose buffering events reach JS.
   */
  private int mMainViewId;
  private boolean isShowMainScreen;
  private boolean isShowSecondaryScreen1;
  private boolean isShowSecondaryScreen2;
  private boolean isShowSecondaryScreen3;
  private String mMainScreenChannelId;
  private String mSecondaryScreenChannelId1;
  private String mSecondaryScreenChannelId2;
  private String mSecondaryScreenChannelId3;
  private String mMainScreenUrl;
  private String mSecondaryScreenUrl1;
  private String mSecondaryScreenUrl2;
  private String mSecondaryScreenUrl3;
  private String mLanguage;
  private VOOSMPMultiViews mMultiViews;
  /**
   * Slot index to session vid. An entry is -1 until a player is created for that slot, and
   * resetMultiView swaps entries when channels are switched.
   */
  private int[] mVids = new int[]{-1, -1, -1, -1};
  /**
   * In initPlayer, the value 3000 selects automatic bitrate switching for the main view. Every
   * value is also passed to SplitScreenUtils.getBitrate to derive the fixed bitrates.
   */
  private int mBitrate;

  /**
   * All sizes are stored in pixels after dip2px. An unset size stays -1, the same value as
   * LayoutParams.MATCH_PARENT, so an unset dimension makes a container fill its parent.
   */
  private int mScreenWidth = -1;
  private int mScreenHeight = -1;
  private int mMainScreenWidth = -1;
  private int mMainScreenHeight = -1;
  private int mSecondaryScreenWidth = -1;
  private int mSecondaryScreenHeight = -1;

  /**
   * Shown in slots whose show flag is false. mErrorText is the prefix of the message shown when a
   * player fails.
   */
  private String mNotCameraText;
  private String mErrorText;

  /**
   * Set from the paused prop; onAfterUpdateTransaction and onStart both read it.
   */
  private boolean mPaused;
  private LinearLayout mRootView;
  private RelativeLayout mContainerRl;
  private LinearLayout mContainerLl;
  private RelativeLayout mContainerRl_1;
  private RelativeLayout mContainerRl_2;
  private RelativeLayout mContainerRl_3;
  private RelativeLayout mContainer_0;
  private RelativeLayout mContainer_1;
  private RelativeLayout mContainer_2;
  private RelativeLayout mContainer_3;
  public ReactApplicationContext mContext;
  /**
   * Main-looper handler, created lazily in createViewInstance and nulled on teardown. It posts the
   * delayed refresh after a channel switch.
   */
  private Handler mHandler;

  /**
   * Keyed by vid, not by slot, so a slot swap only needs the players' own slot index updated.
   */
  private HashMap<Integer, SplitScreenPlayer> mSplitScreenPlayers = new HashMap<>();

  /**
   * Channel id to the full error text shown for it. mErrorChannelIds makes addMultiView show that
   * text instead of building a new player. Both are cleared in destroySplitScreenPlayer.
   */
  private HashMap<String, String> mPlayerErrorMessages = new HashMap<>();
  private List<String> mErrorChannelIds = new ArrayList<>();

  private static final int PRESENTATION_DELAY = 3360;
  private static final int INITIAL_BUFFERING_TIME = 2500;
  /**
   * One dp in pixels, used as the gap between the main and secondary columns and between secondary
   * rows.
   */
  private int DIVIDER_WIDTH;

  public ReactSplitScreenViewManager(ReactApplicationContext context) {
    mContext = context;
    // Converted once at construction, so it uses the density of the context at that moment.
    DIVIDER_WIDTH = UIUtil.dip2px(mContext, 1.0F);
    // The manager observes the activity lifecycle (onStart/onStop) only when the current activity
    // is MainActivity. The observer is added on the UI thread, and addObserver expects to be
    // called there.
    if (mContext.getCurrentActivity() != null && mContext.getCurrentActivity() instanceof MainActivity) {
      ThreadUtils.getInstance().runOnUiThread(() ->
        ((AppCompatActivity) mContext.getCurrentActivity()).getLifecycle().addObserver(this));
    }
  }

  @NonNull
  @Override
  public String getName() {
    return NAME;
  }

  @NonNull
  @Override
  protected LinearLayout createViewInstance(@NonNull ThemedReactContext reactContext) {
    Log.i(NAME, "createViewInstance");
    // Created only once. destroySplitScreenView nulls it, so a later instance gets a fresh
    // handler.
    if (mHandler == null) mHandler = new Handler(Looper.getMainLooper());
    // Inflated with a null parent, so the XML root's layout params are not applied; the next two
    // lines supply MATCH_PARENT params instead.
    mRootView = (LinearLayout) LayoutInflater.from(mContext).inflate(R.layout.split_screen_view, null);
    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
    mRootView.setLayoutParams(layoutParams);
    // Caches the child containers in fields that every later layout and player method works on.
    // Each new instance overwrites them.
    initView(mRootView);
    return mRootView;
  }

  @Nullable
  @Override
  public Map<String, Integer> getCommandsMap() {
    // Command id 1 is the only command; receiveCommand matches on this number.
    return MapBuilder.of("switchChannel", 1);
  }

  @Override
  public void receiveCommand(@NonNull LinearLayout root, int commandId, @Nullable ReadableArray args) {
    Log.i(NAME, "receiveCommand commandId: " + commandId);
    // The first argument is a slot index. switchChannel acts only on 1 to 3, so any other value,
    // or an empty argument array, does nothing.
    if (commandId == 1 && args != null && args.size() > 0) {
      int id = args.getInt(0);
      Log.i(NAME, "receiveCommand switchChannel id: " + id);
      switchChannel(id);
    }
  }

  @Nullable
  @Override
  public Map<String, Object> getExportedCustomDirectEventTypeConstants() {
    // Each event is registered under its own name, so the JS handler prop has the same name as the
    // event.
    Map<String, Object> rnToNativeEventMap = new HashMap<>();
    rnToNativeEventMap.put(mOnBufferingStart, MapBuilder.of(REGISTRATION_NAME, mOnBufferingStart));
    rnToNativeEventMap.put(mOnBufferingEnd, MapBuilder.of(REGISTRATION_NAME, mOnBufferingEnd));
    rnToNativeEventMap.put(mOnRefreshRNUi, MapBuilder.of(REGISTRATION_NAME, mOnRefreshRNUi));
    rnToNativeEventMap.put(mOnError, MapBuilder.of(REGISTRATION_NAME, mOnError));
    return rnToNativeEventMap;
  }

  @OnLifecycleEvent(Lifecycle.Event.ON_START)
  public void onStart() {
    Log.i(NAME, "onStart");
    // Resumes only when the paused prop is false, whereas onStop pauses in every case.
    if (!mPaused) resumeMultiView();
  }

  @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
  public void onStop() {
    Log.i(NAME, "onStop");
    pauseMultiView();
  }

  @Override
  public void onHostResume() {
    Log.i(NAME, "onHostResume");
    // Resumes every player without checking mPaused, unlike onStart.
    resumeMultiView();
  }

  @Override
  public void onHostPause() {
    Log.i(NAME, "onHostPause");
    pauseMultiView();
  }

  @Override
  public void onHostDestroy() {
    Log.i(NAME, "onHostDestroy");
    destroySplitScreenView();
  }

  private void initView(View parent) {
    // A missing id leaves its field null, and the later methods null-check each container.
    if (parent == null) return;
    mContainerRl = parent.findViewById(R.id.mv_container_rl);
    mContainerLl = parent.findViewById(R.id.mv_container_ll);
    mContainerRl_1 = parent.findViewById(R.id.mv_container_rl_1);
    mContainerRl_2 = parent.findViewById(R.id.mv_container_rl_2);
    mContainerRl_3 = parent.findViewById(R.id.mv_container_rl_3);
    mContainer_0 = parent.findViewById(R.id.mv_container_0);
    mContainer_1 = parent.findViewById(R.id.mv_container_1);
    mContainer_2 = parent.findViewById(R.id.mv_container_2);
    mContainer_3 = parent.findViewById(R.id.mv_container_3);
  }

  @ReactProp(name = "mainViewId")
  public void setMainViewId(LinearLayout view, int mainViewId) {
    Log.i(NAME, "mainViewId: " + mainViewId);
    // Read only when a player is created in addMultiView and when buffering events are filtered,
    // so changing it later does not re-flag an existing screen.
    this.mMainViewId = mainViewId;
  }

  @ReactProp(name = "isShowMainScreen")
  public void setIsShowMainScreen(LinearLayout view, boolean isShowMainScreen) {
    Log.i(NAME, "isShowMainScreen: " + isShowMainScreen);
    this.isShowMainScreen = isShowMainScreen;
  }

  @ReactProp(name = "isShowSecondaryScreen1")
  public void setIsShowSecondaryScreen1(LinearLayout view, boolean isShowSecondaryScreen) {
    Log.i(NAME, "isShowSecondaryScreen1: " + isShowSecondaryScreen);
    this.isShowSecondaryScreen1 = isShowSecondaryScreen;
  }

  @ReactProp(name = "isShowSecondaryScreen2")
  public void setIsShowSecondaryScreen2(LinearLayout view, boolean isShowSecondaryScreen) {
    Log.i(NAME, "isShowSecondaryScreen2: " + isShowSecondaryScreen);
    this.isShowSecondaryScreen2 = isShowSecondaryScreen;
  }

  @ReactProp(name = "isShowSecondaryScreen3")
  public void setIsShowSecondaryScreen3(LinearLayout view, boolean isShowSecondaryScreen) {
    Log.i(NAME, "isShowSecondaryScreen3: " + isShowSecondaryScreen);
    this.isShowSecondaryScreen3 = isShowSecondaryScreen;
  }

  @ReactProp(name = "mainScreenChannelId")
  public void setMainScreenChannelId(LinearLayout view, String mainScreenChannelId) {
    Log.i(NAME, "mainScreenChannelId: " + mainScreenChannelId);
    this.mMainScreenChannelId = mainScreenChannelId;
  }

  @ReactProp(name = "secondaryScreenChannelId1")
  public void setSecondaryScreenChannelId1(LinearLayout view, String secondaryScreenChannelId) {
    Log.i(NAME, "secondaryScreenChannelId1: " + secondaryScreenChannelId);
    this.mSecondaryScreenChannelId1 = secondaryScreenChannelId;
  }

  @ReactProp(name = "secondaryScreenChannelId2")
  public void setSecondaryScreenChannelId2(LinearLayout view, String secondaryScreenChannelId) {
    Log.i(NAME, "secondaryScreenChannelId2: " + secondaryScreenChannelId);
    this.mSecondaryScreenChannelId2 = secondaryScreenChannelId;
  }

  @ReactProp(name = "secondaryScreenChannelId3")
  public void setSecondaryScreenChannelId3(LinearLayout view, String secondaryScreenChannelId) {
    Log.i(NAME, "secondaryScreenChannelId3: " + secondaryScreenChannelId);
    this.mSecondaryScreenChannelId3 = secondaryScreenChannelId;
  }

  @ReactProp(name = "mainScreenUrl")
  public void setMainScreenUrl(LinearLayout view, String mainScreenUrl) {
    Log.i(NAME, "mainScreenUrl: " + mainScreenUrl);
    this.mMainScreenUrl = mainScreenUrl;
  }

  @ReactProp(name = "secondaryScreenUrl1")
  public void setSecondaryScreenUrl1(LinearLayout view, String secondaryScreenUrl) {
    Log.i(NAME, "secondaryScreenUrl1: " + secondaryScreenUrl);
    this.mSecondaryScreenUrl1 = secondaryScreenUrl;
  }

  @ReactProp(name = "secondaryScreenUrl2")
  public void setSecondaryScreenUrl2(LinearLayout view, String secondaryScreenUrl) {
    Log.i(NAME, "secondaryScreenUrl2: " + secondaryScreenUrl);
    this.mSecondaryScreenUrl2 = secondaryScreenUrl;
  }

  @ReactProp(name = "secondaryScreenUrl3")
  public void setSecondaryScreenUrl3(LinearLayout view, String secondaryScreenUrl) {
    Log.i(NAME, "secondaryScreenUrl3: " + secondaryScreenUrl);
    this.mSecondaryScreenUrl3 = secondaryScreenUrl;
  }

  @ReactProp(name = "language")
  public void setLanguage(LinearLayout view, String language) {
    Log.i(NAME, "language: " + language);
    this.mLanguage = language;
  }

  @ReactProp(name = "bitrate")
  public void setBitrate(LinearLayout view, int bitrate) {
    Log.i(NAME, "bitrate: " + bitrate);
    this.mBitrate = bitrate;
  }

  @ReactProp(name = "screenWidth")
  public void setScreenWidth(LinearLayout view, int width) {
    Log.i(NAME, "screenWidth: " + width);
    // dp from JS becomes pixels here. For example, 360 dp at density 3 is stored as about 1080 px.
    this.mScreenWidth = UIUtil.dip2px(mContext, width);
  }

  @ReactProp(name = "screenHeight")
  public void setScreenHeight(LinearLayout view, int height) {
    Log.i(NAME, "screenHeight: " + height);
    this.mScreenHeight = UIUtil.dip2px(mContext, height);
  }

  @ReactProp(name = "mainScreenWidth")
  public void setMainScreenWidth(LinearLayout view, int width) {
    Log.i(NAME, "mainScreenWidth: " + width);
    this.mMainScreenWidth = UIUtil.dip2px(mContext, width);
  }

  @ReactProp(name = "mainScreenHeight")
  public void setMainScreenHeight(LinearLayout view, int height) {
    Log.i(NAME, "mainScreenHeight: " + height);
    this.mMainScreenHeight = UIUtil.dip2px(mContext, height);
  }

  @ReactProp(name = "secondaryScreenWidth")
  public void setSecondaryScreenWidth(LinearLayout view, int width) {
    Log.i(NAME, "secondaryScreenWidth: " + width);
    this.mSecondaryScreenWidth = UIUtil.dip2px(mContext, width);
  }

  @ReactProp(name = "secondaryScreenHeight")
  public void setSecondaryScreenHeight(LinearLayout view, int height) {
    Log.i(NAME, "secondaryScreenHeight: " + height);
    this.mSecondaryScreenHeight = UIUtil.dip2px(mContext, height);
  }

  @ReactProp(name = "notCameraText")
  public void setNotCameraText(LinearLayout view, String text) {
    Log.i(NAME, "notCameraText: " + text);
    this.mNotCameraText = text;
  }

  @ReactProp(name = "errorText")
  public void setErrorText(LinearLayout view, String text) {
    Log.i(NAME, "errorText: " + text);
    this.mErrorText = text;
  }

  @ReactProp(name = "paused")
  public void setPaused(LinearLayout view, boolean paused) {
    Log.i(NAME, "paused: " + paused);
    // Only stored here. It takes effect in the next onAfterUpdateTransaction and at onStart.
    mPaused = paused;
  }

  @Override
  protected void onAfterUpdateTransaction(@NonNull LinearLayout view) {
    // Runs after each batch of prop updates, with all props of the batch already stored.
    super.onAfterUpdateTransaction(view);
    Log.i(NAME, "onAfterUpdateTransaction");
    // Players must exist before the language switch and pause/resume, which only reach players
    // already in mSplitScreenPlayers.
    initPlayer();
    switchLanguage();
    if (mPaused) {
      pauseMultiView();
    } else {
      resumeMultiView();
    }
    // Unset sizes (-1) become MATCH_PARENT here.
    if (mRootView != null) mRootView.setLayoutParams(new LinearLayout.LayoutParams(mScreenWidth, mScreenHeight));
    setMainMultiViewLP();
    setSecondaryMultiViewLP();
    // Tells JS the native layout changed so it can re-measure.
    if (mRootView != null) VOPlayerUtils.nativeToRnData(mContext, mRootView.getId(), mOnRefreshRNUi, null);
  }

  @Override
  public void onDropViewInstance(@NonNull LinearLayout view) {
    super.onDropViewInstance(view);
    Log.i(NAME, "onDropViewInstance");
    // Dropping the view tears down players, the session and all container references.
    destroySplitScreenView();
  }

  private void initPlayer() {
    // The session is built only while mMultiViews is null, so the bitrate rules take mBitrate as
    // it was on the first transaction after creation or release. Later bitrate props do not
    // rebuild the rules.
    if (mMultiViews == null) {
      mMultiViews = new VOOSMPMultiViewsImpl();
      VOOSMPMultiViewsInitParams.VOOSMPMultiViewsInitParamsBuilder builder = VOOSMPMultiViewsInitParams.VOOSMPMultiViewsInitParamsBuilder.aVOOSMPMultiViewsInitParams();

      VOOSMPMultiViewsViewRules.VOOSMPMultiViewsViewRulesBuilder mainViewBuilder = VOOSMPMultiViewsViewRules.VOOSMPMultiViewsViewRulesBuilder.aVOOSMPMultiViewsViewRules();
      // Example: mBitrate 3000 gives the main view automatic switching; 2000 gives fixed
      // switching. In both cases the fixed config below holds getBitrate(mBitrate, true)
      // multiplied by 1000.
      mainViewBuilder.setBitrateRule(mBitrate == 3000 ? VO_OSMP_MULTIVIEWS_BITRATE_RULE.VO_OSMP_MULTIVIEWS_SWITCH_AUTO : VO_OSMP_MULTIVIEWS_BITRATE_RULE.VO_OSMP_MULTIVIEWS_SWITCH_FIXED_BITRATE);
      mainViewBuilder.setFixedVideoConfig(VOOSMPMultiViewsVideoConfig.VOOSMPMultiViewsVideoConfigBuilder.aVOOSMPMultiViewsVideoConfig()
              .setBitrate(SplitScreenUtils.getBitrate(mBitrate, true) * 1000).build());
      // 主Main View参数
      builder.setMainViewRule(mainViewBuilder.build());
      // 次 Sub View参数
      VOOSMPMultiViewsViewRules.VOOSMPMultiViewsViewRulesBuilder subViewBuilder = VOOSMPMultiViewsViewRules.VOOSMPMultiViewsViewRulesBuilder.aVOOSMPMultiViewsViewRules();
      // Secondary views always use a fixed bitrate, derived with the false flag.
      subViewBuilder.setBitrateRule(VO_OSMP_MULTIVIEWS_BITRATE_RULE.VO_OSMP_MULTIVIEWS_SWITCH_FIXED_BITRATE);
      subViewBuilder.setFixedVideoConfig(VOOSMPMultiViewsVideoConfig.VOOSMPMultiViewsVideoConfigBuilder.aVOOSMPMultiViewsVideoConfig()
              .setBitrate(SplitScreenUtils.getBitrate(mBitrate, false) * 1000).build());
      builder.setSubViewRule(subViewBuilder.build());

      // 初始化参数
      VOOSMPMultiViewsInitOptions.VOOSMPMultiViewsInitOptionsBuilder options = VOOSMPMultiViewsInitOptions.VOOSMPMultiViewsInitOptionsBuilder.aVOOSMPMultiViewsInitOptions();
      // Low-latency playback, with each view starting on its own under the RESPECTIVE start rule.
      options.setEnableLowLatency(true);
      options.setStartPlaybackRule(VO_OSMP_MULTIVIEWS_START_PLAYBACK_RULE.VO_OSMP_MULTIVIEWS_START_PLAYBACK_RESPECTIVE);

      // The session-level listener only logs. Per-player events reach each SplitScreenPlayer,
      // which is passed as the player listener in addMultiView.
      mMultiViews.init(mContext, new VOOSMPMultiViewsListener() {
        @Override
        public void onVOMultiViewsPlayback(VO_OSMP_CB_MULTIVIEWS_PLAYBACK_EVENT_ID vo_osmp_cb_multiviews_playback_event_id, int i, int i1, Object o) {
          Log.i(NAME, "VOOSMPMultiViewsListener onVOMultiViewsPlayback vo_osmp_cb_multiviews_playback_event_id: " + vo_osmp_cb_multiviews_playback_event_id);
        }

        @Override
        public void onVOMultiViewsView(VO_OSMP_CB_MULTIVIEWS_VIEW_EVENT_ID vo_osmp_cb_multiviews_view_event_id, int i, int i1, Object o) {
          Log.i(NAME, "VOOSMPMultiViewsListener onVOMultiViewsView vo_osmp_cb_multiviews_view_event_id: " + vo_osmp_cb_multiviews_view_event_id);
        }

        @Override
        public void onVOMultiViewsError(VO_OSMP_CB_MULTIVIEWS_ERROR_CODE vo_osmp_cb_multiviews_error_code, int i, int i1, Object o) {
          Log.i(NAME, "VOOSMPMultiViewsListener onVOMultiViewsError vo_osmp_cb_multiviews_error_code: " + vo_osmp_cb_multiviews_error_code);
        }
      }, builder.build(), options.build());
    }

    // Slots are filled in order 0 to 3. Slot 0 uses the main url and channel props; slots 1 to 3
    // use the numbered secondary props.
    addMultiView(mMainScreenChannelId, isShowMainScreen, mContainer_0, 0, mMainScreenUrl);
    addMultiView(mSecondaryScreenChannelId1, isShowSecondaryScreen1, mContainer_1, 1, mSecondaryScreenUrl1);
    addMultiView(mSecondaryScreenChannelId2, isShowSecondaryScreen2, mContainer_2, 2, mSecondaryScreenUrl2);
    addMultiView(mSecondaryScreenChannelId3, isShowSecondaryScreen3, mContainer_3, 3, mSecondaryScreenUrl3);
    // Example: the first transaction adds four players and starts the session once. A later
    // transaction that adds no player leaves isStart true and skips start().
    if (mMultiViews != null && !isStart) {
      mMultiViews.start();
      Log.i(NAME, "multiView start");
      isStart = true;
    }
  }

  @Nullable
  private SurfaceView createSurfaceView(RelativeLayout container) {
    // Returns null only for a null container, and addMultiView has already returned in that case.
    if (container == null) return null;
    SurfaceView mSurfaceView = new SurfaceView(mContext);
    // 防录屏截屏水印
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
      mSurfaceView.setSecure(true);
    }
    // Requests a 32-bit RGBA surface for the video frames.
    mSurfaceView.getHolder().setFormat(PixelFormat.RGBA_8888);
    mSurfaceView.setLayoutParams(new RelativeLayout.LayoutParams(
            RelativeLayout.LayoutParams.MATCH_PARENT,
            RelativeLayout.LayoutParams.MATCH_PARENT));
    container.addView(mSurfaceView);
    return mSurfaceView;
  }

  private void addMultiView(String channelId, boolean isShowScreen, RelativeLayout container, int playerId, String url) {
    // A container missing from the layout leaves that slot untouched.
    if (container == null) return;
    View mChildView = container.getChildAt(0);
    if (isShowScreen) {
      // A channel that failed before keeps showing its stored error text, even if its url prop
      // changes, until the error lists are cleared on teardown.
      if (mErrorChannelIds.contains(channelId)) {
        addMessageTextView(container, mPlayerErrorMessages.get(channelId), playerId);
        return;
      }
      // A player is built only when the slot does not already hold a SurfaceView. Repeated
      // transactions keep the existing player, so new url or channel props for a slot that is
      // already playing are not applied here.
      if (mChildView == null || !(mChildView instanceof SurfaceView)) {
        // Clears any message TextView before the surface is added as child 0, which later code
        // reads as the slot's content.
        container.removeAllViews();
        // Forces initPlayer to call start() after this addition.
        isStart = false;
        SurfaceView mSurfaceView = createSurfaceView(container);
        // Each new player gets a fresh vid from the session utilities, recorded against its slot
        // so errors and swaps can find it.
        int mVid = VOOSMPMultiViewsUtils.generateVid();
        mVids[playerId] = mVid;
        SplitScreenPlayer splitScreenPlayer = new SplitScreenPlayer(mVid, playerId, channelId, url, mLanguage, mBitrate);
        splitScreenPlayer.setSurfaceView(mSurfaceView);
        splitScreenPlayer.setSplitScreenPlayerListener(this);
        // Only the slot equal to mMainViewId at creation time is registered as the main view.
        VOOSMPMultiViewsScreenConfiguration screenConfig = VOOSMPMultiViewsScreenConfiguration.VOOSMPMultiViewsScreenConfigurationBuilder
                .aVOOSMPMultiViewsScreenConfiguration()
                .setVid(mVid)
                .setIsMainView(playerId == mMainViewId)
                .build();
        VOOSMPMultiViewsPlayerConfiguration playConfig = VOOSMPMultiViewsPlayerConfiguration.VOOSMPMultiViewsPlayerConfigurationBuilder
                .aVOOSMPMultiViewsPlayerConfiguration()
                .setPlayerView(mSurfaceView)
                .setPlayerListener(splitScreenPlayer)
                .build();
        VOOSMPMultiViewsContentConfiguration contentConfig = VOOSMPMultiViewsContentConfiguration.VOOSMPMultiViewsContentConfigurationBuilder
                .aVOOSMPMultiViewsContentConfiguration()
                .setContentUrl(url)
                .build();
        // Registers the surface, url and listener with the session; the player is then tracked by
        // vid for pause, resume, language and teardown.
        mMultiViews.addView(screenConfig, playConfig, contentConfig, splitScreenPlayer);
        mSplitScreenPlayers.put(mVid, splitScreenPlayer);
      }
    } else {
      // A hidden slot shows mNotCameraText, replacing any surface it held.
      addMessageTextView(container, mNotCameraText, playerId);
    }
  }

  /**
   * Only slots 1 to 3 can be swapped with slot 0; any other id falls through the switch with no
   * effect.
   */
  public void switchChannel(int playerId) {
    RelativeLayout targetContainer = null;
    switch (playerId) {
      case 1:
        targetContainer = mContainer_1;
        resetMultiView(targetContainer, 1);
        break;
      case 2:
        targetContainer = mContainer_2;
        resetMultiView(targetContainer, 2);
        break;
      case 3:
        targetContainer = mContainer_3;
        resetMultiView(targetContainer, 3);
        break;
    }
  }

  /**
   * Example: switchChannel(2) with mVids {10,11,12,13}. The surface in container 2 moves into
   * container 0 and the main surface moves into container 2. mVids becomes {12,11,10,13}, player
   * 12 gets slot 0, player 10 gets slot 2, and switchView(12) is called.
   */
  private void resetMultiView(RelativeLayout targetContainer, int playerId) {
    if (mContainer_0 == null || targetContainer == null) return;
    View mainChildView = mContainer_0.getChildAt(0);
    View targetChildView = targetContainer.getChildAt(0);

    // Both containers are emptied before re-adding because a View may have only one parent; adding
    // a child that is still attached elsewhere throws IllegalStateException.
    mContainer_0.removeAllViews();
    targetContainer.removeAllViews();
    if (targetChildView != null) mContainer_0.addView(targetChildView);
    if (mainChildView != null) targetContainer.addView(mainChildView);
    if (mMultiViews != null) {
      int vid0 = mVids[0];
      int sVid = mVids[playerId];
      mVids[0] = sVid;
      mVids[playerId] = vid0;
      resetPlayerId(mVids[0], 0);
      resetPlayerId(mVids[playerId], playerId);
      // Tells the session which vid is now the main view; this is the vid now in slot 0.
      mMultiViews.switchView(mVids[0]);
    }
    // Runs run() on the main looper 50 ms later, which sends onRefreshRNUi.
    if (mHandler != null) mHandler.postDelayed(this, 50);
  }

  /**
   * Keeps a player's own slot index in line with mVids, so its later callbacks (errors, buffering)
   * report the slot it now occupies.
   */
  private void resetPlayerId(int vid, int playerId) {
    SplitScreenPlayer splitScreenPlayer = mSplitScreenPlayers.get(vid);
    if (splitScreenPlayer != null) {
      splitScreenPlayer.setPlayerId(playerId);
    }
  }

  /**
   * The session is stopped before it is destroyed, and the field is nulled so the next initPlayer
   * builds a new one.
   */
  private void releaseMultiViews() {
    Log.i(NAME, "releaseMultiView");
    if (mMultiViews != null) {
      mMultiViews.stop();
      mMultiViews.destroy();
      mMultiViews = null;
    }
  }

  /**
   * Destroys every tracked player, then clears the error state so a channel that failed can be
   * tried again by a later view.
   */
  private void destroySplitScreenPlayer() {
    for (Map.Entry<Integer, SplitScreenPlayer> entry : mSplitScreenPlayers.entrySet()) {
      SplitScreenPlayer splitScreenPlayer = entry.getValue();
      if (splitScreenPlayer != null) {
        splitScreenPlayer.destroy();
      }
    }
    mSplitScreenPlayers.clear();
    mErrorChannelIds.clear();
    mPlayerErrorMessages.clear();
  }

  /**
   * Only reaches players still in the map; onPlayerError removes failed ones.
   */
  private void resumeMultiView(){
    for (Map.Entry<Integer, SplitScreenPlayer> entry : mSplitScreenPlayers.entrySet()) {
      SplitScreenPlayer splitScreenPlayer = entry.getValue();
      if (splitScreenPlayer != null) {
        splitScreenPlayer.resume();
      }
    }
  }

  private void pauseMultiView(){
    for (Map.Entry<Integer, SplitScreenPlayer> entry : mSplitScreenPlayers.entrySet()) {
      SplitScreenPlayer splitScreenPlayer = entry.getValue();
      if (splitScreenPlayer != null) {
        splitScreenPlayer.pause();
      }
    }
  }

  /**
   * Order matters: trackers are stopped while players still exist, then players are destroyed
   * (which empties the map), then the session is released, then views are detached. An exception
   * is logged and the remaining steps are skipped.
   */
  private void destroySplitScreenView() {
    try {
      fireStopYouBora();
      destroySplitScreenPlayer();
      releaseMultiViews();
      mRootView = null;
      mContainerRl = null;
      mContainerLl = null;
      if (mContainer_0 != null) {
        mContainer_0.removeAllViews();
        mContainer_0 = null;
      }
      if (mContainer_1 != null) {
        mContainer_1.removeAllViews();
        mContainer_1 = null;
      }
      if (mContainer_2 != null) {
        mContainer_2.removeAllViews();
        mContainer_2 = null;
      }
      if (mContainer_3 != null) {
        mContainer_3.removeAllViews();
        mContainer_3 = null;
      }
      // Dropping the handler lets createViewInstance make a new one; a refresh already posted
      // still runs but finds mRootView null.
      mHandler = null;
    } catch (Exception e) {
      Log.e(NAME, "destroySplitScreenView error: " + e.toString());
    }
  }

  /**
   * Sizes the main column and the centered slot-0 container, and makes the slot's first child (a
   * surface or a message text) fill it.
   */
  private void setMainMultiViewLP() {
    if (mContainerRl != null) {
      mContainerRl.setLayoutParams(new LinearLayout.LayoutParams(mMainScreenWidth, mMainScreenHeight));
    }
    if (mContainer_0 != null) {
      RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(mMainScreenWidth, mMainScreenHeight);
      layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
      mContainer_0.setLayoutParams(layoutParams);
      View mSurface = mContainer_0.getChildAt(0);
      if (mSurface != null) {
        mSurface.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
      }
    }
  }

  /**
   * Calls fireStop on the tracker each player returns, skipping players that have none.
   */
  private void fireStopYouBora() {
    for (Map.Entry<Integer, SplitScreenPlayer> entry : mSplitScreenPlayers.entrySet()) {
      SplitScreenPlayer splitScreenPlayer = entry.getValue();
      if (splitScreenPlayer != null) {
        SplitScreenYoubora yBora = splitScreenPlayer.getYouBora();
        if (yBora != null) yBora.fireStop();
      }
    }
  }

  /**
   * The secondary column is mSecondaryScreenWidth wide, fills the height, and is separated from
   * the main column by DIVIDER_WIDTH.
   */
  private void setSecondaryMultiViewLP() {
    if (mContainerLl != null) {
      LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(mSecondaryScreenWidth, LinearLayout.LayoutParams.MATCH_PARENT);
      layoutParams.leftMargin = DIVIDER_WIDTH;
      mContainerLl.setLayoutParams(layoutParams);
    }
    setSecondaryLP(mContainerRl_1, mContainer_1);
    setSecondaryLP(mContainerRl_2, mContainer_2);
    setSecondaryLP(mContainerRl_3, mContainer_3);

    // Runs after setSecondaryLP to replace row 2's params with the same size plus top and bottom
    // margins, giving a divider above and below the middle row. At density 3 each margin is about
    // 3 px.
    if (mContainerRl_2 != null) {
      LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(mSecondaryScreenWidth, mSecondaryScreenHeight);
      layoutParams.topMargin = DIVIDER_WIDTH;
      layoutParams.bottomMargin = DIVIDER_WIDTH;
      mContainerRl_2.setLayoutParams(layoutParams);
    }
  }

  /**
   * Sets the outer row's LinearLayout params and the inner slot's RelativeLayout params. Only a
   * SurfaceView child is stretched to fill; a message TextView keeps the margins set in
   * addMessageTextView.
   */
  private void setSecondaryLP(RelativeLayout containerRl, RelativeLayout container) {
    if (containerRl != null) {
      containerRl.setLayoutParams(new LinearLayout.LayoutParams(mSecondaryScreenWidth, mSecondaryScreenHeight));
    }
    if (container != null) {
      container.setLayoutParams(new RelativeLayout.LayoutParams(mSecondaryScreenWidth, mSecondaryScreenHeight));
      View mSurface = container.getChildAt(0);
      if (mSurface != null && mSurface instanceof SurfaceView) {
        mSurface.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
      }
    }
  }

  /**
   * The last applied language is stored as a tag on mRootView under the mv_container_rl id. On the
   * first call the tag is null, so no player switches and the value is only recorded. Example: tag
   * A and prop B switches each non-failed player to B; tag B and prop B does nothing.
   */
  private void switchLanguage(){
    String currentLanguage = null;
    if (mRootView != null) currentLanguage = (String) mRootView.getTag(R.id.mv_container_rl);
    Log.e(NAME, "switchVOPlayerLanguage currentLanguage: " + currentLanguage + ", mLanguage: " + mLanguage);
    if (!TextUtils.isEmpty(currentLanguage) && !currentLanguage.equals(mLanguage)) {
      for (Map.Entry<Integer, SplitScreenPlayer> entry : mSplitScreenPlayers.entrySet()) {
        SplitScreenPlayer splitScreenPlayer = entry.getValue();
        if (splitScreenPlayer != null) {
          String channelId = splitScreenPlayer.getChannelId();
          // Failed channels were removed from the map, but this check also skips any remaining
          // player whose channel is marked failed.
          if (mErrorChannelIds.contains(channelId)) continue;
          // For the two channel ids listed, the player's url and channel id are recomputed from
          // the current props before switching.
          if ("ELVA_ENG".equals(channelId) ||
            "ELVA_CAN_MAN".equals(channelId)) {
            splitScreenPlayer.setUrl(getMainChannelUrl(mMainScreenChannelId, mSecondaryScreenChannelId1, mSecondaryScreenChannelId2, mSecondaryScreenChannelId3));
            splitScreenPlayer.setChannelId(SplitScreenUtils.getMainChannelId(mMainScreenChannelId, mSecondaryScreenChannelId1, mSecondaryScreenChannelId2, mSecondaryScreenChannelId3));
          }
          splitScreenPlayer.switchLanguage(mMultiViews, mLanguage);
        }
      }
    }
    if (mRootView != null) mRootView.setTag(R.id.mv_container_rl, mLanguage);
  }

  /**
   * Checks slots in order 0 to 3 and returns the url prop of the first slot whose channel id is
   * one of the two listed, or null if none matches. Example: slot 0 has another id and slot 1
   * matches, so mSecondaryScreenUrl1 is returned.
   */
  public String getMainChannelUrl(String channelId0, String channelId1, String channelId2, String channelId3) {
    if ("ELVA_ENG".equals(channelId0)
            || "ELVA_CAN_MAN".equals(channelId0)) {
      return mMainScreenUrl;
    }
    if ("ELVA_ENG".equals(channelId1)
            || "ELVA_CAN_MAN".equals(channelId1)) {
      return mSecondaryScreenUrl1;
    }
    if ("ELVA_ENG".equals(channelId2)
            || "ELVA_CAN_MAN".equals(channelId2)) {
      return mSecondaryScreenUrl2;
    }
    if ("ELVA_ENG".equals(channelId3)
            || "ELVA_CAN_MAN".equals(channelId3)) {
      return mSecondaryScreenUrl3;
    }
    return null;
  }

  /**
   * If the slot already shows a TextView only its text is replaced; otherwise the slot is emptied
   * and a fresh text view is inflated. A null container does nothing.
   */
  private void addMessageTextView(RelativeLayout container, String text, int playerId){
    if (container == null) return;
    View mChildView = container.getChildAt(0);
    if (mChildView != null && mChildView instanceof TextView) {
      if (mChildView != null && mChildView instanceof TextView) {
        ((TextView) mChildView).setText(text);
      }
      return;
    }
    container.removeAllViews();
    TextView textView = (TextView) LayoutInflater.from(mContext).inflate(R.layout.split_screen_not_available_view, null);
    textView.setText(text);
    RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
    // Slot 2 gets d_2 top and bottom margins on its message view.
    if (playerId == 2) {
      layoutParams.topMargin = (int) mContext.getResources().getDimension(R.dimen.d_2);
      layoutParams.bottomMargin = (int) mContext.getResources().getDimension(R.dimen.d_2);
    }
    textView.setLayoutParams(layoutParams);
    container.addView(textView);
  }

  /**
   * Marks the channel failed, drops the slot's player from the map so pause, resume and language
   * switching skip it, sends onError to JS, then shows and stores the error text and requests a
   * refresh.
   */
  private void onPlayerError(String errorMessage, int playerId, String channelId) {
    if (!mErrorChannelIds.contains(channelId)) mErrorChannelIds.add(channelId);
    // Finds the player through mVids, which resetPlayerId keeps matched to the player's current
    // slot after swaps.
    mSplitScreenPlayers.remove(mVids[playerId]);
    WritableMap event = Arguments.createMap();
    event.putString("message", errorMessage);
    event.putInt("screenId", playerId);
    event.putString("channelId", channelId);
    if (mRootView != null) VOPlayerUtils.nativeToRnData(mContext, mRootView.getId(), mOnError, event);

    // Example: mErrorText "Error" and message "404" give "Error(404)".
    String errorMsg = mErrorText + "(" + errorMessage + ")";
    Log.i(NAME, "onError errorMsg: " + errorMsg + ", playerId: " + playerId);
    RelativeLayout container = null;
    // An id outside 0 to 3 leaves container null, so no text is shown, but the error is still
    // recorded and reported.
    switch (playerId) {
      case 0:
        container = mContainer_0;
        break;
      case 1:
        container = mContainer_1;
        break;
      case 2:
        container = mContainer_2;
        break;
      case 3:
        container = mContainer_3;
        break;
    }
    mPlayerErrorMessages.put(channelId, errorMsg);
    addMessageTextView(container, errorMsg, playerId);
    if (mRootView != null) VOPlayerUtils.nativeToRnData(mContext, mRootView.getId(), mOnRefreshRNUi, null);
  }

  /**
   * Runnable target posted by resetMultiView; it sends a refresh only while a root view exists.
   */
  @Override
  public void run() {
    if (mRootView != null) VOPlayerUtils.nativeToRnData(mContext, mRootView.getId(), mOnRefreshRNUi, null);
  }

  @Override
  public void onError(String errorMessage, int playerId, String channelId) {
    // Concatenating "" turns a null message into the string "null", so the event and the text
    // always get a string.
    onPlayerError(errorMessage + "", playerId, channelId);
  }

  @Override
  public void onBufferingStart(int playerId) {
    // Only the slot equal to mMainViewId reports buffering to JS; the other slots' events are
    // dropped.
    if (mRootView != null && playerId == mMainViewId) {
      VOPlayerUtils.nativeToRnData(mContext, mRootView.getId(), mOnBufferingStart, null);
    }
  }

  @Override
  public void onBufferingStop(int playerId) {
    if (mRootView != null && playerId == mMainViewId) {
      VOPlayerUtils.nativeToRnData(mContext, mRootView.getId(), mOnBufferingEnd, null);
    }
  }
}
