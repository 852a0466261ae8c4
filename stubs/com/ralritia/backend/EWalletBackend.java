/*
 * One instance serves each running backend and is kept in a static map keyed by that server, so
 * of() can find it; each route turns a RuntimeException into a 500 reply. The account endpoints
 * read the parameters, pass session(), then build a TXN_XML string whose header echoes SessionId
 * and gives SequenceNumber plus one (1 when absent or unparsable). A QR code starts in status 1,
 * reads as 3 when polled after expiry, goes to 2 on scan, then to 5 on release, or to 4 on fail or
 * on a release that would leave a negative balance. An OTP is kept per bet account as
 * code|purpose|expiry and dropped after one successful check.
 */
package com.ralritia.backend;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import javax.imageio.ImageIO;

/**
 * The eWallet and OTP endpoints of the backend stand-in (see BackendServer). The payment and
 * bank services are not rebuilt: it keeps each bet account's balance, bank accounts and QR codes
 * in memory and answers every call from what the request carries, in the TXN_XML shape (and for
 * OTP, the JSON "TXN" shape when {@code ?format=json} is on the URL) that the eWallet parses.
 * {@code /ewallet/balance} and {@code /ewallet/authenticate} stand in for the host's account
 * service (balance, password re-authentication). A call without a SessionId is refused with
 * ErrCode 103 (session invalid). The one-time passwords are "sent by SMS" by printing them and
 * keeping them for {@link #lastOtp}. {@code /ewallet/terminal} stands in for the betting terminal
 * that reads a shown QR code: Action=scan marks it used, Action=release ends the session with
 * BetAmount/TopUpAmount/CashOutAmount applied to the balance, Action=fail ends it unchanged.
 * {@code /images} lists the eWallet's images (placeholders) and serves each one, as the
 * app's configuration server does.
 */
public class EWalletBackend {

    private static final Map<BackendServer, EWalletBackend> INSTANCES = new ConcurrentHashMap<>();

    /** Account data of one bet account. */
    public static class Account {
        public BigDecimal balance = new BigDecimal("1000.00");
        public String phoneNo = "91234567"; // the mobile number on file, as the balance is
        public String eftPin;
        public String password = "pass1234"; // the password on file
        public int monthlyDepositCount;
        public final Map<String, String[]> eDDA = new ConcurrentHashMap<>(); // bank account no -> {eDDAStatus, NotifyEDDAStatus}
        public final List<String> records = new ArrayList<>();
    }

    private static class QRCode {
        String account;
        String codeType;
        long expiresAt;
        String status = "1";
        String betAmount = "0";
        String topUpAmount = "0";
        String cashOutAmount = "0";
        final List<String> records = new ArrayList<>();
    }

    private final Map<String, Account> accounts = new ConcurrentHashMap<>();
    private final Map<String, QRCode> qrCodes = new ConcurrentHashMap<>();
    private final Map<String, String> otps = new ConcurrentHashMap<>();
    private final Random random = new Random();
    private int qrExpirySeconds = 60;
    private int otpExpirySeconds = 180;

    static void register(BackendServer backend) {
        EWalletBackend e = new EWalletBackend();
        INSTANCES.put(backend, e);
        e.route(backend, "/ewallet/balance", e::balance);
        e.route(backend, "/ewallet/authenticate", e::authenticate);
        e.route(backend, "/ewallet/qrcode/generate", e::generateQRCode);
        e.route(backend, "/ewallet/qrcode/status", e::qrCodeStatus);
        e.route(backend, "/ewallet/terminal", e::terminal);
        e.route(backend, "/ewallet/otp/code", e::otpCode);
        e.route(backend, "/ewallet/otp/validate", e::otpValidate);
        e.route(backend, "/ewallet/fps/betacc", e::enquiryBetAcc);
        e.route(backend, "/ewallet/fps/edda", e::eDDASetup);
        e.route(backend, "/ewallet/fps/updatebetacc", e::updateBetAcc);
        e.route(backend, "/ewallet/fps/deposit", x -> e.fpsTransaction(x, true));
        e.route(backend, "/ewallet/fps/withdrawal", x -> e.fpsTransaction(x, false));
        e.route(backend, "/ewallet/eft/deposit", x -> e.eftTransaction(x, true));
        e.route(backend, "/ewallet/eft/withdrawal", x -> e.eftTransaction(x, false));
        e.route(backend, "/images", x -> images(backend, x));
    }

    /** The eWallet part of a running backend. */
    public static EWalletBackend of(BackendServer backend) {
        return INSTANCES.get(backend);
    }

    public Account account(String betAccount) {
        return accounts.computeIfAbsent(betAccount, a -> new Account());
    }

    public void setQRCodeExpirySeconds(int seconds) {
        qrExpirySeconds = seconds;
    }

    /** The last one-time password sent to a bet account's phone, or null. */
    public String lastOtp(String betAccount) {
        String sent = otps.get(betAccount);
        return sent == null ? null : sent.split("\\|")[0];
    }

    /**
     * The eWallet's images by key, as a host's configuration lists them: plain placeholders (PNG
     * files beside this class, one solid shape each). The bet QR code shares the top-up logo.
     */
    private static final Map<String, String> IMAGES = new LinkedHashMap<>();

    static {
        for (String key : new String[]{"eWallet_QRCode_TopUp", "eWallet_QRCode_CashWithDrawal", "eWallet_FPS_available",
                "eWallet_FPS_bound", "eWallet_FPS_pending", "eWallet_FPS_failed", "eWallet_FPSBannerControlImg_Eng"}) {
            IMAGES.put(key, key);
        }
        IMAGES.put("eWallet_QRCode_Bet", "eWallet_QRCode_TopUp");
    }

    /** {@code /images}: the list (ky, downloadUrl, md5) as JSON; {@code /images/<key>}: the PNG, its MD5 in X-HKJC-MD5. */
    private static void images(BackendServer backend, HttpExchange x) throws IOException {
        String key = x.getRequestURI().getPath().replaceFirst("^/images/?", "");
        if (key.isEmpty()) {
            StringBuilder json = new StringBuilder();
            for (String k : IMAGES.keySet()) {
                json.append(json.length() == 0 ? "[" : ",").append("{\"ky\":\"").append(k).append("\",\"downloadUrl\":\"")
                        .append(backend.url("/images/" + k)).append("\",\"md5\":\"").append(md5(image(k))).append("\"}");
            }
            BackendServer.reply(x, 200, "application/json", json.append("]").toString());
            return;
        }
        byte[] png = image(key);
        if (png == null) {
            BackendServer.reply(x, 404, "text/plain", "No image " + key);
            return;
        }
        x.getResponseHeaders().set("X-HKJC-MD5", md5(png));
        BackendServer.reply(x, 200, "image/png", png);
    }

    private static byte[] image(String key) throws IOException {
        String file = IMAGES.get(key);
        try (InputStream in = file == null ? null : EWalletBackend.class.getResourceAsStream("images/" + file + ".png")) {
            return in == null ? null : in.readAllBytes();
        }
    }

    private static String md5(byte[] bytes) {
        try {
            return String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(bytes)));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private interface Handler {
        void handle(HttpExchange exchange) throws IOException;
    }

    private void route(BackendServer backend, String path, Handler handler) {
        backend.getServer().createContext(path, new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                try {
                    handler.handle(exchange);
                } catch (RuntimeException ex) {
                    BackendServer.reply(exchange, 500, "text/plain", String.valueOf(ex));
                }
            }
        });
    }

    // ---- replies

    /** The root attributes every reply carries; the sequence number is the request's plus one. */
    private static String header(Map<String, String> p, String name, String errCode, String errMsg, String extra) {
        String seq = p.get("SequenceNumber");
        long next = 1;
        try {
            next = Long.parseLong(seq) + 1;
        } catch (NumberFormatException ignored) {
        }
        return "<TXN_XML Name=\"" + name + "\" ErrCode=\"" + errCode + "\" ErrMsg=\"" + esc(errMsg)
                + "\" Timestamp=\"" + new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss").format(new Date())
                + "\" Version=\"1.0\" SequenceNumber=\"" + next + "\" SessionId=\"" + esc(p.get("SessionId"))
                + "\" APIMSessionId=\"" + esc(p.get("APIMSessionId")) + "\"" + extra;
    }

    private static void xml(HttpExchange x, String body) throws IOException {
        BackendServer.reply(x, 200, "text/xml", "<?xml version=\"1.0\" encoding=\"UTF-8\"?>" + body);
    }

    private static String esc(String s) {
        return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace("\"", "&quot;");
    }

    private static String el(String tag, String text) {
        return "<" + tag + ">" + esc(text) + "</" + tag + ">";
    }

    /** Refuses a call without a session; returns the account's data otherwise. */
    private Account session(HttpExchange x, Map<String, String> p, String name) throws IOException {
        if (p.get("SessionId") == null || p.get("SessionId").isEmpty() || p.get("BetAccount") == null) {
            xml(x, header(p, name, "103", "Session invalid", "/>"));
            return null;
        }
        return account(p.get("BetAccount"));
    }

    private static BigDecimal amount(String s) {
        try {
            return new BigDecimal(s.replace(",", "")).setScale(2);
        } catch (RuntimeException e) {
            return null;
        }
    }

    // ---- endpoints

    private void balance(HttpExchange x) throws IOException {
        Map<String, String> p = BackendServer.params(x);
        Account a = session(x, p, "Balance");
        if (a != null) {
            xml(x, header(p, "Balance", "0", "", " Balance=\"" + a.balance + "\"/>"));
        }
    }

    /** Stands in for the sign-in service's re-authentication: checks the account's password. */
    private void authenticate(HttpExchange x) throws IOException {
        Map<String, String> p = BackendServer.params(x);
        Account a = session(x, p, "Authenticate");
        if (a != null) {
            boolean ok = a.password != null && a.password.equals(p.get("Password"));
            xml(x, header(p, "Authenticate", ok ? "0" : "1", ok ? "" : "Incorrect password", "/>"));
        }
    }

    private void generateQRCode(HttpExchange x) throws IOException {
        Map<String, String> p = BackendServer.params(x);
        if (session(x, p, "GenerateQRCode") == null) {
            return;
        }
        QRCode code = new QRCode();
        code.account = p.get("BetAccount");
        code.codeType = p.get("CodeType");
        code.expiresAt = System.currentTimeMillis() + qrExpirySeconds * 1000L;
        String content = "EW" + code.codeType + UUID.randomUUID().toString().replace("-", "");
        qrCodes.put(content, code);
        xml(x, header(p, "GenerateQRCode", "0", "", ">") + el("ExpirySeconds", String.valueOf(qrExpirySeconds))
                + el("QRCodeType", code.codeType) + el("QRCodeBytes", qrPng(content))
                + el("QRCodeContent", content) + "</TXN_XML>");
    }

    private static String qrPng(String content) throws IOException {
        try {
            BitMatrix m = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, 200, 200);
            BufferedImage img = new BufferedImage(m.getWidth(), m.getHeight(), BufferedImage.TYPE_INT_RGB);
            for (int y = 0; y < m.getHeight(); y++) {
                for (int xx = 0; xx < m.getWidth(); xx++) {
                    img.setRGB(xx, y, m.get(xx, y) ? 0x000000 : 0xFFFFFF);
                }
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(img, "png", out);
            return Base64.getEncoder().encodeToString(out.toByteArray());
        } catch (com.google.zxing.WriterException e) {
            throw new IOException(e);
        }
    }

    private void qrCodeStatus(HttpExchange x) throws IOException {
        Map<String, String> p = BackendServer.params(x);
        Account a = session(x, p, "QRCodeStatus");
        if (a == null) {
            return;
        }
        QRCode code = qrCodes.get(String.valueOf(p.get("QRCode")));
        if (code == null || !code.account.equals(p.get("BetAccount"))) {
            xml(x, header(p, "QRCodeStatus", "1", "QR code not found", "/>"));
            return;
        }
        synchronized (code) {
            if ("1".equals(code.status) && System.currentTimeMillis() > code.expiresAt) {
                code.status = "3";
            }
            StringBuilder body = new StringBuilder(header(p, "QRCodeStatus", "0", "", " AccountNo=\"" + code.account
                    + "\" Balance=\"" + a.balance + "\" Date=\"" + new SimpleDateFormat("dd/MM/yyyy HH:mm").format(new Date())
                    + "\" ID=\"" + code.account + "\" Status=\"" + code.status + "\" BetAmount=\"" + code.betAmount
                    + "\" TopUpAmount=\"" + code.topUpAmount + "\" CashOutAmount=\"" + code.cashOutAmount
                    + "\" TransDetailFlag=\"" + (code.records.isEmpty() ? "0" : "1") + "\">"));
            for (String r : code.records) {
                body.append(r);
            }
            xml(x, body.append("</TXN_XML>").toString());
        }
    }

    private void terminal(HttpExchange x) throws IOException {
        Map<String, String> p = BackendServer.params(x);
        QRCode code = qrCodes.get(String.valueOf(p.get("QRCode")));
        if (code == null) {
            BackendServer.reply(x, 404, "text/plain", "unknown QR code");
            return;
        }
        synchronized (code) {
            String action = p.get("Action");
            if ("scan".equals(action) && "1".equals(code.status) && System.currentTimeMillis() <= code.expiresAt) {
                code.status = "2";
            } else if ("release".equals(action) && "2".equals(code.status)) {
                Account a = account(code.account);
                BigDecimal bet = amount(p.getOrDefault("BetAmount", "0"));
                BigDecimal topUp = amount(p.getOrDefault("TopUpAmount", "0"));
                BigDecimal cashOut = amount(p.getOrDefault("CashOutAmount", "0"));
                BigDecimal after = a.balance.subtract(bet).add(topUp).subtract(cashOut);
                if (after.signum() < 0) {
                    code.status = "4";
                } else {
                    a.balance = after;
                    code.status = "5";
                    code.betAmount = bet.toPlainString();
                    code.topUpAmount = topUp.toPlainString();
                    code.cashOutAmount = cashOut.toPlainString();
                    String time = new SimpleDateFormat("dd/MM/yyyy HH:mm").format(new Date());
                    int id = a.records.size() + 1;
                    String record = bet.signum() > 0
                            ? "<Record Id=\"" + id + "\" Type=\"RECEIPT\" Detail=\"" + esc(p.getOrDefault("Detail", "Bet"))
                            + "\" Amount=\"" + bet + "\" In=\"" + bet + "\" Out=\"" + bet + "\" Unit=\"" + bet + "\" Time=\"" + time + "\"/>"
                            : "<Record Id=\"" + id + "\" Type=\"" + (topUp.signum() > 0 ? "DEPOSIT" : "WITHDRAWAL") + "\" Detail=\""
                            + (topUp.signum() > 0 ? "Deposit to " : "Withdrawal from ") + code.account + "\" Amount=\"" + (topUp.signum() > 0 ? topUp : cashOut) + "\" Time=\"" + time + "\"/>";
                    code.records.add(record);
                    a.records.add(record);
                }
            } else if ("fail".equals(action) && "2".equals(code.status)) {
                code.status = "4";
            } else {
                BackendServer.reply(x, 409, "text/plain", "QR code is in status " + code.status);
                return;
            }
            BackendServer.reply(x, 200, "text/plain", code.status);
        }
    }

    private void otpCode(HttpExchange x) throws IOException {
        Map<String, String> p = BackendServer.params(x);
        boolean json = String.valueOf(x.getRequestURI().getQuery()).contains("format=json");
        Account a = session(x, p, "OTPCode");
        if (a == null) {
            return;
        }
        if (a.phoneNo == null || a.phoneNo.isEmpty()) {
            otpReply(x, p, json, "OTPCode", "404", "No mobile number registered", null, null);
            return;
        }
        String otp = String.format("%06d", random.nextInt(1000000));
        otps.put(p.get("BetAccount"), otp + "|" + p.get("Purpose") + "|" + (System.currentTimeMillis() + otpExpirySeconds * 1000L));
        System.out.println("SMS to " + a.phoneNo + ": your one-time password is " + otp);
        otpReply(x, p, json, "OTPCode", "0", "", a, null);
    }

    private void otpValidate(HttpExchange x) throws IOException {
        Map<String, String> p = BackendServer.params(x);
        boolean json = String.valueOf(x.getRequestURI().getQuery()).contains("format=json");
        Account a = session(x, p, "OTPCodeValidate");
        if (a == null) {
            return;
        }
        String sent = otps.get(p.get("BetAccount"));
        String[] parts = sent == null ? null : sent.split("\\|");
        boolean ok = parts != null && parts[0].equals(p.get("OTPCode")) && parts[1].equals(p.get("Purpose"))
                && System.currentTimeMillis() <= Long.parseLong(parts[2]);
        if (ok) {
            otps.remove(p.get("BetAccount"));
        }
        otpReply(x, p, json, "OTPCodeValidate", ok ? "0" : "1", ok ? "" : "Invalid one-time password", null, ok ? "1" : "0");
    }

    private void otpReply(HttpExchange x, Map<String, String> p, boolean json, String name, String errCode, String errMsg,
                          Account a, String status) throws IOException {
        String phone = a == null ? null : a.phoneNo;
        String masked = phone == null ? null : phone.replaceAll(".(?=.{4})", "*");
        String expiry = a == null ? null : String.valueOf(otpExpirySeconds);
        if (!json) {
            StringBuilder b = new StringBuilder(header(p, name, errCode, errMsg, ">"));
            if (phone != null) {
                b.append(el("PhoneNo", phone)).append(el("MaskedPhoneNo", masked)).append(el("ExpirySeconds", expiry));
            }
            if (status != null) {
                b.append(el("Status", status));
            }
            xml(x, b.append("</TXN_XML>").toString());
            return;
        }
        long next = 1;
        try {
            next = Long.parseLong(p.get("SequenceNumber")) + 1;
        } catch (NumberFormatException ignored) {
        }
        StringBuilder b = new StringBuilder("{\"TXN\":{\"Name\":\"" + name + "\",\"ErrCode\":\"" + errCode + "\",\"ErrMsg\":\""
                + errMsg + "\",\"Version\":\"1.0\",\"SequenceNumber\":\"" + next + "\",\"SessionId\":\"" + p.getOrDefault("SessionId", "") + "\"");
        if (phone != null) {
            b.append(",\"PhoneNo\":\"").append(phone).append("\",\"MaskedPhoneNo\":\"").append(masked)
                    .append("\",\"ExpirySeconds\":\"").append(expiry).append("\"");
        }
        if (status != null) {
            b.append(",\"Status\":\"").append(status).append("\"");
        }
        BackendServer.reply(x, 200, "application/json", b.append("}}").toString());
    }

    private String[] eDDA(Account a, String bankAccountNo) {
        return a.eDDA.computeIfAbsent(bankAccountNo, n -> new String[]{"NO", ""});
    }

    private void enquiryBetAcc(HttpExchange x) throws IOException {
        Map<String, String> p = BackendServer.params(x);
        Account a = session(x, p, "FPSEnquiryBetAcc");
        if (a == null) {
            return;
        }
        StringBuilder b = new StringBuilder(header(p, "FPSEnquiryBetAcc", "0", "", " ID=\"" + esc(p.get("BetAccount"))
                + "\" CurrentMonthlyDepCnt=\"" + a.monthlyDepositCount + "\">"));
        for (int i = 1; i <= 2; i++) {
            String no = p.get("nba" + i);
            if (no == null || no.isEmpty()) {
                continue;
            }
            String[] s = eDDA(a, no);
            b.append("<BankAccount>").append(el("BankAccountNo", no)).append(el("BankAccountType", String.valueOf(i)))
                    .append(el("eDDAStatus", s[0])).append(el("NotifyEDDAStatus", s[1])).append(el("FPSStatus", "1"))
                    .append(el("eDDASetupV2", "Y")).append(el("DailyDepMaxAmt", "50000"))
                    .append(el("Deposit", "AP".equals(s[0]) ? "Y" : "N")).append(el("Withdrawal", "Y")).append("</BankAccount>");
        }
        xml(x, b.append("</TXN_XML>").toString());
    }

    private void eDDASetup(HttpExchange x) throws IOException {
        Map<String, String> p = BackendServer.params(x);
        Account a = session(x, p, "FPSeDDASetup");
        if (a == null) {
            return;
        }
        String[] s = eDDA(a, String.valueOf(p.get("BankAccountNo")));
        boolean phoneMatches = a.phoneNo != null && a.phoneNo.equals(p.get("PhoneNo"));
        s[0] = phoneMatches ? "AP" : "RJ";
        s[1] = s[0];
        xml(x, header(p, "FPSeDDASetup", "0", "", " ID=\"" + esc(p.get("BetAccount")) + "\">")
                + el("eDDATransId", "E" + System.currentTimeMillis()) + el("eDDAStatus", s[0])
                + (phoneMatches ? "" : el("RejectReasonCode", "MOBILE") + el("UserMessage", "The mobile number does not match the bank's record."))
                + el("DailyDepMaxAmt", "50000") + "</TXN_XML>");
    }

    private void updateBetAcc(HttpExchange x) throws IOException {
        Map<String, String> p = BackendServer.params(x);
        Account a = session(x, p, "FPSUpdateBetAcc");
        if (a == null) {
            return;
        }
        String[] s = eDDA(a, String.valueOf(p.get("BankAccountNo")));
        if (p.get("eDDAStatus") != null && !p.get("eDDAStatus").isEmpty()) {
            s[0] = p.get("eDDAStatus");
        }
        if (p.get("NotifyEDDAStatus") != null) {
            s[1] = p.get("NotifyEDDAStatus");
        }
        xml(x, header(p, "FPSUpdateBetAcc", "0", "", " ID=\"" + esc(p.get("BetAccount")) + "\"/>"));
    }

    private void fpsTransaction(HttpExchange x, boolean deposit) throws IOException {
        Map<String, String> p = BackendServer.params(x);
        String name = deposit ? "FPSDeposit" : "FPSWithdrawal";
        Account a = session(x, p, name);
        if (a == null) {
            return;
        }
        BigDecimal amt = amount(String.valueOf(p.get("TransAmt")));
        String[] s = eDDA(a, String.valueOf(p.get("BankAccountNo")));
        String status;
        String message = "";
        if (amt == null || amt.signum() <= 0) {
            xml(x, header(p, name, "1", "Invalid amount", "/>"));
            return;
        } else if (deposit && !"AP".equals(s[0])) {
            status = "RJ";
            message = "The bank account is not linked for FPS.";
        } else if (!deposit && a.balance.compareTo(amt) < 0) {
            status = "RJ";
            message = "Insufficient balance.";
        } else {
            status = "AP";
            a.balance = deposit ? a.balance.add(amt) : a.balance.subtract(amt);
            if (deposit) {
                a.monthlyDepositCount++;
            }
        }
        xml(x, header(p, name, "0", "", " ID=\"" + esc(p.get("BetAccount")) + "\" Balance=\"" + a.balance + "\">")
                + el("TransId", "F" + System.currentTimeMillis()) + el("TransStatus", status) + el("TransAmt", amt.toPlainString())
                + el("ServiceChargeAmt", "0.00") + el("CurrentMonthlyDepCnt", String.valueOf(a.monthlyDepositCount))
                + (message.isEmpty() ? "" : el("UserMessage", message)) + "</TXN_XML>");
    }

    private void eftTransaction(HttpExchange x, boolean deposit) throws IOException {
        Map<String, String> p = BackendServer.params(x);
        String name = deposit ? "EftDeposit" : "EftWithdrawal";
        Account a = session(x, p, name);
        if (a == null) {
            return;
        }
        BigDecimal amt = amount(String.valueOf(p.get("Amount")));
        boolean autopay = !deposit && "1".equals(p.get("Type"));
        String errCode = "0";
        String subCode = "";
        String msg = "";
        if (amt == null || amt.signum() <= 0) {
            errCode = "1";
            msg = "Invalid amount";
        } else if (!autopay && a.eftPin != null && !a.eftPin.equals(p.get("PinBlock"))) {
            errCode = "1";
            subCode = "2003";
            msg = "Incorrect EFT service PIN";
        } else if (!deposit && a.balance.compareTo(amt) < 0) {
            errCode = "1";
            msg = "Insufficient balance";
        } else {
            a.balance = deposit ? a.balance.add(amt) : a.balance.subtract(amt);
        }
        String number = "E" + System.currentTimeMillis();
        xml(x, header(p, name, errCode, msg, " ErrorSubCode=\"" + subCode + "\" ID=\"" + esc(p.get("BetAccount"))
                + "\" Balance=\"" + a.balance + "\" AvailableBalance=\"" + a.balance + "\" Type=\"" + esc(p.get("Type"))
                + "\" WithdrawalAmount=\"" + (deposit || amt == null ? "" : amt.toPlainString()) + "\">")
                + "<Status Text_EN=\"" + ("0".equals(errCode) ? "Accepted" : "Rejected") + "\" Text_CN=\"\"/>"
                + "<Number Text_EN=\"" + number + "\" Text_CN=\"" + number + "\"/>"
                + "<Investment Text=\"" + (amt == null ? "" : amt.toPlainString()) + "\"/>"
                + "<Details Text_EN=\"" + (deposit ? "EFT deposit" : autopay ? "Autopay withdrawal" : "EFT withdrawal") + "\" Text_CN=\"\"/>"
                + "<BetType Text_EN=\"" + (deposit ? "DEPOSIT" : "WITHDRAWAL") + "\" Text_CN=\"\"/></TXN_XML>");
    }
}
