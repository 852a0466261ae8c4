/*
 * Runs the eWallet library's flows through its example activity, or hosts single library fragments
 * in a plain FragmentActivity, against an EWalletBackend wrapped around a BackendServer started
 * fresh for each test. open() starts the activity from an Intent that carries the backend URL,
 * account, session, phone and flags. The tests then act as a user, with clicks, typed keys and
 * real touch events, and check the pages reached, the texts shown and the backend's account state.
 * Requests run on the request processor's own thread while the UI runs on the Robolectric main
 * looper, so await advances the looper and sleeps in real time until a condition holds. setUp
 * gives the account a phone number whose last four digits show up masked on several pages, and
 * tearDown destroys the activities, clears the processor's queue and the library's data, and stops
 * the server.
 */
package com.ralritia.ewallet;

import static org.junit.Assert.*;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.ralritia.backend.BackendServer;
import com.ralritia.backend.EWalletBackend;
import com.ralritia.ewallet.example.EWalletExampleActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.time.Duration;

/** The eWallet's jobs through its own code, hosted by its example, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class EWalletJobsTest {

    /**
     * The same account number goes into each Intent and each backend lookup, so the screens and
     * the backend state describe one account.
     */
    static final String ACCOUNT = "12345678";
    BackendServer backend;
    EWalletBackend ewallet;
    /**
     * Every controller started by open() or host() goes here, so tearDown can pause, stop and
     * destroy them all.
     */
    final java.util.List<ActivityController<?>> controllers = new java.util.ArrayList<>();
    EWalletExampleActivity activity;
    /**
     * Stays null unless a test sets it before open(); the banner test sets it to the banner it
     * expects to tap.
     */
    String banner; // the example's "banner" extra

    @Before
    public void setUp() throws Exception {
        // Setting the ewallet.log system property routes Robolectric's log output to standard
        // output.
        if (System.getProperty("ewallet.log") != null) org.robolectric.shadows.ShadowLog.stream = System.out;
        backend = BackendServer.start(0);
        ewallet = EWalletBackend.of(backend);
        // The phone number whose last four digits, 4567, appear masked on the OTP and binding
        // pages.
        ewallet.account(ACCOUNT).phoneNo = "91234567";
    }

    /**
     * Each test is a fresh start of the process: no queued requests, no run times of the last
     * one's clock, and no late reply of the last one's backend landing in this one.
     */
    @After
    public void tearDown() throws InterruptedException {
        for (ActivityController<?> started : controllers) {
            // Controllers are taken down in the lifecycle order pause, stop, destroy.
            started.pause().stop().destroy();
        }
        com.ralritia.request.TaskProcessor processor = com.ralritia.request.TaskProcessor.getInstance();
        // Clears the queued requests and the stored run times from the processor, which is shared
        // across tests.
        processor.cancelAllTasks();
        processor.removeAllLastRunTime();
        backend.stop();
        // a request in flight ends at once on the stopped server; its reply must not reach the next test
        Thread.sleep(300);
        // Library data is cleared only after the pause, so a reply that arrives late cannot refill
        // it.
        EWallet.clearData();
        EWallet.clearBetAccount();
    }

    EWalletExampleActivity open(boolean eWalletOnly, String session) {
        Intent intent = new Intent().putExtra("backend", backend.url("")).putExtra("account", ACCOUNT)
                .putExtra("session", session).putExtra("phone", "91234567").putExtra("eWalletOnly", eWalletOnly).putExtra("banner", banner);
        intent.setClassName("com.ralritia.footballchannel", EWalletExampleActivity.class.getName());
        // setup() takes the activity through create, start, resume and visible, so its first page
        // is already loading.
        ActivityController<EWalletExampleActivity> controller = Robolectric.buildActivity(EWalletExampleActivity.class, intent).setup();
        controllers.add(controller);
        // Stored so that text(), click() and the page waits look up views in the most recently
        // opened activity.
        activity = controller.get();
        return activity;
    }

    /**
     * Runs the main looper until the condition holds. The requests run on the processor's thread,
     * which waits in real time for the looper clock, so both clocks go on together.
     */
    static void await(java.util.function.BooleanSupplier condition) throws InterruptedException {
        // Gives up after 30 seconds. Each round advances the looper clock by 50 ms and sleeps 50
        // ms of real time, so delayed UI work and the processor thread both move on.
        long end = System.currentTimeMillis() + 30000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper(50, java.util.concurrent.TimeUnit.MILLISECONDS);
            Thread.sleep(50);
        }
        // A timeout fails the assertion here, and the message names the page currently shown.
        assertTrue("condition not reached on page " + page(), condition.getAsBoolean());
    }

    String text(int id) {
        View v = activity.findViewById(id);
        // Returns null when the view is missing or not a TextView, which is why the awaits check
        // for null before calling contains.
        return v instanceof TextView ? ((TextView) v).getText().toString() : null;
    }

    /** FPS-only home: the balance the backend served; a tap on Details reaches the account block. */
    @Test
    public void home_showsTheBalanceTheBackendServed() throws Exception {
        ewallet.account(ACCOUNT).balance = new java.math.BigDecimal("2345.60");
        open(false, "S1");
        // The backend's 2345.60 is expected on screen with a thousands separator, as 2,345.60.
        await(() -> text(R.id.ewallet_balance_carsh) != null && text(R.id.ewallet_balance_carsh).contains("2,345.60"));
        View details = activity.findViewById(R.id.ewallet_home_go_btn);
        int[] at = new int[2];
        details.getLocationInWindow(at);
        // The centre of the Details button in window coordinates, taken from its location and half
        // its size.
        float x = at[0] + details.getWidth() / 2f, y = at[1] + details.getHeight() / 2f;
        View window = activity.getWindow().getDecorView();
        // A down event and an up event 10 ms later, sent through the decor view, go through the
        // normal touch path rather than calling performClick.
        window.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
        window.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 10, android.view.MotionEvent.ACTION_UP, x, y, 0));
        ShadowLooper.idleMainLooper();
        Intent records = org.robolectric.Shadows.shadowOf(activity).getNextStartedActivity();
        // The tap is expected to start an activity whose data is the backend's account-centre page
        // URL.
        assertEquals(backend.url("/pages/account-center"), records.getDataString());
    }

    /**
     * The host's images: the home opens before they are in (the backend holds its replies until
     * then); once the cache is set up, the home shows the banner with the backend's image, and a
     * tap on it opens the banner's page.
     */
    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
    public void banner_showsTheBackendsImageOnceCachedAndOpensItsPage() throws Exception {
        // Emptying both caches makes the banner image come from the backend in this test.
        com.ralritia.hkjcimage.ImageCacheManager.getInstance().clearImageCache();
        com.ralritia.hkjcimage.ImageCacheManager.getInstance().clearSpCache();
        java.util.concurrent.CountDownLatch holding = new java.util.concurrent.CountDownLatch(1);
        java.util.concurrent.CountDownLatch release = new java.util.concurrent.CountDownLatch(1);
        // The handler counts down holding as soon as a request arrives, then blocks until release
        // is counted down.
        backend.getServer().createContext("/hold", x -> {
            holding.countDown();
            try {
                release.await();
            } catch (InterruptedException ignored) {
            }
            BackendServer.reply(x, 200, "text/plain", "");
        });
        // The request to /hold is made from another thread, because the call blocks until the
        // handler replies.
        new Thread(() -> {
            try {
                new java.net.URL(backend.url("/hold")).openStream().close();
            } catch (java.io.IOException ignored) {
            }
        }).start();
        // Waiting here makes sure the handler is blocked before the activity opens, so the banner
        // row is first seen hidden.
        assertTrue(holding.await(10, java.util.concurrent.TimeUnit.SECONDS));
        banner = "Online Deposit";
        open(false, "S1");
        View row = activity.findViewById(R.id.ewallet_banner_ll);
        assertFalse(row.isShown());
        release.countDown();
        await(row::isShown);
        android.widget.ImageView image = activity.findViewById(R.id.ewallet_banner_iv);
        // NATIVE graphics mode gives real bitmap pixels, so the pixel at (2, 2) can be compared
        // with the colour of the backend's image.
        assertEquals(0xFF0B3D91, ((android.graphics.drawable.BitmapDrawable) image.getDrawable()).getBitmap().getPixel(2, 2));
        click(R.id.ewallet_banner_iv);
        // The banner named "Online Deposit" is expected to open the online deposit details page.
        awaitPage(com.ralritia.ewallet.common.PageType.OLDEPOSITDETAILS, R.id.ewallet_et_ol_other_amount);
    }

    /** Waits for a page and for one of its views to be shown. */
    void awaitPage(com.ralritia.ewallet.common.PageType type, int viewId) throws InterruptedException {
        // The view check guards against a page type that has switched before its layout is in
        // place.
        await(() -> page() == type && activity.findViewById(viewId) != null);
    }

    static com.ralritia.ewallet.common.PageType page() {
        return com.ralritia.ewallet.common.EWalletNavigator.getInstance().getCurrentPageType();
    }

    static String terminal(BackendServer backend, String query) throws Exception {
        // The query is passed on as given, without encoding. The reply body is returned as text,
        // and an error status makes openStream throw IOException.
        try (java.io.InputStream in = new java.net.URL(backend.url("/ewallet/terminal?" + query)).openStream()) {
            return new String(in.readAllBytes(), "UTF-8");
        }
    }

    @Test
    public void qrScan_waitingThenScanResult() throws Exception {
        open(true, "S1");
        await(() -> com.ralritia.ewallet.common.EWalletDataCenter.getInstance().getGenerateQRCode() != null);
        String qr = com.ralritia.ewallet.common.EWalletDataCenter.getInstance().getGenerateQRCode().getQrCodeContent().getContent();
        await(() -> ((android.widget.ImageView) activity.findViewById(R.id.ewallet_qrcode_iv)).getDrawable() != null);
        // The terminal's scan and release actions return the codes the test expects. Releasing a
        // bet of 100 is expected to move the app to the scan result page.
        assertEquals("2", terminal(backend, "Action=scan&QRCode=" + qr));
        await(() -> page() == com.ralritia.ewallet.common.PageType.WAITING);
        assertEquals("5", terminal(backend, "Action=release&BetAmount=100&QRCode=" + qr));
        await(() -> page() == com.ralritia.ewallet.common.PageType.SCANRESULT);
        // The account starts at 1,000.00, so after the 100 bet the balance shows 1000 - 100 =
        // 900.00.
        await(() -> String.valueOf(text(R.id.ewallet_account_balance_num)).contains("900.00"));
    }

    void click(int id) {
        View v = activity.findViewById(id);
        // Fails with the view's resource name if it is missing or hidden, instead of clicking
        // nothing.
        assertNotNull("no view " + activity.getResources().getResourceEntryName(id), v);
        assertTrue("not shown: " + activity.getResources().getResourceEntryName(id), v.isShown());
        // performClick returns true only if a click listener ran.
        assertTrue(v.performClick());
    }

    /** Types digits into the one-time password view as the soft keyboard does. */
    static void type(com.ralritia.ewallet.widget.EwalletOTPView view, String digits) {
        for (char c : digits.toCharArray()) {
            // A digit maps onto the run of key codes starting at KEYCODE_0; for example, '7' gives
            // KEYCODE_7. A non-digit would produce some other key code.
            int code = android.view.KeyEvent.KEYCODE_0 + (c - '0');
            view.onKeyDown(code, new android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, code));
        }
    }

    /** Cash withdrawal is a QR-code feature: from the QR page's Home to the eWallet home, then its button. */
    void toAuthenticatePage() throws InterruptedException {
        open(true, "S1");
        // The QR page's Home button only appears after the page has loaded, so the wait checks
        // that it exists and that it is shown.
        await(() -> activity.findViewById(R.id.ewallet_qrcode_generate_goto_homepage) != null
                && activity.findViewById(R.id.ewallet_qrcode_generate_goto_homepage).isShown());
        click(R.id.ewallet_qrcode_generate_goto_homepage);
        awaitPage(com.ralritia.ewallet.common.PageType.HOME, R.id.ewallet_withdrawal);
        click(R.id.ewallet_withdrawal);
        awaitPage(com.ralritia.ewallet.common.PageType.AUTHENTICATE, R.id.ewallet_password_et);
    }

    @Test
    public void authenticate_passwordThenOtpOpensCashWithdrawalCode() throws Exception {
        // The backend accepts only this password, so typing the same text moves the flow on to the
        // OTP page.
        ewallet.account(ACCOUNT).password = "secret1";
        toAuthenticatePage();
        ((android.widget.EditText) activity.findViewById(R.id.ewallet_password_et)).setText("secret1");
        click(R.id.ewallet_cash_continue_btn);
        awaitPage(com.ralritia.ewallet.common.PageType.OTPVERIFY, R.id.ewallet_cash_input_otp);
        // The OTP the backend sent for the account is typed in; no button is pressed, so the flow
        // is expected to continue once all the digits are in.
        await(() -> ewallet.lastOtp(ACCOUNT) != null);
        String otp = ewallet.lastOtp(ACCOUNT);
        type((com.ralritia.ewallet.widget.EwalletOTPView) activity.findViewById(R.id.ewallet_cash_input_otp), otp);
        await(() -> page() == com.ralritia.ewallet.common.PageType.SCAN);
        await(() -> com.ralritia.ewallet.common.EWalletDataCenter.getInstance().getGenerateQRCode() != null);
        // The QR code generated at the end of the flow is expected to have type "02".
        assertEquals("02", com.ralritia.ewallet.common.EWalletDataCenter.getInstance().getGenerateQRCode().getTypeModel().getQRCodeType());
    }

    /** Hosts one of the library's views in a plain activity, with the example's services injected. */
    androidx.fragment.app.FragmentActivity host(Fragment fragment, String session) {
        // The services are injected when the fragment is committed. The fragment itself was built
        // earlier, as the argument to host(), so the services must be in place before it starts.
        EWallet.inject(new EWalletExampleActivity.Account(backend.url(""), ACCOUNT, session, "91234567"),
                new EWalletExampleActivity.Config(backend.url("")), EWalletExampleActivity.EventCenter.getInstance(),
                com.ralritia.request.TaskProcessor.getInstance(), new EWalletExampleActivity.Dialog(),
                new EWalletExampleActivity.Analytic(), null);
        ActivityController<androidx.fragment.app.FragmentActivity> controller = Robolectric.buildActivity(androidx.fragment.app.FragmentActivity.class).setup();
        controllers.add(controller);
        androidx.fragment.app.FragmentActivity host = controller.get();
        // commitNow attaches the fragment at once, so its views can be found as soon as host()
        // returns.
        host.getSupportFragmentManager().beginTransaction().replace(android.R.id.content, fragment).commitNow();
        return host;
    }

    @Test
    public void otpVerify_reportsSuccessToTheCaller() throws Exception {
        final java.util.List<String> results = new java.util.ArrayList<>();
        androidx.fragment.app.FragmentActivity host = host(EWallet.getOTPVerifyView(new IOTPVerifyCallBack() {
            @Override public void onSuccess() { results.add("success"); }
            @Override public void onFail() { results.add("fail"); }
            @Override public void onAccountStatusInvalid() { results.add("invalid"); }
            @Override public void onCancel() { results.add("cancel"); }
        }), "S1");
        await(() -> ewallet.lastOtp(ACCOUNT) != null);
        // The OTP page's title is expected to show the phone number masked, ending in 4567.
        await(() -> String.valueOf(((TextView) host.findViewById(R.id.ewallet_otp_title)).getText()).contains("****4567"));
        type((com.ralritia.ewallet.widget.EwalletOTPView) host.findViewById(R.id.ewallet_cash_input_otp), ewallet.lastOtp(ACCOUNT));
        await(() -> !results.isEmpty());
        assertEquals("[success]", results.toString());
    }

    /** The ticket view as the app opens it for these records (not from a scan result); returns the tickets' frame. */
    private android.view.ViewGroup showTickets(java.util.ArrayList<com.ralritia.ewallet.common.model.xml.EWalletRecord> records) {
        Fragment ticket = EWallet.getTicketView();
        android.os.Bundle args = new android.os.Bundle();
        // False marks the records as not coming from a scan result; the list must be Serializable
        // to go into the bundle.
        args.putBoolean("ky_entry_from_scanresult", false);
        args.putSerializable("ky_records", records);
        ticket.setArguments(args);
        return host(ticket, "S1").findViewById(R.id.ewallet_limited_framelayout);
    }

    @Test
    public void ticketView_drawsEachRecordAsATicket() throws Exception {
        java.util.ArrayList<com.ralritia.ewallet.common.model.xml.EWalletRecord> records = new java.util.ArrayList<>();
        // Three records: the deposit and the withdrawal are expected to show their title strings,
        // and the race record its own detail text.
        String[][] rows = {{"Deposit to 12345678", "500.00"}, {"Withdrawal from 12345678", "200.00"}, {"Race 1 WIN 3", "10.00"}};
        for (String[] r : rows) {
            com.ralritia.ewallet.common.model.xml.EWalletRecord record = new com.ralritia.ewallet.common.model.xml.EWalletRecord();
            record.setDetail(r[0]);
            record.setAmount(r[1]);
            record.setTime("16/12/2026 10:00");
            records.add(record);
        }
        android.view.ViewGroup tickets = showTickets(records);
        // The view is expected to add one child per record, in list order.
        await(() -> tickets.getChildCount() == 3);
        assertEquals(getString(R.string.ewallet_esc_deposit_title_en), text(tickets.getChildAt(0), R.id.ewallet_esc_deposit_tx));
        assertEquals(getString(R.string.ewallet_esc_withdrawal_title_en), text(tickets.getChildAt(1), R.id.ewallet_esc_deposit_tx));
        assertEquals("Race 1 WIN 3", text(tickets.getChildAt(2), R.id.ewallet_receipt_limited_detail));
    }

    /** A betting receipt with a unit bet line shows that unit bet on its ticket. */
    @Test
    public void ticketView_showsTheUnitBetOfAReceipt() throws Exception {
        com.ralritia.ewallet.common.model.xml.EWalletRecord record = new com.ralritia.ewallet.common.model.xml.EWalletRecord();
        // In this Java literal, "\\n" is two characters, a backslash and an n, not a newline. The
        // ticket is expected to show the text after them, "$10 x 2", as the unit bet.
        record.setDetail("Race 1 WIN 3\\n$10 x 2");
        record.setAmount("20.00");
        record.setTime("16/12/2026 10:00");
        java.util.ArrayList<com.ralritia.ewallet.common.model.xml.EWalletRecord> records = new java.util.ArrayList<>();
        records.add(record);
        android.view.ViewGroup tickets = showTickets(records);
        await(() -> tickets.getChildCount() == 1);
        assertEquals("$10 x 2", text(tickets.getChildAt(0), R.id.ewallet_receipt_limited_in));
        assertEquals(View.VISIBLE, tickets.getChildAt(0).findViewById(R.id.ewallet_unit_bet_container).getVisibility());
    }

    static String getString(int id) {
        return com.ralritia.utils.AppUtil.getApplication().getString(id);
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void bankAccountBinding_linksNba1AfterOtp() throws Exception {
        open(false, "S1");
        // The backend's default balance is 1,000.00; it is awaited so that the home page has
        // loaded before the button is tapped.
        await(() -> text(R.id.ewallet_balance_carsh) != null && text(R.id.ewallet_balance_carsh).contains("1,000.00"));
        click(R.id.band_back_card_btn);
        // The row is only clicked once it has a tag as well as a view.
        await(() -> page() == com.ralritia.ewallet.common.PageType.BABINDINGSELECT
                && activity.findViewById(R.id.ewallet_rl_binding_nba1_fps) != null
                && activity.findViewById(R.id.ewallet_rl_binding_nba1_fps).getTag() != null);
        click(R.id.ewallet_rl_binding_nba1_fps);
        awaitPage(com.ralritia.ewallet.common.PageType.BABINDINGCONFIRM, R.id.ewallet_bt_binding_confirm_bind);
        // The bank account number is expected to end in 90, like the account key checked after
        // binding.
        assertTrue(text(R.id.ewallet_tv_ba_binding_confirm_ba_num).endsWith("90"));
        assertEquals("****4567", text(R.id.ewallet_tv_ba_binding_confirm_mobile_num));
        // the terms link opens the web view page; back returns to the confirm page
        TextView terms = activity.findViewById(R.id.ewallet_tv_binding_confirm_checkbox1);
        android.text.Spanned linked = (android.text.Spanned) terms.getText();
        // The first clickable span in the terms text is the link; calling onClick opens the web
        // view page.
        linked.getSpans(0, linked.length(), android.text.style.ClickableSpan.class)[0].onClick(terms);
        awaitPage(com.ralritia.ewallet.common.PageType.WEBVIEW, R.id.ewallet_webview);
        android.webkit.WebView web = activity.findViewById(R.id.ewallet_webview);
        // The WebView loads nothing under Robolectric, so the shadow's last loaded URL shows which
        // page was requested.
        await(() -> backend.url("/pages/fps-terms").equals(org.robolectric.Shadows.shadowOf(web).getLastLoadedUrl()));
        activity.onBackPressed();
        awaitPage(com.ralritia.ewallet.common.PageType.BABINDINGCONFIRM, R.id.ewallet_bt_binding_confirm_bind);
        click(R.id.ewallet_cb_binding_confirm_checkbox_ll);
        click(R.id.ewallet_bt_binding_confirm_bind);
        awaitPage(com.ralritia.ewallet.common.PageType.BABINDOTPVERIFY, R.id.ewallet_cash_input_otp);
        await(() -> ewallet.lastOtp(ACCOUNT) != null);
        type((com.ralritia.ewallet.widget.EwalletOTPView) activity.findViewById(R.id.ewallet_cash_input_otp), ewallet.lastOtp(ACCOUNT));
        awaitPage(com.ralritia.ewallet.common.PageType.BABINDINGRESULT, R.id.ewallet_tv_binding_result_status);
        // After the OTP, the backend is expected to hold a binding for the bank account with
        // status "AP".
        assertEquals("AP", ewallet.account(ACCOUNT).eDDA.get("0031234567890")[0]);
        await(() -> text(R.id.ewallet_tv_binding_result_status).equals(getString(R.string.ewallet_result_successful)));
    }

    @Test
    public void fpsBankList_listsTheConfiguredBanks() throws Exception {
        open(false, "S1");
        android.os.Bundle args = new android.os.Bundle();
        args.putString("originPage", "selectBank");
        // Goes straight to the bank list page, with originPage set to selectBank, without clicking
        // through the earlier pages.
        com.ralritia.ewallet.common.EWalletNavigator.getInstance().gotoPage(com.ralritia.ewallet.common.PageType.FPSBANKLIST, args);
        await(() -> activity.findViewById(R.id.ewallet_fps_bank_list_listview) != null
                && ((android.widget.ListView) activity.findViewById(R.id.ewallet_fps_bank_list_listview)).getChildCount() == 1);
        View row = ((android.widget.ListView) activity.findViewById(R.id.ewallet_fps_bank_list_listview)).getChildAt(0);
        assertEquals("003", text(row, R.id.ewallet_fps_bank_list_item_bank_code));
        assertEquals("Example Bank", text(row, R.id.ewallet_fps_bank_list_item_bank_name));
    }

    /** The EditTexts shown under the view, as a person sees them. */
    static int shownEditTexts(View view) {
        // Counts only shown views. Once a view is hidden, its subtree is skipped, since none of
        // its children can be shown either.
        int count = view.isShown() && view instanceof android.widget.EditText ? 1 : 0;
        for (int i = 0; view.isShown() && view instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) view).getChildCount(); i++) {
            count += shownEditTexts(((android.view.ViewGroup) view).getChildAt(i));
        }
        return count;
    }

    /** From the details page with the amount to the confirm page, ready for its button. */
    private void detailsToConfirm(com.ralritia.ewallet.common.PageType details, com.ralritia.ewallet.common.PageType confirm,
                                  String amount) throws InterruptedException {
        awaitPage(details, R.id.ewallet_et_ol_other_amount);
        // The preview button can exist before its click listener is set; click() would fail if it
        // were tapped too early.
        await(() -> activity.findViewById(R.id.ewallet_bt_ol_deposit_details_preview).hasOnClickListeners());
        ((android.widget.EditText) activity.findViewById(R.id.ewallet_et_ol_other_amount)).setText(amount);
        click(R.id.ewallet_bt_ol_deposit_details_preview);
        awaitPage(confirm, R.id.ewallet_bt_ol_confirm);
        // The same wait applies on the confirm page before its button is clicked.
        await(() -> activity.findViewById(R.id.ewallet_bt_ol_confirm).hasOnClickListeners());
    }

    /** From the details page with the amount through the confirm page to the summary showing it. */
    private void detailsToSummary(com.ralritia.ewallet.common.PageType details, com.ralritia.ewallet.common.PageType confirm,
                                  String amount) throws InterruptedException {
        detailsToConfirm(details, confirm, amount);
        // FPS asks no EFT service PIN: no PIN field on the page
        assertEquals(0, shownEditTexts(activity.findViewById(R.id.ewallet_rl_ol_confirm_content)));
        click(R.id.ewallet_bt_ol_confirm);
        awaitPage(com.ralritia.ewallet.common.PageType.OLTRANSACTIONSUMMARY, R.id.ewallet_tv_ol_deposit_summary_amount);
        // The summary is expected to show the amount as it was typed.
        await(() -> text(R.id.ewallet_tv_ol_deposit_summary_amount).contains(amount));
    }

    @Test
    public void onlineDeposit_fpsFromLinkedAccount() throws Exception {
        // An approved binding exists before the activity opens, so the deposit goes by FPS.
        ewallet.account(ACCOUNT).eDDA.put("0031234567890", new String[]{"AP", ""});
        open(false, "S1");
        await(() -> com.ralritia.ewallet.common.EWalletDataCenter.getInstance().getBetAccount() != null);
        click(R.id.online_desposit_btn);
        // with one linked bank account the select page goes on to the details by itself
        detailsToSummary(com.ralritia.ewallet.common.PageType.OLDEPOSITDETAILS, com.ralritia.ewallet.common.PageType.OLDEPOSITCONFIRM, "500");
        // 1000 + 500 = 1500.00 on the backend's own account.
        assertEquals("1500.00", ewallet.account(ACCOUNT).balance.toPlainString());
    }

    /** EPS (no FPS link): the EFT service PIN must have 8 digits before the deposit is sent. */
    @Test
    public void onlineDeposit_epsWithAnEightDigitPin() throws Exception {
        open(false, "S1");
        await(() -> text(R.id.ewallet_balance_carsh) != null && text(R.id.ewallet_balance_carsh).contains("1,000.00"));
        click(R.id.online_desposit_btn);
        // With no binding, the deposit goes by EPS and the confirm page asks for a PIN.
        detailsToConfirm(com.ralritia.ewallet.common.PageType.OLDEPOSITDETAILS, com.ralritia.ewallet.common.PageType.OLDEPOSITCONFIRM, "100");
        // one PIN field, with its label
        assertEquals(1, shownEditTexts(activity.findViewById(R.id.ewallet_rl_ol_confirm_content)));
        assertEquals(getString(R.string.ewallet_eft_pin), text(R.id.ewallet_tv_ol_confirm_EFT_PIN_deposit));
        android.widget.EditText pin = activity.findViewById(R.id.ewallet_et_ol_confirm_EFT_PIN_deposit);
        assertTrue(pin.isShown());
        // Six digits are refused with the invalid-PIN dialog, and the deposit is not sent.
        pin.setText("123456");
        click(R.id.ewallet_bt_ol_confirm);
        await(() -> org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog() != null);
        assertEquals(getString(R.string.ewallet_eft_pin_invalid), org.robolectric.Shadows.shadowOf(
                (android.app.AlertDialog) org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertTrue(getString(R.string.ewallet_eft_pin_invalid).contains("8 digits"));
        org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog().dismiss();
        pin.setText("12345678");
        click(R.id.ewallet_bt_ol_confirm);
        awaitPage(com.ralritia.ewallet.common.PageType.OLTRANSACTIONSUMMARY, R.id.ewallet_tv_ol_deposit_summary_amount);
        // Only the eight-digit PIN is accepted: 1000 + 100 = 1100.00.
        assertEquals("1100.00", ewallet.account(ACCOUNT).balance.toPlainString());
    }

    @Test
    public void onlineWithdrawal_toNba1() throws Exception {
        ewallet.account(ACCOUNT).eDDA.put("0031234567890", new String[]{"AP", ""});
        open(false, "S1");
        await(() -> com.ralritia.ewallet.common.EWalletDataCenter.getInstance().getBetAccount() != null);
        click(R.id.online_withdrawal_btn);
        detailsToSummary(com.ralritia.ewallet.common.PageType.OLWITHDRAWALDETAILS, com.ralritia.ewallet.common.PageType.OLWITHDRAWALCONFIRM, "300");
        // 1000 - 300 = 700.00 after the withdrawal to the bound account.
        assertEquals("700.00", ewallet.account(ACCOUNT).balance.toPlainString());
    }

    @Test
    public void webView_loadsThePageAndShowsNoDataOnFailure() throws Exception {
        String url = backend.url("/ewallet/terms.html");
        // A failure for the main frame with a host-lookup error is expected to hide the WebView
        // and show the no-data view.
        android.webkit.WebView web = loadTermsPageAndFail(url, true, android.webkit.WebViewClient.ERROR_HOST_LOOKUP, "host lookup");
        await(() -> activity.findViewById(R.id.ewallet_no_data).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, web.getVisibility());
    }

    /** A failed image of a page that loaded leaves the page shown. */
    @Test
    public void webView_keepsThePageWhenOneOfItsImagesFails() throws Exception {
        String url = backend.url("/ewallet/terms.html");
        // A failure for another resource, here the favicon, is not for the main frame, so the page
        // must stay shown.
        android.webkit.WebView web = loadTermsPageAndFail(backend.url("/favicon.ico"), false, android.webkit.WebViewClient.ERROR_FILE_NOT_FOUND, "not found");
        ShadowLooper.idleMainLooper();
        assertEquals(View.VISIBLE, web.getVisibility());
        assertEquals(url, org.robolectric.Shadows.shadowOf(web).getLastLoadedUrl());
    }

    /** Opens the terms page in the web view page, waits for its load, then reports a failed request for failedUrl. */
    private android.webkit.WebView loadTermsPageAndFail(String failedUrl, boolean forMainFrame, int errorCode, String description) throws Exception {
        open(false, "S1");
        String url = backend.url("/ewallet/terms.html");
        com.ralritia.ewallet.common.EWalletNavigator.getInstance().gotoWebviewPage("Terms", url);
        awaitPage(com.ralritia.ewallet.common.PageType.WEBVIEW, R.id.ewallet_webview);
        android.webkit.WebView web = activity.findViewById(R.id.ewallet_webview);
        // The error is only reported after the page's load has been requested, as a real load
        // would order it.
        await(() -> url.equals(org.robolectric.Shadows.shadowOf(web).getLastLoadedUrl()));
        // The request and the error are written by hand and handed straight to the page's
        // WebViewClient, because Robolectric's WebView performs no network load.
        android.webkit.WebResourceRequest request = new android.webkit.WebResourceRequest() {
            @Override public android.net.Uri getUrl() { return android.net.Uri.parse(failedUrl); }
            @Override public boolean isForMainFrame() { return forMainFrame; }
            @Override public boolean isRedirect() { return false; }
            @Override public boolean hasGesture() { return false; }
            @Override public String getMethod() { return "GET"; }
            @Override public java.util.Map<String, String> getRequestHeaders() { return new java.util.HashMap<>(); }
        };
        android.webkit.WebResourceError error = new android.webkit.WebResourceError() {
            @Override public int getErrorCode() { return errorCode; }
            @Override public CharSequence getDescription() { return description; }
        };
        org.robolectric.Shadows.shadowOf(web).getWebViewClient().onReceivedError(web, request, error);
        return web;
    }

    // ---- rules and error paths the jobs rest on

    @Test
    public void expiredQrCode_showsTheExpiredView() throws Exception {
        // Codes expire after 2 seconds. await keeps advancing the looper clock, so the expired
        // view can appear while the test waits.
        ewallet.setQRCodeExpirySeconds(2);
        open(true, "S1");
        await(() -> com.ralritia.ewallet.common.EWalletDataCenter.getInstance().getGenerateQRCode() != null);
        await(() -> activity.findViewById(R.id.ewallet_scan_expired_layout).getVisibility() == View.VISIBLE);
        assertEquals(getString(R.string.eWallet_QRCodeExpired), text(R.id.ewallet_scan_expired_txt));
        String qr = com.ralritia.ewallet.common.EWalletDataCenter.getInstance().getGenerateQRCode().getQrCodeContent().getContent();
        try {
            // The backend is expected to refuse the expired code with an error status, which
            // openStream raises as IOException.
            terminal(backend, "Action=scan&QRCode=" + qr);
            fail("an expired code was accepted");
        } catch (java.io.IOException expected) {
        }
    }

    @Test
    public void invalidSession_forcesLogout() throws Exception {
        // With no session, the library is expected to force a logout through the injected account
        // service, which sets loggedOut.
        open(false, null);
        EWalletExampleActivity.Account account =
                (EWalletExampleActivity.Account) com.ralritia.ewallet.common.EWalletProvider.getInstance().getAccountService();
        await(() -> account.loggedOut);
    }

    @Test
    public void wrongOtp_isRefusedAndCleared() throws Exception {
        final java.util.List<String> results = new java.util.ArrayList<>();
        androidx.fragment.app.FragmentActivity host = host(EWallet.getOTPVerifyView(new IOTPVerifyCallBack() {
            @Override public void onSuccess() { results.add("success"); }
            @Override public void onFail() { results.add("fail"); }
            @Override public void onAccountStatusInvalid() { results.add("invalid"); }
            @Override public void onCancel() { results.add("cancel"); }
        }), "S1");
        await(() -> ewallet.lastOtp(ACCOUNT) != null);
        String sent = ewallet.lastOtp(ACCOUNT);
        // The sent code plus one, wrapped at one million and padded to six digits. For example,
        // "012345" gives "012346", and "999999" gives "000000".
        String wrong = String.format("%06d", (Integer.parseInt(sent) + 1) % 1000000);
        com.ralritia.ewallet.widget.EwalletOTPView otp = host.findViewById(R.id.ewallet_cash_input_otp);
        type(otp, wrong);
        await(() -> !results.isEmpty());
        assertEquals("[fail]", results.toString());
        android.app.AlertDialog dialog = (android.app.AlertDialog) org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull(dialog);
        assertEquals(getString(R.string.ewallet_cash_again_opt),
                org.robolectric.Shadows.shadowOf(dialog).getMessage().toString());
        // The failure is not expected to trigger a new OTP, so the backend's last code is
        // unchanged.
        assertEquals(sent, ewallet.lastOtp(ACCOUNT));
    }

    @Test
    public void authenticate_wrongPasswordStaysOnThePage() throws Exception {
        ewallet.account(ACCOUNT).password = "secret1";
        toAuthenticatePage();
        ((android.widget.EditText) activity.findViewById(R.id.ewallet_password_et)).setText("wrong");
        click(R.id.ewallet_cash_continue_btn);
        await(() -> org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog() != null);
        assertEquals("Incorrect password", org.robolectric.Shadows.shadowOf(
                (android.app.AlertDialog) org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertEquals(com.ralritia.ewallet.common.PageType.AUTHENTICATE, page());
        // A wrong password is expected to stop the flow before any OTP is requested.
        assertNull(ewallet.lastOtp(ACCOUNT));
    }

    /** The request library takes the timeout in seconds (it multiplies by 1000 itself). */
    @Test
    public void requestTimeout_isTheConfiguredSeconds() throws Exception {
        // The socket accepts connections but never answers, so the request stays in progress; the
        // test only reads the task as it begins.
        try (java.net.ServerSocket silent = new java.net.ServerSocket(0, 50, java.net.InetAddress.getByName("127.0.0.1"))) {
            String url = "http://127.0.0.1:" + silent.getLocalPort();
            EWallet.inject(new EWalletExampleActivity.Account(url, ACCOUNT, "S1", "91234567"),
                    new EWalletExampleActivity.Config(url) {
                        // The configured value is 7. The request is expected to carry the same 7,
                        // not a value in milliseconds.
                        @Override public int getDefaultTimeout() { return 7; }
                    }, EWalletExampleActivity.EventCenter.getInstance(), com.ralritia.request.TaskProcessor.getInstance(),
                    new EWalletExampleActivity.Dialog(), new EWalletExampleActivity.Analytic(), null);
            // read the task as the request queue's worker begins it (the queue is busy on its own thread)
            java.util.concurrent.BlockingQueue<com.ralritia.request.RequestTask> begun = new java.util.concurrent.LinkedBlockingQueue<>();
            com.ralritia.request.interfaces.IProcessTaskListener listener = new com.ralritia.request.interfaces.IProcessTaskListener() {
                @Override public void handleBeginTask(com.ralritia.request.RequestTask task) { begun.add(task); }
                @Override public void handleCompleteTask(com.ralritia.request.RequestTask task) { }
            };
            // The listener is removed in the finally block, so it cannot outlive this test on the
            // shared processor.
            com.ralritia.request.TaskProcessor.getInstance().addProcessTaskListener(listener);
            try {
                com.ralritia.ewallet.common.manager.EWalletRequestManager.getInstance().requestBankAccount();
                // Waits up to 10 seconds for the processor's thread to begin the task, and gets
                // null if it never does.
                com.ralritia.request.RequestTask task = begun.poll(10, java.util.concurrent.TimeUnit.SECONDS);
                assertNotNull(task);
                // The bank-account request is expected to go out under this request code.
                assertEquals("enquiry_betacc_info", task.getRequest().getCode());
                assertEquals(7, task.getRequest().getTimout());
            } finally {
                com.ralritia.request.TaskProcessor.getInstance().removeProcessTaskListener(listener);
            }
        }
    }
}
