/*
 * Robolectric tests that run the real MainApplication and check what reaches JavaScript, by
 * recording each JavaScript call through a listener set on ReactContext. Broadcasts and
 * content-change notices are only delivered while the main looper runs, so every test idles it
 * before it reads the events list. Both SMS tests go through startWithSmsInbox. That helper grants
 * READ_SMS and registers a fake sms provider before it starts MainActivity, so the module it
 * returns reads from that provider.
 */
package com.ralritia.footballchannel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;

import com.facebook.react.ReactApplication;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContext;
import com.ralritia.uiframework.utils.UiframeworkUtilModule;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowContentResolver;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The app's jobs that rest on its own mends: app-to-app events, SMS code auto-fill. */
@RunWith(RobolectricTestRunner.class)
public class AppJobsTest {
    /**
     * One entry per JavaScript call: the method name, then the args rendered with deepToString.
     * The assertions compare against this text.
     */
    private final List<String> events = new ArrayList<>();
    private MainApplication app;

    @Before
    public void setUp() {
        app = (MainApplication) RuntimeEnvironment.getApplication();
        // deepToString prints the args array with its contents, so an emit of an event name and a
        // map reads as "emit [OpenMCJCEvent, {...}]", as the first test expects.
        ReactContext.setJSListener((module, method, args) -> events.add(method + " " + Arrays.deepToString(args)));
    }

    @Test
    public void betAppBroadcastReachesJavaScript() {
        // Only the construction matters here; the module object is not used after this line.
        new BridgeModule(new ReactApplicationContext(app));
        // With the loaded flag set, the event is expected to go out at once; AppStartTest shows it
        // held back until this flag is true.
        app.setReactNativeJSLoaded(true);

        // Channel type 2000 is expected to give section FOOTBALL; AppStartTest sends 1000 and
        // expects RACING. The match id passes through unchanged.
        app.sendBroadcast(new Intent("com.ralritia.footballchannel.foraosbs")
                .putExtra("from_aosbs_channel_type", 2000).putExtra("selectedMatchID", "M1"));
        shadowOf(Looper.getMainLooper()).idle();

        // The intent sets only these two extras, and subSection and mlcMatchId come out empty.
        assertEquals("[emit [OpenMCJCEvent, {section=FOOTBALL, subSection=, matchId=M1, mlcMatchId=}]]", events.toString());
    }

    @Test
    public void smsCodeIsFilledInOnlyWhileJavaScriptListens() throws Exception {
        // A one-element array lets the anonymous provider read a message that the test replaces
        // later. The captured reference stays final while its content changes.
        String[] latest = {"Your code is 123456"};
        UiframeworkUtilModule module = startWithSmsInbox(latest);
        // Replies to the calls are ignored; only the emitted events are checked.
        Callback none = args -> { };

        // addListener "1" starts watching the inbox. The idle lets that take effect before the
        // first change notice.
        module.callNativeWith("{\"feature\":\"common\",\"service\":\"otpAutoFill\",\"body\":{\"addListener\":\"1\"}}", none);
        shadowOf(Looper.getMainLooper()).idle();
        // The notice reaches the watcher, which queries the fake provider and finds "Your code is
        // 123456".
        app.getContentResolver().notifyChange(Uri.parse("content://sms/inbox/1"), null);
        shadowOf(Looper.getMainLooper()).idle();
        // addListener "0" stops the watching, so the later notice with 654321 in the inbox should
        // produce no event.
        module.callNativeWith("{\"feature\":\"common\",\"service\":\"otpAutoFill\",\"body\":{\"addListener\":\"0\"}}", none);
        shadowOf(Looper.getMainLooper()).idle();
        latest[0] = "Your code is 654321";
        app.getContentResolver().notifyChange(Uri.parse("content://sms/inbox/2"), null);
        shadowOf(Looper.getMainLooper()).idle();

        List<String> codes = new ArrayList<>();
        for (String event : events) {
            if (event.contains("otpAutoFill")) codes.add(event);
        }
        // Exactly one otpAutoFill event, carrying the first code, shows that the notice after
        // removal was ignored.
        assertEquals(1, codes.size());
        assertTrue(codes.get(0), codes.get(0).contains("\"otpCode\":\"123456\""));
    }

    @Test
    public void smsCodeIsNotFilledInAgainWhenTheSameMessageChanges() throws Exception {
        // Same inbox as above. This time the latest message never changes between the two notices.
        UiframeworkUtilModule module = startWithSmsInbox(new String[]{"Your code is 123456"});

        module.callNativeWith("{\"feature\":\"common\",\"service\":\"otpAutoFill\",\"body\":{\"addListener\":\"1\"}}", args -> { });
        shadowOf(Looper.getMainLooper()).idle();
        app.getContentResolver().notifyChange(Uri.parse("content://sms/inbox/1"), null);
        shadowOf(Looper.getMainLooper()).idle();
        // the same message is marked read: the store changes, the latest message does not
        app.getContentResolver().notifyChange(Uri.parse("content://sms/inbox/1"), null);
        // Only after the second notice has been delivered can the count show that the unchanged
        // message was not reported again.
        shadowOf(Looper.getMainLooper()).idle();

        int codes = 0;
        for (String event : events) {
            if (event.contains("otpAutoFill")) codes++;
        }
        // One event for two notices about the same latest message.
        assertEquals(1, codes);
    }

    /** Allows reading SMS, serves an inbox whose latest message is latest[0], starts the app and gives its SMS module. */
    private UiframeworkUtilModule startWithSmsInbox(String[] latest) {
        // Without this grant the module is not allowed to read SMS.
        shadowOf(app).grantPermissions(Manifest.permission.READ_SMS);
        ShadowContentResolver.registerProviderInternal("sms", new ContentProvider() {
            @Override public boolean onCreate() { return true; }
            @Override public Cursor query(Uri uri, String[] p, String s, String[] a, String o) {
                MatrixCursor cursor = new MatrixCursor(new String[]{"address", "body"});
                cursor.addRow(new Object[]{"HKJC", latest[0]});
                return cursor;
            }
            @Override public String getType(Uri uri) { return null; }
            @Override public Uri insert(Uri uri, ContentValues values) { return null; }
            @Override public int delete(Uri uri, String s, String[] a) { return 0; }
            @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
        });
        // setup() runs create, start and resume, which brings up the React host and its native
        // modules.
        Robolectric.buildActivity(MainActivity.class).setup();
        // The module is looked up by the name it is registered under in the instance manager.
        return (UiframeworkUtilModule) ((ReactApplication) app).getReactNativeHost()
                .getReactInstanceManager().getNativeModules().get("UiframeworkNativeUtil");
    }
}
