/*
 * Covers the app's entry points for other apps, recording every call emitted to JavaScript as
 * "method [args]". An app-to-app intent, or a broadcast with channel and page extras, ends in an
 * OpenMCJCEvent, emitted only once JavaScript has loaded. Running-check broadcasts are answered
 * with a ".result" broadcast to the asking package. isHarmonyOS resolves false in this
 * environment.
 */
package com.ralritia.footballchannel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContext;
import com.ralritia.footballchannel.ui.AppToAppActivity;
import com.ralritia.uiframework.utils.UiframeworkUtilModule;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Other apps' part: app-to-app entry, running check, the navigator's mapping. */
@RunWith(RobolectricTestRunner.class)
public class OtherAppsJobsTest {
    private final List<String> events = new ArrayList<>();
    private MainApplication app;

    @Before
    public void setUp() {
        app = (MainApplication) RuntimeEnvironment.getApplication();
        new BridgeModule(new ReactApplicationContext(app));
        // Each entry reads "method [args]", e.g. emit [OpenMCJCEvent, {...}], which the section
        // regex later rewrites.
        ReactContext.setJSListener((module, method, args) -> events.add(method + " " + Arrays.deepToString(args)));
    }

    @Test
    public void appToAppActivityFinishesAndTellsJavaScriptOnceItHasLoaded() throws Exception {
        Intent intent = new Intent("com.ralritia.footballchannel.foraosbs").setClass(app, AppToAppActivity.class)
                .putExtra("from_aosbs_channel_type", 3000).putExtra("from_aosbs_page_type", 3001);
        AppToAppActivity activity = Robolectric.buildActivity(AppToAppActivity.class, intent).create().get();
        // The activity finishes while it is being created and hands the intent to the navigator.
        assertTrue(activity.isFinishing());
        // the app was not running: the navigator opens it through its launcher activity
        assertEquals(LaunchActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        // After a wait and idling, no event may exist yet, because JavaScript has not been marked
        // as loaded.
        Thread.sleep(250);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(events.toString(), events.isEmpty());

        Robolectric.buildActivity(MainActivity.class).setup();
        events.clear();
        // Setting the loaded flag releases the pending event; the loop polls up to 50 times at 20
        // ms each.
        app.setReactNativeJSLoaded(true);
        for (int i = 0; i < 50 && events.isEmpty(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("[emit [OpenMCJCEvent, {section=MARK_SIX, subSection=MARK_SIX_LIVE, matchId=, mlcMatchId=}]]",
                events.toString());
    }

    @Test
    public void runningCheckIsAnsweredToTheAskingApp() {
        Robolectric.buildActivity(MainActivity.class).setup();
        app.sendBroadcast(new Intent("com.ralritia.sportbet.checking.app.running"));
        app.sendBroadcast(new Intent("com.ralritia.bet.checking.app.running"));
        shadowOf(Looper.getMainLooper()).idle();

        List<String> answers = new ArrayList<>();
        // Only reply broadcasts are kept, each shown as its target package and the boolean extra
        // keyed by its own action name.
        for (Intent sent : shadowOf(app).getBroadcastIntents()) {
            if (sent.getAction().endsWith(".result")) {
                answers.add(sent.getPackage() + " " + sent.getBooleanExtra(sent.getAction(), false));
            }
        }
        assertEquals("[com.ralritia.sportbet true, com.ralritia.bet true]", answers.toString());
    }

    @Test
    public void channelAndPageTypesMapToSectionsAndPages() {
        app.setReactNativeJSLoaded(true);
        // Channel/page pairs; each broadcast carries "BR" plus the page type as selectedBRMatchID,
        // so every result can be traced to its pair.
        int[][] types = {{1000, 1001}, {1000, 1002}, {1000, 1004}, {2000, 2001}, {2000, 2002}, {4000, 1}};
        for (int[] type : types) {
            app.sendBroadcast(new Intent("com.ralritia.footballchannel.foraosbs")
                    .putExtra("from_aosbs_channel_type", type[0]).putExtra("from_aosbs_page_type", type[1])
                    .putExtra("selectedBRMatchID", "BR" + type[1]));
            shadowOf(Looper.getMainLooper()).idle();
        }
        // an action of another maker is not followed
        app.sendBroadcast(new Intent("com.ralritia.footballchannel.foraosbs").setAction("org.example.open")
                .setClassName(app, "com.ralritia.footballchannel.ui.helper.BetAppBroadcastHelper"));
        shadowOf(Looper.getMainLooper()).idle();

        List<String> pages = new ArrayList<>();
        for (String event : events) {
            // Rewrites each event to section/subSection/mlcMatchId. The pair {4000, 1} yields
            // empty section and subsection, giving "//BR1".
            pages.add(event.replaceAll(".*section=(\\w*), subSection=(\\w*), matchId=, mlcMatchId=(\\w*)}]", "$1/$2/$3"));
        }
        assertEquals(Arrays.asList("RACING/RACE_LIVE/BR1001", "RACING/RACE_PROGRAMME/BR1002",
                "RACING/RACE_BARRIER_TRIALS/BR1004", "FOOTBALL/FOOTBALL_LIVE/BR2001", "FOOTBALL/FOOTBALL_MLC/BR2002",
                "//BR1"), pages);
    }

    @Test
    public void harmonyOsIsAnsweredFalseOffHuaweiDevices() {
        List<Object> answers = new ArrayList<>();
        // Every settlement, resolved or rejected, is added to the list, so entry 0 is the first
        // answer.
        UiframeworkUtilModule.isHarmonyOS(new Promise() {
            @Override public void resolve(Object value) { answers.add(value); }
            @Override public void reject(String message) { answers.add(message); }
            @Override public void reject(String code, String message) { answers.add(message); }
            @Override public void reject(Throwable throwable) { answers.add(throwable); }
        });
        assertEquals(Boolean.FALSE, answers.get(0));
    }
}
