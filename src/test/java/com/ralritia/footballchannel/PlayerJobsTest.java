package com.ralritia.footballchannel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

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

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/** J29, J30: the player views from the app's view managers; runs end at the player licence check. */
@RunWith(RobolectricTestRunner.class)
public class PlayerJobsTest {
    private final List<String> events = new ArrayList<>();
    private MainActivity main;
    private MainApplication app;

    @Before
    public void setUp() {
        app = (MainApplication) RuntimeEnvironment.getApplication();
        ReactContext.setJSListener((module, method, args) -> events.add(method + " " + Arrays.toString(args)));
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @After
    public void tearDown() {
        ReactContext.setJSListener(null);
    }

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
        for (int i = 0; i < props.length; i += 2) map.put((String) props[i], props[i + 1]);
        vm.updateProperties(view, JavaOnlyMap.from(map));
        shadowOf(Looper.getMainLooper()).idle();
        return view;
    }

    private String joined() {
        return String.join("\n", events);
    }

    @Test
    public void playerViewEndsAtTheLicenceErrorAndIsDestroyedByCommand() throws Exception {
        View view = view("VOPlayerView", "url", "http://127.0.0.1:1/a.m3u8", "channelId", "1", "bitrate", 350.0);
        assertTrue(joined(), joined().contains("onPlayError"));
        ViewManager vm = app.getReactNativeHost().getReactInstanceManager().getViewManagers().get("VOPlayerView");
        vm.receiveCommand(view, 1, JavaOnlyArray.from(Arrays.asList("js")));
    }

    @Test
    public void splitScreenReportsTheLicenceErrorPerScreenAndSwitchesChannel() throws Exception {
        View view = view("NativeSplitScreenView", "isShowMainScreen", true,
                "mainScreenUrl", "http://127.0.0.1:1/a.m3u8", "mainScreenChannelId", "1");
        assertTrue(joined(), joined().contains("onError") && joined().contains("channelId=1"));
        events.clear();
        ViewManager vm = app.getReactNativeHost().getReactInstanceManager().getViewManagers().get("NativeSplitScreenView");
        vm.receiveCommand(view, 1, JavaOnlyArray.from(Arrays.asList(1.0)));
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(200));
        assertTrue(joined(), joined().contains("onRefreshRNUi"));
    }

    @Test
    public void playerViewHoldsOneSurfaceWhicheverConstructorMadeIt() {
        assertEquals(1, new VOPlayerView(main).getChildCount());
    }

    /** J13: audio focus asked for through the bridge; a loss reaches JavaScript as onAudioFocusChange. */
    @Test
    public void audioFocusLossReachesJavaScript() {
        BridgeModule bridge = (BridgeModule) app.getReactNativeHost().getReactInstanceManager().getNativeModules().get("JCNativeBridge");
        bridge.requestAndroidAudioFocus();
        android.media.AudioManager am = (android.media.AudioManager) app.getSystemService(android.content.Context.AUDIO_SERVICE);
        shadowOf(am).getLastAudioFocusRequest().listener.onAudioFocusChange(android.media.AudioManager.AUDIOFOCUS_LOSS);
        assertTrue(joined(), joined().contains("onAudioFocusChange") && joined().contains("isAudioFocusLoss"));
        bridge.releaseAndroidAudioFocus();
    }
}
