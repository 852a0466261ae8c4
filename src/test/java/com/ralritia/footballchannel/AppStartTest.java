/*
 * Robolectric tests of the start path. LaunchActivity receives the launcher or app-to-app intent
 * and starts MainActivity, which is expected to finish it, register a fixed set of named native
 * modules and view managers, and later tell JavaScript about app-to-app events and the app going
 * to the background and back. launcherIntent resolves the launcher activity from the manifest, and
 * followTo takes the intent that activity started and builds MainActivity from it. JavaScript
 * calls are recorded as text through the static ReactContext listener, which tearDown clears.
 */
package com.ralritia.footballchannel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.facebook.react.ReactInstanceManager;
import com.facebook.react.bridge.ReactContext;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

/** The start from the launcher intent, and the rules it rests on. */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {
    /**
     * Filled with "method [args]" text; Arrays.toString is enough since the args hold strings and
     * maps, not nested arrays.
     */
    private final List<String> events = new ArrayList<>();
    private MainApplication app;

    @Before
    public void setUp() {
        app = (MainApplication) RuntimeEnvironment.getApplication();
        ReactContext.setJSListener((module, method, args) -> events.add(method + " " + Arrays.toString(args)));
    }

    @After
    public void tearDown() {
        // The listener is static, so it is unset to keep it from recording for tests that run
        // later.
        ReactContext.setJSListener(null);
    }

    /**
     * The launcher activity is looked up through the package manager rather than named, so the
     * test follows whatever the manifest declares.
     */
    private Intent launcherIntent() {
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        String name = app.getPackageManager().resolveActivity(intent, 0).activityInfo.name;
        return intent.setClassName(app, name);
    }

    private ActivityController<MainActivity> followTo(Activity from) {
        // Fails the test if the activity did not start MainActivity next.
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(MainActivity.class, next).setup();
    }

    @Test
    public void launcherIntentReachesMainActivityWithTheModulesCreatedByName() {
        // setup() drives LaunchActivity to resumed; by then it has started MainActivity.
        Activity launch = Robolectric.buildActivity(LaunchActivity.class, launcherIntent()).setup().get();
        MainActivity main = followTo(launch).get();

        assertTrue("MainActivity finishes the LaunchActivity it finds", launch.isFinishing());
        assertSame(main, MainApplication.getCurrentActivity());
        ReactInstanceManager manager = app.getReactNativeHost().getReactInstanceManager();
        // Exact key sets: adding or removing any module or view manager breaks these checks.
        // VOPlayerView and NativeSplitScreenView appear in both.
        assertEquals(new HashSet<>(Arrays.asList("JCNativeBridge", "JCFingerprintNativeBridge", "RNJC22UIFido",
                        "UiframeworkNativeUtil", "VOPlayerView", "NativeSplitScreenView", "RNRootViewBackground")),
                manager.getNativeModules().keySet());
        assertEquals(new HashSet<>(Arrays.asList("RCTTipHelpBackgroundView", "VOPlayerView", "NativeSplitScreenView")),
                manager.getViewManagers().keySet());
        // The React context must point at the new MainActivity, not at the finished
        // LaunchActivity.
        assertSame(main, manager.getCurrentReactContext().getCurrentActivity());
    }

    @Test
    public void launchFromHistoryOrWithViewActionOnlyFinishes() {
        // A launch from the recents history and a VIEW action are each expected to finish
        // LaunchActivity without starting anything.
        Intent fromHistory = launcherIntent().addFlags(Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY);
        Intent view = new Intent(Intent.ACTION_VIEW).setClass(app, LaunchActivity.class);
        for (Intent intent : Arrays.asList(fromHistory, view)) {
            // Only create() is run, since the finishing is expected to happen there.
            Activity launch = Robolectric.buildActivity(LaunchActivity.class, intent).create().get();
            assertTrue(launch.isFinishing());
            assertNull(shadowOf(launch).getNextStartedActivity());
        }
    }

    @Test
    public void appToAppActionStartsMainActivityAndTellsJavaScriptOnceItHasLoaded() throws Exception {
        // Channel type 1000 is expected to map to section RACING; the match id comes through as
        // given.
        Intent intent = new Intent("com.ralritia.footballchannel.foraosbs").setClass(app, LaunchActivity.class)
                .putExtra("from_aosbs_channel_type", 1000).putExtra("selectedMatchID", "FB1234");
        Activity launch = Robolectric.buildActivity(LaunchActivity.class, intent).setup().get();
        followTo(launch);
        // JavaScript has not loaded yet, so no OpenMCJCEvent may go out.
        assertTrue(events.toString(), events.stream().noneMatch(e -> e.contains("OpenMCJCEvent")));

        app.setReactNativeJSLoaded(true);
        // Polls up to 50 times, 20 ms apart (about one second), idling the main looper each round.
        // The loop stops as soon as the event appears, since it is not there right after the flag
        // is set.
        for (int i = 0; i < 50 && events.stream().noneMatch(e -> e.contains("OpenMCJCEvent")); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(events.toString(), events.contains("emit [OpenMCJCEvent, {section=RACING, subSection=, matchId=FB1234, mlcMatchId=}]"));
    }

    @Test
    public void applicationTracksActivitiesAndTellsJavaScriptWhenTheAppLeavesAndReturns() {
        ActivityController<LaunchActivity> launch = Robolectric.buildActivity(LaunchActivity.class, launcherIntent()).setup();
        ActivityController<MainActivity> main = followTo(launch.get());
        // After LaunchActivity is destroyed, the application's cache holds MainActivity alone, so
        // destroyed activities leave the list.
        launch.pause().stop().destroy();
        assertEquals(Arrays.asList(main.get()), app.getCacheActivities());

        // The other activity is set up between MainActivity's pause and stop. This way another of
        // the app's activities is in front when MainActivity stops, and no background event is
        // expected.
        main.pause();
        ActivityController<Activity> other = Robolectric.buildActivity(Activity.class).setup();
        main.stop();
        assertSame(other.get(), MainApplication.getCurrentActivity());
        assertFalse("another of the app's activities is in front", events.toString().contains("appStateAndroid"));
        other.pause().stop().destroy();
        main.restart().resume();
        // Cleared so that only the next leave-and-return is counted.
        events.clear();

        // No other activity is in front now, so stopping MainActivity sends exactly one
        // appStateAndroid event with status "1". The restart that follows sends status "0".
        main.pause().stop();
        assertEquals(1, events.size());
        assertTrue(events.get(0), events.get(0).contains("appStateAndroid") && events.get(0).contains("\"status\":\"1\""));
        main.restart().resume();
        assertTrue(events.get(1), events.get(1).contains("appStateAndroid") && events.get(1).contains("\"status\":\"0\""));
    }
}
