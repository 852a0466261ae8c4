/*
 * Drives the app's React Native view managers and bridge module inside Robolectric and records
 * every call made into JavaScript, so each test can search the joined event text for the names it
 * expects. setUp installs the recording listener and launches MainActivity, which the view helper
 * needs for its ThemedReactContext and root view; tearDown removes the listener. Each player test
 * builds a view through the helper, which drains the main looper so queued player work has run,
 * then sends view manager commands or bridge calls. It then checks what JavaScript heard, or which
 * services Robolectric saw start, stop and leave the foreground.
 */
package com.ralritia.footballchannel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.media.AudioManager;
import android.os.Looper;
import android.view.View;

import com.facebook.react.bridge.JavaOnlyArray;
import com.facebook.react.bridge.JavaOnlyMap;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.ViewManager;
import com.ralritia.footballchannel.ui.VOPlayer.VOPlayerView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/** The player views from the app's view managers; runs end at the player licence check. */
@RunWith(RobolectricTestRunner.class)
public class PlayerJobsTest {
    /**
     * Every JavaScript call as "method [args]", in arrival order; one test clears it partway so
     * that later checks see only later calls.
     */
    private final List<String> events = new ArrayList<>();
    private MainActivity main;
    private MainApplication app;

    @Before
    public void setUp() {
        app = (MainApplication) RuntimeEnvironment.getApplication();
        // The listener is set through a static method, so it is installed before the activity is
        // built to catch calls made during startup too.
        ReactContext.setJSListener((module, method, args) -> events.add(method + " " + Arrays.toString(args)));
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @After
    public void tearDown() {
        // Removes the static listener so it does not keep appending to this test's list after the
        // test ends.
        ReactContext.setJSListener(null);
    }

    /**
     * Creates a view through the named manager and adds it to each ReactRootView under the
     * activity's content view. It then applies props given as alternating name and value pairs,
     * e.g. ("url", u, "channelId", "1") becomes {url=u, channelId=1}, and drains the main looper
     * so work the props posted has run before the caller asserts. The raw ViewManager type is why
     * unchecked warnings are suppressed.
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    private View view(String manager, Object... props) throws Exception {
        ViewManager vm = app.getReactNativeHost().getReactInstanceManager().getViewManagers().get(manager);
        ThemedReactContext context = new ThemedReactContext(
                (ReactApplicationContext) app.getReactNativeHost().getReactInstanceManager().getCurrentReactContext(), main);
        View view = vm.createView(context);
        android.view.ViewGroup content = main.findViewById(android.R.id.content);
        for (int i = 0; i < content.getChildCount(); i++) {
            if (content.getChildAt(i) instanceof com.facebook.react.ReactRootView) ((android.view.ViewGroup) content.getChildAt(i)).addView(view);
        }
        java.util.Map<String, Object> map = new java.util.LinkedHashMap<>();
        // Pairs are read two at a time, so an odd count throws ArrayIndexOutOfBoundsException on
        // the last name.
        for (int i = 0; i < props.length; i += 2) map.put((String) props[i], props[i + 1]);
        vm.updateProperties(view, JavaOnlyMap.from(map));
        // idle runs every task already due on the main looper; it does not move the clock forward
        // for delayed tasks.
        shadowOf(Looper.getMainLooper()).idle();
        return view;
    }

    /**
     * One newline-separated string of all events, used both as the text searched and as the
     * assertion's failure message.
     */
    private String joined() {
        return String.join("\n", events);
    }

    @Test
    public void playerViewEndsAtTheLicenceErrorAndIsDestroyedByCommand() throws Exception {
        // Port 1 on loopback gives the player a url it cannot stream; bitrate is a double because
        // numbers from JavaScript arrive as doubles.
        View view = view("VOPlayerView", "url", "http://127.0.0.1:1/a.m3u8", "channelId", "1", "bitrate", 350.0);
        assertTrue(joined(), joined().contains("onPlayError"));
        ViewManager vm = app.getReactNativeHost().getReactInstanceManager().getViewManagers().get("VOPlayerView");
        // Command 1 with a single string argument; the test passes if receiveCommand returns
        // without throwing.
        vm.receiveCommand(view, 1, JavaOnlyArray.from(Arrays.asList("js")));
    }

    /** JavaScript sends the destroy command without arguments: an empty array. */
    @Test
    public void playerViewIsDestroyedByACommandWithoutArguments() throws Exception {
        View view = view("VOPlayerView", "url", "http://127.0.0.1:1/a.m3u8", "channelId", "1");
        ViewManager vm = app.getReactNativeHost().getReactInstanceManager().getViewManagers().get("VOPlayerView");
        // An empty array, so the command handler must not read index 0.
        vm.receiveCommand(view, 1, JavaOnlyArray.from(new ArrayList<>()));
    }

    @Test
    public void splitScreenReportsTheLicenceErrorPerScreenAndSwitchesChannel() throws Exception {
        // Only the main screen is shown and given a channel; its error event carries the channel
        // id, found as channelId=1 in the map's text.
        View view = view("NativeSplitScreenView", "isShowMainScreen", true,
                "mainScreenUrl", "http://127.0.0.1:1/a.m3u8", "mainScreenChannelId", "1");
        assertTrue(joined(), joined().contains("onError") && joined().contains("channelId=1"));
        // Cleared so that onRefreshRNUi can only have come from the command below.
        events.clear();
        ViewManager vm = app.getReactNativeHost().getReactInstanceManager().getViewManagers().get("NativeSplitScreenView");
        // Command 1 with 1.0, the slot of a secondary screen, sent as a JavaScript number.
        vm.receiveCommand(view, 1, JavaOnlyArray.from(Arrays.asList(1.0)));
        // idleFor moves the clock 200 ms forward, so tasks the command posted with a delay up to
        // that length also run before the check.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(200));
        assertTrue(joined(), joined().contains("onRefreshRNUi"));
    }

    @Test
    public void playerViewHoldsOneSurfaceWhicheverConstructorMadeIt() {
        // One child is expected: the surface the constructor adds, here with the plain activity as
        // its context and no ThemedReactContext.
        assertEquals(1, new VOPlayerView(main).getChildCount());
    }

    /** Audio focus asked for through the bridge; a loss reaches JavaScript as onAudioFocusChange. */
    @Test
    public void audioFocusLossReachesJavaScript() {
        // JCNativeBridge is the name under which the bridge module is registered with React
        // Native.
        BridgeModule bridge = (BridgeModule) app.getReactNativeHost().getReactInstanceManager().getNativeModules().get("JCNativeBridge");
        bridge.requestAndroidAudioFocus();
        android.media.AudioManager am = (android.media.AudioManager) app.getSystemService(android.content.Context.AUDIO_SERVICE);
        // Robolectric's audio manager shadow keeps the last focus request; calling its listener
        // with AUDIOFOCUS_LOSS acts as the system taking the focus away.
        shadowOf(am).getLastAudioFocusRequest().listener.onAudioFocusChange(android.media.AudioManager.AUDIOFOCUS_LOSS);
        assertTrue(joined(), joined().contains("onAudioFocusChange") && joined().contains("isAudioFocusLoss"));
        // Gives up the focus the test asked for.
        bridge.releaseAndroidAudioFocus();
    }

    /** The tip overlay's props (dp) reach the view, which dims all but the box and draws the circle in it. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void tipHelpBackgroundDimsAroundTheBoxItsPropsPlace() throws Exception {
        // The props are dp values; the view converts them with the display density, so the pixel
        // checks below multiply by the same density.
        View view = view("RCTTipHelpBackgroundView", "circleTop", 40.0, "circleLeft", 20.0, "circleWidth", 64.0,
                "circleHeight", 64.0, "viewWidth", 200.0, "viewHeight", 300.0);
        float density = view.getResources().getDisplayMetrics().density;
        // The view is measured and laid out by hand at 200 by 300 dp, so it has a size when drawn
        // into the bitmap.
        int w = (int) (200 * density), h = (int) (300 * density);
        view.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, w, h);
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        // Alpha 153 of 255, 60 percent black, the colour expected everywhere outside the box.
        int dim = Color.argb(153, 0, 0, 0);
        // top, left, right and bottom strips; the box's middle shows the circle, its corner the screen below
        int[][] dimmed = {{100, 20}, {10, 70}, {150, 70}, {100, 200}};
        // Each point, converted to pixels, lies above, left of, right of or below the box spanning
        // x 20 to 84 and y 40 to 104 dp, and must be exactly the dim colour.
        for (int[] p : dimmed) assertEquals(dim, bitmap.getPixel((int) (p[0] * density), (int) (p[1] * density)));
        // (52, 72) dp is the centre of the 64 dp box placed at left 20 and top 40, where the
        // circle is expected white.
        assertEquals(Color.WHITE, bitmap.getPixel((int) (52 * density), (int) (72 * density)));
        // (21, 41) dp is inside the box but about 44 dp from the centre, beyond the 32 dp radius,
        // so the pixel is expected fully transparent.
        assertEquals(0, Color.alpha(bitmap.getPixel((int) (21 * density), (int) (41 * density))));
    }

    /**
     * The bridge's audio services. startAudioService plays the stream in a foreground service
     * that holds the audio focus until stopAudioService; startVOPlayerAudioService's service ends
     * at the player licence error, told to JavaScript, and stopVOPlayerAudioService ends it.
     */
    @Test
    public void audioServicesStartAndStopThroughTheBridge() {
        BridgeModule bridge = (BridgeModule) app.getReactNativeHost().getReactInstanceManager().getNativeModules().get("JCNativeBridge");
        AudioManager am = (AudioManager) app.getSystemService(android.content.Context.AUDIO_SERVICE);
        // Whatever the module calls back with is recorded as a "callback [...]" event.
        bridge.startAudioService("http://127.0.0.1:1/audio.m3u8", args -> events.add("callback " + Arrays.toString(args)));
        // host checks that this call started AudioService and runs that intent as the system
        // would.
        ServiceController<AudioService> audio = host(AudioService.class);
        // A foreground notification is expected once onStartCommand has run.
        assertNotNull(shadowOf(audio.get()).getLastForegroundNotification());
        // Kept so it can be compared with the request the service abandons when it is destroyed.
        android.media.AudioFocusRequest focus = shadowOf(am).getLastAudioFocusRequest().audioFocusRequest;
        bridge.stopAudioService();
        // Robolectric only records the stop request, so the test destroys the service by hand
        // next.
        assertEquals(AudioService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
        audio.destroy();
        // The same request object must come back as abandoned, so the service gave up exactly the
        // focus it asked for.
        assertEquals(focus, shadowOf(am).getLastAbandonedAudioFocusRequest());

        bridge.startVOPlayerAudioService("http://127.0.0.1:1/audio.m3u8", "en");
        ServiceController<com.ralritia.footballchannel.ui.audio.VOPlayerAudioService> vo = host(com.ralritia.footballchannel.ui.audio.VOPlayerAudioService.class);
        // Drains the looper so the service's player has reported its error to JavaScript before
        // the check.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(joined(), joined().contains("VOPlayerAudioService") && joined().contains("isStopPlayer=false"));
        bridge.stopVOPlayerAudioService();
        assertEquals(vo.get().getClass().getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
        vo.destroy();
        // After destroy the service must have left the foreground.
        assertTrue(shadowOf(vo.get()).isForegroundStopped());
    }

    /** Runs the service the app started, as the system would. */
    private <T extends android.app.Service> ServiceController<T> host(Class<T> type) {
        // Takes the next intent recorded from startService, so each call consumes one started
        // service, in order.
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(type.getName(), started.getComponent().getClassName());
        // create runs before startCommand, as onCreate precedes onStartCommand on a device; the
        // arguments are no flags and start id 1.
        return Robolectric.buildService(type, started).create().startCommand(0, 1);
    }
}
