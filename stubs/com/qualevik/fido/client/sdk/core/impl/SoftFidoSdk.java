/*
 * Stand-in for the FIDO UAF client SDK's core (vendor SDK not served): a software UAF client
 * with one fingerprint authenticator (AAID D409#0102). It parses UAF requests, verifies the user
 * on the sensor stand-in (com.qualevik.sdk.device.SoftSensor), makes EC P-256 keys, signs
 * UAFV1TLV registration and authentication assertions, keeps key and counter rows in the
 * commit's KeyStore and CounterStore, and deregisters and resets. The capture screen, the
 * Android Keystore (SoftKeyStore) and the root check (always passed) are plain stand-ins.
 * Every operation answers on the main thread.
 */
package com.qualevik.fido.client.sdk.core.impl;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import androidx.datastore.core.DataStore;
import androidx.datastore.preferences.core.Preferences;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.qualevik.fido.client.sdk.core.AuthenticationCallback;
import com.qualevik.fido.client.sdk.core.Error;
import com.qualevik.fido.client.sdk.core.IFidoSdk;
import com.qualevik.fido.client.sdk.core.ILocationListener;
import com.qualevik.fido.client.sdk.core.INotifyUafResultCallback;
import com.qualevik.fido.client.sdk.core.IUafCancellableClientOperation;
import com.qualevik.fido.client.sdk.core.IUafCheckPolicyCallback;
import com.qualevik.fido.client.sdk.core.IUafClientOperation;
import com.qualevik.fido.client.sdk.core.IUafDeregistrationCallback;
import com.qualevik.fido.client.sdk.core.IUafInitialiseCallback;
import com.qualevik.fido.client.sdk.core.IUafRegistrationExCallback;
import com.qualevik.fido.client.sdk.core.NotifyResultCallback;
import com.qualevik.fido.client.sdk.core.OOTPGenerationCallback;
import com.qualevik.fido.client.sdk.core.OOTPGenerationParams;
import com.qualevik.fido.client.sdk.db.CounterEntry;
import com.qualevik.fido.client.sdk.db.CounterStore;
import com.qualevik.fido.client.sdk.db.KeyEntry;
import com.qualevik.fido.client.sdk.db.KeyStore;
import com.qualevik.fido.client.sdk.model.Authenticator;
import com.qualevik.fido.client.sdk.model.AuthenticatorReg;
import com.qualevik.fido.client.sdk.model.DiscoveryData;
import com.qualevik.fido.client.sdk.model.UafRequestWithPolicy;
import com.qualevik.fido.client.sdk.state.Key;
import com.qualevik.fido.client.sdk.state.Keys;
import com.qualevik.fido.client.sdk.uaf.UafMessageUtils;
import com.qualevik.fido.client.sdk.util.SDKPreferences;
import com.qualevik.sdk.authenticator.CaptureFragmentFactory;
import com.qualevik.sdk.device.IXABiometricFactor;
import com.qualevik.sdk.device.SoftSensor;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.MessageDigest;
import java.security.PrivateKey;
import java.security.SecureRandom;
import java.security.Signature;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SoftFidoSdk implements IFidoSdk {

    public static final String AAID = "D409#0102";

    /** Failed verifications in a row after which the authenticator is locked. */
    public static final int MAX_FAILED_ATTEMPTS = 5;

    // UAF TLV tags (FIDO UAF Authenticator Commands)
    static final int TAG_REG_ASSERTION = 0x3E01;
    static final int TAG_AUTH_ASSERTION = 0x3E02;
    static final int TAG_KRD = 0x3E03;
    static final int TAG_SIGNED_DATA = 0x3E04;
    static final int TAG_SIGNATURE = 0x2E06;
    static final int TAG_ATTESTATION_BASIC_SURROGATE = 0x3E08;
    static final int TAG_KEYID = 0x2E09;
    static final int TAG_FINAL_CHALLENGE_HASH = 0x2E0A;
    static final int TAG_AAID = 0x2E0B;
    static final int TAG_PUB_KEY = 0x2E0C;
    static final int TAG_COUNTERS = 0x2E0D;
    static final int TAG_ASSERTION_INFO = 0x2E0E;
    static final int TAG_AUTHENTICATOR_NONCE = 0x2E0F;
    static final int TAG_TRANSACTION_CONTENT_HASH = 0x2E10;

    private static final int ALG_SIGN_SECP256R1_ECDSA_SHA256_DER = 0x02;
    private static final int ALG_KEY_ECC_X962_DER = 0x0101;
    private static final String FAILED_ATTEMPTS = "failedAttempts.";

    private static SoftFidoSdk instance;

    private Context context;
    private final Handler main = new Handler(Looper.getMainLooper());
    private final SecureRandom random = new SecureRandom();
    private final Gson gson = new Gson();
    /** Registrations signed but not yet confirmed through notifyUafResult, by key ID. */
    private final Map<String, KeyEntry> pending = new HashMap<>();
    private KeyStore keys;
    private CounterStore counters;
    private SoftKeyStore keyStore;
    private boolean initialised;
    private CaptureFragmentFactory fragmentFactory;
    private AuthenticatorChoiceUI choiceUI = AuthenticatorChoiceUI.Standard;

    private SoftFidoSdk(Context context) {
        this.context = context;
    }

    public static synchronized SoftFidoSdk getInstance(Context context) {
        if (instance == null) {
            instance = new SoftFidoSdk(context == null ? null : context.getApplicationContext());
        } else if (instance.context == null && context != null) {
            instance.context = context.getApplicationContext();
        }
        return instance;
    }

    private void open() {
        if (keys == null) {
            keys = new KeyStore(context);
            counters = new CounterStore(context);
            keyStore = new SoftKeyStore(context);
        }
    }

    /** A running operation; closing its capture screen cancels it. */
    private static class Operation implements IUafCancellableClientOperation {
        volatile boolean cancelled;

        @Override
        public void cancelAuthenticationUI() {
            cancelled = true;
        }
    }

    /** A failed step, carrying the SDK error to report. */
    private static class UafException extends Exception {
        final Error error;

        UafException(Error error) {
            super(error.getMessage());
            this.error = error;
        }
    }

    // ---- initialisation and state ----

    @Override
    public void initialise(Bundle options, CaptureFragmentFactory fragmentFactory, IUafInitialiseCallback callback) {
        this.fragmentFactory = fragmentFactory;
        initialise(options, callback);
    }

    @Override
    public void initialise(Bundle options, IUafInitialiseCallback callback) {
        main.post(() -> {
            if (context == null) {
                callback.onUafInitialiseFailed(Error.UNEXPECTED_ERROR.getCode(), "No context");
                return;
            }
            open();
            keys.migrateLegacyData();
            counters.migrateLegacyData();
            initialised = true;
            callback.onUafInitialiseComplete();
        });
    }

    @Override
    public boolean isInitialised() {
        return initialised;
    }

    /** The health check: the root check is a stand-in that always passes. */
    @Override
    public Bundle getStatus() {
        Bundle status = new Bundle();
        status.putString("device", "Passed");
        return status;
    }

    @Override
    public DiscoveryData discover() {
        return new DiscoveryData();
    }

    @Override
    public void setAuthenticatorChoiceUI(AuthenticatorChoiceUI choiceUI) {
        this.choiceUI = choiceUI;
    }

    @Override
    public Keys getKeys(String appId) {
        return toKeys(initialised ? keys.findByAppId(appId) : new KeyEntry[0]);
    }

    @Override
    public Keys getKeys(String username, String appId) {
        return toKeys(initialised ? keys.findByAppAndUser(appId, username) : new KeyEntry[0]);
    }

    private Keys toKeys(KeyEntry[] entries) {
        List<Key> list = new ArrayList<>();
        for (KeyEntry entry : entries) {
            list.add(new Key(entry.getAaid(), entry.getKeyId(), keyStore.contains(entry.getKeyId())));
        }
        return new Keys(list);
    }

    @Override
    public LockStatus getLockStatus(String aaid) {
        return failedAttempts(aaid) >= MAX_FAILED_ATTEMPTS ? LockStatus.Locked : LockStatus.Unlocked;
    }

    private int failedAttempts(String aaid) {
        if (context == null) {
            return 0;
        }
        String value = SDKPreferences.instance().getString(context, FAILED_ATTEMPTS + aaid);
        return value == null ? 0 : Integer.parseInt(value);
    }

    private void setFailedAttempts(String aaid, int count) {
        SDKPreferences.instance().putString(context, FAILED_ATTEMPTS + aaid, String.valueOf(count));
    }

    @Override
    public boolean isRegistered(String username, String aaid, String appId) {
        return initialised && keys.findByAaidAppAndUser(aaid, appId, username).length > 0;
    }

    @Override
    public boolean isSdkAuthenticator(String aaid) {
        return AAID.equals(aaid);
    }

    @Override
    public Authenticator[] checkForUnsupportedAuthenticators(String[] aaids) {
        List<Authenticator> unsupported = new ArrayList<>();
        for (String aaid : aaids) {
            if (!isSdkAuthenticator(aaid)) {
                unsupported.add(new Authenticator(aaid, aaid, null));
            }
        }
        return unsupported.toArray(new Authenticator[0]);
    }

    @Override
    public boolean hasValidKeys(String request) {
        return hasValidKeys(null, request);
    }

    /** Whether a key of the request's app (and user, when given) still has its private key. */
    @Override
    public boolean hasValidKeys(String username, String request) {
        String appId;
        try {
            appId = parseRequest(request, "Auth").header.appID;
        } catch (UafException e) {
            return false;
        }
        for (Key key : username == null ? getKeys(appId) : getKeys(username, appId)) {
            if (key.isValid()) {
                return true;
            }
        }
        return false;
    }

    // ---- registration ----

    @Override
    public IUafClientOperation register(String request, IUafRegistrationExCallback callback) {
        return register(request, null, callback);
    }

    @Override
    public IUafClientOperation register(String request, Bundle params, IUafRegistrationExCallback callback) {
        Operation operation = new Operation();
        main.post(() -> {
            try {
                callback.onUafRegistrationComplete(doRegister(request, operation, callback));
            } catch (UafException e) {
                callback.onUafRegistrationFailed(e.error);
            }
        });
        return operation;
    }

    private String doRegister(String request, Operation operation, IUafRegistrationExCallback callback) throws UafException {
        checkReady(operation);
        UafRequestWithPolicy reg = parseRequest(request, "Reg");
        checkPolicy(reg.policy);
        verifyUser(operation, () -> callback.onAuthenticationAttemptFailed(authenticator(), null), callback::onUserLockWarning);
        try {
            byte[] keyIdBytes = new byte[32];
            random.nextBytes(keyIdBytes);
            String keyId = UafMessageUtils.encodeBase64URL(keyIdBytes);
            KeyPair pair = keyStore.generate(keyId);
            String fcParams = finalChallengeParams(reg);

            CounterEntry counter = counters.findByAaid(AAID);
            int regCounter = counter == null ? 1 : Integer.parseInt(counter.getRegistrationCounter()) + 1;
            int signCounter = counter == null ? 0 : Integer.parseInt(counter.getSignatureCounter());

            byte[] krd = tlv(TAG_KRD,
                    tlv(TAG_AAID, AAID.getBytes(StandardCharsets.US_ASCII)),
                    tlv(TAG_ASSERTION_INFO, le(1, 2), new byte[]{1}, le(ALG_SIGN_SECP256R1_ECDSA_SHA256_DER, 2), le(ALG_KEY_ECC_X962_DER, 2)),
                    tlv(TAG_FINAL_CHALLENGE_HASH, sha256(fcParams.getBytes(StandardCharsets.UTF_8))),
                    tlv(TAG_KEYID, keyIdBytes),
                    tlv(TAG_COUNTERS, le(signCounter, 4), le(regCounter, 4)),
                    tlv(TAG_PUB_KEY, pair.getPublic().getEncoded()));
            byte[] attestation = tlv(TAG_ATTESTATION_BASIC_SURROGATE, tlv(TAG_SIGNATURE, sign(pair.getPrivate(), krd)));

            KeyEntry entry = new KeyEntry(0);
            entry.setAppId(reg.header.appID);
            entry.setKeyId(keyId);
            entry.setAaid(AAID);
            entry.setUsername(reg.username);
            entry.setKeyStoreType("software");
            synchronized (pending) {
                pending.put(keyId, entry);
            }
            return response(reg, fcParams, tlv(TAG_REG_ASSERTION, krd, attestation));
        } catch (UafException e) {
            throw e;
        } catch (Exception e) {
            throw new UafException(new Error(Error.UNEXPECTED_ERROR.getCode(), e.toString()));
        }
    }

    /**
     * Tells the client how the server took a response. A registration is kept with code 1200
     * and dropped, private key included, with any other code.
     */
    @Override
    public void notifyUafResult(String response, short code) {
        notifyUafResult(response, code, null);
    }

    @Override
    public void notifyUafResult(String response, short code, INotifyUafResultCallback callback) {
        main.post(() -> {
            Error error = null;
            try {
                JsonObject message = JsonParser.parseString(response).getAsJsonArray().get(0).getAsJsonObject();
                if ("Reg".equals(message.getAsJsonObject("header").get("op").getAsString())) {
                    for (JsonElement assertion : message.getAsJsonArray("assertions")) {
                        byte[] tlv = UafMessageUtils.decodeBase64URL(assertion.getAsJsonObject().get("assertion").getAsString());
                        String keyId = UafMessageUtils.encodeBase64URL(find(tlv, TAG_KEYID));
                        KeyEntry entry;
                        synchronized (pending) {
                            entry = pending.remove(keyId);
                        }
                        if (entry != null && code == 1200) {
                            commit(entry, find(tlv, TAG_COUNTERS));
                        } else if (entry != null) {
                            keyStore.remove(keyId);
                        }
                    }
                }
            } catch (RuntimeException e) {
                error = new Error(Error.PROTOCOL_ERROR.getCode(), "Unreadable UAF response");
            }
            if (callback instanceof NotifyResultCallback) {
                ((NotifyResultCallback) callback).onNotifyUafResultComplete(error);
            }
        });
    }

    private void commit(KeyEntry entry, byte[] counterBytes) {
        entry.setCreated(new Date());
        keys.insertKey(entry);
        String regCounter = String.valueOf(ByteBuffer.wrap(counterBytes, 4, 4).order(ByteOrder.LITTLE_ENDIAN).getInt());
        CounterEntry counter = counters.findByAaid(AAID);
        if (counter == null) {
            counter = new CounterEntry(0);
            counter.setAaid(AAID);
            counter.setRegistrationCounter(regCounter);
            counters.insertCounter(counter);
        } else {
            counter.setRegistrationCounter(regCounter);
            counters.updateCounter(counter);
        }
    }

    // ---- authentication ----

    @Override
    public IUafClientOperation authenticate(String request, AuthenticatorFilter filter, AuthenticationCallback callback) {
        return authenticate(request, null, filter, callback);
    }

    @Override
    public IUafClientOperation authenticate(String request, Bundle params, AuthenticatorFilter filter, AuthenticationCallback callback) {
        Operation operation = new Operation();
        main.post(() -> {
            try {
                callback.onUafAuthenticationComplete(doAuthenticate(request, operation, callback));
            } catch (UafException e) {
                callback.onUafAuthenticationFailed(e.error);
            }
        });
        return operation;
    }

    private String doAuthenticate(String request, Operation operation, AuthenticationCallback callback) throws UafException {
        checkReady(operation);
        UafRequestWithPolicy auth = parseRequest(request, "Auth");
        List<String> allowedKeyIds = checkPolicy(auth.policy);
        if (getLockStatus(AAID) == LockStatus.Locked) {
            throw new UafException(Error.USER_LOCKOUT);
        }
        KeyEntry key = null;
        for (KeyEntry entry : keys.findByAaidAndApp(AAID, auth.header.appID)) {
            if (allowedKeyIds == null || allowedKeyIds.contains(entry.getKeyId())) {
                key = entry;
                break;
            }
        }
        if (key == null) {
            throw new UafException(Error.NO_SUITABLE_AUTHENTICATOR);
        }
        verifyUser(operation, () -> callback.onAuthenticationAttemptFailed(authenticator(), null), callback::onUserLockWarning);
        try {
            PrivateKey privateKey = keyStore.get(key.getKeyId());
            if (privateKey == null) {
                throw new UafException(Error.KEY_DISAPPEARED_PERMANENTLY);
            }
            CounterEntry counter = counters.findByAaid(AAID);
            if (counter == null) {
                counter = new CounterEntry(0);
                counter.setAaid(AAID);
                counters.insertCounter(counter);
                counter = counters.findByAaid(AAID);
            }
            int signCounter = Integer.parseInt(counter.getSignatureCounter()) + 1;
            counter.setSignatureCounter(String.valueOf(signCounter));
            counters.updateCounter(counter);

            String fcParams = finalChallengeParams(auth);
            byte[] nonce = new byte[8];
            random.nextBytes(nonce);
            byte[] transaction = transactionContent(request);
            byte[] signedData = tlv(TAG_SIGNED_DATA,
                    tlv(TAG_AAID, AAID.getBytes(StandardCharsets.US_ASCII)),
                    tlv(TAG_ASSERTION_INFO, le(1, 2), new byte[]{(byte) (transaction == null ? 1 : 2)}, le(ALG_SIGN_SECP256R1_ECDSA_SHA256_DER, 2)),
                    tlv(TAG_AUTHENTICATOR_NONCE, nonce),
                    tlv(TAG_FINAL_CHALLENGE_HASH, sha256(fcParams.getBytes(StandardCharsets.UTF_8))),
                    tlv(TAG_TRANSACTION_CONTENT_HASH, transaction == null ? new byte[0] : sha256(transaction)),
                    tlv(TAG_KEYID, UafMessageUtils.decodeBase64URL(key.getKeyId())),
                    tlv(TAG_COUNTERS, le(signCounter, 4)));
            return response(auth, fcParams, tlv(TAG_AUTH_ASSERTION, signedData, tlv(TAG_SIGNATURE, sign(privateKey, signedData))));
        } catch (UafException e) {
            throw e;
        } catch (Exception e) {
            throw new UafException(new Error(Error.UNEXPECTED_ERROR.getCode(), e.toString()));
        }
    }

    /** The content of the request's first transaction, or null without one. */
    private byte[] transactionContent(String request) {
        JsonObject message = JsonParser.parseString(request).getAsJsonArray().get(0).getAsJsonObject();
        JsonArray transactions = message.getAsJsonArray("transaction");
        if (transactions == null || transactions.size() == 0) {
            return null;
        }
        return UafMessageUtils.decodeBase64URL(transactions.get(0).getAsJsonObject().get("content").getAsString());
    }

    // ---- deregistration and reset ----

    /**
     * Deletes the keys a UAF DeregistrationRequest names. An empty key ID names every key of the
     * AAID for the request's app.
     */
    @Override
    public IUafClientOperation deregister(String request, IUafDeregistrationCallback callback) {
        Operation operation = new Operation();
        main.post(() -> {
            try {
                if (!initialised) {
                    throw new UafException(Error.SDK_NOT_INITIALISED);
                }
                JsonObject message;
                try {
                    message = JsonParser.parseString(request).getAsJsonArray().get(0).getAsJsonObject();
                } catch (RuntimeException e) {
                    throw new UafException(Error.PROTOCOL_ERROR);
                }
                JsonObject header = message.getAsJsonObject("header");
                if (header == null || !"Dereg".equals(header.get("op").getAsString())) {
                    throw new UafException(Error.PROTOCOL_ERROR);
                }
                String appId = header.get("appID").getAsString();
                for (JsonElement element : message.getAsJsonArray("authenticators")) {
                    JsonObject authenticator = element.getAsJsonObject();
                    String aaid = authenticator.get("aaid").getAsString();
                    String keyId = authenticator.has("keyID") ? authenticator.get("keyID").getAsString() : "";
                    for (KeyEntry key : keys.findByAaidAndApp(aaid, appId)) {
                        if (keyId.isEmpty() || keyId.equals(key.getKeyId())) {
                            delete(key);
                        }
                    }
                }
                callback.onUafDeregistrationComplete();
            } catch (UafException e) {
                callback.onUafDeregistrationFailed(e.error.getCode(), e.error.getMessage());
            }
        });
        return operation;
    }

    private void delete(KeyEntry key) {
        keys.deleteByAaidAndKeyId(key.getAaid(), key.getKeyId());
        keyStore.remove(key.getKeyId());
    }

    /** Removes every key and counter and unlocks the authenticator. */
    @Override
    public void reset(IUafDeregistrationCallback callback) {
        main.post(() -> {
            open();
            keys.clear();
            counters.clear();
            keyStore.clear();
            synchronized (pending) {
                pending.clear();
            }
            setFailedAttempts(AAID, 0);
            callback.onUafDeregistrationComplete();
        });
    }

    /** Removes the keys of one app and unlocks the authenticator. */
    @Override
    public void reset(String appId, IUafDeregistrationCallback callback) {
        main.post(() -> {
            open();
            for (KeyEntry key : keys.findByAppId(appId)) {
                delete(key);
            }
            setFailedAttempts(AAID, 0);
            callback.onUafDeregistrationComplete();
        });
    }

    /** Removes the keys of one user on one authenticator. */
    @Override
    public void reset(String username, String aaid, IUafDeregistrationCallback callback) {
        main.post(() -> {
            open();
            for (KeyEntry key : keys.findAll()) {
                if (key.getAaid().equals(aaid) && String.valueOf(key.getUsername()).equals(username)) {
                    delete(key);
                }
            }
            callback.onUafDeregistrationComplete();
        });
    }

    // ---- policy, user verification and messages ----

    private void checkReady(Operation operation) throws UafException {
        if (operation.cancelled) {
            throw new UafException(Error.USER_CANCELLED);
        }
        if (!initialised) {
            throw new UafException(Error.SDK_NOT_INITIALISED);
        }
    }

    private UafRequestWithPolicy parseRequest(String request, String op) throws UafException {
        UafRequestWithPolicy[] messages;
        try {
            messages = gson.fromJson(request, UafRequestWithPolicy[].class);
        } catch (RuntimeException e) {
            throw new UafException(Error.PROTOCOL_ERROR);
        }
        for (UafRequestWithPolicy message : messages == null ? new UafRequestWithPolicy[0] : messages) {
            if (message.header != null && op.equals(message.header.op) && message.header.upv != null
                    && message.header.upv.major == 1 && message.header.upv.minor == 0) {
                return message;
            }
        }
        throw new UafException(Error.PROTOCOL_ERROR);
    }

    /**
     * Checks that the policy accepts this authenticator and does not disallow it, and returns the
     * key IDs it is limited to (null when any key is accepted).
     */
    private List<String> checkPolicy(UafRequestWithPolicy.Policy policy) throws UafException {
        if (policy == null || policy.accepted == null || !IXABiometricFactor.isSupported(context)) {
            throw new UafException(Error.NO_SUITABLE_AUTHENTICATOR);
        }
        if (policy.disallowed != null) {
            for (UafRequestWithPolicy.MatchCriteria criteria : policy.disallowed) {
                if (names(criteria) && criteria.keyIDs == null) {
                    throw new UafException(Error.NO_SUITABLE_AUTHENTICATOR);
                }
            }
        }
        for (UafRequestWithPolicy.MatchCriteria[] set : policy.accepted) {
            for (UafRequestWithPolicy.MatchCriteria criteria : set) {
                if (names(criteria)) {
                    return criteria.keyIDs == null ? null : java.util.Arrays.asList(criteria.keyIDs);
                }
            }
        }
        throw new UafException(Error.NO_SUITABLE_AUTHENTICATOR);
    }

    private static boolean names(UafRequestWithPolicy.MatchCriteria criteria) {
        if (criteria == null || criteria.aaid == null) {
            return false;
        }
        for (String aaid : criteria.aaid) {
            if (AAID.equals(aaid)) {
                return true;
            }
        }
        return false;
    }

    /**
     * One touch on the sensor. A failed match counts against the lock, warns when one attempt is
     * left and locks the authenticator at MAX_FAILED_ATTEMPTS.
     */
    private void verifyUser(Operation operation, Runnable attemptFailed, Runnable lockWarning) throws UafException {
        if (!IXABiometricFactor.isEnrolled(context)) {
            throw new UafException(Error.USER_NOT_ENROLLED);
        }
        if (getLockStatus(AAID) == LockStatus.Locked) {
            throw new UafException(Error.USER_LOCKOUT);
        }
        SoftSensor.Touch touch = SoftSensor.next;
        if (operation.cancelled || touch == SoftSensor.Touch.CANCEL) {
            throw new UafException(Error.USER_CANCELLED);
        }
        if (touch == SoftSensor.Touch.MATCH) {
            setFailedAttempts(AAID, 0);
            return;
        }
        int failed = failedAttempts(AAID) + 1;
        setFailedAttempts(AAID, failed);
        attemptFailed.run();
        if (failed >= MAX_FAILED_ATTEMPTS) {
            throw new UafException(Error.USER_LOCKOUT);
        }
        if (failed == MAX_FAILED_ATTEMPTS - 1) {
            lockWarning.run();
        }
        throw new UafException(Error.VERIFICATION_ATTEMPT_FAILED);
    }

    private static Authenticator authenticator() {
        return new Authenticator(AAID, "Fingerprint", "Software fingerprint authenticator");
    }

    private String finalChallengeParams(UafRequestWithPolicy request) {
        JsonObject params = new JsonObject();
        params.addProperty("appID", request.header.appID);
        params.addProperty("challenge", request.challenge);
        params.addProperty("facetID", UafMessageUtils.getFacetId(context));
        params.add("channelBinding", new JsonObject());
        return UafMessageUtils.encodeBase64URL(params.toString().getBytes(StandardCharsets.UTF_8));
    }

    private String response(UafRequestWithPolicy request, String fcParams, byte[] assertion) {
        JsonObject message = new JsonObject();
        message.add("header", gson.toJsonTree(request.header));
        message.addProperty("fcParams", fcParams);
        JsonObject signed = new JsonObject();
        signed.addProperty("assertionScheme", "UAFV1TLV");
        signed.addProperty("assertion", UafMessageUtils.encodeBase64URL(assertion));
        JsonArray assertions = new JsonArray();
        assertions.add(signed);
        message.add("assertions", assertions);
        JsonArray response = new JsonArray();
        response.add(message);
        return response.toString();
    }

    // ---- TLV and crypto ----

    static byte[] tlv(int tag, byte[]... values) {
        ByteArrayOutputStream value = new ByteArrayOutputStream();
        for (byte[] part : values) {
            value.write(part, 0, part.length);
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(le(tag, 2), 0, 2);
        out.write(le(value.size(), 2), 0, 2);
        out.write(value.toByteArray(), 0, value.size());
        return out.toByteArray();
    }

    /** The value of the first tag found, searching into the nested (0x3Exx) tags. */
    static byte[] find(byte[] data, int wanted) {
        int i = 0;
        while (i + 4 <= data.length) {
            int tag = (data[i] & 0xFF) | (data[i + 1] & 0xFF) << 8;
            int length = (data[i + 2] & 0xFF) | (data[i + 3] & 0xFF) << 8;
            byte[] value = java.util.Arrays.copyOfRange(data, i + 4, i + 4 + length);
            if (tag == wanted) {
                return value;
            }
            if ((tag & 0xFF00) == 0x3E00) {
                byte[] inner = find(value, wanted);
                if (inner != null) {
                    return inner;
                }
            }
            i += 4 + length;
        }
        return null;
    }

    private static byte[] le(int value, int size) {
        byte[] bytes = new byte[size];
        for (int i = 0; i < size; i++) {
            bytes[i] = (byte) (value >> (8 * i));
        }
        return bytes;
    }

    private static byte[] sha256(byte[] data) throws Exception {
        return MessageDigest.getInstance("SHA-256").digest(data);
    }

    private static byte[] sign(PrivateKey key, byte[] data) throws Exception {
        Signature signature = Signature.getInstance("SHA256withECDSA");
        signature.initSign(key);
        signature.update(data);
        return signature.sign();
    }

    // ---- parts not rebuilt: policy lists, one-time passwords, locator ----

    @Override
    public void checkPolicy(String request, AuthenticatorFilter filter, IUafCheckPolicyCallback callback) {
        main.post(() -> {
            try {
                // The filter is ignored. The request is parsed straight into the policy check, so
                // a request Gson cannot read surfaces as a RuntimeException on the main thread. It
                // does not come back through onUafCheckPolicyFailed.
                checkPolicy(gson.fromJson(request, UafRequestWithPolicy[].class)[0].policy);
                callback.onUafCheckPolicyComplete();
            } catch (UafException e) {
                callback.onUafCheckPolicyFailed(e.error.getCode(), e.error.getMessage());
            }
        });
    }

    /** This authenticator makes no one-time passwords. */
    @Override
    public IUafClientOperation generateOOTP(OOTPGenerationParams params, OOTPGenerationCallback callback) {
        // This stub never calls onOtpGenerated and always fails the operation with
        // NO_SUITABLE_AUTHENTICATOR. The SDK's generateOOTP, by contrast, delivers a one-time
        // password through that callback. The returned Operation is not linked to the posted
        // failure, so cancelling it changes nothing.
        main.post(() -> callback.onUafAuthenticationFailed(Error.NO_SUITABLE_AUTHENTICATOR));
        return new Operation();
    }

    @Override
    public AuthenticatorReg[] getMatchingAuthenticatorList(String policy, String username, String appId) {
        // The policy, username and appId are ignored, and an empty array is always returned.
        // Callers therefore never see a matching authenticator from this stub, where the SDK lists
        // the authenticators that match the policy.
        return new AuthenticatorReg[0];
    }

    @Override
    public AuthenticatorReg[][] getMatchingAuthenticators(String policy, String username, String appId) {
        // This returns an empty outer array whatever the arguments are, so there are no
        // authenticator sets to page through or choose from.
        return new AuthenticatorReg[0][];
    }

    @Override
    public void reenrol(String username, String deviceId, String aaid) {
    }

    @Override
    public int getOOTPTimeToLive() {
        // This is a fixed zero, since this stub makes no one-time passwords whose lifetime could
        // be reported.
        return 0;
    }

    @Override
    public boolean startLocator(ILocationListener listener) {
        // The listener is never stored or called, and false comes back at once. No location
        // updates start in this stub.
        return false;
    }

    @Override
    public void stopLocator() {
    }

    @Override
    public void setPushNotificationServiceToken(String token) {
    }

    /**
     * The DataStore is dropped. This stub keeps its failed-attempt count through SDKPreferences
     * and its rows in KeyStore and CounterStore, not in the store passed here.
     */
    @Override
    public void setDataStore(DataStore<Preferences> dataStore) {
    }
}
