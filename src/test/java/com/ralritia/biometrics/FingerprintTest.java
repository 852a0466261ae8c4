/*
 * Runs the fingerprint library as an app would, through Fingerprint, against a local BackendServer
 * on a free port, with SoftSensor deciding whether a sensor is present, whether a finger is
 * enrolled and whether the next touch matches. setUp clears the process-wide singletons by
 * reflection, clears event listeners and the blacklist property, starts the server and waits for
 * the SDK's initialisation callback before any test body runs. Every operation reports through
 * callbacks on other threads, so the helpers record results into an Outcome or AtomicReference and
 * poll with await, which also runs the Robolectric main looper. Outcome turns each callback into a
 * short string: "ok", or "sdk", "info" or "fido" followed by the codes, and the tests compare
 * against those strings.
 */
package com.ralritia.biometrics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.qualevik.fido.client.ixuaf.Fido;
import com.qualevik.fido.client.ixuaf.FidoFactory;
import com.qualevik.fido.client.ixuaf.IXUAFDeregisterEventListener;
import com.qualevik.fido.client.ixuaf.OOTPGenerationEventListener;
import com.qualevik.fido.client.sdk.core.AuthenticationCallback;
import com.qualevik.fido.client.sdk.core.Error;
import com.qualevik.fido.client.sdk.core.IChooseAuthenticatorCallback;
import com.qualevik.fido.client.sdk.core.IFidoSdk;
import com.qualevik.fido.client.sdk.core.IServerDataAuthenticateCallback;
import com.qualevik.fido.client.sdk.core.IUafDeregistrationCallback;
import com.qualevik.fido.client.sdk.core.IUafInitialiseCallback;
import com.qualevik.fido.client.sdk.core.IUafRegistrationExCallback;
import com.qualevik.fido.client.sdk.core.impl.SoftFidoSdk;
import com.qualevik.fido.client.sdk.db.KeyStore;
import com.qualevik.fido.client.sdk.model.Authenticator;
import com.qualevik.fido.client.sdk.ui.PagedUIAuthenticators;
import com.qualevik.sdk.device.SoftSensor;
import com.ralritia.backend.BackendServer;
import com.ralritia.biometrics.core.business.event.center.EventCenter;
import com.ralritia.biometrics.core.business.manager.IXUAFCommServiceForFingerprint;
import com.ralritia.biometrics.core.business.model.AuthenticateRequestParams;
import com.ralritia.biometrics.core.business.model.AuthenticatorStatusRequestParams;
import com.ralritia.biometrics.core.business.model.BlacklistParams;
import com.ralritia.biometrics.core.business.model.DeactivateRequestParams;
import com.ralritia.biometrics.core.business.model.EnrollRequestParams;
import com.ralritia.biometrics.core.business.model.FidoAuthenticatorStatusModel;
import com.ralritia.biometrics.core.business.model.FidoBlackListModel;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowLooper;

import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

/** The fingerprint jobs through Fingerprint as the app calls it, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class FingerprintTest {

    private Application app;
    private BackendServer backend;
    private Fingerprint fingerprint;

    @Before
    public void setUp() throws Exception {
        // The library, the client and the SDK are process singletons: each test starts a new process's worth.
        for (Class<?> type : new Class<?>[]{Fingerprint.class, Fido.class, SoftFidoSdk.class, IXUAFCommServiceForFingerprint.class}) {
            for (Field field : type.getDeclaredFields()) {
                if (field.getType() == type) {
                    field.setAccessible(true);
                    field.set(null, null);
                }
            }
        }
        // Listeners registered by the previous test would otherwise still receive this test's
        // events.
        EventCenter.getInstance().clearEventListener();
        // Default sensor state for every test: present, enrolled, and the next touch matches;
        // individual tests change these afterwards.
        SoftSensor.present = true;
        SoftSensor.enrolled = true;
        SoftSensor.next = SoftSensor.Touch.MATCH;
        // With no blacklist property, the blacklist test expects the server's list to start empty.
        System.clearProperty("backend.fido.blacklist");

        app = RuntimeEnvironment.getApplication();
        // Port 0 lets the system pick a free port; backend.url() builds every endpoint address on
        // it.
        backend = BackendServer.start(0);
        fingerprint = Fingerprint.getInstance();
        // JSON is the default reply format; the XML tests switch this and also add format=xml to
        // each URL.
        fingerprint.setDataType(DataType.JSON);
        fingerprint.setFIDOAppID(backend.url("/fido/facets"));
        AtomicReference<String> init = new AtomicReference<>();
        // Initialisation finishes asynchronously. A failure is stored as "failed" plus its code,
        // so the assertion below shows the code.
        fingerprint.initFidoSdk(app, new IUafInitialiseCallback() {
            @Override
            public void onUafInitialiseComplete() {
                init.set("complete");
            }

            @Override
            public void onUafInitialiseFailed(int code, String message) {
                init.set("failed " + code);
            }
        });
        await(() -> init.get() != null);
        assertEquals("complete", init.get());
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    private static void await(BooleanSupplier done) {
        // Gives up after 20 seconds of real time. Each round runs the main looper's pending tasks
        // and then sleeps 5 ms, so work posted from background threads gets run.
        long end = System.currentTimeMillis() + 20000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            ShadowLooper.idleMainLooper();
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /** Records the outcome of a registration, an authentication or a deactivation. */
    private static class Outcome implements IRegistrationCallback, IAuthenticationCallback, IDeregistrationCallback {
        /**
         * Written on a callback thread and read by await on the test thread, hence volatile. It
         * stays null until the first callback, and a later callback overwrites it.
         */
        volatile String result;
        /**
         * Returned from canGoNextStep; setting it to false is the veto that the veto tests expect
         * to end as an "info" failure.
         */
        boolean goOn = true;

        @Override
        public void onSDKRegistrationFailed(int code, String message) {
            result = "sdk " + code;
        }

        @Override
        public void onRegistrationFailed(int confirmCode, int code, String message) {
            // Both codes and the message go into the string, so a null message shows up as "null",
            // as the registration veto test expects.
            result = "info " + confirmCode + " " + code + " " + message;
        }

        @Override
        public boolean canGoNextStep() {
            return goOn;
        }

        @Override
        public void onFidoRegistrationFailed(int code, String message) {
            result = "fido " + code;
        }

        @Override
        public void onRegistrationSuccess() {
            result = "ok";
        }

        @Override
        public void onSDKAuthenticationFailed(int code, String message) {
            result = "sdk " + code;
        }

        @Override
        public void onAuthenticationFailed(int code, String message) {
            result = "info " + code + " " + message;
        }

        @Override
        public void onFidoAuthenticationFailed(int confirmCode, int code, String message) {
            result = "fido " + confirmCode + " " + code + " " + message;
        }

        @Override
        public void onAuthenticationSuccess() {
            result = "ok";
        }

        @Override
        public void onSDKDeregistrationFailed(int code, String message) {
            result = "sdk " + code;
        }

        @Override
        public void onDeregistrationFailed(int code, String message) {
            result = "info " + code + " " + message;
        }

        @Override
        public void onFidoDeregistrationFailed(int code) {
            result = "fido " + code;
        }

        @Override
        public void onDeregistrationSuccess() {
            result = "ok";
        }

        String await() {
            // Blocks through the shared await, so a flow that never calls back fails after 20
            // seconds rather than hanging.
            FingerprintTest.await(() -> result != null);
            return result;
        }
    }

    private String register(String user, boolean goOn) {
        Outcome outcome = new Outcome();
        outcome.goOn = goOn;
        // The two URLs are the server's registration and enroll endpoints; the user name is what
        // later shows as the web account.
        fingerprint.registration(new EnrollRequestParams(backend.url("/fido/registration"), backend.url("/fido/enroll"), "en", user), outcome, null);
        return outcome.await();
    }

    private String authenticate(String reAuthentication, boolean goOn) {
        Outcome outcome = new Outcome();
        outcome.goOn = goOn;
        AuthenticateRequestParams params = new AuthenticateRequestParams(backend.url("/fido/authenticate"),
                backend.url("/fido/validateAuth"), backend.url("/fido/reAuthentication"), "en");
        // "0" asks for a plain login and "1" for re-authentication, which the re-authentication
        // test checks through getInfoType.
        params.setReAuthentication(reAuthentication);
        fingerprint.authenticate(params, outcome, null);
        return outcome.await();
    }

    private String deactivate() {
        Outcome outcome = new Outcome();
        fingerprint.deactivate(new DeactivateRequestParams(backend.url("/fido/deactivate"), "en"), outcome, null);
        return outcome.await();
    }

    private FidoAuthenticatorStatusModel status() {
        AtomicReference<FidoAuthenticatorStatusModel> status = new AtomicReference<>();
        // The status reply is handed straight to the AtomicReference through status::set; "s1" is
        // the session passed to the server.
        fingerprint.authenticatorStatus(new AuthenticatorStatusRequestParams(backend.url("/fido/authenticatorStatus"), "s1", "en"), status::set, null);
        await(() -> status.get() != null);
        return status.get();
    }

    private FidoBlackListModel blackList() {
        AtomicReference<FidoBlackListModel> list = new AtomicReference<>();
        Map<String, String> headers = new HashMap<>();
        // A header is sent with the blacklist request; the second argument of blackList is null
        // and the result arrives through the third.
        headers.put("WKAEFY", "key");
        BlacklistParams params = new BlacklistParams(backend.url("/fido/blacklist"));
        params.setMapHeaders(headers);
        // The list the server returns follows the backend.fido.blacklist system property that the
        // tests set.
        fingerprint.blackList(params, null, list::set);
        await(() -> list.get() != null);
        return list.get();
    }

    @Test
    public void initialisesTheSdk() {
        assertTrue(fingerprint.isFidoSdkInitialised());
        assertTrue(fingerprint.getFidoSdk().isInitialised());
        assertFalse(fingerprint.isRootDevice());
    }

    @Test
    public void registrationMakesAKeyThatAuthenticationSignsWithAndDeactivationRemoves() {
        assertFalse(fingerprint.hasRegisteredFingerInApp());
        assertEquals("ok", register("user1", true));
        assertTrue(fingerprint.hasRegisteredFingerInApp());
        // The key id is only known after registration; unknownAuthenticatorIsAFidoFailure posts
        // the same value to the server to drop it.
        String keyId = fingerprint.getAuthenticatorID();
        assertNotNull(keyId);

        assertEquals("ok", authenticate("0", true));
        assertEquals("user1", fingerprint.fingerprintLoginDataMap().getWebAccount());
        // the server's echo of the client's signed response reaches the model
        assertTrue(fingerprint.fingerprintLoginDataMap().getFidoAuthenticationResponse().contains("UAFV1TLV"));
        // The response code the server put in its validation reply.
        assertEquals(1200, fingerprint.fingerprintLoginDataMap().getFidoResponseCode());

        assertEquals("ok", deactivate());
        assertFalse(fingerprint.hasRegisteredFingerInApp());
        // After deactivation the server no longer knows the authenticator, and authenticating
        // again fails through the SDK callback with code 5.
        assertEquals("NotRegistered", status().getStatus());
        assertEquals("sdk 5", authenticate("0", true));
    }

    @Test
    public void xmlRepliesCarryTheSameFlow() {
        fingerprint.setDataType(DataType.XML);
        Outcome outcome = new Outcome();
        // The XML format needs both setDataType(XML) and format=xml on each server URL, since the
        // server picks its reply format from the query.
        fingerprint.registration(new EnrollRequestParams(backend.url("/fido/registration?format=xml"), backend.url("/fido/enroll?format=xml"), "en", "xmluser"), outcome, null);
        assertEquals("ok", outcome.await());
        Outcome auth = new Outcome();
        AuthenticateRequestParams params = new AuthenticateRequestParams(backend.url("/fido/authenticate?format=xml"),
                backend.url("/fido/validateAuth?format=xml"), backend.url("/fido/reAuthentication?format=xml"), "en");
        params.setReAuthentication("0");
        fingerprint.authenticate(params, auth, null);
        assertEquals("ok", auth.await());
        assertEquals("xmluser", fingerprint.fingerprintLoginDataMap().getWebAccount());
        Outcome deactivated = new Outcome();
        fingerprint.deactivate(new DeactivateRequestParams(backend.url("/fido/deactivate?format=xml"), "en"), deactivated, null);
        assertEquals("ok", deactivated.await());
    }

    @Test
    public void reAuthenticationSignsAgainstTheReAuthenticationEndpoint() {
        assertEquals("ok", register("user1", true));
        assertEquals("ok", authenticate("1", true));
        // A re-authentication is recorded under its own info type and keeps its own status data.
        assertEquals(InfoType.ReAuthentication, fingerprint.getInfoType());
        assertEquals("COMPLETED_SUCCESSFUL", fingerprint.reAuthenticationData().getFidoStatus());
    }

    @Test
    public void authenticatorStatusNamesTheRegisteredUser() {
        assertEquals("ok", register("user7", true));
        FidoAuthenticatorStatusModel status = status();
        assertEquals("Active", status.getStatus());
        assertEquals("user7", status.getWebAccount());
    }

    @Test
    public void resetRemovesTheLocalKeys() {
        assertEquals("ok", register("user1", true));
        Outcome outcome = new Outcome();
        fingerprint.reset(outcome);
        assertEquals("ok", outcome.await());
        assertFalse(fingerprint.hasRegisteredFingerInApp());
    }

    @Test
    public void deviceAndKeyStateQueries() {
        // Follows SoftSensor.enrolled; at the end of this test clearing the flag changes the
        // answer to false.
        assertTrue(fingerprint.hasRegisteredFingerInDevice());
        assertEquals("ok", register("user1", true));
        assertEquals("D409#0102", fingerprint.getAaid());
        assertTrue(fingerprint.hasValidKeys());
        assertFalse(fingerprint.isLocked());
        assertEquals(IFidoSdk.LockStatus.Unlocked, fingerprint.getLockStatus());
        SoftSensor.enrolled = false;
        assertFalse(fingerprint.hasRegisteredFingerInDevice());
    }

    @Test
    public void blackListAndDeviceSupport() {
        assertTrue(fingerprint.isDeviceSupported(app));
        assertTrue(blackList().getList().isEmpty());
        // The argument acts as the app's own switch: false gives false even on a supported,
        // unlisted device.
        assertTrue(fingerprint.isEnableFingerprintInApp(true));
        assertFalse(fingerprint.isEnableFingerprintInApp(false));

        // The property holds a semicolon-separated list that the server returns. Here it has two
        // entries, one of them this device's model, so the device counts as special and
        // fingerprint is disabled even when the app allows it.
        System.setProperty("backend.fido.blacklist", "Other;" + android.os.Build.MODEL);
        assertEquals(2, blackList().getList().size());
        assertTrue(fingerprint.isSpecialDevice());
        assertFalse(fingerprint.isEnableFingerprintInApp(true));

        // Without a sensor the device is not supported at all.
        SoftSensor.present = false;
        assertFalse(fingerprint.isDeviceSupported(app));
    }

    @Test
    public void blackListEntryWithOsVersionMatchesPaddedRelease() {
        ShadowBuild.setVersionRelease("12.1");
        // An entry may add an OS version after a colon. Release 12.1 is expected to match the
        // entry 12.1.0, but not 12.2.
        System.setProperty("backend.fido.blacklist", android.os.Build.MODEL + ":12.1.0");
        blackList();
        assertTrue(fingerprint.isSpecialDevice());
        System.setProperty("backend.fido.blacklist", android.os.Build.MODEL + ":12.2");
        blackList();
        assertFalse(fingerprint.isSpecialDevice());
        // the XML reply of the same list
        fingerprint.setDataType(DataType.XML);
        // The XML form of the same list is expected to read back with a trailing dot after the
        // version.
        assertEquals(android.os.Build.MODEL + ":12.2.", blackList().getList().get(0));
    }

    @Test
    public void registrationVetoFailsWithoutKeepingAKey() {
        // A veto fails registration with the codes and a null message, and leaves no key; the next
        // registration then succeeds.
        assertEquals("info 90001 90001 null", register("user1", false));
        assertFalse(fingerprint.hasRegisteredFingerInApp());
        assertEquals("ok", register("user1", true));
    }

    @Test
    public void authenticationVetoEndsTheFlowSoTheNextOneRuns() {
        assertEquals("ok", register("user1", true));
        // The vetoed authentication must end its flow; otherwise the following authentication
        // could not run and return "ok".
        assertEquals("info 90001 90001", authenticate("0", false));
        assertEquals("ok", authenticate("0", true));
    }

    @Test
    public void unknownAuthenticatorIsAFidoFailure() throws Exception {
        assertEquals("ok", register("user1", true));
        // the server drops the registration (as when it is deactivated from elsewhere); the phone keeps its key
        postForm(backend.url("/fido/deactivate"), "authenticatorID", fingerprint.getAuthenticatorID());
        assertEquals("fido 101 404 Unknown authenticator", authenticate("0", true));
    }

    private String authenticateAgainst(String validatePath, String body) {
        // A new path on the running server that always replies 200 with the given body as JSON; it
        // is used as the validation URL. Each test uses its own path on a fresh server.
        backend.getServer().createContext(validatePath, exchange -> BackendServer.reply(exchange, 200, "application/json", body));
        Outcome outcome = new Outcome();
        AuthenticateRequestParams params = new AuthenticateRequestParams(backend.url("/fido/authenticate"),
                backend.url(validatePath), backend.url("/fido/reAuthentication"), "en");
        params.setReAuthentication("0");
        fingerprint.authenticate(params, outcome, null);
        return outcome.await();
    }

    @Test
    public void unreadableValidateReplyAfterALoginIsNoLogin() {
        assertEquals("ok", register("user1", true));
        assertEquals("ok", authenticate("0", true));
        // a busy page served with 200 in place of the validation reply
        assertEquals("info -10001 " + app.getString(R.string.fingerprint_network_error_msg),
                authenticateAgainst("/busy", "<html>Service busy</html>"));
    }

    @Test
    public void validateReplyWithoutFidoStatusIsNoLogin() {
        assertEquals("ok", register("user1", true));
        String result = authenticateAgainst("/nostatus", "{\"TXN\":{\"ErrCode\":\"0\",\"ErrMsg\":\"\",\"fidoResponseCode\":\"1200\"}}");
        // A JSON reply with no fidoStatus is expected to fail on the FIDO side with code -1.
        assertTrue(result, result.startsWith("fido 101 -1 "));
    }

    @Test
    public void failedTouchesLockTheAuthenticator() {
        assertEquals("ok", register("user1", true));
        SoftSensor.next = SoftSensor.Touch.NO_MATCH;
        // Runs MAX_FAILED_ATTEMPTS - 1 failed touches, each expected to be a verification failure.
        // For example, with a limit of 5, four attempts fail this way and the fifth gives
        // USER_LOCKOUT.
        for (int i = 1; i < SoftFidoSdk.MAX_FAILED_ATTEMPTS; i++) {
            assertEquals("sdk " + Error.VERIFICATION_ATTEMPT_FAILED.getCode(), authenticate("0", true));
        }
        assertEquals("sdk " + Error.USER_LOCKOUT.getCode(), authenticate("0", true));
        assertTrue(fingerprint.isLocked());
        // A matching touch does not clear the lock; the next attempt is still refused.
        SoftSensor.next = SoftSensor.Touch.MATCH;
        // refused before any server call
        assertEquals("sdk " + Error.USER_LOCKOUT.getCode(), authenticate("0", true));
    }

    @Test
    public void serverDownIsANetworkError() {
        backend.stop();
        // With the server stopped, registration fails with -10001 as both confirm code and code,
        // together with the app's network error message.
        assertEquals("info -10001 -10001 " + app.getString(R.string.fingerprint_network_error_msg), register("user1", true));
    }

    @Test
    public void authenticationAfterAnOotpGenerationReportsToItsOwnCallback() {
        AtomicReference<String> ootp = new AtomicReference<>();
        // The proxy records the name of each listener method called, keeping the last one, and
        // returns null for each of them.
        OOTPGenerationEventListener listener = (OOTPGenerationEventListener) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{OOTPGenerationEventListener.class}, (proxy, method, args) -> {
                    ootp.set(method.getName());
                    return null;
                });
        // An OOTP generation is started directly on the client, outside Fingerprint, before the
        // authentication.
        FidoFactory.getFido(app).generateOOTP(backend.url("/fido/facets"), null, IFidoSdk.OOTPGenerationMode.Sign, listener);
        await(() -> ootp.get() != null);
        backend.stop();
        // The authentication's network failure must reach the Outcome, while the OOTP listener's
        // last call is expected to be onOOTPGenerationFailed.
        assertEquals("info -10001 " + app.getString(R.string.fingerprint_network_error_msg), authenticate("0", true));
        assertEquals("onOOTPGenerationFailed", ootp.get());
    }

    @Test
    public void deregisterCalledDuringADeactivationLeavesItItsResult() {
        assertEquals("ok", register("user1", true));
        Outcome outcome = new Outcome();
        fingerprint.deactivate(new DeactivateRequestParams(backend.url("/fido/deactivate"), "en"), outcome, null);
        AtomicReference<String> second = new AtomicReference<>();
        // A second deregister arrives while the deactivation is still running. The deactivation
        // must still report "ok", and the second listener has not been called by then.
        FidoFactory.getFido(app).deregister(null, new IXUAFDeregisterEventListener() {
            @Override
            public void onDeregistrationComplete() {
                second.set("ok");
            }

            @Override
            public void onDeregistrationFailed(int code, String message) {
                second.set("failed " + code);
            }
        });
        assertEquals("ok", outcome.await());
        assertNull(second.get());
    }

    @Test
    public void keyStoreMigrationRunsOnce() {
        // a Keys.db of version 3 holds encrypted counters and asks for a migration
        SQLiteOpenHelper old = new SQLiteOpenHelper(app, "Keys.db", null, 3) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                db.execSQL("CREATE TABLE keys (_id INTEGER PRIMARY KEY AUTOINCREMENT,key_id TEXT,app_id TEXT,aaid TEXT,"
                        + "username TEXT,created_dtm INTEGER,unlock_counter TEXT,reenrol_counter TEXT,key_store_type TEXT)");
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
        // Deleting the file first makes the helper's onCreate run, so the version 3 table exists
        // before KeyStore opens the database.
        app.deleteDatabase("Keys.db");
        old.getWritableDatabase().close();
        KeyStore keys = new KeyStore(app);
        // The first call performs the migration and returns true; a second call finds nothing to
        // do and returns false.
        assertTrue(keys.migrateLegacyData());
        assertFalse(keys.migrateLegacyData());
    }

    // ---- the JS-driven raw UAF operations: the test plays the JavaScript side and its server ----

    private static JsonObject postForm(String url, String... keyValues) throws Exception {
        // Builds an application/x-www-form-urlencoded body from alternating keys and values. Only
        // the values are URL-encoded, and the pairs are joined with "&".
        StringBuilder body = new StringBuilder();
        for (int i = 0; i < keyValues.length; i += 2) {
            body.append(i == 0 ? "" : "&").append(keyValues[i]).append('=').append(URLEncoder.encode(keyValues[i + 1], "UTF-8"));
        }
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        try (OutputStream out = connection.getOutputStream()) {
            out.write(body.toString().getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = connection.getInputStream()) {
            // The reply must be a JSON object; only its TXN object is returned, and a non-JSON
            // reply throws.
            return JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject().getAsJsonObject("TXN");
        }
    }

    @Test
    public void rawUafOperations() throws Exception {
        // The test acts as both the JavaScript page and the server. It asks the server for a
        // registration request, hands that to register, and posts the client's response to enroll.
        JsonObject reg = postForm(backend.url("/fido/registration"), "UserID", "jsuser");
        AtomicReference<String> regResponse = new AtomicReference<>();
        // Only the completion and failure callbacks record anything; the chooser and server-data
        // callbacks are left empty and are expected not to be needed.
        fingerprint.register(reg.get("fidoRegistrationRequest").getAsString(), new IUafRegistrationExCallback() {
            @Override
            public void chooseAuthenticator(Authenticator[][] authenticators, IChooseAuthenticatorCallback callback) {
            }

            @Override
            public void onPagedUIAuthenticatorsReady(PagedUIAuthenticators authenticators) {
            }

            @Override
            public void onUafRegistrationComplete(String response) {
                regResponse.set(response);
            }

            @Override
            public void onUafRegistrationFailed(Error error) {
                regResponse.set("failed " + error.getCode());
            }

            @Override
            public void onServerData(String serverData, IServerDataAuthenticateCallback callback) {
            }
        });
        await(() -> regResponse.get() != null);
        JsonObject enrolled = postForm(backend.url("/fido/enroll"), "challengeID", reg.get("challengeID").getAsString(),
                "fidoRegistrationResponse", regResponse.get());
        assertEquals("1200", enrolled.get("fidoResponseCode").getAsString());
        // not kept until the server's answer is notified
        assertFalse(fingerprint.hasRegisteredFingerInApp());
        // Passes 1200, the code from the enroll reply, back to the library. await then polls until
        // the key appears.
        fingerprint.notifyUafResult(regResponse.get(), (short) 1200, warnings -> { });
        await(fingerprint::hasRegisteredFingerInApp);

        // Authentication follows the same pattern: the server's request goes to authenticate, and
        // the signed response is posted to validateAuth.
        JsonObject auth = postForm(backend.url("/fido/authenticate"), "Lang", "en");
        AtomicReference<String> authResponse = new AtomicReference<>();
        fingerprint.authenticate(auth.get("fidoAuthenticationRequest").getAsString(), new AuthenticationCallback() {
            @Override
            public void chooseAuthenticator(Authenticator[][] authenticators, IChooseAuthenticatorCallback callback) {
            }

            @Override
            public void onUafAuthenticationComplete(String response) {
                authResponse.set(response);
            }

            @Override
            public void onUafAuthenticationFailed(Error error) {
                authResponse.set("failed " + error.getCode());
            }
        });
        await(() -> authResponse.get() != null);
        JsonObject validated = postForm(backend.url("/fido/validateAuth"), "challengeID", auth.get("authChallengeID").getAsString(),
                "fidoAuthenticationResponse", authResponse.get());
        assertEquals("jsuser", validated.get("WebAccount").getAsString());

        // Deactivating on the server returns a deregistration request, which the raw deregister
        // call then applies to the local key.
        JsonObject dereg = postForm(backend.url("/fido/deactivate"), "authenticatorID", enrolled.get("authenticatorID").getAsString());
        AtomicReference<String> deregistered = new AtomicReference<>();
        fingerprint.deregister(dereg.get("fidoDeregistrationRequest").getAsString(), new IUafDeregistrationCallback() {
            @Override
            public void onUafDeregistrationComplete() {
                deregistered.set("ok");
            }

            @Override
            public void onUafDeregistrationFailed(int code, String message) {
                deregistered.set("failed " + code);
            }
        });
        await(() -> deregistered.get() != null);
        assertEquals("ok", deregistered.get());
        assertFalse(fingerprint.hasRegisteredFingerInApp());
    }
}
