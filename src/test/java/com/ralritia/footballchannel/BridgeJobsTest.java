/*
 * Robolectric tests of the JCNativeBridge module, fetched by its registered name from the React
 * host that setUp starts with MainActivity. Each job is called as JavaScript would call it, then
 * judged by its effect on the activity window, the app, static managers or the recorded JavaScript
 * events. The events list is synchronized and read under its lock, because the phone-state,
 * session-timer and logging tests poll it with sleeps. Work posted to the main looper only runs
 * when idle() is called, so most checks come after it.
 */
package com.ralritia.footballchannel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.location.Location;
import android.location.LocationManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Base64;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Looper;
import android.view.View;
import android.view.WindowManager;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.facebook.react.ReactApplication;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactContext;
import com.google.gson.Gson;
import com.ralritia.footballchannel.bean.fingerprint.BridgeStatusBean;
import com.ralritia.footballchannel.bean.fingerprint.GenerateBridgeBeanJson;
import com.ralritia.footballchannel.ui.UIMain;
import com.ralritia.footballchannel.ui.configuration.SettingManager;
import com.ralritia.utils.FontManager;

import org.apache.log4j.FileAppender;
import org.apache.log4j.Logger;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowTelephonyManager;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** JCNativeBridge's jobs, called on the module the app registers, as JavaScript calls them. */
@RunWith(RobolectricTestRunner.class)
public class BridgeJobsTest {
    /**
     * Synchronized because the polling tests read it while events may be added; iteration over it
     * must hold its lock, which eventsWith does.
     */
    private final List<String> events = java.util.Collections.synchronizedList(new ArrayList<>());
    private MainApplication app;
    private Activity activity;
    private BridgeModule bridge;

    @Before
    public void setUp() {
        app = (MainApplication) RuntimeEnvironment.getApplication();
        ReactContext.setJSListener((module, method, args) -> events.add(method + " " + Arrays.deepToString(args)));
        // Building MainActivity brings up the React host, so the bridge module exists. The
        // activity is kept for window, dialog and started-intent checks.
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        bridge = (BridgeModule) ((ReactApplication) app).getReactNativeHost()
                .getReactInstanceManager().getNativeModules().get("JCNativeBridge");
    }

    /**
     * Runs everything posted to the main looper up to now.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void fontSizeIdsMapToLevels() {
        // Ids 4, 2 and 3 are expected to map to LARGE, NORMAL and SMALL in the static
        // MainApplication.fontSize.
        bridge.setFontSize(4);
        assertEquals(FontManager.FontLevel.LARGE, MainApplication.fontSize);
        bridge.setFontSize(2);
        assertEquals(FontManager.FontLevel.NORMAL, MainApplication.fontSize);
        bridge.setFontSize(3);
        assertEquals(FontManager.FontLevel.SMALL, MainApplication.fontSize);
    }

    @Test
    public void windowFollowsFullScreenOrientationAndSoftInput() {
        View decor = activity.getWindow().getDecorView();
        // The flag is checked only after idle(), so the change is expected once posted work has
        // run.
        bridge.onFullScreen();
        idle();
        assertTrue((decor.getSystemUiVisibility() & View.SYSTEM_UI_FLAG_HIDE_NAVIGATION) != 0);
        bridge.offFullScreen();
        bridge.lockOrientation();
        bridge.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        idle();

        // Exact equality: after offFullScreen only LAYOUT_STABLE may remain, so any hiding flag
        // left set fails.
        assertEquals(View.SYSTEM_UI_FLAG_LAYOUT_STABLE, decor.getSystemUiVisibility());
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, activity.getRequestedOrientation());
        // softInputMode also carries state bits, so only the adjust part is compared.
        assertEquals(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE,
                activity.getWindow().getAttributes().softInputMode & WindowManager.LayoutParams.SOFT_INPUT_MASK_ADJUST);
    }

    @Test
    public void javaScriptLoadedIsRecorded() {
        // Cleared first, so the assertion shows that reactNativeJSLoaded sets the flag and not an
        // earlier test.
        app.setReactNativeJSLoaded(false);
        bridge.reactNativeJSLoaded();
        assertTrue(app.isReactNativeJSLoaded());
    }

    @Test
    public void sequenceNumberIsKept() {
        bridge.setSequenceNumber("42");
        assertEquals("42", bridge.getSequenceNumberSync());
    }

    @Test
    public void deviceInfoCarriesOsVersions() {
        // the Android runtime sets this property; the start sets it as the host does
        System.setProperty("http.agent", "Dalvik/2.1.0 (Linux; U; Android " + Build.VERSION.RELEASE + "; "
                + Build.MODEL + " Build/" + Build.ID + ")");
        // The callback stores its args here. The device info is args[0], and its text must show
        // the OS release under both keys.
        Object[][] got = new Object[1][];
        bridge.getDeviceInfo(args -> got[0] = args);

        String info = got[0][0].toString();
        assertTrue(info, info.contains("AndroidOsVersion=" + Build.VERSION.RELEASE));
        assertTrue(info, info.contains("USER_AGENT_SYS_VER=" + Build.VERSION.RELEASE));
    }

    @Test
    public void newHostResolvesTheName() throws Exception {
        Object[] got = new Object[1];
        java.util.concurrent.CountDownLatch done = new java.util.concurrent.CountDownLatch(1);
        // The answer comes back asynchronously, so the latch waits up to five seconds. Every
        // reject overload does nothing, so a failure shows up as a null got[0] in the assertion.
        bridge.getNewHost("localhost", new Promise() {
            @Override public void resolve(Object value) { got[0] = value; done.countDown(); }
            @Override public void reject(String message) { }
            @Override public void reject(String code, String message) { }
            @Override public void reject(Throwable throwable) { }
        });
        done.await(5, java.util.concurrent.TimeUnit.SECONDS);
        assertEquals("127.0.0.1", got[0]);
    }

    @Test
    public void commonConfigRepliesReachTheWaitingNativeRequest() {
        String[] got = new String[1];
        // getConfigParam asks JavaScript with a getConfig event, checked just below. It keeps the
        // listener until a reply for the same key arrives through callNativeWith.
        ReactInteraction.getInstance().getConfigParam("forgetWebWpdUrl", new ReactInteractionListener<String>() {
            @Override public void onSuccess(String results) { got[0] = results; }
            @Override public void onError(String message) { got[0] = "error " + message; }
        });
        assertTrue(events.toString(), events.toString().contains("getConfig"));

        // The key travels in "ky" and the value is handed to the waiting listener. The
        // updateConfig that follows writes registrationUrl into SettingManager.
        bridge.callNativeWith("{\"feature\":\"common\",\"service\":\"getConfig\",\"body\":"
                + "{\"ky\":\"forgetWebWpdUrl\",\"value\":\"http://127.0.0.1/forget\"}}", args -> { });
        bridge.callNativeWith("{\"feature\":\"common\",\"service\":\"updateConfig\",\"body\":"
                + "{\"registrationUrl\":\"http://127.0.0.1/reg\"}}", args -> { });
        idle();

        assertEquals("http://127.0.0.1/forget", got[0]);
        assertEquals("http://127.0.0.1/reg", SettingManager.getInstance().getRegistrationUrl());
    }

    @Test
    public void configReplyReachesEveryNativeRequestWaitingForItsKey() {
        List<String> got = new ArrayList<>();
        for (String who : new String[]{"first", "second"}) {
            // Two listeners wait on one key; a single reply must reach both. Their order is not
            // part of the check, hence the sort before comparing.
            ReactInteraction.getInstance().getConfigParam("termsAndConditionsUrl", new ReactInteractionListener<String>() {
                @Override public void onSuccess(String results) { got.add(who + " " + results); }
                @Override public void onError(String message) { got.add(who + " error " + message); }
            });
        }
        bridge.callNativeWith("{\"feature\":\"common\",\"service\":\"getConfig\",\"body\":"
                + "{\"ky\":\"termsAndConditionsUrl\",\"value\":\"http://127.0.0.1/tc\"}}", args -> { });
        idle();

        java.util.Collections.sort(got);
        assertEquals("[first http://127.0.0.1/tc, second http://127.0.0.1/tc]", got.toString());
    }

    @Test
    public void bridgeMessagesAreReadBackWithTheirBodyClass() {
        // Round trip: generateRNJson wraps a body with its feature and service, and
        // generateBridgeBean reads it back given the body class. Both the app's classes and the
        // uiframework's classes are checked.
        BridgeStatusBean status = new BridgeStatusBean();
        status.setFbWebAccount("alice");
        GenerateBridgeBeanJson<BridgeStatusBean> app = new GenerateBridgeBeanJson<>();
        String message = app.generateRNJson("fingerprint", "fingerprintStatus", status);
        assertEquals("alice", app.generateBridgeBean(message, new Gson(), BridgeStatusBean.class).getBody().getFbWebAccount());

        com.ralritia.uiframework.bean.fingerprint.BridgeOTPCodeBean otp = new com.ralritia.uiframework.bean.fingerprint.BridgeOTPCodeBean();
        otp.setOtpCode("482913");
        com.ralritia.uiframework.bean.fingerprint.GenerateBridgeBeanJson<com.ralritia.uiframework.bean.fingerprint.BridgeOTPCodeBean> ui =
                new com.ralritia.uiframework.bean.fingerprint.GenerateBridgeBeanJson<>();
        message = ui.generateRNJson("common", "otpAutoFill", otp);
        assertEquals("482913", ui.generateBridgeBean(message, new Gson(),
                com.ralritia.uiframework.bean.fingerprint.BridgeOTPCodeBean.class).getBody().getOtpCode());
    }

    @Test
    public void videoStreamSigningFormats() throws Exception {
        // The first two expected values are fixed hex digests of "a". The third is computed here:
        // HmacMD5 of "s1" keyed with "key", Base64-encoded.
        assertEquals("ca978112ca1bbdcafac231b39a23dc4da786eff8147c4e72b9807785afee48bb", bridge.videoCableSignedSync("a"));
        assertEquals("0cc175b9c0f1b6a831c399e269772661", bridge.videoPerformEncodeSync("a"));
        javax.crypto.Mac mac = javax.crypto.Mac.getInstance("HmacMD5");
        mac.init(new javax.crypto.spec.SecretKeySpec("key".getBytes("UTF-8"), "HmacMD5"));
        assertEquals(java.util.Base64.getEncoder().encodeToString(mac.doFinal("s1".getBytes("UTF-8"))),
                bridge.videoImgTokenSync("key", "s1"));
    }

    @Test
    public void settingJumpBackTellsThePlayer() {
        // Setting the jump back is expected to emit PictureInPictureControlListener with control
        // type 7 once posted work has run.
        bridge.setSettingJumpBack(true);
        idle();
        assertTrue(events.toString(), events.toString().contains("PictureInPictureControlListener, {react_voide_control_type=7}"));
    }

    @Test
    public void showTicketsOpensTheTicketScreen() {
        // The ShowTickets service is expected to start UIMain from the current activity.
        bridge.callNativeWith("{\"feature\":\"common\",\"service\":\"ShowTickets\",\"body\":{}}", args -> { });
        idle();
        assertEquals(com.ralritia.footballchannel.ui.UIMain.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void eWalletListenerMayUnregisterItselfWhileCalled() {
        // The "once" listener unregisters itself while it is being called, yet both listeners must
        // still get the same event, so posting has to cope with the list changing mid-dispatch.
        com.ralritia.footballchannel.ewallet.EWalletEventCenter center = com.ralritia.footballchannel.ewallet.EWalletEventCenter.getInstance();
        List<String> got = new ArrayList<>();
        com.ralritia.event.IEventCallBack once = new com.ralritia.event.IEventCallBack() {
            @Override public void callback(com.ralritia.event.messagetype.AbsRootEvent event) {
                got.add("once");
                center.unregister(this, com.ralritia.ewallet.common.businessevent.ImagesUpdateEvent.class);
            }
        };
        com.ralritia.event.IEventCallBack other = event -> got.add("other");
        center.register(once, com.ralritia.ewallet.common.businessevent.ImagesUpdateEvent.class);
        center.register(other, com.ralritia.ewallet.common.businessevent.ImagesUpdateEvent.class);
        center.post(new com.ralritia.ewallet.common.businessevent.ImagesUpdateEvent());
        idle();
        // The center is a shared instance, so the remaining listener is removed to keep it out of
        // later tests.
        center.unregister(other);
        assertEquals("[once, other]", got.toString());
    }

    @Test
    public void bluetoothConnectReachesJavaScriptOnce() {
        // A disconnect first, with three seconds of looper time let run, gives a known starting
        // state; idleFor also runs delayed posts. After that, two connects in a row must give a
        // single event.
        app.sendBroadcast(new android.content.Intent(android.bluetooth.BluetoothDevice.ACTION_ACL_DISCONNECTED));
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(3));
        events.clear();
        app.sendBroadcast(new android.content.Intent(android.bluetooth.BluetoothDevice.ACTION_ACL_CONNECTED));
        app.sendBroadcast(new android.content.Intent(android.bluetooth.BluetoothDevice.ACTION_ACL_CONNECTED));
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(3));
        assertEquals("[emit [Bluetooth_State_changed, {isConnection=true}]]", events.toString());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void qrImageIsScaledAndReturnedAsPng() {
        // a 2x1 red|blue PNG, as base64 text, scaled to 4 wide and 2 high
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // A 2x1 bitmap, red then blue, encoded as PNG then Base64. Scaled to 4x2, each source
        // pixel becomes a 2x2 block, so both rows read r, r, b, b.
        Bitmap.createBitmap(new int[]{Color.RED, Color.BLUE}, 2, 1, Bitmap.Config.ARGB_8888)
                .compress(Bitmap.CompressFormat.PNG, 100, png);
        String scaled = bridge.equalIntervalImageByBase64Sync(Base64.encodeToString(png.toByteArray(), Base64.DEFAULT), 4, 2);
        byte[] bytes = Base64.decode(scaled, Base64.DEFAULT);
        Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        assertEquals("4x2", bitmap.getWidth() + "x" + bitmap.getHeight());
        int[] pixels = new int[8];
        // Stride 4 reads the two rows of four pixels back to back into the eight-slot array.
        bitmap.getPixels(pixels, 0, 4, 0, 0, 4, 2);
        int r = Color.RED, b = Color.BLUE;
        // Input that decodes to no image must give back an empty string rather than fail.
        assertEquals(Arrays.toString(new int[]{r, r, b, b, r, r, b, b}), Arrays.toString(pixels));
        // bytes that are no image
        assertEquals("", bridge.equalIntervalImageByBase64Sync(Base64.encodeToString("no image".getBytes(), Base64.DEFAULT), 4, 2));
    }

    /** The dialog fragment the activity shows, its button clicked. */
    private static void clickDialogButton(FragmentActivity activity, int id) {
        // Clicks the given view in the first DialogFragment found. It throws if none is shown, so
        // a missing dialog fails the test clearly.
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof DialogFragment) {
                ((DialogFragment) fragment).getDialog().findViewById(id).performClick();
                return;
            }
        }
        throw new AssertionError("no dialog on " + activity);
    }

    /**
     * Copies the matches while holding the list's lock, so the polling loops never iterate it
     * while it changes.
     */
    private List<String> eventsWith(String text) {
        List<String> found = new ArrayList<>();
        synchronized (events) {
            for (String event : events) if (event.contains(text)) found.add(event);
        }
        return found;
    }

    @Test
    public void callStateChangesReachJavaScriptUntilTheListenerIsRemoved() throws Exception {
        // Without READ_PHONE_STATE the listener cannot be added. RINGING is expected to report
        // lost audio focus as true, and IDLE as false.
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        ShadowTelephonyManager phone = shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE));
        bridge.addPhoneStateListener();
        phone.setCallState(TelephonyManager.CALL_STATE_RINGING);
        phone.setCallState(TelephonyManager.CALL_STATE_IDLE);
        // Waits up to five seconds for the two events, since they may arrive after the state
        // changes return.
        for (int i = 0; i < 50 && eventsWith("PhoneStateListener").size() < 2; i++) Thread.sleep(100);
        bridge.removePhoneStateListener();
        // This change comes after removal, and the sleep gives it time to show. The assertion then
        // expects only the two earlier events.
        phone.setCallState(TelephonyManager.CALL_STATE_OFFHOOK);
        Thread.sleep(300);

        assertEquals("[emit [PhoneStateListener, {isLostAudioFocus=true}], emit [PhoneStateListener, {isLostAudioFocus=false}]]",
                eventsWith("PhoneStateListener").toString());
    }

    @Test
    public void sessionTimerEndsInTheTimeoutDialogOnTheNativeScreen() throws Exception {
        // An idle time of "0" lets the session timer run out at its first check. UIMain is built
        // before the login so the timeout dialog has a native screen to show on.
        bridge.callNativeWith("{\"feature\":\"common\",\"service\":\"updateConfig\",\"body\":{\"sessionIdleTime\":\"0\"}}", args -> { });
        UIMain screen = Robolectric.buildActivity(UIMain.class).setup().get();
        bridge.callNativeWith("{\"feature\":\"common\",\"service\":\"setLoginInfo\",\"body\":{\"data\":{\"TXN\":{\"ErrCode\":\"0\"}}}}", args -> { });
        // the timer looks every 10 s
        for (int i = 0; i < 150 && eventsWith("sendIdleTime").isEmpty(); i++) Thread.sleep(100);
        // The loop above waits up to 15 seconds for sendIdleTime, longer than one timer period;
        // the idle then runs the dialog's posted work.
        idle();

        // The event must carry needShowSessionTimeoutAlert "0", and confirming the dialog must
        // finish UIMain.
        assertTrue(eventsWith("sendIdleTime").toString(), eventsWith("sendIdleTime").get(0).contains("\"needShowSessionTimeoutAlert\":\"0\""));
        clickDialogButton(screen, R.id.dialog_button_confirm);
        assertTrue(screen.isFinishing());
    }

    @Test
    public void loginInfoWithoutDataLogsTheSessionOut() {
        // ErrCode "0" marks the login as a success; a body without data must then log the session
        // out.
        bridge.callNativeWith("{\"feature\":\"common\",\"service\":\"setLoginInfo\",\"body\":{\"data\":{\"TXN\":{\"ErrCode\":\"0\"}}}}", args -> { });
        assertTrue(com.ralritia.footballchannel.business.manager.account.LoginManager.getInstance().isLoginSuccess());
        bridge.callNativeWith("{\"feature\":\"common\",\"service\":\"setLoginInfo\",\"body\":{}}", args -> { });
        assertFalse(com.ralritia.footballchannel.business.manager.account.LoginManager.getInstance().isLoginSuccess());
    }

    @Test
    public void locationServiceDialogOpensTheSettingsAndTheReturnAsksForPermission() {
        // With location turned off, checkLocationService shows a dialog, and its confirm button
        // opens the location settings for a result.
        LocationManager locations = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(locations).setLocationEnabled(false);
        bridge.checkLocationService("0", "0", "1");
        idle();
        clickDialogButton((FragmentActivity) activity, R.id.tv_dialog_button_confirm);
        ShadowActivity.IntentForResult settings = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, settings.intent.getAction());

        // Returning from the settings with location on is expected to request fine and coarse
        // location, and to emit KyHasShowLocationServiceMsg exactly once.
        shadowOf(locations).setLocationEnabled(true);
        shadowOf(activity).receiveResult(settings.intent, Activity.RESULT_OK, null);
        assertEquals("[android.permission.ACCESS_FINE_LOCATION, android.permission.ACCESS_COARSE_LOCATION]",
                Arrays.toString(shadowOf(activity).getLastRequestedPermission().requestedPermissions));
        assertEquals(1, eventsWith("KyHasShowLocationServiceMsg").size());
    }

    @Test
    public void locationInfoIsTheLastFix() {
        // Both permissions and a simulated GPS fix are in place. The result is read right after
        // the call, so the promise is expected to resolve synchronously with the fix's
        // coordinates.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(22.3);
        fix.setLongitude(114.2);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
        Object[] got = new Object[1];
        bridge.getLocationInfo(new Promise() {
            @Override public void resolve(Object value) { got[0] = value; }
            @Override public void reject(String message) { }
            @Override public void reject(String code, String message) { }
            @Override public void reject(Throwable throwable) { }
        });
        assertEquals("{latitude=22.3, longitude=114.2}", String.valueOf(got[0]));
    }

    /** The file log4j writes to, or null when no file appender is set up. */
    private static File logFile() {
        // Returns the file of the first FileAppender on the root logger, the one logging was set
        // up with.
        for (java.util.Enumeration<?> e = Logger.getRootLogger().getAllAppenders(); e.hasMoreElements(); ) {
            Object appender = e.nextElement();
            if (appender instanceof FileAppender) return new File(((FileAppender) appender).getFile());
        }
        return null;
    }

    /** JavaScript's fingerprint set-up, its answer awaited. */
    private void fingerprintInitWithLogs(boolean logEnable) throws InterruptedException {
        // fingerprintInit answers through its callback. The loop waits up to ten seconds (500
        // rounds of 20 ms), idling the looper, and the test fails if no answer came.
        List<Object> answer = java.util.Collections.synchronizedList(new ArrayList<>());
        bridge.callNativeWith("{\"feature\":\"fingerprint\",\"service\":\"fingerprintInit\",\"body\":{\"logEnable\":" + logEnable + "}}", answer::add);
        for (int i = 0; i < 500 && answer.isEmpty(); i++) {
            Thread.sleep(20);
            idle();
        }
        assertFalse(answer.isEmpty());
    }

    /** JavaScript's fingerprintInit turns the log file on and off with logEnable. */
    @Test
    public void bridgeLogLinesReachTheLogFileWhileJavaScriptTurnsItOn() throws Exception {
        // HKJCLog sets log4j up, to its own file, at its first call of the run: have that done first
        bridge.HKJCLogger("INFO", "first");
        // With logs turned on, the file name must start with hkjc_log_. Lines from logger and from
        // HKJCLogger are expected in order as "[LEVEL][thread] message", while the WARN call is
        // expected to be left out.
        fingerprintInitWithLogs(true);
        File log = logFile();
        assertTrue(String.valueOf(log), log != null && log.getName().startsWith("hkjc_log_"));
        bridge.logger("INFO", "from logger");
        bridge.HKJCLogger("ERROR", "from HKJCLogger");
        bridge.HKJCLogger("WARN", "not a level");
        String text = new String(Files.readAllBytes(log.toPath()), "UTF-8");
        // lines as "2025-01-01 12:00:00 [INFO][<thread>] from logger"
        assertTrue(text, text.matches("(?s).*\\[INFO]\\[[^]]*] from logger\n.*\\[ERROR]\\[[^]]*] from HKJCLogger\n.*"));
        assertFalse(text.contains("not a level"));

        // After logs are turned off, neither logging method may add to the same file.
        fingerprintInitWithLogs(false);
        bridge.logger("INFO", "after off");
        bridge.HKJCLogger("ERROR", "after off");
        assertFalse(new String(Files.readAllBytes(log.toPath()), "UTF-8").contains("after off"));
    }

    @Test
    public void shareOffersTheUrlToTheTextHandlers() throws Exception {
        // A fake activity that accepts SEND of text/plain gives the share a target. Earlier
        // started intents are cleared, so the next one read is the share's.
        ComponentName handler = new ComponentName("com.example.share", "com.example.share.Send");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(handler);
        IntentFilter filter = new IntentFilter(Intent.ACTION_SEND);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataType("text/plain");
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(handler, filter);
        shadowOf(app).clearNextStartedActivities();

        // openShare is expected to start a chooser that wraps a SEND intent carrying the url as
        // EXTRA_TEXT.
        bridge.openShare("Match", "http://127.0.0.1/match");
        Intent chooser = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("http://127.0.0.1/match", ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void appToAppOpensTheInstalledAppOrItsDownloadPage() {
        PackageInfo sportbet = new PackageInfo();
        sportbet.packageName = "com.ralritia.sportbet";
        shadowOf(app.getPackageManager()).installPackage(sportbet);
        shadowOf(app).clearNextStartedActivities();

        bridge.androidAppToApp(2, 0, "FB123", "http://127.0.0.1/get-sportbet");
        Intent open = shadowOf(app).getNextStartedActivity();
        assertEquals("sp4d://matchOdds/FB123", open.getDataString());
        assertEquals("com.ralritia.sportbet.MainActivity", open.getComponent().getClassName());
        bridge.androidAppToApp(1, 0, "", "http://127.0.0.1/get-racing");
        Intent download = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW + " http://127.0.0.1/get-racing", download.getAction() + " " + download.getDataString());
    }
}
