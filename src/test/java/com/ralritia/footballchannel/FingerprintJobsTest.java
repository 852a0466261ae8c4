/*
 * Drives the app's fingerprint features end to end under Robolectric. Each test clears the
 * singletons, starts a local backend server, launches MainActivity and sends JSON requests through
 * the JCNativeBridge module. It then watches two shared lists: the events emitted to JavaScript
 * and the callback results. The helpers wait by polling while idling the main looper, so network
 * replies from background threads and UI posts both move forward. UI tests follow the activity
 * MainActivity starts, click views in it or in shown dialog fragments, and check which scene
 * fragment is shown. Module tests call the FIDO bridge modules directly with a promise that
 * records how it settled, and they post forms to the server as JavaScript does.
 */
package com.ralritia.footballchannel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.facebook.react.ReactApplication;
import com.facebook.react.bridge.ReactContext;
import com.qualevik.fido.client.ixuaf.Fido;
import com.qualevik.fido.client.sdk.core.impl.SoftFidoSdk;
import com.qualevik.sdk.device.SoftSensor;
import com.ralritia.backend.BackendServer;
import com.ralritia.backend.EWalletBackend;
import com.ralritia.biometrics.Fingerprint;
import com.ralritia.biometrics.core.business.event.center.EventCenter;
import com.ralritia.biometrics.core.business.manager.IXUAFCommServiceForFingerprint;
import com.ralritia.footballchannel.business.manager.account.Session;
import com.ralritia.footballchannel.business.manager.account.session.SessionTimeOut;
import com.ralritia.footballchannel.feature.fingerprint.FingerprintModule_V2;
import com.ralritia.footballchannel.ui.UIMain;
import com.ralritia.uiframework.ui22fido.UiframeworkFidoModule;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

/** The fingerprint jobs through the bridge modules as the app registers them, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class FingerprintJobsTest {
    /**
     * Bet account sent in the log-in reply, and the key under which the e-wallet backend's last
     * OTP is looked up.
     */
    private static final String ACCOUNT = "12345678";
    /**
     * Copy-on-write lists: callbacks may append from other threads while await's predicate streams
     * over the list on the test thread, and this cannot throw ConcurrentModificationException.
     */
    private final List<String> events = new CopyOnWriteArrayList<>();
    /**
     * The argument array of each callback given to callNativeWith, in arrival order; show() clears
     * the list and then reads entry 0.
     */
    private final List<Object[]> results = new CopyOnWriteArrayList<>();
    private BackendServer backend;
    private MainActivity main;
    private BridgeModule bridge;
    /**
     * Controller of the UIMain built by startedUIMain; recreateThenClose uses it, so a test must
     * call startedUIMain before that helper.
     */
    private org.robolectric.android.controller.ActivityController<UIMain> screen;

    @Before
    public void setUp() throws Exception {
        // the app's, the library's, the client's and the SDK's singletons: each test starts a new process's worth
        for (Class<?> type : new Class<?>[]{Fingerprint.class, Fido.class, SoftFidoSdk.class,
                IXUAFCommServiceForFingerprint.class, FingerprintModule_V2.class, SessionTimeOut.class}) {
            // A field whose type is its own class is taken as the singleton holder and set with a
            // null target, which only works for static fields, so the next access builds the
            // object anew.
            for (Field field : type.getDeclaredFields()) {
                if (field.getType() == type) {
                    field.setAccessible(true);
                    field.set(null, null);
                }
            }
        }
        // Listeners and session data from an earlier test would otherwise react to this test's
        // events.
        EventCenter.getInstance().clearEventListener();
        Session.getInstance().clean();
        // Each test starts with a matching finger; the registration-error test switches the next
        // touch to NO_MATCH.
        SoftSensor.next = SoftSensor.Touch.MATCH;
        // Every URL is built through backend.url, so no test depends on the port the server gets.
        backend = BackendServer.start(0);
        // Only args[1] is kept, as text; awaitEvent matches on a substring such as
        // "\"fingerprintInit\"", and body() cuts the JSON body out of it.
        ReactContext.setJSListener((module, method, args) -> events.add(String.valueOf(args[1])));
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        bridge = (BridgeModule) module("JCNativeBridge");
        // urls(...) adds one key per FIDO endpoint, so the init body carries the facets,
        // blacklist, each FIDO step and both OTP endpoints of this server.
        fingerprint("fingerprintInit", "{\"appIDList\":\"" + url("/fido/facets") + "\",\"FIDO_PARA\":\"" + url("/fido/blacklist")
                + "\",\"YEKFAW\":\"k\",\"fingerprintFaceLoginEnable\":\"1\",\"sessionIdleTime\":\"900\""
                + urls("registration", "enroll", "authenticate", "validateAuth", "reAuthentication", "deactivate", "authenticatorStatus")
                + ",\"eWalletOTPCodeUrl\":\"" + url("/ewallet/otp/code?format=json") + "\",\"eWalletOTPCodeValidateUrl\":\""
                + url("/ewallet/otp/validate?format=json") + "\"}");
        // setUp returns only after init has answered, so every test starts initialized and
        // results.get(0) holds the init callback.
        awaitEvent("\"fingerprintInit\"");
    }

    @After
    public void tearDown() throws Exception {
        // Stops the session timer and queued request tasks so none runs into the next test; the
        // property is cleared because the blacklist test sets it.
        SessionTimeOut.getInstance().cancel();
        com.ralritia.request.TaskProcessor.getInstance().cancelAllTasks();
        com.ralritia.request.TaskProcessor.getInstance().removeAllLastRunTime();
        backend.stop();
        System.clearProperty("backend.fido.blacklist");
    }

    private String url(String path) {
        return backend.url(path);
    }

    /**
     * Example: urls("enroll") gives ,"enrollUrl":"<server>/fido/enroll", which fits straight after
     * another JSON member.
     */
    private String urls(String... names) {
        StringBuilder json = new StringBuilder();
        for (String name : names) {
            json.append(",\"").append(name).append("Url\":\"").append(url("/fido/" + name)).append('"');
        }
        return json.toString();
    }

    private Object module(String name) {
        // Looks the module up by the name it registers with React, so the instance is the one the
        // app itself uses.
        return ((ReactApplication) main.getApplication()).getReactNativeHost().getReactInstanceManager().getNativeModules().get(name);
    }

    private void fingerprint(String service, String body) {
        // The body is inserted as raw JSON, not as a quoted string, so callers pass an object
        // literal.
        bridge.callNativeWith("{\"feature\":\"fingerprint\",\"service\":\"" + service + "\",\"body\":" + body + "}", args -> results.add(args));
    }

    /**
     * Polls for up to 20 seconds. Each round runs main-looper tasks due in the next 20 ms of
     * Robolectric time, then sleeps 20 ms of real time so background threads can finish. It fails
     * with "timed out" once the deadline passes.
     */
    private static void await(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 20000;
        while (!done.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            ShadowLooper.idleMainLooper(20, java.util.concurrent.TimeUnit.MILLISECONDS);
            Thread.sleep(20);
        }
    }

    /** Waits for an event to JavaScript that holds the text, and returns it. */
    private String awaitEvent(String text) throws InterruptedException {
        await(() -> events.stream().anyMatch(e -> e.contains(text)));
        // Returns the last matching event, so when a service has answered more than once the
        // newest reply is checked.
        return events.stream().filter(e -> e.contains(text)).reduce((a, b) -> b).get();
    }

    private Activity current() {
        return MainApplication.getCurrentActivity();
    }

    /** Starts the activity the last one asked for, as the system does. */
    private UIMain startedUIMain() {
        // getNextStartedActivity removes the intent it returns, so each started UIMain can be
        // built only once from it.
        Intent next = shadowOf(main).getNextStartedActivity();
        screen = Robolectric.buildActivity(UIMain.class, next).setup();
        return screen.get();
    }

    private void click(int id) throws InterruptedException {
        // Waits until the view exists either in the current activity or in a shown dialog; the
        // activity's view is used first.
        await(() -> current().findViewById(id) != null || dialogView(id) != null);
        View view = current().findViewById(id) != null ? current().findViewById(id) : dialogView(id);
        view.performClick();
        // Runs whatever the click posted to the main looper before the test goes on.
        ShadowLooper.idleMainLooper();
    }

    private View dialogView(int id) {
        List<View> found = dialogViews(id);
        return found.isEmpty() ? null : found.get(0);
    }

    private List<View> dialogViews(int id) {
        // Fragments of both MainActivity and the current activity are searched, because a dialog
        // may belong to either. When the two are the same activity, fragments are listed twice and
        // a view may appear twice; callers use only the first view or test for emptiness.
        List<Fragment> shown = new java.util.ArrayList<>(main.getSupportFragmentManager().getFragments());
        shown.addAll(((FragmentActivity) current()).getSupportFragmentManager().getFragments());
        List<View> found = new java.util.ArrayList<>();
        for (Fragment f : shown) {
            // getDialog() is null for a dialog fragment that has no dialog yet or no longer has
            // one, and such fragments are skipped.
            if (f instanceof DialogFragment && ((DialogFragment) f).getDialog() != null
                    && ((DialogFragment) f).getDialog().findViewById(id) != null) {
                found.add(((DialogFragment) f).getDialog().findViewById(id));
            }
        }
        return found;
    }

    private void awaitDialog(String text) throws InterruptedException {
        // Needs an exact match of the whole text in tv_dialog_content, not a substring.
        await(() -> dialogViews(R.id.tv_dialog_content).stream().anyMatch(v -> text.equals(((TextView) v).getText().toString())));
    }

    /** The system recreates the screen: the dialog shows its text again, and the button closes it. */
    private void recreateThenClose(String text, int button) throws InterruptedException {
        // recreate destroys and rebuilds UIMain, so the dialog must come back with the same text
        // before its button can be clicked.
        screen.recreate();
        awaitDialog(text);
        click(button);
        assertTrue(dialogViews(R.id.tv_dialog_content).isEmpty());
    }

    private String sceneTag() {
        // The scene is the fragment in main_contentFrame, and its tag names the step, e.g.
        // "fingerprint_activate".
        Fragment scene = ((FragmentActivity) current()).getSupportFragmentManager().findFragmentById(R.id.main_contentFrame);
        return scene == null ? null : scene.getTag();
    }

    private void login() {
        // A successful log-in TXN sent as activationFingerprint; afterwards MainActivity asks for
        // UIMain with the activation scene.
        fingerprint("activationFingerprint", "{\"hasVerifyEkba\":\"1\",\"data\":{\"TXN\":{\"ErrCode\":\"0\",\"WebAccount\":\"alice\",\"BetAccount\":\""
                + ACCOUNT + "\",\"SessionId\":\"s1\",\"LoginSucceed\":\"1\"}}}");
    }

    /** The activation from the log-in menu up to the OTP scene (10001, then 10006). */
    private EWalletBackend toOtp() throws InterruptedException {
        login();
        startedUIMain();
        assertEquals("fingerprint_activate", sceneTag());
        // The checkbox is ticked before "activate now" is clicked.
        click(R.id.ck_fingerprint_checkbox);
        click(R.id.tv_fingerprint_active_now);
        EWalletBackend ewallet = EWalletBackend.of(backend);
        // Waits for both the server to have issued an OTP for the account and the OTP input to
        // exist.
        await(() -> ewallet.lastOtp(ACCOUNT) != null && current().findViewById(R.id.ewallet_cash_input_otp) != null);
        assertEquals("fingerprint_otp_verification", sceneTag());
        return ewallet;
    }

    private void typeOtp(String otp) {
        View view = current().findViewById(R.id.ewallet_cash_input_otp);
        for (char c : otp.toCharArray()) {
            // Maps a digit to its key code by offset, e.g. '7' gives KEYCODE_0 + 7, which is
            // KEYCODE_7 because the digit key codes run in order; the OTP must hold only digits.
            view.onKeyDown(KeyEvent.KEYCODE_0 + c - '0', new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_0 + c - '0'));
        }
    }

    private void activate() throws InterruptedException {
        EWalletBackend ewallet = toOtp();
        typeOtp(ewallet.lastOtp(ACCOUNT));
        // The success scene shows once the OTP is accepted and registration ends; closing it sends
        // activationResult to JavaScript.
        await(() -> "fingerprint_activate_success".equals(sceneTag()));
        click(R.id.tv_fingerprint_close);
        assertEquals("{\"resultCode\":\"0\"}", body(awaitEvent("\"activationResult\"")));
    }

    private static String body(String event) {
        // Skips the 7 characters of "body": and drops the final character. For
        // {"service":"x","body":{"a":"1"}} it gives {"a":"1"}, so body must be the event's last
        // member.
        return event.substring(event.indexOf("\"body\":") + 7, event.length() - 1);
    }

    private List<Object> show() {
        // There is no wait here: showFingerprint's callback must already have run when
        // callNativeWith returns, or get(0) fails.
        results.clear();
        fingerprint("showFingerprint", "{\"fingerprintFaceLoginEnable\":\"1\"}");
        return java.util.Arrays.asList(results.get(0));
    }

    /** A call on the FIDO server as JavaScript makes it (form POST), answered with its TXN. */
    private com.google.gson.JsonObject post(String name, String... params) throws Exception {
        StringBuilder form = new StringBuilder();
        // Parameters come as name/value pairs, so the count must be even. Only values are
        // URL-encoded. Example: ("UserID","bob","DeviceID","d1") gives UserID=bob&DeviceID=d1.
        for (int i = 0; i < params.length; i += 2) {
            form.append(i == 0 ? "" : "&").append(params[i]).append('=').append(java.net.URLEncoder.encode(params[i + 1], "UTF-8"));
        }
        java.net.HttpURLConnection c = (java.net.HttpURLConnection) new java.net.URL(url("/fido/" + name)).openConnection();
        // With output enabled, HttpURLConnection sends the request as a POST.
        c.setDoOutput(true);
        c.getOutputStream().write(form.toString().getBytes("UTF-8"));
        try (java.io.InputStream in = c.getInputStream()) {
            return com.google.gson.JsonParser.parseString(new String(in.readAllBytes(), "UTF-8")).getAsJsonObject().getAsJsonObject("TXN");
        }
    }

    /** A promise as JavaScript holds it: the value it settles with ("reject ..." when rejected). */
    private static class Settled implements com.facebook.react.bridge.Promise {
        /**
         * null means not yet settled, so a resolve(null) can't be told apart and get() would time
         * out; volatile makes a value set on another thread visible to the polling test thread.
         */
        volatile Object value;
        public void resolve(Object v) { value = v; }
        public void reject(String message) { value = "reject " + message; }
        public void reject(String code, String message) { value = "reject " + code + " " + message; }
        public void reject(Throwable t) { value = "reject " + t; }

        Object get() throws InterruptedException {
            await(() -> value != null);
            return value;
        }
    }

    /** JavaScript registers with the server through a module's registerBiometric; returns the server's enroll reply. */
    private com.google.gson.JsonObject registerThroughJavaScript(java.util.function.BiConsumer<String, Settled> register) throws Exception {
        // The registration reply carries the FIDO request the module signs and the challengeID
        // that enroll needs with the signed response.
        com.google.gson.JsonObject reg = post("registration", "UserID", "bob", "DeviceID", "d1");
        Settled result = new Settled();
        register.accept(reg.get("fidoRegistrationRequest").getAsString(), result);
        String response = (String) result.get();
        com.google.gson.JsonObject enroll = post("enroll", "challengeID", reg.get("challengeID").getAsString(), "fidoRegistrationResponse", response);
        // The test expects fidoResponseCode 1200 from the server when the enrolment is accepted.
        assertEquals("1200", enroll.get("fidoResponseCode").getAsString());
        return enroll;
    }

    // ---- one test a job

    @Test
    public void initReportsReadyAndTheButtonShows() {
        // This is the init callback that setUp waited for.
        assertEquals("[true]", java.util.Arrays.toString(results.get(0)));
        assertEquals("[0, 0, -1, -1]", show().toString());
    }

    @Test
    public void activationRegistersThroughOtpAndFido() throws Exception {
        activate();
        // After activation this list differs from the one before it only in its third entry.
        assertEquals("[0, 0, 0, -1]", show().toString());
        fingerprint("fingerprintStatus", "{}");
        assertEquals("{\"fbWebAccount\":\"alice\"}", body(awaitEvent("\"fingerprintStatus\"")));
    }

    @Test
    public void fingerprintLogsInThenReauthenticates() throws Exception {
        activate();
        fingerprint("clickFingerprint", "{\"reAuthentication\":\"0\",\"isFromEwallet\":\"0\",\"eWalletEnable\":\"1\"}");
        assertTrue(awaitEvent("\"loginResult\"").contains("alice"));
        // The second click asks for re-authentication from the e-wallet, and the expected reply is
        // errorCode 0 with an empty message.
        fingerprint("clickFingerprint", "{\"reAuthentication\":\"1\",\"isFromEwallet\":\"1\",\"eWalletEnable\":\"1\"}");
        assertEquals("{\"errorCode\":0,\"errMsg\":\"\"}", body(awaitEvent("\"fingerprintReAuthentication\"")));
    }

    @Test
    public void autoShowAuthenticatesAnActivatedDevice() throws Exception {
        activate();
        // The events are cleared, so only a loginResult sent after autoShow can match.
        events.clear();
        fingerprint("autoShow", "{}");
        assertTrue(awaitEvent("\"loginResult\"").contains("\"resultCode\":\"0\""));
    }

    @Test
    public void deactivationInSettingsDeletesTheKeyAfterConfirming() throws Exception {
        activate();
        fingerprint("deactivationFingerprint", "{}");
        // Deactivation waits for the confirm dialog; after that the list matches the one before
        // activation.
        click(R.id.dialog_button_confirm);
        awaitEvent("\"deactivationFingerprint\"");
        assertEquals("[0, 0, -1, -1]", show().toString());
    }

    @Test
    public void activationInSettingsLogsInThroughJavaScriptThenAsksTheQuestion() throws Exception {
        // With hasVerifyEkba "0" the flow opens the log-in scene instead of the activation scene.
        fingerprint("activationFingerprintInSetting", "{\"hasVerifyEkba\":\"0\"}");
        startedUIMain();
        assertEquals("fingerprint_activate_login", sceneTag());
        ((TextView) current().findViewById(R.id.et_login_userName)).setText("alice");
        ((TextView) current().findViewById(R.id.et_login_wpd)).setText("pw123456");
        click(R.id.ck_fingerprint_checkbox);
        click(R.id.tv_fingerprint_login_next);
        // The typed credentials reach JavaScript as a fingerprintLogin event; the test then
        // answers as JavaScript with a TXN holding a Question.
        assertTrue(awaitEvent("\"fingerprintLogin\"").contains("alice"));
        fingerprint("fingerprintLogin", "{\"errorCode\":\"0\",\"data\":{\"TXN\":{\"ErrCode\":\"0\",\"WebAccount\":\"alice\",\"BetAccount\":\""
                + ACCOUNT + "\",\"SessionId\":\"s1\",\"Question\":{\"ID\":\"1\",\"Content\":\"Pet?\"}}}}");
        await(() -> "fingerprint_activate_question".equals(sceneTag()));
    }

    @Test
    public void jsDrivenUafRegistersAndLogsInThroughTheFidoModule() throws Exception {
        FidoModule fido = (FidoModule) module("JCFingerprintNativeBridge");
        com.google.gson.JsonObject enroll = registerThroughJavaScript((request, promise) -> fido.registerBiometric(request, promise));
        Settled notified = new Settled();
        // Hands the server's enroll result and code 1200 back to the module.
        fido.notifyUaf(enroll.get("fidoRegistrationResponse").getAsString(), 1200, notified);
        assertEquals(true, notified.get());
        // Runs what the notification posted before the registration state is read.
        ShadowLooper.idleMainLooper();
        Settled registered = new Settled();
        fido.getDeviceRegistered(registered);
        Settled id = new Settled();
        fido.getAuthId(id);
        assertEquals(true, registered.get());
        assertEquals(enroll.get("authenticatorID").getAsString(), id.get());

        // Sent with no parameters, so the form body is empty.
        com.google.gson.JsonObject auth = post("authenticate");
        Settled signed = new Settled();
        fido.authenticate(auth.get("fidoAuthenticationRequest").getAsString(), signed);
        com.google.gson.JsonObject login = post("validateAuth", "challengeID", auth.get("authChallengeID").getAsString(),
                "fidoAuthenticationResponse", (String) signed.get());
        assertEquals("bob", login.get("WebAccount").getAsString());
    }

    @Test
    public void registerByNativeEnrollsTheUserThenResetForgetsTheKey() throws Exception {
        FidoModule fido = (FidoModule) module("JCFingerprintNativeBridge");
        Settled enrolled = new Settled();
        // Native registration for carol; the server then reports carol as webId for the
        // authenticator ID the device holds.
        fido.registerByNative("carol", "uv1", "code1", "2026-12-16", false, enrolled);
        assertEquals(true, enrolled.get());
        assertEquals("carol", post("authenticatorStatus", "authenticatorID", Fingerprint.getInstance().getAuthenticatorID()).get("webId").getAsString());
        Settled reset = new Settled();
        fido.resetBiometric(reset);
        reset.get();
        Settled registered = new Settled();
        fido.getDeviceRegistered(registered);
        assertEquals(false, registered.get());
    }

    @Test
    public void uiFrameworkModuleRegistersAndDeregistersWithTheServer() throws Exception {
        UiframeworkFidoModule fido = (UiframeworkFidoModule) module("RNJC22UIFido");
        Settled supported = new Settled();
        fido.getDeviceSupported(supported);
        assertEquals(true, supported.get());
        // The UI-framework module's registerBiometric takes an extra "0" argument before the
        // promise.
        com.google.gson.JsonObject enroll = registerThroughJavaScript((request, promise) -> fido.registerBiometric(request, "0", promise));
        Settled notified = new Settled();
        fido.notifyUaf(enroll.get("fidoRegistrationResponse").getAsString(), 1200, notified);
        notified.get();
        ShadowLooper.idleMainLooper();
        // The server issues a deregistration request for the authenticator, and the module
        // processes it.
        com.google.gson.JsonObject dereg = post("deactivate", "authenticatorID", enroll.get("authenticatorID").getAsString());
        Settled deregistered = new Settled();
        fido.deregisterBiometric(dereg.get("fidoDeregistrationRequest").getAsString(), deregistered);
        deregistered.get();
        Settled registered = new Settled();
        fido.getDeviceRegistered(registered);
        assertEquals(false, registered.get());
    }

    // ---- branches

    @Test
    public void blacklistedDeviceGetsNoFingerprint() throws Exception {
        // Build.MODEL is the model Robolectric reports, so the list names this device; tearDown
        // clears the property.
        System.setProperty("backend.fido.blacklist", Build.MODEL);
        events.clear();
        // The setUp results and events are dropped, so entry 0 and the matched event belong to
        // this second init.
        results.clear();
        fingerprint("fingerprintInit", "{\"FIDO_PARA\":\"" + url("/fido/blacklist") + "\",\"fingerprintFaceLoginEnable\":\"1\"}");
        assertEquals("{\"resultCode\":\"0\",\"resultMessage\":\"\"}", body(awaitEvent("\"fingerprintInit\"")));
        assertEquals("[false]", java.util.Arrays.toString(results.get(0)));
        assertEquals("[-1, 0, -1, -1]", show().toString());
    }

    @Test
    public void unknownAuthenticatorAtLoginDeactivatesAndOffersActivation() throws Exception {
        activate();
        // the server forgets the device (as an administrator's delete does): FIDO status 404 at log-in
        java.net.HttpURLConnection admin = (java.net.HttpURLConnection) new java.net.URL(url("/fido/deactivate")).openConnection();
        admin.setDoOutput(true);
        admin.getOutputStream().write(("authenticatorID=" + java.net.URLEncoder.encode(Fingerprint.getInstance().getAuthenticatorID(), "UTF-8")).getBytes());
        assertEquals(200, admin.getResponseCode());
        fingerprint("clickFingerprint", "{\"reAuthentication\":\"0\",\"isFromEwallet\":\"0\",\"eWalletEnable\":\"1\"}");
        await(() -> dialogView(R.id.tv_dialog_button_confirm) != null);
        // The dialog offers "activate now", and the list is back to its state before activation.
        assertEquals(main.getString(R.string.fingerprint_activate_now), ((TextView) dialogView(R.id.tv_dialog_button_confirm)).getText().toString());
        assertEquals("[0, 0, -1, -1]", show().toString());
    }

    @Test
    public void sessionTimeoutDuringActivationStopsTheRegistration() throws Exception {
        EWalletBackend ewallet = toOtp();
        String otp = ewallet.lastOtp(ACCOUNT);
        // the idle time passes while the user reads the SMS
        com.ralritia.footballchannel.ui.configuration.SettingManager.getInstance().setSessionIdleTime("1");
        SessionTimeOut.getInstance().cancel();
        SessionTimeOut.getInstance().start();
        ShadowLooper.idleMainLooper(2, java.util.concurrent.TimeUnit.SECONDS);
        await(SessionTimeOut.getInstance()::isSessionTimeout);
        // The OTP is valid but typed after the timeout, so the session-timeout alert shows and
        // nothing is registered.
        typeOtp(otp);
        awaitDialog(main.getString(R.string.ALERT_SESSION_TIMEOUT));
        assertEquals("[0, 0, -1, -1]", show().toString());
    }

    @Test
    public void sessionTimeoutWhileTheScreenIsStoppedShowsItsAlertOnReturn() throws Exception {
        login();
        // A local controller, separate from the screen field, since this test does not recreate
        // the screen.
        org.robolectric.android.controller.ActivityController<UIMain> screen =
                Robolectric.buildActivity(UIMain.class, shadowOf(main).getNextStartedActivity()).setup();
        // the user leaves the app on this screen; the idle time passes
        screen.pause().saveInstanceState(new android.os.Bundle()).stop();
        // The timeout arrives while the screen is stopped; its alert must show after restart and
        // resume.
        main.sendBroadcast(new Intent(SessionTimeOut.SESSION_TIMEOUT));
        ShadowLooper.idleMainLooper();
        screen.restart().resume();
        awaitDialog(main.getString(R.string.session_timeout));
    }

    @Test
    public void browserQuestionKeepsItsTextAndClosesWhenTheScreenIsRecreated() throws Exception {
        // a link in the terms page asks before it opens the browser; the screen turns while it asks
        login();
        startedUIMain();
        click(R.id.tv_fingerprint_terms_and_conditions);
        android.webkit.WebView web = current().findViewById(R.id.about_webView);
        android.webkit.WebViewClient client = shadowOf(web).getWebViewClient();
        // The terms page finishes loading, and then a different URL is loaded, which triggers the
        // question about opening the browser.
        client.onPageFinished(web, "http://127.0.0.1/tc");
        client.shouldOverrideUrlLoading(web, "http://127.0.0.1/other");
        recreateThenClose(main.getString(R.string.alert_banner_openWebPage), R.id.dialog_button_cancel);
    }

    @Test
    public void loginAlertKeepsItsTextAndClosesWhenTheScreenIsRecreated() throws Exception {
        // the user goes on without a name; the screen turns while the alert asks for it
        fingerprint("activationFingerprintInSetting", "{\"hasVerifyEkba\":\"0\"}");
        startedUIMain();
        click(R.id.ck_fingerprint_checkbox);
        // No user name was typed, so the log-in alert shows.
        click(R.id.tv_fingerprint_login_next);
        awaitDialog(main.getString(R.string.login_alert_no_account));
        recreateThenClose(main.getString(R.string.login_alert_no_account), R.id.dialog_button_confirm);
    }

    @Test
    public void registrationErrorKeepsItsTextAndClosesWhenTheScreenIsRecreated() throws Exception {
        // the finger does not match at the registration; the screen turns while its error shows
        EWalletBackend ewallet = toOtp();
        // Set after the OTP scene shows, so only the registration that the OTP starts sees the
        // failing touch.
        SoftSensor.next = SoftSensor.Touch.NO_MATCH;
        typeOtp(ewallet.lastOtp(ACCOUNT));
        await(() -> dialogView(R.id.tv_dialog_content) != null);
        // The error text is read from the dialog, so the test holds for whichever error is shown.
        String error = ((TextView) dialogView(R.id.tv_dialog_content)).getText().toString();
        recreateThenClose(error, R.id.dialog_button_confirm);
    }

    @Test
    public void cancelledOtpEndsTheActivation() throws Exception {
        toOtp();
        events.clear();
        // Backing out of the OTP scene sends activationResult -1 and leaves the device not
        // activated.
        current().onBackPressed();
        assertEquals("{\"resultCode\":\"-1\"}", body(awaitEvent("\"activationResult\"")));
        assertEquals("[0, 0, -1, -1]", show().toString());
    }
}
