/*
 * Runs a UAF registration and login flow on the HTTP server. Each first step, registration or
 * authenticate, stores a random challenge under a fresh UUID in the challenges map and returns it.
 * The matching second step, enroll or validate, removes that entry, so each challenge can answer
 * only one response. enroll reads the TLV assertion, checks the AAID and the hash of fcParams,
 * verifies the signature with the key the assertion carries, and files that key under its key ID
 * in registrations. validate looks the key up there, verifies the signature and requires the sign
 * counter to rise. authenticatorStatus and deactivate read or remove entries in the same map. Each
 * endpoint except blacklist builds its reply through txn, and serve renders that reply as JSON or
 * XML and turns any uncaught exception into a 500 reply carrying the exception text.
 */
package com.ralritia.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.MessageDigest;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;
import java.util.Arrays;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The FIDO and device blacklist endpoints of the backend stand-in (see BackendServer): a small UAF
 * server. It issues UAF requests with fresh random challenges, checks the client's registration
 * and authentication assertions (challenge, AAID, signature with the registered EC key, sign
 * counter), remembers registrations in memory and answers in the TXN (blacklist: INFO) shape the
 * fingerprint library parses: JSON, or XML when the URL carries format=xml (for the blacklist
 * GET also when JSON is not accepted). The blacklist lists the devices of the system property
 * backend.fido.blacklist ("Model[:OSVersion]" entries separated by ';').
 *
 * Paths under /fido/: registration, enroll, authenticate, validateAuth, reAuthentication,
 * authenticatorStatus, deactivate, blacklist. The UAF app ID is the URL of /fido/facets.
 */
class FidoBackend {

    static final String AAID = "D409#0102";

    private interface Endpoint {
        Map<String, String> answer(Map<String, String> params, HttpExchange exchange) throws Exception;
    }

    private static class Challenge {
        String op;
        String challenge;
        String userId;
        String betAccount;
    }

    private static class Registration {
        String userId;
        String betAccount;
        PublicKey publicKey;
        long signCounter;
    }

    private final String appId;
    private final SecureRandom random = new SecureRandom();
    private final Map<String, Challenge> challenges = new ConcurrentHashMap<>();
    private final Map<String, Registration> registrations = new ConcurrentHashMap<>();

    private FidoBackend(BackendServer backend) {
        appId = backend.url("/fido/facets");
    }

    static void register(BackendServer backend) {
        FidoBackend fido = new FidoBackend(backend);
        HttpServer server = backend.getServer();
        fido.serve(server, "registration", fido::registration);
        fido.serve(server, "enroll", fido::enroll);
        fido.serve(server, "authenticate", fido::authenticate);
        fido.serve(server, "validateAuth", (p, e) -> fido.validate(p, e, true));
        fido.serve(server, "reAuthentication", (p, e) -> fido.validate(p, e, false));
        fido.serve(server, "authenticatorStatus", fido::authenticatorStatus);
        fido.serve(server, "deactivate", fido::deactivate);
        server.createContext("/fido/blacklist", fido::blacklist);
    }

    private void serve(HttpServer server, String name, Endpoint endpoint) {
        server.createContext("/fido/" + name, exchange -> {
            try {
                Map<String, String> txn = endpoint.answer(BackendServer.params(exchange), exchange);
                if (isXml(exchange)) {
                    BackendServer.reply(exchange, 200, "text/xml", xml(txn));
                } else {
                    JsonObject body = new JsonObject();
                    JsonObject fields = new JsonObject();
                    txn.forEach(fields::addProperty);
                    body.add("TXN", fields);
                    BackendServer.reply(exchange, 200, "application/json", body.toString());
                }
            } catch (Exception e) {
                BackendServer.reply(exchange, 500, "text/plain", String.valueOf(e));
            }
        });
    }

    private static boolean isXml(HttpExchange exchange) {
        String query = exchange.getRequestURI().getRawQuery();
        if (query != null && query.contains("format=xml")) {
            return true;
        }
        String accept = exchange.getRequestHeaders().getFirst("Accept");
        return "GET".equals(exchange.getRequestMethod()) && (accept == null || !accept.contains("json"));
    }

    /** TXN_XML with the header and login profile fields as attributes and the others as elements. */
    private static String xml(Map<String, String> txn) {
        StringBuilder attributes = new StringBuilder();
        StringBuilder elements = new StringBuilder();
        for (Map.Entry<String, String> field : txn.entrySet()) {
            String key = field.getKey();
            String value = escape(field.getValue());
            if (Arrays.asList("ErrCode", "ErrorSubCode", "ErrMsg", "Timestamp", "SessionId", "APIMSessionId", "ClientIP",
                    "Version", "ID", "SequenceNumber", "WebAccount", "BetAccount", "LoginSucceed").contains(key)) {
                attributes.append(' ').append(key).append("=\"").append(value).append('"');
            } else if ("ServerData".equals(key)) {
                elements.append("<Server Data=\"").append(value).append("\"/>");
            } else {
                elements.append('<').append(key).append('>').append(value).append("</").append(key).append('>');
            }
        }
        return "<?xml version=\"1.0\" encoding=\"utf-8\"?><TXN_XML" + attributes + ">" + elements + "</TXN_XML>";
    }

    private static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    /** The common head of a reply; a sequence number sent is answered with the next one. */
    private Map<String, String> txn(Map<String, String> params, HttpExchange exchange, String sessionId) {
        Map<String, String> txn = new LinkedHashMap<>();
        txn.put("ErrCode", "0");
        txn.put("ErrorSubCode", "0");
        txn.put("ErrMsg", "");
        txn.put("Timestamp", String.valueOf(System.currentTimeMillis()));
        txn.put("SessionId", sessionId != null ? sessionId : UUID.randomUUID().toString());
        txn.put("APIMSessionId", params.getOrDefault("APIMSessionId", UUID.randomUUID().toString()));
        txn.put("ClientIP", exchange.getRemoteAddress().getAddress().getHostAddress());
        String sequence = params.get("SequenceNumber");
        if (sequence != null && sequence.matches("\\d+")) {
            txn.put("SequenceNumber", String.valueOf(Long.parseLong(sequence) + 1));
        }
        return txn;
    }

    private static Map<String, String> error(Map<String, String> txn, int code, int subCode, String message) {
        txn.put("ErrCode", String.valueOf(code));
        txn.put("ErrorSubCode", String.valueOf(subCode));
        txn.put("ErrMsg", message);
        return txn;
    }

    private String newChallenge(String op, String userId, String betAccount, Map<String, String> txn) {
        byte[] bytes = new byte[32];
        random.nextBytes(bytes);
        Challenge challenge = new Challenge();
        challenge.op = op;
        challenge.challenge = b64(bytes);
        challenge.userId = userId;
        challenge.betAccount = betAccount;
        String challengeId = UUID.randomUUID().toString();
        challenges.put(challengeId, challenge);

        JsonObject upv = new JsonObject();
        upv.addProperty("major", 1);
        upv.addProperty("minor", 0);
        JsonObject header = new JsonObject();
        header.add("upv", upv);
        header.addProperty("op", op);
        header.addProperty("appID", appId);
        header.addProperty("serverData", challengeId);
        JsonObject criteria = new JsonObject();
        JsonArray aaids = new JsonArray();
        aaids.add(AAID);
        criteria.add("aaid", aaids);
        JsonArray set = new JsonArray();
        set.add(criteria);
        JsonArray accepted = new JsonArray();
        accepted.add(set);
        JsonObject policy = new JsonObject();
        policy.add("accepted", accepted);
        JsonObject request = new JsonObject();
        request.add("header", header);
        request.addProperty("challenge", challenge.challenge);
        if (userId != null) {
            request.addProperty("username", userId);
        }
        request.add("policy", policy);
        JsonArray message = new JsonArray();
        message.add(request);
        txn.put("challenge", challenge.challenge);
        return challengeId + "\n" + message;
    }

    // 12001: first registration step
    private Map<String, String> registration(Map<String, String> params, HttpExchange exchange) {
        Map<String, String> txn = txn(params, exchange, params.get("SessionID"));
        String userId = params.get("UserID");
        if (userId == null || userId.isEmpty() || "null".equals(userId)) {
            return error(txn, 1, 101, "No user to register");
        }
        String[] issued = newChallenge("Reg", userId, params.get("BetAccount"), txn).split("\n", 2);
        txn.put("challengeID", issued[0]);
        txn.put("fidoRegistrationRequest", issued[1]);
        txn.put("FIDOStatusCode", "200");
        return txn;
    }

    // 12002: second registration step
    private Map<String, String> enroll(Map<String, String> params, HttpExchange exchange) throws Exception {
        Map<String, String> txn = txn(params, exchange, params.get("SessionID"));
        String response = params.get("fidoRegistrationResponse");
        try {
            Challenge challenge = take(params.get("challengeID"), "Reg");
            JsonObject message = checkMessage(response, challenge, params.get("challengeID"));
            byte[] assertion = Tlv.read(b64(message.getAsJsonArray("assertions").get(0).getAsJsonObject().get("assertion").getAsString()), 0x3E01);
            byte[] krdRaw = Tlv.raw(assertion, 0x3E03);
            byte[] krd = Tlv.read(assertion, 0x3E03);
            checkChallengeHash(krd, message);
            PublicKey key = KeyFactory.getInstance("EC").generatePublic(new X509EncodedKeySpec(Tlv.read(krd, 0x2E0C)));
            byte[] signature = Tlv.read(Tlv.read(assertion, 0x3E08), 0x2E06);
            if (!verify(key, krdRaw, signature)) {
                throw new UafFailure(400, 1496, "Attestation signature invalid");
            }
            String keyId = b64(Tlv.read(krd, 0x2E09));
            Registration registration = new Registration();
            registration.userId = challenge.userId;
            registration.betAccount = challenge.betAccount;
            registration.publicKey = key;
            registration.signCounter = counter(Tlv.read(krd, 0x2E0D));
            registrations.put(keyId, registration);
            txn.put("authenticatorID", keyId);
            txn.put("fidoRegistrationResponse", response);
            txn.put("fidoResponseCode", "1200");
            txn.put("fidoResponseMsg", "OK");
            txn.put("FIDOStatusCode", "200");
        } catch (UafFailure failure) {
            failure.into(txn);
        }
        return txn;
    }

    // 12003: first authentication step
    private Map<String, String> authenticate(Map<String, String> params, HttpExchange exchange) {
        Map<String, String> txn = txn(params, exchange, null);
        String[] issued = newChallenge("Auth", null, null, txn).split("\n", 2);
        txn.remove("challenge");
        txn.put("authChallengeID", issued[0]);
        txn.put("fidoAuthenticationRequest", issued[1]);
        txn.put("FIDOStatusCode", "200");
        txn.put("ServerData", issued[0]);
        return txn;
    }

    // 12004 and 12005: second authentication step; a login also opens a session for the user
    private Map<String, String> validate(Map<String, String> params, HttpExchange exchange, boolean login) {
        Map<String, String> txn = txn(params, exchange, login ? null : params.get("SessionID"));
        String response = params.get("fidoAuthenticationResponse");
        try {
            Challenge challenge = take(params.get("challengeID"), "Auth");
            JsonObject message = checkMessage(response, challenge, params.get("challengeID"));
            byte[] assertion = Tlv.read(b64(message.getAsJsonArray("assertions").get(0).getAsJsonObject().get("assertion").getAsString()), 0x3E02);
            byte[] signedRaw = Tlv.raw(assertion, 0x3E04);
            byte[] signed = Tlv.read(assertion, 0x3E04);
            String keyId = b64(Tlv.read(signed, 0x2E09));
            Registration registration = registrations.get(keyId);
            if (registration == null) {
                throw new UafFailure(404, 1481, "Unknown authenticator");
            }
            checkChallengeHash(signed, message);
            if (!verify(registration.publicKey, signedRaw, Tlv.read(assertion, 0x2E06))) {
                throw new UafFailure(401, 1401, "Signature invalid");
            }
            long counter = counter(Tlv.read(signed, 0x2E0D));
            synchronized (registration) {
                if (counter <= registration.signCounter) {
                    throw new UafFailure(401, 1401, "Sign counter did not advance");
                }
                registration.signCounter = counter;
            }
            txn.put("WebAccount", registration.userId);
            if (registration.betAccount != null) {
                txn.put("BetAccount", registration.betAccount);
            }
            if (login) {
                txn.put("LoginSucceed", "1");
            }
            txn.put("authenticatorID", keyId);
            txn.put("fidoStatus", "COMPLETED_SUCCESSFUL");
            txn.put("fidoResponseCode", "1200");
            txn.put("fidoAuthenticationResponse", response);
            txn.put("FIDOStatusCode", "200");
        } catch (UafFailure failure) {
            failure.into(txn);
            txn.put("fidoStatus", "FAILED");
            txn.put("blockReason", failure.getMessage());
        }
        return txn;
    }

    // 12006
    private Map<String, String> authenticatorStatus(Map<String, String> params, HttpExchange exchange) {
        Map<String, String> txn = txn(params, exchange, params.get("SessionID"));
        String keyId = params.get("authenticatorID");
        Registration registration = keyId == null ? null : registrations.get(keyId);
        txn.put("authId", String.valueOf(keyId));
        if (registration == null) {
            txn.put("status", "NotRegistered");
            txn.put("FIDOStatusCode", "404");
        } else {
            txn.put("webId", registration.userId);
            txn.put("status", "Active");
            txn.put("FIDOStatusCode", "200");
        }
        return txn;
    }

    // 12008: forgets the registration and hands the client the UAF request that deletes its key
    private Map<String, String> deactivate(Map<String, String> params, HttpExchange exchange) {
        Map<String, String> txn = txn(params, exchange, null);
        String keyId = params.get("authenticatorID");
        if (keyId == null || registrations.remove(keyId) == null) {
            txn.put("FIDOStatusCode", "404");
            return error(txn, 487, 0, "Authenticator not registered");
        }
        JsonObject upv = new JsonObject();
        upv.addProperty("major", 1);
        upv.addProperty("minor", 0);
        JsonObject header = new JsonObject();
        header.add("upv", upv);
        header.addProperty("op", "Dereg");
        header.addProperty("appID", appId);
        JsonObject authenticator = new JsonObject();
        authenticator.addProperty("aaid", AAID);
        authenticator.addProperty("keyID", keyId);
        JsonArray authenticators = new JsonArray();
        authenticators.add(authenticator);
        JsonObject request = new JsonObject();
        request.add("header", header);
        request.add("authenticators", authenticators);
        JsonArray message = new JsonArray();
        message.add(request);
        txn.put("authenticatorID", keyId);
        txn.put("fidoDeregistrationRequest", message.toString());
        txn.put("FIDOStatusCode", "200");
        return txn;
    }

    // 12007
    private void blacklist(HttpExchange exchange) throws IOException {
        String[] entries = System.getProperty("backend.fido.blacklist", "").split(";");
        if (isXml(exchange)) {
            StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?><INFO Name=\"FingerprintBlackList\" Version=\"1\"><Devices>");
            for (String entry : entries) {
                if (!entry.trim().isEmpty()) {
                    String[] parts = entry.split(":", 2);
                    xml.append("<Device><Model").append(parts.length > 1 ? " OSVersion=\"" + escape(parts[1]) + "\"" : "")
                            .append('>').append(escape(parts[0])).append("</Model></Device>");
                }
            }
            BackendServer.reply(exchange, 200, "text/xml", xml.append("</Devices></INFO>").toString());
            return;
        }
        JsonArray devices = new JsonArray();
        for (String entry : entries) {
            if (!entry.trim().isEmpty()) {
                String[] parts = entry.split(":", 2);
                JsonObject device = new JsonObject();
                device.addProperty("Model", parts[0]);
                if (parts.length > 1) {
                    device.addProperty("OSVersion", parts[1]);
                }
                devices.add(device);
            }
        }
        JsonObject info = new JsonObject();
        info.addProperty("Name", "FingerprintBlackList");
        info.addProperty("Timestamp", String.valueOf(System.currentTimeMillis()));
        info.addProperty("Version", "1");
        info.addProperty("ID", "1");
        info.add("Devices", devices);
        JsonObject body = new JsonObject();
        body.add("INFO", info);
        BackendServer.reply(exchange, 200, "application/json", body.toString());
    }

    // ---- checks ----

    /** A failed UAF check: the FIDO status code and UAF response code it is answered with. */
    private static class UafFailure extends Exception {
        final int status;
        final int uafCode;

        UafFailure(int status, int uafCode, String message) {
            super(message);
            this.status = status;
            this.uafCode = uafCode;
        }

        void into(Map<String, String> txn) {
            txn.put("FIDOStatusCode", String.valueOf(status));
            txn.put("fidoResponseCode", String.valueOf(uafCode));
            txn.put("fidoResponseMsg", getMessage());
        }
    }

    private Challenge take(String challengeId, String op) throws UafFailure {
        Challenge challenge = challengeId == null ? null : challenges.remove(challengeId);
        if (challenge == null || !op.equals(challenge.op)) {
            throw new UafFailure(408, 1408, "Unknown or used challenge");
        }
        return challenge;
    }

    /** Checks the response's header and final challenge parameters against the issued request. */
    private JsonObject checkMessage(String response, Challenge challenge, String challengeId) throws UafFailure {
        try {
            JsonObject message = JsonParser.parseString(response).getAsJsonArray().get(0).getAsJsonObject();
            JsonObject header = message.getAsJsonObject("header");
            JsonObject fcParams = JsonParser.parseString(new String(b64(message.get("fcParams").getAsString()), StandardCharsets.UTF_8)).getAsJsonObject();
            if (!challenge.op.equals(header.get("op").getAsString()) || !challengeId.equals(header.get("serverData").getAsString())
                    || !appId.equals(fcParams.get("appID").getAsString()) || !challenge.challenge.equals(fcParams.get("challenge").getAsString())) {
                throw new UafFailure(400, 1491, "Response does not answer the request");
            }
            return message;
        } catch (UafFailure failure) {
            throw failure;
        } catch (RuntimeException e) {
            throw new UafFailure(400, 1498, "Unreadable response");
        }
    }

    private static void checkChallengeHash(byte[] data, JsonObject message) throws UafFailure {
        try {
            byte[] expected = MessageDigest.getInstance("SHA-256").digest(message.get("fcParams").getAsString().getBytes(StandardCharsets.UTF_8));
            if (!AAID.equals(new String(Tlv.read(data, 0x2E0B), StandardCharsets.US_ASCII)) || !Arrays.equals(expected, Tlv.read(data, 0x2E0A))) {
                throw new UafFailure(400, 1491, "Assertion does not answer the request");
            }
        } catch (UafFailure failure) {
            throw failure;
        } catch (Exception e) {
            throw new UafFailure(500, 1500, e.toString());
        }
    }

    private static boolean verify(PublicKey key, byte[] data, byte[] signature) {
        try {
            Signature verifier = Signature.getInstance("SHA256withECDSA");
            verifier.initVerify(key);
            verifier.update(data);
            return verifier.verify(signature);
        } catch (Exception e) {
            return false;
        }
    }

    private static long counter(byte[] counters) {
        return (counters[0] & 0xFFL) | (counters[1] & 0xFFL) << 8 | (counters[2] & 0xFFL) << 16 | (counters[3] & 0xFFL) << 24;
    }

    private static String b64(byte[] data) {
        return Base64.getUrlEncoder().withoutPadding().encodeToString(data);
    }

    private static byte[] b64(String text) {
        return Base64.getUrlDecoder().decode(text);
    }

    /** UAF TLV (little-endian 16-bit tag and length) reading. */
    private static final class Tlv {

        /** The value of the first element with the tag at this level. */
        static byte[] read(byte[] data, int tag) throws UafFailure {
            int start = find(data, tag);
            return Arrays.copyOfRange(data, start + 4, start + 4 + length(data, start));
        }

        /** The whole element (tag, length and value) with the tag at this level. */
        static byte[] raw(byte[] data, int tag) throws UafFailure {
            int start = find(data, tag);
            return Arrays.copyOfRange(data, start, start + 4 + length(data, start));
        }

        private static int find(byte[] data, int tag) throws UafFailure {
            int i = 0;
            while (i + 4 <= data.length) {
                if (((data[i] & 0xFF) | (data[i + 1] & 0xFF) << 8) == tag) {
                    return i;
                }
                i += 4 + length(data, i);
            }
            throw new UafFailure(400, 1498, "Missing tag " + Integer.toHexString(tag));
        }

        private static int length(byte[] data, int start) {
            return (data[start + 2] & 0xFF) | (data[start + 3] & 0xFF) << 8;
        }
    }
}
