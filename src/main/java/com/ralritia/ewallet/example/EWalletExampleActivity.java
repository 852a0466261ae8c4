/*
 * Builds a small host around the eWallet library: onCreate creates an Account, a Config, a Dialog
 * and an Analytic, injects them with the shared EventCenter and the request processor, and shows
 * the library's home fragment under a title line that the library updates. Page and request URLs
 * come from Config.getUrlByKys, which joins the backend base with a path from PATHS. Account
 * answers balance and password checks by fetching the backend off the main thread and reading
 * attributes from the reply with a regex. Back presses go first to the callback the library hands
 * to Config, and image loading runs on its own thread and signals the pages through EventCenter.
 */
package com.ralritia.ewallet.example;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ralritia.ewallet.EWallet;
import com.ralritia.ewallet.IActionCallBack;
import com.ralritia.ewallet.ICustomerDialog;
import com.ralritia.ewallet.IEWalletAccountService;
import com.ralritia.ewallet.IEWalletAppAnalytic;
import com.ralritia.ewallet.IEWalletConfig;
import com.ralritia.ewallet.common.BusinessType;
import com.ralritia.ewallet.common.EWalletLoginLevel;
import com.ralritia.ewallet.common.businessevent.ImagesUpdateEvent;
import com.ralritia.ewallet.common.login.IEWalletAccountCallBack;
import com.ralritia.ewallet.common.model.EWalletAccountNBA;
import com.ralritia.ewallet.common.model.EWalletFPSAccountStatus;
import com.ralritia.ewallet.common.model.EWalletFPSBank;
import com.ralritia.ewallet.common.model.EWalletFPSBanner;
import com.ralritia.ewallet.common.model.EWalletFPSModel;
import com.ralritia.ewallet.common.model.EWalletFPSParams;
import com.ralritia.ewallet.common.model.EWalletFPSRejectReason;
import com.ralritia.ewallet.common.model.EWalletQRCodeConfig;
import com.ralritia.ewallet.common.model.xml.BaseModel;
import com.ralritia.ewallet.common.model.xml.EFTTransaction;
import com.ralritia.ewallet.common.model.xml.FPSDeposit;
import com.ralritia.ewallet.common.model.xml.FPSWithdrawal;
import com.ralritia.ewallet.common.parser.ServerDataType;
import com.ralritia.hkjcimage.ImageCacheManager;
import com.ralritia.hkjcimage.ImageCacheModel;
import com.ralritia.logger.HKJCLogger;
import com.ralritia.request.RequestInfo;
import com.ralritia.request.TaskProcessor;
import com.ralritia.utils.DateTimeUtil;
import com.ralritia.utils.FontManager;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Scanner;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The eWallet library's example: hosts {@code EWallet.getEWalletHomeView(...)} the way the app
 * does, with small implementations of the injected services. Extras: "backend" (the backend
 * stand-in's base URL), "account", "session", "phone" (the bet account's mobile), "eWalletOnly" and
 * "banner" (the page that the FPS banner opens: "eWallet Landing", "Cash Withdrawal", "Online Deposit",
 * "Online Withdrawal" or "Bank Account Binding"; without it, no banner). Its images come from the
 * backend's image list, through the eWallet's image cache.
 */
public class EWalletExampleActivity extends FragmentActivity {

    /**
     * Maps each key the library asks for to a path under the backend; getUrlByKys and
     * showAccountRecordsPage read it, and a key missing here yields an empty URL from getUrlByKys.
     * The static block fills it once, before any instance exists.
     */
    static final Map<String, String> PATHS = new HashMap<>();

    static {
        // Key and path pairs, one per array; a new page or request needs only a pair added here.
        String[][] p = {{"eWalletGenerateQRCode", "/ewallet/qrcode/generate"}, {"eWalletQRCodeStatus", "/ewallet/qrcode/status"},
                {"eWalletOTPCode", "/ewallet/otp/code"}, {"eWalletOTPCodeValidate", "/ewallet/otp/validate"},
                {"FPSEnquiryBetAcc", "/ewallet/fps/betacc"}, {"FPSeDDASetup", "/ewallet/fps/edda"},
                {"FPSUpdateBetAcc", "/ewallet/fps/updatebetacc"}, {"FPSDeposit", "/ewallet/fps/deposit"},
                {"FPSWithdrawal", "/ewallet/fps/withdrawal"}, {"EftDeposit", "/ewallet/eft/deposit"},
                {"EftWithdrawal", "/ewallet/eft/withdrawal"},
                // the pages that the texts' links open
                {"fps_bank_list", "/pages/fps-bank-list"}, {"hkjc_fps_terms_condition", "/pages/fps-terms"},
                {"alternative_funds_transfer_means", "/pages/other-transfer-means"}, {"hkjc_account_center", "/pages/account-center"}};
        // Copies each pair into the map; a repeated key would replace its earlier path.
        for (String[] kv : p) {
            PATHS.put(kv[0], kv[1]);
        }
    }

    /**
     * Kept past onCreate because onBackPressed reads the callback that the library stores in it.
     */
    private Config config;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without the backend extra a local default base URL is used; every URL built in this
        // class starts with this value, and since the paths begin with a slash, the base should
        // end without one.
        String backend = getIntent().hasExtra("backend") ? getIntent().getStringExtra("backend") : "http://127.0.0.1:8090";
        // Missing account, session or phone extras arrive as null; a null account makes
        // getLoginLevel report NOLOGIN, and a null phone leaves both mobile fields null.
        Account account = new Account(backend, getIntent().getStringExtra("account"), getIntent().getStringExtra("session"),
                getIntent().getStringExtra("phone"));
        // Set after construction; while it is null, showExternalBrowser opens nothing.
        account.host = this;
        config = new Config(backend);
        // A null banner extra keeps getBanner returning an empty banner object.
        config.banner = getIntent().getStringExtra("banner");
        // the pages' titles above them
        TextView title = new TextView(this);
        // Injection happens before the home fragment is requested below. The title listener
        // ignores the page and params it is given and only copies the text into the TextView above
        // the container.
        EWallet.inject(account, config, EventCenter.getInstance(), TaskProcessor.getInstance(), new Dialog(), new Analytic(),
                (page, text, params) -> title.setText(text));
        FrameLayout container = new FrameLayout(this);
        // The fragment transaction finds its container by id, so the view needs one that is unique
        // in this layout.
        container.setId(android.view.View.generateViewId());
        LinearLayout screen = new LinearLayout(this);
        screen.setOrientation(LinearLayout.VERTICAL);
        screen.addView(title);
        // Height 0 with weight 1 gives the container all the height left under the title.
        screen.addView(container, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        setContentView(screen);
        // Runs on every onCreate, so a recreated activity fetches the image list again.
        setUpImages(backend);
        // Only on a fresh start: after recreation the fragment manager restores the fragment it
        // already had, and replacing it here would rebuild the home page and lose its state.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(container.getId(), EWallet.getEWalletHomeView(getIntent().getBooleanExtra("eWalletOnly", false)))
                    .commit();
        }
    }

    /**
     * The host's image cache: the backend's image list goes to the cache, and once it is in, the
     * open page redraws (ImagesUpdateEvent); pages opened later read the cache.
     */
    private static void setUpImages(final String backend) {
        // A separate thread, because Android does not allow network access on the main thread; the
        // thread is not tied to the activity and ends on its own.
        new Thread(() -> {
            // try-with-resources closes the stream whether parsing succeeds or throws.
            try (InputStream in = new URL(backend + "/images").openStream()) {
                // The TypeToken keeps the element type List<ImageCacheModel>, which a plain class
                // literal would lose to erasure, so Gson builds ImageCacheModel objects rather
                // than maps.
                List<ImageCacheModel> images = new Gson().fromJson(new InputStreamReader(in, "UTF-8"),
                        new TypeToken<List<ImageCacheModel>>() { }.getType());
                // Whatever thread runs the completion callback, EventCenter.post delivers
                // ImagesUpdateEvent on the main thread.
                ImageCacheManager.getInstance().setUp(images, () -> EventCenter.getInstance().post(new ImagesUpdateEvent()));
            } catch (Exception e) {
                // A failed download or parse is only logged, and ImageCacheManager.setUp is then
                // never called.
                HKJCLogger.error("image list not read: " + e);
            }
        }).start();
    }

    /** Back goes to the eWallet's page first, as the app's screens do; the home page hands it back. */
    @Override
    public void onBackPressed() {
        // With no callback yet, or one that returns false because it did not handle the press, the
        // default back handling runs.
        if (config.actionCallback == null || !config.actionCallback.onBackPressed()) {
            super.onBackPressed();
        }
    }

    /**
     * Delivers each event on the main thread to the callbacks registered for its class. One for
     * the process, as the request processor keeps the first it is given until a page resumes.
     */
    public static class EventCenter implements com.ralritia.event.IEventCenter {
        /**
         * Created when the class loads and shared by the whole process, so callbacks registered by
         * any page land in the same map.
         */
        private static final EventCenter INSTANCE = new EventCenter();
        /**
         * Keyed by the exact event class; read and changed only while holding this object's lock.
         */
        private final Map<Class<?>, List<com.ralritia.event.IEventCallBack>> callbacks = new HashMap<>();

        public static EventCenter getInstance() {
            return INSTANCE;
        }

        @Override
        public synchronized void register(com.ralritia.event.IEventCallBack callback, Class<? extends com.ralritia.event.messagetype.AbsRootEvent> clazz) {
            // Creates the list on the first registration for a class; a callback already in it is
            // not added again, so it gets one delivery per event.
            List<com.ralritia.event.IEventCallBack> list = callbacks.computeIfAbsent(clazz, c -> new ArrayList<>());
            if (!list.contains(callback)) {
                list.add(callback);
            }
        }

        @Override
        public synchronized void unregister(com.ralritia.event.IEventCallBack callback, Class<? extends com.ralritia.event.messagetype.AbsRootEvent> clazz) {
            // Unregistering from a class that was never registered does nothing.
            List<com.ralritia.event.IEventCallBack> list = callbacks.get(clazz);
            if (list != null) {
                list.remove(callback);
            }
        }

        @Override
        public synchronized void unregister(com.ralritia.event.IEventCallBack callback) {
            // Removes the callback under every class; lists that become empty stay in the map.
            for (List<com.ralritia.event.IEventCallBack> list : callbacks.values()) {
                list.remove(callback);
            }
        }

        @Override
        public void post(final com.ralritia.event.messagetype.AbsRootEvent event) {
            // Delivery is always queued on the main looper, even when post is called there, so
            // post returns before any callback runs, and events posted from one thread arrive in
            // that order.
            new Handler(Looper.getMainLooper()).post(() -> {
                List<com.ralritia.event.IEventCallBack> list;
                synchronized (EventCenter.this) {
                    // Looks up event.getClass() exactly, so a callback registered for a superclass
                    // does not receive subclass events. The copy is taken when the message runs,
                    // not when post was called, so a callback registered in between still gets the
                    // event, and callbacks may register or unregister during the loop.
                    list = new ArrayList<>(callbacks.getOrDefault(event.getClass(), new ArrayList<>()));
                }
                for (com.ralritia.event.IEventCallBack cb : list) {
                    // Called outside the lock, so a slow callback does not hold up register or
                    // unregister on other threads.
                    cb.callback(event);
                }
            });
        }
    }

    /** A logged-in bet account with one linked bank account (NBA1); the balance comes from the backend. */
    public static class Account implements IEWalletAccountService {
        private final String backend;
        private final String accountId;
        private String sessionId;
        /**
         * Starts at "1" and changes only through updateSequenceNumber.
         */
        private String sequenceNumber = "1";
        /**
         * One model for this object's life, returned by getFPSModel, so changes a caller makes to
         * it persist.
         */
        private final EWalletFPSModel fpsModel = new EWalletFPSModel();
        /**
         * Set by logout and forceLogoutWithoutShowPage and never reset, so after either the level
         * stays NOLOGIN for this object.
         */
        public boolean loggedOut;
        /** The activity that opens other apps; without it they are not opened. */
        public Activity host;

        public Account(String backend, String accountId, String sessionId, String phone) {
            this.backend = backend;
            this.accountId = accountId;
            this.sessionId = sessionId;
            // A single primary bank account whose code "003" matches the one bank that Config
            // lists, so getFPSBankByCode finds it.
            EWalletAccountNBA nba = new EWalletAccountNBA();
            nba.type = EWalletAccountNBA.TYPE_PRIMARY;
            nba.code = "003";
            nba.number = "0031234567890";
            nba.nameE = "Example Bank";
            nba.nameC = "Example Bank";
            nba.activation = "1";
            fpsModel.primaryNBA = nba;
            fpsModel.firstName = "Example";
            fpsModel.lastName = "Owner";
            // The masked form keeps the last four characters: "98765432" becomes "****5432"; a
            // null number or one shorter than four characters is copied as is.
            fpsModel.mobile = phone;
            // the server hands the app the number masked; the example masks it itself
            fpsModel.maskMobile = phone == null || phone.length() < 4 ? phone : "****" + phone.substring(phone.length() - 4);
            // The EFT account number reuses the bet account ID.
            fpsModel.eftAccNum = accountId;
        }

        @Override public boolean isEWalletAccount() { return false; }
        /**
         * NOLOGIN after a logout or with no account ID, HIGH otherwise; no other level is
         * returned.
         */
        @Override public EWalletLoginLevel getLoginLevel() { return loggedOut || accountId == null ? EWalletLoginLevel.NOLOGIN : EWalletLoginLevel.HIGH; }
        /**
         * No page is shown; the callback runs at once, on the caller's thread, with the current
         * level.
         */
        @Override public void showLoginPage(IEWalletAccountCallBack<EWalletLoginLevel> cb, BusinessType businessType) { cb.callBack(getLoginLevel()); }

        /** Re-authentication with the account's password, answered by the backend. */
        @Override public void authenticateWithAccAndPwd(String id, String pwd, IEWalletAccountCallBack<BaseModel> cb) {
            // Each value is percent-encoded by Uri.encode and a null becomes an empty string, so a
            // password "a&b" goes out as "a%26b" and cannot split the query.
            call("/ewallet/authenticate?BetAccount=" + urlEncode(id) + "&Password=" + urlEncode(pwd) + "&SessionId=" + urlEncode(sessionId), cb);
        }

        @Override public void showFingerPrintAuthenticateView(IEWalletAccountCallBack<BaseModel> cb) { }
        /**
         * Only flags the account; no backend call is made, and the callback runs at once with
         * NOLOGIN.
         */
        @Override public void logout(IEWalletAccountCallBack<EWalletLoginLevel> cb) { loggedOut = true; cb.callBack(EWalletLoginLevel.NOLOGIN); }
        @Override public void forceLogoutWithoutShowPage() { loggedOut = true; }
        @Override public void finishEwalletBackPreviousPage() { }
        @Override public void showAccountUpgradePage() { }
        /** The account's records are on the account center's pages. */
        @Override public void showAccountRecordsPage(boolean jumpBetAccount) { showExternalBrowser(backend + PATHS.get("hkjc_account_center")); }
        @Override public void showAppHomePage() { }

        @Override public void showExternalBrowser(String url) {
            // Opens nothing without a host activity or for a null or empty URL; otherwise the
            // system picks an app that views the URL.
            if (host != null && url != null && !url.isEmpty()) {
                host.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
            }
        }

        @Override public void retrieveAccountBalance(IEWalletAccountCallBack<BaseModel> cb) {
            // Same call path as authentication; the reply's Balance attribute reaches the callback
            // through BaseModel.getBalance.
            call("/ewallet/balance?BetAccount=" + urlEncode(accountId) + "&SessionId=" + urlEncode(sessionId), cb);
        }

        /** Calls the backend off the main thread and answers on it with the reply's ErrCode, ErrMsg and Balance. */
        private void call(final String pathAndQuery, final IEWalletAccountCallBack<BaseModel> cb) {
            // Bound to the main looper, so the answer lands on the main thread whichever thread
            // made the call.
            final Handler main = new Handler(Looper.getMainLooper());
            new Thread(() -> {
                // A fresh model per call, so the answers of overlapping calls do not mix.
                BaseModel model = new BaseModel();
                try (InputStream in = new URL(backend + pathAndQuery).openStream()) {
                    // The \A delimiter makes the whole stream one token; an empty body makes
                    // next() throw, which the catch turns into ErrCode "-1".
                    String xml = new Scanner(in, "UTF-8").useDelimiter("\\A").next();
                    // A missing attribute gives null, so a reply without ErrCode="0" makes
                    // isSuccess false.
                    model.setErrCode(attr(xml, "ErrCode"));
                    model.setErrMsg(attr(xml, "ErrMsg"));
                    model.setBalance(attr(xml, "Balance"));
                } catch (Exception e) {
                    // Any caught failure, from an unreachable host to a read error, gives ErrCode
                    // "-1" with the exception text as ErrMsg, and Balance stays null.
                    model.setErrCode("-1");
                    model.setErrMsg(String.valueOf(e));
                }
                // Posted after success and after any caught exception alike, so each completed
                // call ends in one callback on the main thread.
                main.post(() -> cb.callBack(model));
            }).start();
        }

        private static String urlEncode(String value) {
            // Null becomes an empty parameter rather than the text "null".
            return value == null ? "" : Uri.encode(value);
        }

        private static String attr(String xml, String name) {
            // Matches the first name="value" pair preceded by a space, so a longer attribute
            // ending in the same name is not picked up: for ' ErrCode="0" Balance="120.50"',
            // attr(xml, "Balance") gives "120.50". Values must be double-quoted and contain no
            // quote, and the name goes into the pattern unescaped, so it must hold no regex
            // characters.
            Matcher m = Pattern.compile(" " + name + "=\"([^\"]*)\"").matcher(xml);
            return m.find() ? m.group(1) : null;
        }

        @Override public String getAccountId() { return accountId; }
        @Override public String getUDID() { return "example-device"; }
        @Override public String getSessionId() { return sessionId; }
        /**
         * Always empty; updateAPIMSession discards whatever it is given.
         */
        @Override public String getAPIMSessionId() { return ""; }
        /**
         * A null or empty id is ignored and the previous session kept.
         */
        @Override public void updateSessionId(String id) { if (id != null && !id.isEmpty()) sessionId = id; }
        @Override public void updateAPIMSession(String id) { }
        @Override public String getServerId() { return "1"; }
        /**
         * Same rule: a null or empty number keeps the previous one.
         */
        @Override public void updateSequenceNumber(String n) { if (n != null && !n.isEmpty()) sequenceNumber = n; }
        @Override public String getSequenceNumber() { return sequenceNumber; }
        @Override public boolean isLoginByFingerPrint() { return false; }
        @Override public boolean isAutoShowFingerprintPrompt() { return false; }
        @Override public EWalletFPSModel getFPSModel() { return fpsModel; }
        @Override public void showEWalletHomePage() { }
        @Override public void updateCurrentSessionRecordForFPSWithdrawal(FPSWithdrawal w, boolean status) { }
        @Override public void updateCurrentSessionRecordForFPSDeposit(FPSDeposit d, boolean status) { }
        @Override public void updateCurrentSessionRecordForEFTDeposit(EFTTransaction t, boolean status) { }
        @Override public void updateCurrentSessionRecordForEFTWithdrawal(EFTTransaction t, boolean update, boolean withdrawal) { }
    }

    /** FPS and the bank link on, English, XML replies, URLs on the backend stand-in. */
    public static class Config implements IEWalletConfig {
        private final String backend;
        private final EWalletFPSParams params = new EWalletFPSParams();
        /**
         * The only bank known to getFPSBankByCode and getFPSBankList; Arrays.asList gives a
         * fixed-size list, so adding or removing entries through it throws.
         */
        private final List<EWalletFPSBank> banks = Arrays.asList(new EWalletFPSBank("Example Bank", "Y", "Example Bank", "Y", "003"));
        /** The shown page's back and cancel. */
        IActionCallBack actionCallback;
        /** The page that a tap on the banner opens (its in-app link control); null: no banner. */
        String banner;

        /**
         * Per-transaction limits run from 10 to 50000 for each kind; the daily withdrawal cap of
         * 100000 equals two withdrawals at the per-withdrawal maximum, and the daily count cap is
         * 5.
         */
        public Config(String backend) {
            this.backend = backend;
            params.perDepMinAmt = 10;
            params.perDepMaxAmt = 50000;
            params.perWdrMinAmt = 10;
            params.perWdrMaxAmt = 50000;
            params.monthlyDepMaxCntNoCharge = 10;
            params.dailyWdrMaxCnt = 5;
            params.dailyWdrMaxAmt = 100000;
            params.eft_TBMinDeposit = 10;
            params.eft_TBMaxDeposit = 50000;
            params.eft_TBMinWithdrawal = 10;
            params.eft_TBMaxWithdrawal = 50000;
            params.eft_TBMinAutoWithdrawal = 10;
            params.eft_TBMaxAutoWithdrawal = 50000;
        }

        /**
         * The preset deposit amounts, as text.
         */
        @Override public String[] getMaxDepositAmounts() { return new String[]{"100", "500", "1000"}; }
        @Override public EWalletFPSParams getFPSParams() { return params; }
        @Override public String getEODMessage() { return ""; }
        @Override public boolean isEODPeriod() { return false; }
        @Override public int getDefaultTimeout() { return 30; }
        @Override public int getFPSTransactionTimeout() { return 60; }
        @Override public boolean isEWalletEnabled() { return true; }
        @Override public boolean isFPSEnable() { return true; }
        @Override public boolean isFPSLinkBankEnable() { return true; }
        @Override public boolean isEwalletAutoLaunch() { return false; }
        @Override public boolean isFingerPrintEnabled() { return false; }
        @Override public void saveEwalletAutoLaunch(boolean enabled) { }
        /**
         * Only an exact match on "003" returns the bank; null or any other code returns null.
         */
        @Override public EWalletFPSBank getFPSBankByCode(String code) { return code != null && code.equals(banks.get(0).code) ? banks.get(0) : null; }
        @Override public List<EWalletFPSBank> getFPSBankList() { return banks; }
        @Override public EWalletFPSRejectReason getFPSRejectReasonByCode(String category, String code, String subCode) { return null; }
        @Override public boolean isPresetDepositEnabled() { return true; }
        @Override public int getEnquiryFPSAccountInfoRequestMinInterval() { return 0; }
        @Override public EWalletFPSAccountStatus getFPSAccountStatusByName(String name) { return null; }
        /**
         * Always returns an object; without a banner extra all its fields stay at their defaults.
         */
        @Override public EWalletFPSBanner getBanner() {
            EWalletFPSBanner fpsBanner = new EWalletFPSBanner();
            if (banner != null) {
                // The display window runs from 24 hours before to 24 hours after the moment of the
                // call (24 × 3600000 ms = 86400000 ms each way), so the banner is inside its
                // window whenever it is read.
                long now = System.currentTimeMillis();
                fpsBanner.enabledDisplay = "1";
                fpsBanner.enableApplink = "1";
                fpsBanner.inAppLinkControl = banner;
                fpsBanner.lang = "en";
                fpsBanner.startTime = DateTimeUtil.timestampTimeFormat.format(new Date(now - 24 * 3600_000L));
                fpsBanner.endTime = DateTimeUtil.timestampTimeFormat.format(new Date(now + 24 * 3600_000L));
            }
            return fpsBanner;
        }
        /**
         * Replies are read as XML.
         */
        @Override public ServerDataType getServerDataType() { return ServerDataType.XML; }
        @Override public String getCurrentThemeName() { return ""; }
        /**
         * Unknown keys give an empty string, not null; known ones give the backend base plus the
         * path, e.g. "eWalletOTPCode" gives the base followed by "/ewallet/otp/code".
         */
        @Override public String getUrlByKys(String kys) { return PATHS.containsKey(kys) ? backend + PATHS.get(kys) : ""; }
        @Override public EWalletQRCodeConfig getQRCodeConfig(BusinessType businessType) { return new EWalletQRCodeConfig(); }
        @Override public boolean isTablet() { return false; }
        @Override public FontManager.FontLevel getFontLevel() { return FontManager.FontLevel.NORMAL; }
        @Override public int getOTPPeriodOfTimeSec() { return 60; }
        @Override public boolean isChinese() { return false; }
        @Override public boolean isNetWorkConnect() { return true; }
        @Override public int getLinkTextColor() { return 0xFF1E6FD9; }
        @Override public String getUserAgent() { return "eWalletExample"; }
        @Override public boolean isLocalMode() { return false; }
        @Override public String getWebviewLoadFailedFile() { return ""; }
        /**
         * The device clock is reported as the server time.
         */
        @Override public String getServerCurrentTime() { return DateTimeUtil.internalDateFormat.format(new Date()); }
        @Override public RequestInfo.RequestType getLocalType() { return RequestInfo.RequestType.ASSETS; }
        @Override public String getLocalResourceFolderPath() { return ""; }
        /**
         * The library hands in the shown page's callback here, and onBackPressed reads it from
         * this field.
         */
        @Override public void setActionCallback(IActionCallBack actionCallback) { this.actionCallback = actionCallback; }
        @Override public int getQRCodeTimeout() { return 30; }
        @Override public boolean isTransactionMethodShowMore() { return false; }
        @Override public int getEFTTransactionTimeout() { return 60; }
    }

    /** Plain platform dialogs. */
    public static class Dialog implements ICustomerDialog {
        @Override public void showDialog(Context c, String message, String title, String confirm, OnDialogListener l) {
            // Passes no cancel text, so this form shows a confirm button only.
            showDialog(c, message, title, confirm, null, l);
        }

        @Override public void showDialog(Context c, String message, String title, String confirm, String cancel, OnDialogListener l) {
            // Not cancelable, so back or a touch outside cannot close it and a button must be
            // pressed; the listener may be null throughout.
            AlertDialog.Builder b = new AlertDialog.Builder(c).setMessage(message).setTitle(title).setCancelable(false)
                    .setPositiveButton(confirm, (d, w) -> { if (l != null) l.onConfirm(); });
            // The negative button appears only when cancel text is given.
            if (cancel != null) {
                b.setNegativeButton(cancel, (d, w) -> { if (l != null) l.onCancel(); });
            }
            AlertDialog dialog = b.create();
            // Pressing either button dismisses the dialog, so onDismiss follows onConfirm or
            // onCancel.
            dialog.setOnDismissListener(d -> { if (l != null) l.onDismiss(); });
            dialog.show();
            // onShowing is called straight after show(), on the same thread.
            if (l != null) {
                l.onShowing();
            }
        }

        @Override public void showDialog(Context c, boolean fullMsg, boolean showTitle, String message, String title, String confirm, String cancel, OnDialogListener l) {
            // fullMsg is not used; a false showTitle drops the title.
            showDialog(c, message, showTitle ? title : null, confirm, cancel, l);
        }

        @Override public void showNetworkErrorMessage(Context c, OnDialogListener l) {
            // Fixed English text with a single OK button and no title.
            showDialog(c, "Network error. Please try again later.", null, "OK", l);
        }
    }

    /** Reports nothing. */
    public static class Analytic implements IEWalletAppAnalytic {
        @Override public void trackVisitEWalletLandingPage() { }
        @Override public void trackVisitQRCodePage(BusinessType businessType) { }
        @Override public void trackVisitQRCodePageFromEWalletButton() { }
        @Override public void trackVisitQRCodePageForBetDeposit() { }
        @Override public void trackVisitQRCodePageFromAutoLaunch() { }
        @Override public void trackVisitTransactionInProgressPage(BusinessType businessType) { }
        @Override public void trackVisitTransactionTicketView() { }
        @Override public void trackQRCodePageMoreButtonClick() { }
    }
}
