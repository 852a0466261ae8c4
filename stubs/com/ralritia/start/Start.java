// The start: runs the app under Robolectric and stands in for what is not on this JVM: the
// JavaScript app, the person at the screen and other apps (README, "Start").
package com.ralritia.start;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.location.Location;
import android.location.LocationManager;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.facebook.react.ReactApplication;
import com.facebook.react.ReactInstanceManager;
import com.facebook.react.ReactRootView;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.JavaOnlyArray;
import com.facebook.react.bridge.JavaOnlyMap;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.ViewManager;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.ralritia.backend.BackendServer;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAudioManager;
import org.robolectric.shadows.ShadowContentResolver;

import java.io.BufferedReader;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.FutureTask;

import static org.robolectric.Shadows.shadowOf;

/**
 * Boots the app from its launcher intent (Application, launcher activity, the activities it
 * starts), with the backend stand-in on 127.0.0.1, then reads commands from standard input, one a
 * line, and prints what comes back. {@code $BACKEND} in a line is the backend's base URL.
 * <pre>
 * Module.method [JSON args]      call a @ReactMethod; where a Callback or Promise is due, a string
 *                                (e.g. "cb") names a printer, missing ones are added
 * view Manager {props}           create a view manager's view in the current activity; prints its tag
 * props tag {props} | command tag name [args] | drop tag
 * screen (a web view with its URL) | click idOrText (a text's link: its words, or the text; a view that
 *                                takes no tap: the one holding it) | type idOrText text (digits as key
 *                                presses where no EditText) | back
 * screenshot file.png | wait ms | modules
 * intent {action,data,class,flags,extras} | broadcast {action,data,extras}
 * grant permission | call idle|ringing|offhook | location on|off|lat lng | handler action [type]
 * sms sender text | focus loss|loss_transient|loss_transient_can_duck|gain
 * </pre>
 * The device's part: a permission the person allows (asked by JavaScript), the phone's call state,
 * location services and a fix, another app's activity for an action, an SMS arriving in the inbox,
 * another app taking or giving back the audio focus. An intent that no activity
 * of this app takes goes to another app: it is printed, not run.
 * Every call on a JavaScript module (events) is printed as "event Module.method [args]".
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class Start {
    private static final Gson GSON = new Gson();
    private static final long QUIET_MS = 400, MAX_SETTLE_MS = 10_000;

    private final List<ActivityController<? extends Activity>> activities = new ArrayList<>();
    private final List<ActivityController<? extends Activity>> paused = new ArrayList<>();
    private final List<ActivityController<? extends Activity>> stopped = new ArrayList<>();
    private final Map<String, ServiceController<? extends Service>> services = new HashMap<>();
    private final Map<Integer, View> views = new HashMap<>();
    private final Map<Integer, ViewManager> viewManagers = new HashMap<>();
    // React Native calls modules on its own looper thread
    private final Handler nativeModulesThread = new Handler(newLooperThread());
    // the device's SMS inbox, newest last: {address, body, date}
    private final List<Object[]> inbox = new ArrayList<>();
    private Application app;
    private Activity shownTop;
    private volatile long lastOutput;

    public static void main(String[] args) {
        Result result = new JUnitCore().run(Start.class);
        for (Failure failure : result.getFailures()) {
            failure.getException().printStackTrace();
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void console() throws Exception {
        BackendServer backend = BackendServer.start(0);
        String backendUrl = backend.url("");
        out("backend " + backendUrl);
        ReactContext.setJSListener((module, method, args) -> out("event " + module + "." + method + " " + json(args)));
        app = RuntimeEnvironment.getApplication();
        // Android's runtime sets this at process start (OSVersionUtil reads it); Robolectric does not
        System.setProperty("http.agent", "Dalvik/2.1.0 (Linux; U; Android " + Build.VERSION.RELEASE + "; "
                + Build.MODEL + " Build/" + Build.ID + ")");
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(app.getPackageName()).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        ShadowContentResolver.registerProviderInternal("sms", new SmsProvider());
        startActivity(launcher);
        settle();
        run("modules");
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        for (String line; (line = in.readLine()) != null; ) {
            line = line.trim();
            if (line.isEmpty() || line.startsWith("#")) continue;
            out("> " + line);
            try {
                run(line.replace("$BACKEND", backendUrl));
                settle();
            } catch (Throwable t) {
                out("error " + cause(t));
            }
        }
        backend.stop();
    }

    private void run(String line) throws Exception {
        String[] words = line.split("\\s+", 2);
        String rest = words.length > 1 ? words[1].trim() : "";
        String[] two = rest.split("\\s+", 2);
        switch (words[0]) {
            case "modules":
                out("modules " + instanceManager().getNativeModules().keySet());
                out("viewManagers " + instanceManager().getViewManagers().keySet());
                break;
            case "screen":
                screen();
                break;
            case "click":
                View clicked = find(rest);
                ClickableSpan link = link(clicked, rest, true);
                // a tap that the view does not take goes to the view that holds it
                while (link == null && !clicked.isClickable() && clicked.getParent() instanceof View) {
                    clicked = (View) clicked.getParent();
                }
                if (link != null) link.onClick(clicked);
                else clicked.performClick();
                break;
            case "type":
                View field = find(two[0]);
                if (field instanceof EditText) {
                    ((EditText) field).setText(two.length > 1 ? two[1] : "");
                } else { // a view that reads the keys itself (a one-time password view)
                    for (char c : (two.length > 1 ? two[1] : "").toCharArray()) {
                        field.onKeyDown(KeyEvent.KEYCODE_0 + c - '0', new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_0 + c - '0'));
                    }
                }
                break;
            case "back":
                View top = windows().get(windows().size() - 1);
                top.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
                top.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
                break;
            case "screenshot":
                screenshot(rest);
                break;
            case "wait":
                settleFor(Long.parseLong(rest));
                break;
            case "intent":
                startActivity(intent(rest));
                break;
            case "broadcast":
                app.sendBroadcast(intent(rest));
                break;
            case "view":
                createView(two[0], two.length > 1 ? two[1] : "{}");
                break;
            case "props":
                updateProperties(Integer.parseInt(two[0]), JavaOnlyMap.from(GSON.fromJson(two[1], Map.class)));
                break;
            case "command":
                command(Integer.parseInt(two[0]), two[1]);
                break;
            case "drop":
                drop(Integer.parseInt(rest));
                break;
            case "grant":
                shadowOf(app).grantPermissions(rest);
                break;
            case "call":
                shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setCallState(
                        TelephonyManager.class.getField("CALL_STATE_" + rest.toUpperCase()).getInt(null));
                break;
            case "location":
                LocationManager locations = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
                if (rest.equals("on") || rest.equals("off")) {
                    shadowOf(locations).setLocationEnabled(rest.equals("on"));
                } else {
                    Location fix = new Location(LocationManager.GPS_PROVIDER);
                    fix.setLatitude(Double.parseDouble(two[0]));
                    fix.setLongitude(Double.parseDouble(two[1]));
                    shadowOf(locations).simulateLocation(fix);
                }
                break;
            case "handler":
                ComponentName other = new ComponentName("com.example.other", "com.example.other.Handler");
                IntentFilter filter = new IntentFilter(two[0]);
                filter.addCategory(Intent.CATEGORY_DEFAULT);
                if (two.length > 1) filter.addDataType(two[1]);
                shadowOf(app.getPackageManager()).addActivityIfNotPresent(other);
                shadowOf(app.getPackageManager()).addIntentFilterForActivity(other, filter);
                break;
            case "sms":
                inbox.add(new Object[]{two[0], two.length > 1 ? two[1] : "", System.currentTimeMillis()});
                app.getContentResolver().notifyChange(Uri.parse("content://sms/inbox/" + inbox.size()), null);
                break;
            case "focus":
                AudioManager audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
                ShadowAudioManager.AudioFocusRequest holder = shadowOf(audio).getLastAudioFocusRequest();
                if (holder == null || holder.audioFocusRequest != null
                        && holder.audioFocusRequest == shadowOf(audio).getLastAbandonedAudioFocusRequest()) {
                    throw new IllegalStateException("the app holds no audio focus");
                }
                holder.listener.onAudioFocusChange(AudioManager.class.getField("AUDIOFOCUS_" + rest.toUpperCase()).getInt(null));
                break;
            default:
                int dot = words[0].indexOf('.');
                if (dot < 0) throw new IllegalArgumentException("unknown command " + words[0]);
                call(words[0].substring(0, dot), words[0].substring(dot + 1),
                        rest.isEmpty() ? new JsonArray() : JsonParser.parseString(rest).getAsJsonArray());
        }
    }

    // ---- JavaScript's part: native modules and view managers

    private ReactInstanceManager instanceManager() {
        return ((ReactApplication) app).getReactNativeHost().getReactInstanceManager();
    }

    /** Calls a @ReactMethod on the native-modules thread, as the bridge does. */
    private void call(String moduleName, String methodName, JsonArray args) throws Exception {
        NativeModule module = instanceManager().getNativeModules().get(moduleName);
        if (module == null) throw new IllegalArgumentException("no module " + moduleName);
        Method method = reactMethod(module.getClass(), methodName);
        Class<?>[] types = method.getParameterTypes();
        Object[] values = new Object[types.length];
        for (int i = 0; i < types.length; i++) {
            JsonElement arg = i < args.size() ? args.get(i) : JsonNull.INSTANCE;
            String label = arg.isJsonPrimitive() ? arg.getAsString() : types[i] == Promise.class ? "promise" : "cb";
            values[i] = types[i] == Callback.class ? (Callback) result -> out(label + " " + json(result))
                    : types[i] == Promise.class ? printingPromise(label) : convert(arg, types[i]);
        }
        FutureTask<Object> done = new FutureTask<>(() -> {
            Object result = method.invoke(module, values);
            if (method.getReturnType() != void.class) out("return " + json(result));
            return null;
        });
        nativeModulesThread.post(done);
        while (!done.isDone()) {
            step(10);
        }
        done.get();
    }

    private static Looper newLooperThread() {
        HandlerThread thread = new HandlerThread("mqt_native_modules");
        thread.start();
        return thread.getLooper();
    }

    private static Method reactMethod(Class<?> type, String name) {
        for (Class<?> c = type; c != null; c = c.getSuperclass()) {
            for (Method method : c.getDeclaredMethods()) {
                if (method.getName().equals(name) && method.isAnnotationPresent(ReactMethod.class)) return method;
            }
        }
        throw new IllegalArgumentException("no @ReactMethod " + name + " in " + type.getSimpleName());
    }

    private Promise printingPromise(String label) {
        return new Promise() {
            public void resolve(Object value) {
                out(label + " resolve " + json(value));
            }

            public void reject(String message) {
                out(label + " reject " + json(message));
            }

            public void reject(String code, String message) {
                out(label + " reject " + json(new Object[]{code, message}));
            }

            public void reject(Throwable throwable) {
                out(label + " reject " + json(String.valueOf(throwable)));
            }
        };
    }

    /** A JSON value as the parameter's type; a JSON object or array handed to a String stays JSON text. */
    private static Object convert(JsonElement value, Class<?> type) {
        if (value.isJsonNull()) {
            return type == boolean.class ? Boolean.FALSE : type.isPrimitive() ? convert(new JsonPrimitive(0), type) : null;
        }
        if (type == String.class) return value.isJsonPrimitive() ? value.getAsString() : value.toString();
        if (type == int.class || type == Integer.class) return value.getAsInt();
        if (type == long.class || type == Long.class) return value.getAsLong();
        if (type == float.class || type == Float.class) return value.getAsFloat();
        if (type == double.class || type == Double.class) return value.getAsDouble();
        if (type == boolean.class || type == Boolean.class) return value.getAsBoolean();
        if (type == ReadableMap.class) return JavaOnlyMap.from(GSON.fromJson(value, Map.class));
        if (type == ReadableArray.class) return JavaOnlyArray.from(GSON.fromJson(value, List.class));
        return GSON.fromJson(value, type);
    }

    @SuppressWarnings("unchecked")
    private void createView(String managerName, String props) throws Exception {
        ViewManager manager = instanceManager().getViewManagers().get(managerName);
        if (manager == null) throw new IllegalArgumentException("no view manager " + managerName);
        ThemedReactContext context = new ThemedReactContext(
                (ReactApplicationContext) instanceManager().getCurrentReactContext(), top());
        View view = manager.createView(context);
        reactRootView((ViewGroup) top().findViewById(android.R.id.content)).addView(view);
        views.put(view.getId(), view);
        viewManagers.put(view.getId(), manager);
        out("view " + view.getId());
        updateProperties(view.getId(), JavaOnlyMap.from(GSON.fromJson(props, Map.class)));
    }

    private static ReactRootView reactRootView(ViewGroup content) {
        for (int i = 0; i < content.getChildCount(); i++) {
            if (content.getChildAt(i) instanceof ReactRootView) return (ReactRootView) content.getChildAt(i);
        }
        throw new IllegalStateException("the current activity shows no React root view");
    }

    @SuppressWarnings("unchecked")
    private void updateProperties(int tag, ReadableMap props) throws Exception {
        viewManagers.get(tag).updateProperties(views.get(tag), props);
    }

    @SuppressWarnings("unchecked")
    private void command(int tag, String nameAndArgs) {
        String[] parts = nameAndArgs.split("\\s+", 2);
        ViewManager manager = viewManagers.get(tag);
        Map<String, Integer> commands = manager.getCommandsMap();
        Integer id = commands != null && commands.containsKey(parts[0]) ? commands.get(parts[0]) : Integer.valueOf(parts[0]);
        manager.receiveCommand(views.get(tag), id,
                JavaOnlyArray.from(parts.length > 1 ? GSON.fromJson(parts[1], List.class) : new ArrayList<>()));
    }

    @SuppressWarnings("unchecked")
    private void drop(int tag) {
        View view = views.remove(tag);
        viewManagers.remove(tag).onDropViewInstance(view);
        ((ViewGroup) view.getParent()).removeView(view);
    }

    // ---- the person's part: the screen

    /** The shown windows, less those of the activities below the top one. */
    private List<View> windows() {
        List<View> covered = new ArrayList<>();
        for (ActivityController<? extends Activity> controller : activities) {
            if (controller.get() != top()) covered.add(controller.get().getWindow().getDecorView());
        }
        List<View> shown = new ArrayList<>();
        for (View root : WindowManagerGlobal.getInstance().getWindowViews()) {
            if (root.isShown() && !covered.contains(root)) shown.add(root);
        }
        return shown;
    }

    private void screen() {
        out("activity " + (top() == null ? null : top().getClass().getName()));
        for (View root : windows()) {
            list(root, "  ");
        }
    }

    private void list(View view, String indent) {
        if (!view.isShown()) return;
        String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\""
                : view instanceof WebView ? " " + ((WebView) view).getUrl() : "";
        out(indent + idName(view) + " " + view.getClass().getSimpleName() + text);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                list(((ViewGroup) view).getChildAt(i), indent + "  ");
            }
        }
    }

    private static String idName(View view) {
        try {
            return view.getId() == View.NO_ID ? "-" : (view.getId() >>> 24) == 0 ? String.valueOf(view.getId())
                    : view.getResources().getResourceEntryName(view.getId());
        } catch (RuntimeException notAResource) {
            return String.valueOf(view.getId());
        }
    }

    /** The shown view with that id name or text, in the top-most window first. */
    private View find(String idOrText) {
        List<View> roots = windows();
        for (int i = roots.size() - 1; i >= 0; i--) {
            View found = find(roots.get(i), idOrText);
            if (found != null) return found;
        }
        throw new IllegalArgumentException("no view " + idOrText);
    }

    private static View find(View view, String idOrText) {
        if (!view.isShown()) return null;
        if (idName(view).equals(idOrText) || link(view, idOrText, false) != null
                || view instanceof TextView && ((TextView) view).getText().toString().equals(idOrText)) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), idOrText);
            if (found != null) return found;
        }
        return null;
    }

    /** The link in a view's text with those words, else (where any) its first link: what a tap reaches. */
    private static ClickableSpan link(View view, String words, boolean any) {
        if (!(view instanceof TextView) || !(((TextView) view).getText() instanceof Spanned)) return null;
        Spanned text = (Spanned) ((TextView) view).getText();
        ClickableSpan[] links = text.getSpans(0, text.length(), ClickableSpan.class);
        for (ClickableSpan link : links) {
            if (text.subSequence(text.getSpanStart(link), text.getSpanEnd(link)).toString().equals(words)) return link;
        }
        return any && links.length > 0 ? links[0] : null;
    }

    private void screenshot(String file) throws Exception {
        View root = windows().get(windows().size() - 1);
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (OutputStream stream = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        }
        out("screenshot " + file + " " + bitmap.getWidth() + "x" + bitmap.getHeight());
    }

    /** The device's SMS inbox (Telephony's columns that the app reads), newest first. */
    private class SmsProvider extends ContentProvider {
        @Override public boolean onCreate() { return true; }
        /**
         * This stub ignores the projection, selection, selection arguments and sort order, and
         * returns every inbox row with just the columns address, body and date, newest first.
         * Android's SMS provider filters rows by the selection, sorts them by the given order and
         * offers many more columns, so a query that asks for a filtered or differently ordered set
         * still gets the whole inbox here.
         */
        @Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(new String[]{"address", "body", "date"});
            for (int i = inbox.size() - 1; i >= 0; i--) cursor.addRow(inbox.get(i));
            return cursor;
        }
        @Override public String getType(Uri uri) { return null; }
        /**
         * Insert gives null, and delete and update give 0, so none of them changes the inbox in
         * this stub. On Android the SMS provider can store, remove or change messages for an app
         * that is allowed to write to it. Here the inbox changes only through the console's sms
         * command.
         */
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    // ---- the host's part: activities, services, time

    private static Intent intent(String json) {
        Map<?, ?> spec = GSON.fromJson(json, Map.class);
        Intent intent = new Intent((String) spec.get("action"));
        if (spec.get("data") != null) intent.setData(Uri.parse((String) spec.get("data")));
        if (spec.get("class") != null) intent.setClassName(RuntimeEnvironment.getApplication(), (String) spec.get("class"));
        if (spec.get("flags") != null) intent.addFlags(((Number) spec.get("flags")).intValue());
        Map<?, ?> extras = spec.get("extras") == null ? new HashMap<>() : (Map<?, ?>) spec.get("extras");
        for (Map.Entry<?, ?> extra : extras.entrySet()) {
            Object value = extra.getValue();
            String key = (String) extra.getKey();
            if (value instanceof Double && (Double) value % 1 == 0) intent.putExtra(key, ((Double) value).intValue());
            else if (value instanceof Double) intent.putExtra(key, (Double) value);
            else if (value instanceof Boolean) intent.putExtra(key, (Boolean) value);
            else intent.putExtra(key, String.valueOf(value));
        }
        return intent;
    }

    private Activity top() {
        return activities.isEmpty() ? null : activities.get(activities.size() - 1).get();
    }

    /** Starts the activity the intent resolves to, above the current one, as the system would. */
    private void startActivity(Intent intent) throws Exception {
        // When Android gets a permission request, it shows a dialog and then calls the activity's
        // onRequestPermissionsResult with what the person chose. This stub shows no dialog and
        // does not let the person refuse: it grants every named permission at once. Nothing in
        // this code delivers a result back to the asking activity, so the activity only sees the
        // grant through a later permission check.
        if ("android.content.pm.action.REQUEST_PERMISSIONS".equals(intent.getAction())) {
            // the person at the screen allows what the app asks for
            String[] names = intent.getStringArrayExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES");
            Shadows.shadowOf(app).grantPermissions(names);
            out("granted " + String.join(",", names));
            return;
        }
        ActivityInfo info;
        if (intent.getComponent() != null) {
            info = app.getPackageManager().getActivityInfo(intent.getComponent(), 0);
        } else {
            ResolveInfo resolved = app.getPackageManager().resolveActivity(intent, 0);
            if (resolved == null || !resolved.activityInfo.packageName.equals(app.getPackageName())) {
                Intent inner = intent.getParcelableExtra(Intent.EXTRA_INTENT);
                out("other app " + intent.toUri(0) + (inner == null ? "" : " " + inner.toUri(0)));
                return;
            }
            info = resolved.activityInfo;
            intent.setClassName(info.packageName, info.name);
        }
        Class<? extends Activity> type = Class.forName(info.name).asSubclass(Activity.class);
        // This reuses a running instance of the same class wherever it sits in the stack, for any
        // launch mode other than standard: it finishes every activity above it and hands it the
        // intent through newIntent. Android does this only in some cases. A singleTop activity is
        // reused only when it is already on top, and otherwise a new instance is created. Intent
        // flags such as FLAG_ACTIVITY_CLEAR_TOP or FLAG_ACTIVITY_SINGLE_TOP are not read here, so
        // a standard activity started with them still gets a new instance.
        for (ActivityController<? extends Activity> running : activities) {
            if (type.isInstance(running.get()) && !running.get().isFinishing()
                    && info.launchMode != ActivityInfo.LAUNCH_MULTIPLE) {
                for (ActivityController<? extends Activity> above : activities.subList(activities.indexOf(running) + 1, activities.size())) {
                    above.get().finish();
                }
                running.newIntent(intent);
                return;
            }
        }
        ActivityController<? extends Activity> previous = activities.isEmpty() ? null : activities.get(activities.size() - 1);
        if (previous != null && !paused.contains(previous)) {
            previous.pause();
            paused.add(previous);
        }
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent);
        activities.add(controller);
        controller.setup();
        if (previous != null && !previous.get().isFinishing()) {
            previous.stop();
            stopped.add(previous);
        }
    }

    /** Runs what the app started and ends what it finished. */
    private boolean host() throws Exception {
        boolean changed = false;
        for (Intent started; (started = shadowOf(app).getNextStartedActivity()) != null; changed = true) {
            startActivity(started);
        }
        for (Intent started; (started = shadowOf(app).getNextStartedService()) != null; changed = true) {
            String name = started.getComponent().getClassName();
            if (!services.containsKey(name)) {
                services.put(name, Robolectric.buildService(Class.forName(name).asSubclass(Service.class), started).create());
            }
            // Each start command passes start id 1 and flags 0 here. Android gives each start of a
            // running service a fresh, increasing start id, so stopSelf(startId) sees the ids
            // differently in this stub. For example, after two starts, stopSelf(1) would match the
            // latest start here, while on Android it would not.
            services.get(name).withIntent(started).startCommand(0, 1);
        }
        for (Intent ended; (ended = shadowOf(app).getNextStoppedService()) != null; changed = true) {
            ServiceController<? extends Service> service = services.remove(ended.getComponent().getClassName());
            if (service != null) service.destroy();
        }
        for (int i = activities.size() - 1; i >= 0; i--) {
            ActivityController<? extends Activity> controller = activities.get(i);
            if (!controller.get().isFinishing()) continue;
            changed = true;
            if (!paused.contains(controller)) controller.pause();
            activities.remove(i);
            ActivityController<? extends Activity> below = activities.isEmpty() ? null : activities.get(activities.size() - 1);
            if (i == activities.size() && below != null && paused.remove(below)) {
                if (stopped.remove(below)) below.restart();
                below.resume();
            }
            if (!stopped.remove(controller)) controller.stop();
            paused.remove(controller);
            controller.destroy();
        }
        if (top() != shownTop) {
            shownTop = top();
            out("activity " + (shownTop == null ? null : shownTop.getClass().getName()));
        }
        return changed;
    }

    /** Lets simulated time pass with real time, running the main looper and the host. */
    private void step(long ms) throws Exception {
        Thread.sleep(ms);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
        if (host()) lastOutput = System.currentTimeMillis();
    }

    /** Runs until nothing has happened for a while: the app's background work has answered. */
    private void settle() throws Exception {
        long start = System.currentTimeMillis();
        lastOutput = Math.max(lastOutput, start);
        while (System.currentTimeMillis() - lastOutput < QUIET_MS && System.currentTimeMillis() - start < MAX_SETTLE_MS) {
            step(20);
        }
    }

    private void settleFor(long ms) throws Exception {
        for (long end = System.currentTimeMillis() + ms; System.currentTimeMillis() < end; ) {
            step(20);
        }
    }

    // ---- output

    private synchronized void out(String line) {
        System.out.println(line);
        System.out.flush();
        lastOutput = System.currentTimeMillis();
    }

    private static String json(Object value) {
        return GSON.toJson(plain(value));
    }

    private static Object plain(Object value) {
        if (value instanceof ReadableMap) return ((ReadableMap) value).toHashMap();
        if (value instanceof ReadableArray) return ((ReadableArray) value).toArrayList();
        if (value instanceof Object[]) {
            List<Object> list = new ArrayList<>();
            for (Object item : (Object[]) value) list.add(plain(item));
            return list;
        }
        return value;
    }

    private static String cause(Throwable t) {
        while ((t instanceof InvocationTargetException || t.getCause() != null && t instanceof java.util.concurrent.ExecutionException)
                && t.getCause() != null) {
            t = t.getCause();
        }
        String at = "";
        for (StackTraceElement frame : t.getStackTrace()) {
            if (at.isEmpty() || frame.getClassName().startsWith("com.ralritia.") && !frame.getClassName().startsWith("com.ralritia.start.")) {
                at += " at " + frame;
                if (frame.getClassName().startsWith("com.ralritia.")) break;
            }
        }
        return t + at;
    }
}
