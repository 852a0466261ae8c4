/*
 * Swaps the app's player engine for the Engine subclass below, which logs each call the app makes
 * and lets the test push player events into the listener the app registered. Each player test
 * first lets the view or service open its own engine, then replaces that field through reflection
 * and sets props or sends commands. Assertions compare the Engine's call log with the expected
 * order and the JavaScript events caught by the ReactContext listener. The split-screen test
 * instead reads the view manager's private fields and calls a screen player's listener directly.
 */
package com.ralritia.footballchannel;

import static com.telvinex.OSMPPlayer.VOCommonPlayerListener.VO_OSMP_CB_EVENT_ID.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.react.bridge.JavaOnlyArray;
import com.facebook.react.bridge.JavaOnlyMap;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.ViewManager;
import com.ralritia.footballchannel.ui.SplitScreenView.SplitScreenPlayer;
import com.ralritia.footballchannel.ui.VOPlayer.ReactVOPlayerViewManager;
import com.ralritia.footballchannel.ui.VOPlayer.VOPlayer;
import com.ralritia.footballchannel.ui.audio.VOPlayerAudio;
import com.ralritia.footballchannel.ui.audio.VOPlayerAudioService;
import com.telvinex.OSMPPlayer.VOCommonPlayerAssetSelection;
import com.telvinex.OSMPPlayer.VOCommonPlayerListener;
import com.telvinex.OSMPPlayer.VOOSMPOpenParam;
import com.telvinex.OSMPPlayer.VOOSMPType;
import com.telvinex.OSMPPlayer.VOOSMPType.VO_OSMP_RETURN_CODE;
import com.telvinex.OSMPPlayer.VOOSMPType.VO_OSMP_STATE;
import com.telvinex.OSMPPlayerImpl.VOCommonPlayerImpl;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * The player rules past the licence check. The stand-in engine never passes it, so each test hands
 * the app's player an engine that has: three renditions, three audio languages, and the events the
 * SDK sends after a good open, delivered to the listener the app set on it.
 */
@RunWith(RobolectricTestRunner.class)
public class PlayerRulesTest {
    /**
     * Success code returned by each Engine override that returns a code, and sent as the parameter
     * of the open-finished event.
     */
    private static final VO_OSMP_RETURN_CODE NONE = VO_OSMP_RETURN_CODE.VO_OSMP_ERR_NONE;
    private final List<String> events = new ArrayList<>();
    private MainApplication app;
    private MainActivity main;

    /**
     * Overrides only what the app calls in these tests; every state change made through state() is
     * also sent to the listener as a play-state event.
     */
    static class Engine extends VOCommonPlayerImpl {
        /**
         * Ordered log of the app's calls, e.g. "open url", "video 2", "commit"; a synchronized
         * list, so appends from any thread are safe.
         */
        final List<String> calls = Collections.synchronizedList(new ArrayList<>());
        /**
         * Counted down by destroy, so a test can wait for the app to destroy the engine on another
         * thread.
         */
        final CountDownLatch destroyed = new CountDownLatch(1);
        /**
         * Set by the app through setOnEventListener or by the test directly; send throws
         * NullPointerException while it is null.
         */
        VOCommonPlayerListener listener;
        /**
         * getPlayerState reports this field, so the app's state checks see whatever the test or
         * the overrides last set.
         */
        VO_OSMP_STATE state = VO_OSMP_STATE.VO_OSMP_STATE_INITIALIZED;

        @Override public VO_OSMP_RETURN_CODE setOnEventListener(VOCommonPlayerListener l) { listener = l; return NONE; }
        @Override public VO_OSMP_STATE getPlayerState() { return state; }
        /**
         * Logs the url and moves to OPENING, sending that event; the open never finishes here, so
         * opened() must be called before anything that waits for OPEN_FINISHED.
         */
        @Override public VO_OSMP_RETURN_CODE open(String url, VOOSMPType.VO_OSMP_SRC_FLAG f, VOOSMPType.VO_OSMP_SRC_FORMAT s, VOOSMPOpenParam p) {
            calls.add("open " + url);
            state(VO_OSMP_STATE.VO_OSMP_STATE_OPENING);
            return NONE;
        }
        @Override public VO_OSMP_RETURN_CODE start() { state(VO_OSMP_STATE.VO_OSMP_STATE_PLAYING); return NONE; }
        /**
         * stop and close change the state without sending an event, unlike open and start.
         */
        @Override public VO_OSMP_RETURN_CODE stop() { state = VO_OSMP_STATE.VO_OSMP_STATE_STOPPED; return NONE; }
        @Override public VO_OSMP_RETURN_CODE close() { state = VO_OSMP_STATE.VO_OSMP_STATE_INITIALIZED; return NONE; }
        @Override public VO_OSMP_RETURN_CODE destroy() { destroyed.countDown(); return NONE; }
        /**
         * Three renditions and three audio tracks, indexed 0 to 2 in the order of the arrays
         * below.
         */
        @Override public int getVideoCount() { return 3; }
        @Override public int getAudioCount() { return 3; }
        /**
         * Index 0 is 2000000 bps, 1 is 500000 and 2 is 350000, so the lowest rendition is index 2.
         */
        @Override public VOOSMPAssetProperty getVideoProperty(int i) { return track("bitrate", new String[]{"2000000", "500000", "350000"}[i]); }
        /**
         * Index 0 is yue, 1 eng and 2 cmn; the app's language codes are matched against these.
         */
        @Override public VOOSMPAssetProperty getAudioProperty(int i) { return track("language", new String[]{"yue", "eng", "cmn"}[i]); }
        @Override public VO_OSMP_RETURN_CODE selectVideo(int i) { calls.add("video " + i); return NONE; }
        @Override public VO_OSMP_RETURN_CODE selectAudio(int i) { calls.add("audio " + i); return NONE; }
        @Override public VO_OSMP_RETURN_CODE commitSelection() { calls.add("commit"); return NONE; }
        @Override public VO_OSMP_RETURN_CODE setInitialBitrate(int b) { calls.add("initial " + b); return NONE; }
        /**
         * Logged lower bound first: upper 450000 and lower 350000 become "bitrates 350000-450000".
         */
        @Override public VO_OSMP_RETURN_CODE setBitrateThreshold(int upper, int lower) { calls.add("bitrates " + lower + "-" + upper); return NONE; }
        /**
         * Only the first preferred language is logged.
         */
        @Override public VO_OSMP_RETURN_CODE setPreferredAudioLanguage(String[] l) { calls.add("prefer " + l[0]); return NONE; }

        /**
         * Stores the new state and reports it as a play-state change carrying the state's numeric
         * value.
         */
        void state(VO_OSMP_STATE to) {
            state = to;
            send(VO_OSMP_CB_PLAYSTATE_CHANGED, to.getValue());
        }

        /**
         * Calls the listener on the current thread, with 0 and null for the second parameter and
         * the payload.
         */
        void send(VOCommonPlayerListener.VO_OSMP_CB_EVENT_ID id, int param1) {
            listener.onVOEvent(id, param1, 0, null);
        }

        /** The open past the licence check. */
        void opened() {
            // The state is set directly, so only OPEN_FINISHED is sent and no play-state change.
            state = VO_OSMP_STATE.VO_OSMP_STATE_OPENED;
            send(VO_OSMP_SRC_CB_OPEN_FINISHED, NONE.getValue());
        }
    }

    /**
     * A track with a single property; the value is a String even for bitrates, so the app has to
     * read the number from text.
     */
    private static VOCommonPlayerAssetSelection.VOOSMPAssetProperty track(String key, String value) {
        return new VOCommonPlayerAssetSelection.VOOSMPAssetProperty() {
            public int getPropertyCount() { return 1; }
            public String getKey(int i) { return key; }
            public Object getValue(int i) { return value; }
        };
    }

    @Before
    public void setUp() {
        app = (MainApplication) RuntimeEnvironment.getApplication();
        // Installed before the activity is built, like the recording listener in the other player
        // tests, and removed in tearDown.
        ReactContext.setJSListener((module, method, args) -> events.add(method + " " + Arrays.toString(args)));
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @After
    public void tearDown() {
        ReactContext.setJSListener(null);
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private static void props(ViewManager vm, View view, Object... props) throws Exception {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < props.length; i += 2) map.put((String) props[i], props[i + 1]);
        vm.updateProperties(view, JavaOnlyMap.from(map));
    }

    /**
     * A VOPlayerView that JavaScript made for one stream and then moved to a second one, which the
     * app opened on the engine; the first open's licence failure reaches nobody.
     */
    private Engine playerView(ViewManager vm, View view) throws Exception {
        // These props open the view's own engine; bitrate 350 and language hk are kept by the view
        // and show up later in the new engine's call log.
        props(vm, view, "url", "http://127.0.0.1:1/a.m3u8", "channelId", "ELVA_ENG", "bitrate", 350.0, "language", "hk");
        Engine engine = new Engine();
        // A static field on the manager, so the view and this test reach the same player.
        VOPlayer player = ReactVOPlayerViewManager.VOPLAYER;
        // The engine the first props opened, kept so its listener can be cleared after the swap.
        VOCommonPlayerImpl standIn = ReflectionHelpers.getField(player, "mVOCommonPlayer");
        ReflectionHelpers.setField(player, "mVOCommonPlayer", engine);
        // Called after the field is set, so it reads the new mVOCommonPlayer.
        player.rebuildAdapter();
        // Done before the looper is drained, so anything the first engine has queued finds no
        // listener.
        standIn.setOnEventListener(null);
        // Only the url changes; the view is expected to reapply its kept bitrate and language to
        // the new engine before opening it.
        props(vm, view, "url", "http://127.0.0.1:1/b.m3u8");
        // Runs what the url change posted, so the open has happened before the caller reads
        // engine.calls.
        shadowOf(Looper.getMainLooper()).idle();
        return engine;
    }

    private ViewManager manager(String name) {
        return app.getReactNativeHost().getReactInstanceManager().getViewManagers().get(name);
    }

    /**
     * Adds the view to the first child of the content view, the React root created by the
     * activity.
     */
    private View create(ViewManager vm) {
        View view = vm.createView(new ThemedReactContext(
                (ReactApplicationContext) app.getReactNativeHost().getReactInstanceManager().getCurrentReactContext(), main));
        ((ViewGroup) ((ViewGroup) main.findViewById(android.R.id.content)).getChildAt(0)).addView(view);
        return view;
    }

    /**
     * The stream's bitrate prop sets the engine's window (350 kbps to 100 kbps above; 3000 is the
     * whole ladder), its language the preferred track, then the track by its language code;
     * destroyVOPlayerView destroys the engine off the main thread and detaches the view from it.
     */
    @Test
    public void playerViewPropsChooseRenditionsAndLanguagesAndTheCommandDestroysIt() throws Exception {
        ViewManager vm = manager("VOPlayerView");
        View view = create(vm);
        Engine engine = playerView(vm, view);
        // 350 kbps gives the window 350000 to 450000 bps, and hk is expected to prefer yue, both
        // before the open.
        assertEquals(Arrays.asList("bitrates 350000-450000", "prefer yue", "open http://127.0.0.1:1/b.m3u8"), engine.calls);
        // Finishing the open is what lets later prop changes reach the engine as track selections.
        engine.opened();
        // Cleared so the next check sees only the calls from the two prop updates.
        engine.calls.clear();
        // cn is expected to select audio index 2, cmn, then commit; 3000 gives the window from
        // 350000 up to 2100000, the top rendition of 2000000 plus 100000.
        props(vm, view, "language", "cn", "bitrate", 3000.0);
        // 500 kbps gives 500000 to 600000.
        props(vm, view, "bitrate", 500.0);
        assertEquals(Arrays.asList("audio 2", "commit", "bitrates 350000-2100000", "bitrates 500000-600000"), engine.calls);

        events.clear();
        // The engine is expected to be destroyed on another thread, so the test waits up to 5
        // seconds on the latch instead of checking at once.
        vm.receiveCommand(view, 1, JavaOnlyArray.from(Collections.singletonList("js")));
        assertTrue(engine.destroyed.await(5, TimeUnit.SECONDS));
        assertNull(ReactVOPlayerViewManager.VOPLAYER);
        // An event the old engine sends after the command must produce no JavaScript event at all.
        engine.send(VO_OSMP_SRC_CB_CONNECTION_FAIL, 0);
        assertEquals(Collections.emptyList(), events);
    }

    /**
     * Engine events reach the view's JavaScript props: one onBufferingStart and one onBufferingEnd
     * however the video and audio buffering overlap, and an error as its event number. The view
     * hands the player's Kotlin adapter to Youbora once the open succeeds, which reports the view.
     */
    @Test
    public void engineEventsReachJavaScriptAndYouboraThroughTheAdapter() throws Exception {
        ViewManager vm = manager("VOPlayerView");
        View view = create(vm);
        Engine engine = playerView(vm, view);
        engine.opened();
        // Moves to PLAYING, sending that play-state event, before the event list is cleared.
        engine.state(VO_OSMP_STATE.VO_OSMP_STATE_PLAYING);
        events.clear();
        // Video and audio buffering overlap as start, start, stop, stop; a single start and a
        // single end are expected, so the view must end buffering only once both have stopped.
        engine.send(VO_OSMP_CB_VIDEO_START_BUFFER, 1);
        engine.send(VO_OSMP_CB_AUDIO_START_BUFFER, 1);
        engine.send(VO_OSMP_CB_VIDEO_STOP_BUFFER, 0);
        engine.send(VO_OSMP_CB_AUDIO_STOP_BUFFER, 0);
        engine.send(VO_OSMP_SRC_CB_CONNECTION_FAIL, 0);
        // Each event text holds the view id, the event name and the payload, so the id is read
        // from the view.
        int id = view.getId();
        assertEquals(Arrays.asList("receiveEvent [" + id + ", onBufferingStart, null]", "receiveEvent [" + id + ", onBufferingEnd, null]",
                "receiveEvent [" + id + ", onPlayError, {message=(102)}]"), events);
        // Dropping the view is what logs the last report checked below, stop.
        vm.onDropViewInstance(view);

        List<String> reports = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Youbora")) {
            // Only INFO lines count, and only each line's first word, the report name.
            if (item.type == Log.INFO) reports.add(item.msg.split(" ")[0]);
        }
        // The last three reports in order: join when the open finished, buffer for the buffering,
        // stop when the view was dropped.
        assertEquals(Arrays.asList("join", "buffer", "stop"), reports.subList(reports.size() - 3, reports.size()));
    }

    /**
     * The audio service keeps its stream at the 350 kbps rendition and follows JavaScript's
     * language: a second start with the same url and another language switches the audio track.
     */
    @Test
    public void audioServiceHoldsTheLowRenditionAndSwitchesLanguage() {
        BridgeModule bridge = (BridgeModule) app.getReactNativeHost().getReactInstanceManager().getNativeModules().get("JCNativeBridge");
        // hk again, expected to map to yue, audio index 0.
        bridge.startVOPlayerAudioService("http://127.0.0.1:1/audio.m3u8", "hk");
        Intent started = shadowOf(app).getNextStartedService();
        ServiceController<VOPlayerAudioService> service = Robolectric.buildService(VOPlayerAudioService.class, started).create().startCommand(0, 1);
        // Runs exactly one main-looper task and leaves the rest queued until the engine swap below
        // is done.
        shadowOf(Looper.getMainLooper()).runOneTask();
        // The service's player and, inside it, the engine it opened, both read through reflection.
        VOPlayerAudio audio = ReflectionHelpers.getField(service.get(), "mVOPlayer");
        VOCommonPlayerImpl standIn = ReflectionHelpers.getField(audio, "mVOCommonPlayer");
        // The first engine's listener is cleared so its later events do not reach the audio
        // player.
        standIn.setOnEventListener(null);
        Engine engine = new Engine();
        // The audio player is itself the listener, so the test wires it in by hand instead of
        // through setOnEventListener.
        engine.listener = audio;
        ReflectionHelpers.setField(audio, "mVOCommonPlayer", engine);
        // Finishing the open is expected to select the 350 kbps rendition, video 2, and then the
        // hk track, audio 0, each followed by a commit.
        engine.opened();
        bridge.startVOPlayerAudioService("http://127.0.0.1:1/audio.m3u8", "en");
        // The second intent goes to the same running service as start id 2, as the system delivers
        // it to a started service.
        service.withIntent(shadowOf(app).getNextStartedService()).startCommand(0, 2);
        shadowOf(Looper.getMainLooper()).idle();
        // The last eight calls: four from the open, then video 2 again and audio 1, eng, for the
        // second start with en.
        assertEquals(Arrays.asList("video 2", "commit", "audio 0", "commit", "video 2", "commit", "audio 1", "commit"),
                engine.calls.subList(engine.calls.size() - 8, engine.calls.size()));
    }

    /**
     * switchChannel moves a secondary screen to the main slot: its surface goes there, and its
     * player now speaks for the main screen (its buffering reaches JavaScript, its error names
     * screen 0). The stand-in's queued licence failures are left unrun: the screens count as opened.
     */
    @Test
    public void switchChannelMovesASecondaryScreenAndItsEventsToTheMainSlot() throws Exception {
        ViewManager vm = manager("NativeSplitScreenView");
        View view = create(vm);
        // Both the main screen and secondary screen 1 are shown, each with its own url and
        // channel.
        props(vm, view, "isShowMainScreen", true, "mainScreenUrl", "http://127.0.0.1:1/a.m3u8", "mainScreenChannelId", "1",
                "isShowSecondaryScreen1", true, "secondaryScreenUrl1", "http://127.0.0.1:1/b.m3u8", "secondaryScreenChannelId1", "2");
        // mVids holds the keys of mSplitScreenPlayers by slot; index 1 gives the player of
        // secondary screen 1.
        int[] vids = ReflectionHelpers.getField(vm, "mVids");
        Map<Integer, SplitScreenPlayer> players = ReflectionHelpers.getField(vm, "mSplitScreenPlayers");
        SplitScreenPlayer second = players.get(vids[1]);
        ViewGroup mainSlot = ReflectionHelpers.getField(vm, "mContainer_0");
        // The secondary screen's surface, taken before the switch so the same object can be found
        // in the main slot afterwards.
        View surface = ((ViewGroup) ReflectionHelpers.getField(vm, "mContainer_1")).getChildAt(0);
        events.clear();
        // Before the switch a secondary screen's buffering reaches no JavaScript handler.
        second.onVOEvent(VO_OSMP_CB_VIDEO_START_BUFFER, 1, 0, null);
        assertEquals(Collections.emptyList(), events);

        // The looper is not drained, so the move is expected to finish during the receiveCommand
        // call itself.
        vm.receiveCommand(view, 1, JavaOnlyArray.from(Collections.singletonList(1.0)));
        assertSame(surface, mainSlot.getChildAt(0));
        second.onVOEvent(VO_OSMP_CB_VIDEO_START_BUFFER, 1, 0, null);
        second.onVOEvent(VO_OSMP_SRC_CB_CONNECTION_FAIL, 0, 0, null);
        // Its buffering now arrives as the view's onBufferingStart, and its connection failure as
        // onError naming screen 0 with the second screen's channel 2.
        assertEquals("receiveEvent [" + view.getId() + ", onBufferingStart, null]", events.get(0));
        assertTrue(events.get(1), events.get(1).contains("onError") && events.get(1).contains("screenId=0")
                && events.get(1).contains("channelId=2"));
    }
}
