package com.ralritia.footballchannel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Looper;
import android.view.View;
import android.view.WindowManager;

import com.facebook.react.ReactApplication;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactContext;
import com.ralritia.footballchannel.ui.configuration.SettingManager;
import com.ralritia.utils.FontManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** JCNativeBridge's jobs, called on the module the app registers, as JavaScript calls them. */
@RunWith(RobolectricTestRunner.class)
public class BridgeJobsTest {
    private final List<String> events = new ArrayList<>();
    private MainApplication app;
    private Activity activity;
    private BridgeModule bridge;

    @Before
    public void setUp() {
        app = (MainApplication) RuntimeEnvironment.getApplication();
        ReactContext.setJSListener((module, method, args) -> events.add(method + " " + Arrays.deepToString(args)));
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        bridge = (BridgeModule) ((ReactApplication) app).getReactNativeHost()
                .getReactInstanceManager().getNativeModules().get("JCNativeBridge");
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void fontSizeIdsMapToLevels() {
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
        bridge.onFullScreen();
        idle();
        assertTrue((decor.getSystemUiVisibility() & View.SYSTEM_UI_FLAG_HIDE_NAVIGATION) != 0);
        bridge.offFullScreen();
        bridge.lockOrientation();
        bridge.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        idle();

        assertEquals(View.SYSTEM_UI_FLAG_LAYOUT_STABLE, decor.getSystemUiVisibility());
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, activity.getRequestedOrientation());
        assertEquals(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE,
                activity.getWindow().getAttributes().softInputMode & WindowManager.LayoutParams.SOFT_INPUT_MASK_ADJUST);
    }

    @Test
    public void javaScriptLoadedIsRecorded() {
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
        ReactInteraction.getInstance().getConfigParam("forgetWebWpdUrl", new ReactInteractionListener<String>() {
            @Override public void onSuccess(String results) { got[0] = results; }
            @Override public void onError(String message) { got[0] = "error " + message; }
        });
        assertTrue(events.toString(), events.toString().contains("getConfig"));

        bridge.callNativeWith("{\"feature\":\"common\",\"service\":\"getConfig\",\"body\":"
                + "{\"ky\":\"forgetWebWpdUrl\",\"value\":\"http://127.0.0.1/forget\"}}", args -> { });
        bridge.callNativeWith("{\"feature\":\"common\",\"service\":\"updateConfig\",\"body\":"
                + "{\"registrationUrl\":\"http://127.0.0.1/reg\"}}", args -> { });
        idle();

        assertEquals("http://127.0.0.1/forget", got[0]);
        assertEquals("http://127.0.0.1/reg", SettingManager.getInstance().getRegistrationUrl());
    }

    @Test
    public void videoStreamSigningFormats() throws Exception {
        assertEquals("ca978112ca1bbdcafac231b39a23dc4da786eff8147c4e72b9807785afee48bb", bridge.videoCableSignedSync("a"));
        assertEquals("0cc175b9c0f1b6a831c399e269772661", bridge.videoPerformEncodeSync("a"));
        javax.crypto.Mac mac = javax.crypto.Mac.getInstance("HmacMD5");
        mac.init(new javax.crypto.spec.SecretKeySpec("key".getBytes("UTF-8"), "HmacMD5"));
        assertEquals(java.util.Base64.getEncoder().encodeToString(mac.doFinal("s1".getBytes("UTF-8"))),
                bridge.videoImgTokenSync("key", "s1"));
    }

    @Test
    public void settingJumpBackTellsThePlayer() {
        bridge.setSettingJumpBack(true);
        idle();
        assertTrue(events.toString(), events.toString().contains("PictureInPictureControlListener, {react_voide_control_type=7}"));
    }

    @Test
    public void showTicketsOpensTheTicketScreen() {
        bridge.callNativeWith("{\"feature\":\"common\",\"service\":\"ShowTickets\",\"body\":{}}", args -> { });
        idle();
        assertEquals(com.ralritia.footballchannel.ui.UIMain.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void bluetoothConnectReachesJavaScriptOnce() {
        app.sendBroadcast(new android.content.Intent(android.bluetooth.BluetoothDevice.ACTION_ACL_DISCONNECTED));
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(3));
        events.clear();
        app.sendBroadcast(new android.content.Intent(android.bluetooth.BluetoothDevice.ACTION_ACL_CONNECTED));
        app.sendBroadcast(new android.content.Intent(android.bluetooth.BluetoothDevice.ACTION_ACL_CONNECTED));
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(3));
        assertEquals("[emit [Bluetooth_State_changed, {isConnection=true}]]", events.toString());
    }

    @Test
    public void qrImageIsScaledAndReturnedAsPng() {
        // a 4x4 green PNG
        String png = bridge.equalIntervalImageByBase64Sync("", 8, 8);
        byte[] bytes = android.util.Base64.decode(png, android.util.Base64.DEFAULT);
        android.graphics.Bitmap bitmap = android.graphics.BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        assertEquals(8, bitmap.getWidth());
    }
}
