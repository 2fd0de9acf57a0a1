package com.beeasy.toppay.start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.ContentProviderClient;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.IBinder;
import android.os.Looper;
import android.os.RemoteException;
import android.os.SystemClock;
import android.view.Choreographer;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.work.Data;
import androidx.work.ListenableWorker;
import androidx.work.WorkerFactory;
import androidx.work.WorkerParameters;

import com.beeasy.toppay.server.LocalServer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLocationManager;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowPausedChoreographer;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.lang.reflect.Method;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Deque;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * What a device does for the app: it starts the launcher screen and every screen that the app starts after it
 * (create, start, resume; pause and stop under a new screen; a finished screen destroyed and its result handed
 * back), runs the services that the app starts, and does each step as the user or the system would. After each step
 * it prints the screens, dialogs and toasts that follow, with each screen's view tree, and writes a PNG of it.
 */
public final class Device {
    private static final long SETTLE_MILLIS = Long.getLong("start.settle", 1500L);
    private static final long FRAMES_MILLIS = 3000L;
    private static final StringBuilder TRANSCRIPT = new StringBuilder();
    /** In a step, the code that the stand-in server sent to a phone, as its SMS would bring it. */
    private static final Pattern OTP = Pattern.compile("\\$\\{otp:(\\w+)}");
    /**
     * The system's permission request (Activity.requestPermissions) and its result's extras (PackageManager's); androidx's
     * ActivityResult request comes the same way (ComponentActivity's registry hands it to ActivityCompat.requestPermissions).
     */
    private static final String REQUEST_PERMISSIONS = "android.content.pm.action.REQUEST_PERMISSIONS";
    private static final String REQUEST_PERMISSIONS_NAMES = "android.content.pm.extra.REQUEST_PERMISSIONS_NAMES";
    private static final String REQUEST_PERMISSIONS_RESULTS = "android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS";
    /** The app's server stand-in that this start runs, unless the setting gateway.url names another. */
    private static LocalServer server;

    static {
        // A service that the app binds is created and its own binder handed to the client, as a device does.
        System.setProperty("robolectric.bindRealServices", "true");
    }

    private final Application app = RuntimeEnvironment.getApplication();
    private final Deque<Screen> screens = new ArrayDeque<>();
    private final Set<Dialog> dialogsSeen = Collections.newSetFromMap(new IdentityHashMap<>());
    private final File out = System.getProperty("start.out") == null ? null : new File(System.getProperty("start.out"));
    private int toastsSeen;
    /** The permission request that the system's dialog shows, until the user answers it. */
    private PermissionPrompt prompt;
    private int pictures;
    final ReactSteps react = new ReactSteps(this);
    private DeviceContacts contacts;

    public Device() {
    }

    /** A screen with its controller, and the request of the screen that started it for a result. */
    private static final class Screen {
        final ActivityController<? extends Activity> controller;
        final Screen requester;
        final int requestCode;

        Screen(ActivityController<? extends Activity> controller, Screen requester, int requestCode) {
            this.controller = controller;
            this.requester = requester;
            this.requestCode = requestCode;
        }

        Activity activity() {
            return controller.get();
        }
    }

    /** A permission request: the screen that asked, its request (the intent, its code) and the permissions. */
    private static final class PermissionPrompt {
        final Screen screen;
        final Intent request;
        final int requestCode;
        final String[] permissions;

        PermissionPrompt(Screen screen, Intent request, int requestCode, String[] permissions) {
            this.screen = screen;
            this.request = request;
            this.requestCode = requestCode;
            this.permissions = permissions;
        }
    }

    static void log(String line) {
        synchronized (TRANSCRIPT) {
            System.out.println(line);
            System.out.flush();
            TRANSCRIPT.append(line).append('\n');
        }
    }

    /** What was printed since the last call. */
    private static String transcript() {
        synchronized (TRANSCRIPT) {
            String text = TRANSCRIPT.toString();
            TRANSCRIPT.setLength(0);
            return text;
        }
    }

    void run(String stepsFile) throws Exception {
        launch();
        if (stepsFile == null || stepsFile.isEmpty()) {
            return;
        }
        for (String line : Files.readAllLines(Paths.get(stepsFile), StandardCharsets.UTF_8)) {
            String step = line.trim();
            if (!step.isEmpty() && !step.startsWith("#")) {
                step(step);
            }
        }
    }

    /** The app started from its launcher, as a device starts it; returns what was printed. */
    public String launch() {
        transcript();
        if (out != null) {
            out.mkdirs();
        }
        systemFonts();
        serve();
        log("== app: " + app.getClass().getName());
        contacts = Robolectric.setupContentProvider(DeviceContacts.class, android.provider.ContactsContract.AUTHORITY);
        installPermissions();
        // a device's wifi scan that found no network is an empty list (Robolectric's is null)
        shadowOf((android.net.wifi.WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setScanResults(new ArrayList<>());
        createProviders();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        if (launch == null) {
            log("! the manifest names no launcher screen");
            return transcript();
        }
        log("== launch " + launch.getComponent().getClassName());
        // On a device the web view provider, which the app's first cookie use starts, lets CookieSyncManager.getInstance
        // answer; Robolectric's CookieSyncManager answers only after createInstance.
        android.webkit.CookieSyncManager.createInstance(app);
        app.startActivity(launch.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        follow();
        showTop();
        return transcript();
    }

    /**
     * Runs this sandbox's server stand-in (one a sandbox: a test JVM holds several) and points the setting at it,
     * unless the setting names another server. Called before the app is made too, as the config client reads the
     * setting when the app makes it.
     */
    public static void serve() {
        String given = System.getProperty(LocalServer.SETTING);
        if (given == null || given.equals(System.getProperty("start.server"))) {
            try {
                if (server == null) {
                    server = LocalServer.start(0);
                }
                System.setProperty(LocalServer.SETTING, server.baseUrl());
                System.setProperty("start.server", server.baseUrl());
            } catch (java.io.IOException e) {
                log("! the server stand-in did not start: " + e);
            }
        }
    }

    /**
     * The app's content providers, made (attached, onCreate) as a device makes them when the app's process starts;
     * Robolectric makes one only when it is first used.
     */
    private void createProviders() {
        try {
            ProviderInfo[] providers = app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_PROVIDERS).providers;
            for (ProviderInfo provider : providers == null ? new ProviderInfo[0] : providers) {
                try (ContentProviderClient client = app.getContentResolver().acquireContentProviderClient(provider.authority.split(";")[0])) {
                    log("provider " + provider.name + (client == null ? ": not made" : ""));
                } catch (Throwable e) {
                    log("! the provider " + provider.name + " failed: " + stackOf(e));
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            log("! " + e);
        }
    }

    /**
     * A device's system fonts folder, which the app lists: here the fonts that Robolectric's graphics draw with
     * (an empty folder when they were not unpacked).
     */
    private static void systemFonts() {
        java.nio.file.Path fonts = Paths.get("/system/fonts");
        if (Files.isDirectory(fonts)) {
            return;
        }
        String drawn = System.getProperty("robolectric.nativeruntime.fontdir");
        try {
            Files.createDirectories(fonts.getParent());
            Files.deleteIfExists(fonts); // a link left to fonts that are gone
            if (drawn != null) {
                Files.createSymbolicLink(fonts, Paths.get(drawn));
            } else {
                Files.createDirectories(fonts);
            }
        } catch (java.io.IOException e) {
            log("! no " + fonts + " on this machine: " + e);
        }
    }

    /** One step, with what follows it; returns what was printed. */
    public String step(String step) {
        transcript();
        log("");
        log("== step: " + step);
        try {
            doStep(withCodes(step));
        } catch (Throwable e) {
            log("! " + stackOf(e));
        }
        follow();
        showTop();
        return transcript();
    }

    /** The step with each ${otp:phone} replaced by the code the stand-in sent to that phone. */
    private static String withCodes(String step) {
        Matcher otp = OTP.matcher(step);
        StringBuffer text = new StringBuffer();
        while (otp.find()) {
            String code = server == null ? null : server.otpSentTo(otp.group(1));
            if (code == null) {
                throw new IllegalStateException("no code was sent to " + otp.group(1) + (server == null ? " by a server of this start (" + LocalServer.SETTING + " names another: type the code its log printed)" : ""));
            }
            otp.appendReplacement(text, code);
        }
        return otp.appendTail(text).toString();
    }

    private void doStep(String step) throws Exception {
        String[] parts = step.split("\\s+", 3);
        String command = parts[0];
        String first = parts.length > 1 ? parts[1] : "";
        String rest = parts.length > 2 ? parts[2] : "";
        switch (command) {
            case "type": {
                View view = find(first);
                // the user's touch on the field gives it focus before the keys come
                view.requestFocus();
                if (view instanceof TextView) {
                    ((TextView) view).setText(rest);
                } else {
                    // an input of the app's own that is no TextView (a code input of digit boxes) takes its text the same way
                    view.getClass().getMethod("setText", String.class).invoke(view, rest);
                }
                log("typed into " + describe(view));
                break;
            }
            case "done": {
                View view = first.isEmpty() ? focused() : find(first);
                if (!(view instanceof TextView)) {
                    throw new IllegalArgumentException("no text field " + (first.isEmpty() ? "has focus" : "'" + first + "'"));
                }
                // the keyboard's Done key: the field's editor action, as the input method sends it
                ((TextView) view).onEditorAction(EditorInfo.IME_ACTION_DONE);
                log("done on " + describe(view));
                break;
            }
            case "tap": {
                View view = find(rest.isEmpty() ? first : first + " " + rest);
                if (!view.isEnabled()) {
                    // a device's touch on a disabled view clicks nothing
                    log("not tapped, as it is disabled: " + describe(view));
                    break;
                }
                log("tapped " + describe(view) + (view.performClick() ? "" : " (no click listener)"));
                break;
            }
            case "back":
                back();
                break;
            case "allow":
            case "deny":
                answerPermissions(command.equals("allow"));
                break;
            case "open": {
                Intent intent = first.contains(":") ? new Intent(Intent.ACTION_VIEW, Uri.parse(first))
                        : new Intent().setComponent(new ComponentName(app.getPackageName(), first));
                putExtras(intent, rest);
                app.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                break;
            }
            case "rn":
            case "rn2":
                react.call(command.equals("rn2"), first, rest);
                break;
            case "view":
            case "view2":
                react.view(command.equals("view2"), first, rest);
                break;
            case "web":
                react.web(first, rest);
                break;
            case "broadcast": {
                Intent intent = isClass(first) ? new Intent().setComponent(new ComponentName(app.getPackageName(), first)) : new Intent(first);
                putExtras(intent, rest);
                log("receivers: " + (intent.getComponent() == null ? shadowOf(app).getReceiversForIntent(intent).size()
                        : shadowOf(app).getRegisteredReceivers().stream().filter(registered -> registered.broadcastReceiver.getClass().getName()
                                .equals(intent.getComponent().getClassName())).count()));
                app.sendBroadcast(intent);
                break;
            }
            case "service":
                runService(new Intent().setComponent(new ComponentName(app.getPackageName(), first)), rest);
                break;
            case "bind":
                bind(isClass(first) ? new Intent().setComponent(new ComponentName(app.getPackageName(), first))
                        : new Intent(first).setPackage(app.getPackageName()), rest);
                break;
            case "query":
                query(Uri.parse(first));
                break;
            case "work":
                work(first, rest);
                break;
            case "contact":
                contacts.add((first + " " + rest).trim());
                break;
            case "location":
                location(Double.parseDouble(first), Double.parseDouble(rest));
                break;
            case "wait": {
                long millis = Long.parseLong(first);
                long until = SystemClock.uptimeMillis() + millis;
                settle(millis);
                // under load the real time's rounds move the clock on less: the rest passes at once, so the app has it all
                long left = until - SystemClock.uptimeMillis();
                if (left > 0) {
                    framesBounded(() -> shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(left)));
                }
                break;
            }
            default:
                log("! unknown step " + command + " (type, done, tap, back, allow, deny, open, rn, rn2, view, view2, web, broadcast, service, bind, query, work, contact, location, wait)");
        }
    }

    /** key=value pairs, separated by spaces, as string extras (true/false and whole numbers as such). */
    private static void putExtras(Intent intent, String pairs) {
        for (String pair : pairs.trim().split("\\s+")) {
            int eq = pair.indexOf('=');
            if (eq <= 0) {
                continue;
            }
            String key = pair.substring(0, eq);
            String value = pair.substring(eq + 1);
            if (value.equals("true") || value.equals("false")) {
                intent.putExtra(key, Boolean.parseBoolean(value));
            } else if (value.matches("-?\\d{1,9}")) {
                intent.putExtra(key, Integer.parseInt(value));
            } else {
                intent.putExtra(key, value);
            }
        }
    }

    public Activity top() {
        return screens.isEmpty() ? null : screens.peek().activity();
    }

    Application app() {
        return app;
    }

    /** Runs the main thread and lets the app's other threads work, with the clock going on, for a while. */
    void settle(long millis) {
        ShadowLooper main = shadowOf(Looper.getMainLooper());
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            framesBounded(main::idle);
            framesBounded(() -> main.idleFor(Duration.ofMillis(100)));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
        }
    }

    /**
     * Runs work on the main thread. Robolectric answers each frame that is asked for at once, the clock moved a frame
     * on; an animation that never ends (a carousel) asks again on each frame, so the main thread would never be idle.
     * After FRAMES_MILLIS the frames wait for the clock (settle moves it on), as a device's display sends them.
     */
    private static void framesBounded(Runnable work) {
        Thread watch = new Thread(() -> {
            try {
                Thread.sleep(FRAMES_MILLIS);
                ShadowChoreographer.setPaused(true);
            } catch (InterruptedException e) {
                // the work was done in time
            }
        });
        watch.setDaemon(true);
        watch.start();
        try {
            work.run();
        } finally {
            watch.interrupt();
            try {
                watch.join();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            if (ShadowChoreographer.isPaused()) {
                ShadowChoreographer.setPaused(false);
                resumeFrames();
            }
        }
    }

    /**
     * While paused, Robolectric keeps one pending vsync for all choreographers, and the first to see the clock pass
     * it takes it: another choreographer that asked meanwhile keeps waiting for a frame that never comes. Each one
     * that still waits asks again, now that frames come at once.
     */
    private static void resumeFrames() {
        ReflectionHelpers.callStaticMethod(ShadowChoreographer.class, "setNextVsyncTimeNanos",
                ReflectionHelpers.ClassParameter.from(long.class, 0L));
        Set<Choreographer> choreographers = ReflectionHelpers.getStaticField(ShadowPausedChoreographer.class, "activeChoreographers");
        for (Choreographer choreographer : new ArrayList<>(choreographers)) {
            if (ReflectionHelpers.<Boolean>getField(choreographer, "mFrameScheduled")) {
                ReflectionHelpers.callInstanceMethod(ReflectionHelpers.getField(choreographer, "mDisplayEventReceiver"), "scheduleVsync");
            }
        }
    }

    /** Brings up every screen and service that the app started, and takes down the screens that finished. */
    void follow() {
        for (int round = 0; round < 20; round++) {
            settle(SETTLE_MILLIS);
            boolean changed = false;
            Intent service;
            while ((service = shadowOf(app).getNextStartedService()) != null) {
                if (!bound(service)) {
                    runService(service, "");
                    changed = true;
                }
            }
            while (true) {
                Intent intent = shadowOf(app).getNextStartedActivity();
                if (intent == null) {
                    break;
                }
                // the same start, as recorded with its request code (-1 for a plain start)
                ShadowActivity.IntentForResult started = nextForResult();
                int requestCode = started == null ? -1 : started.requestCode;
                if (REQUEST_PERMISSIONS.equals(intent.getAction())) {
                    askPermissions(intent, requestCode);
                    continue;
                }
                changed |= startScreen(intent, screens.peek(), requestCode);
            }
            changed |= closeFinished();
            if (!changed) {
                return;
            }
        }
    }

    /**
     * The system's permission dialog: the permissions asked for that are not yet granted are printed and kept until
     * the step allow or deny answers them; when all are granted already, the system answers at once.
     */
    private void askPermissions(Intent request, int requestCode) {
        String[] permissions = request.getStringArrayExtra(REQUEST_PERMISSIONS_NAMES);
        permissions = permissions == null ? new String[0] : permissions;
        Screen asking = screens.peek();
        for (Screen screen : screens) {
            ShadowActivity.PermissionsRequest asked = shadowOf(screen.activity()).getLastRequestedPermission();
            if (asked != null && java.util.Arrays.equals(asked.requestedPermissions, permissions)) {
                asking = screen;
                break;
            }
        }
        if (asking == null) {
            log("! a permission request with no screen: " + request);
            return;
        }
        prompt = new PermissionPrompt(asking, request, requestCode, permissions);
        List<String> missing = missingPermissions(prompt);
        if (missing.isEmpty()) {
            log("permissions asked by " + asking.activity().getClass().getName() + " are granted already: the system answers at once");
            answerPermissions(true);
            return;
        }
        log("permission prompt for " + asking.activity().getClass().getName() + " (request " + requestCode + "): "
                + String.join(", ", missing) + " (step allow or deny)");
        // the system's dialog is a screen over the one that asked: that screen, when the resumed top, is paused (not stopped)
        if (asking == screens.peek() && asking.activity().isResumed()) {
            asking.controller.pause();
        }
    }

    private List<String> missingPermissions(PermissionPrompt request) {
        List<String> missing = new ArrayList<>();
        for (String permission : request.permissions) {
            if (app.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        return missing;
    }

    /** The user's answer to the permission dialog: the permissions granted or refused, and the result handed to the screen that asked. */
    private void answerPermissions(boolean allow) {
        if (prompt == null) {
            log("! no permission prompt to " + (allow ? "allow" : "deny"));
            return;
        }
        PermissionPrompt answered = prompt;
        prompt = null;
        String[] missing = missingPermissions(answered).toArray(new String[0]);
        if (allow) {
            shadowOf(app).grantPermissions(missing);
        } else {
            shadowOf(app).denyPermissions(missing);
        }
        int[] results = new int[answered.permissions.length];
        for (int i = 0; i < results.length; i++) {
            results[i] = app.checkSelfPermission(answered.permissions[i]);
        }
        log((allow ? "allowed " : "denied ") + String.join(", ", missing) + " for " + answered.screen.activity().getClass().getName());
        if (!screens.contains(answered.screen)) {
            log("   the screen that asked is gone: no result");
            return;
        }
        Intent data = new Intent().putExtra(REQUEST_PERMISSIONS_NAMES, answered.permissions).putExtra(REQUEST_PERMISSIONS_RESULTS, results);
        // as the system's dialog finishes: the result goes to the screen, or its fragment, that asked with that request
        shadowOf(answered.screen.activity()).receiveResult(answered.request, Activity.RESULT_OK, data);
        // then the dialog is gone: the screen that asked, when on top, is resumed
        if (answered.screen == screens.peek() && !answered.screen.activity().isFinishing() && !answered.screen.activity().isResumed()) {
            answered.screen.controller.resume();
        }
    }

    /** Whether the app bound that service (Robolectric lists a bound service with the started ones; it runs bound). */
    private boolean bound(Intent intent) {
        ResolveInfo target = app.getPackageManager().resolveService(intent, 0);
        try {
            Object instrumentation = org.robolectric.shadow.api.Shadow.extract(org.robolectric.shadows.ShadowInstrumentation.getInstrumentation());
            Object services = org.robolectric.util.ReflectionHelpers.getField(instrumentation, "realBoundServices");
            java.util.Map<?, ?> records = org.robolectric.util.ReflectionHelpers.getField(services, "records");
            return target != null && records.containsKey(new ComponentName(target.serviceInfo.packageName, target.serviceInfo.name));
        } catch (RuntimeException e) {
            return false;
        }
    }

    private static ShadowActivity.IntentForResult nextForResult() {
        try {
            Object instrumentation = org.robolectric.shadow.api.Shadow.extract(org.robolectric.shadows.ShadowInstrumentation.getInstrumentation());
            Method next = instrumentation.getClass().getDeclaredMethod("getNextStartedActivityForResult");
            next.setAccessible(true);
            return (ShadowActivity.IntentForResult) next.invoke(instrumentation);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    private boolean startScreen(Intent intent, Screen requester, int requestCode) {
        ResolveInfo target = app.getPackageManager().resolveActivity(intent, 0);
        if (target == null || !app.getPackageName().equals(target.activityInfo.packageName)) {
            log("-> " + intent + (target == null ? ": no screen of the app takes it (a device would throw ActivityNotFoundException or hand it to another app)" : ": handed to " + target.activityInfo.packageName));
            return false;
        }
        String name = target.activityInfo.name;
        log("-> start " + name + " " + extrasOf(intent));
        try {
            Class<? extends Activity> type = Class.forName(name).asSubclass(Activity.class);
            if (intent.getComponent() == null) {
                intent.setComponent(new ComponentName(app.getPackageName(), name));
            }
            Screen under = screens.peek();
            if (under != null && !under.activity().isFinishing()) {
                under.controller.pause();
            }
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent);
            screens.push(new Screen(controller, requester, requestCode));
            framesBounded(controller::setup);
            if (under != null && !under.activity().isFinishing()) {
                under.controller.stop();
            }
            settle(300);
            show(controller.get(), "screen " + name);
        } catch (Throwable e) {
            log("! the screen " + name + " failed: " + stackOf(e));
        }
        return true;
    }

    /** Destroys the screens that finished; the one under a finished top comes back, with its result. */
    private boolean closeFinished() {
        boolean changed = false;
        List<Screen> all = new ArrayList<>(screens);
        for (Screen screen : all) {
            if (!screen.activity().isFinishing()) {
                continue;
            }
            boolean wasTop = screen == screens.peek();
            screens.remove(screen);
            log("<- finished " + screen.activity().getClass().getName());
            try {
                if (screen.activity().isResumed()) {
                    screen.controller.pause();
                }
                if (!ReflectionHelpers.<Boolean>getField(screen.activity(), "mStopped")) {
                    screen.controller.stop();
                }
                screen.controller.destroy();
            } catch (Throwable e) {
                log("! closing " + screen.activity().getClass().getName() + ": " + stackOf(e));
            }
            if (screen.requester != null && screen.requestCode >= 0 && screens.contains(screen.requester)) {
                ShadowActivity finished = shadowOf(screen.activity());
                shadowOf(screen.requester.activity()).callOnActivityResult(screen.requestCode, finished.getResultCode(), finished.getResultIntent());
            }
            Screen now = screens.peek();
            if (wasTop && now != null && !now.activity().isFinishing()) {
                try {
                    now.controller.restart().resume();
                } catch (Throwable e) {
                    log("! resuming " + now.activity().getClass().getName() + ": " + stackOf(e));
                }
            }
            changed = true;
        }
        return changed;
    }

    private void back() {
        Dialog dialog = topDialog();
        if (dialog != null) {
            log("back on the dialog");
            dialog.onBackPressed();
            return;
        }
        Activity top = top();
        if (top == null) {
            log("! no screen");
            return;
        }
        log("back on " + top.getClass().getName());
        top.onBackPressed();
    }

    private void runService(Intent intent, String extras) {
        putExtras(intent, extras);
        String name = intent.getComponent() != null ? intent.getComponent().getClassName() : String.valueOf(intent);
        try {
            Class<? extends Service> type = Class.forName(name).asSubclass(Service.class);
            log("-> service " + name + " " + extrasOf(intent));
            ServiceController<? extends Service> controller = Robolectric.buildService(type, intent).create().startCommand(0, 1);
            settle(300);
            log("   running: " + controller.get().getClass().getName());
        } catch (Throwable e) {
            log("! the service " + name + " failed: " + stackOf(e));
        }
    }

    private static boolean isClass(String name) {
        try {
            Class.forName(name, false, Device.class.getClassLoader());
            return true;
        } catch (ClassNotFoundException e) {
            return false;
        }
    }

    /** Binds the service as a client or the system binds it: the app's service made and its binder handed over. */
    private void bind(Intent intent, String extras) {
        putExtras(intent, extras);
        if (app.getPackageManager().resolveService(intent, 0) == null) {
            log("-> bind " + intent + ": no service of the app takes it");
            return;
        }
        log("-> bind " + intent);
        app.bindService(intent, new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder binder) {
                String face;
                try {
                    face = binder == null ? "no binder" : binder.getInterfaceDescriptor();
                } catch (RemoteException e) {
                    face = String.valueOf(e);
                }
                log("   connected: " + name.getClassName() + " " + face);
            }

            @Override
            public void onNullBinding(ComponentName name) {
                log("   connected: " + name.getClassName() + " no binder");
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
                log("   disconnected: " + name.getClassName());
            }
        }, Context.BIND_AUTO_CREATE);
    }

    private void query(Uri uri) {
        try (Cursor cursor = app.getContentResolver().query(uri, null, null, null, null)) {
            if (cursor == null) {
                log("query " + uri + ": no cursor");
                return;
            }
            log("query " + uri + ": " + cursor.getCount() + " rows, columns " + String.join(", ", cursor.getColumnNames()));
            while (cursor.moveToNext()) {
                StringBuilder row = new StringBuilder("   ");
                for (int i = 0; i < cursor.getColumnCount(); i++) {
                    row.append(cursor.getColumnName(i)).append('=');
                    row.append(cursor.getType(i) == Cursor.FIELD_TYPE_BLOB ? "<blob>" : cursor.getString(i)).append("  ");
                }
                log(row.toString());
            }
        }
    }

    /**
     * The manifest's permissions that are no runtime permission, which a device grants when it installs the app
     * (Robolectric's package manager defines no platform permission, so the runtime ones are named here).
     */
    private void installPermissions() {
        List<String> runtime = java.util.Arrays.asList("READ_CALENDAR", "WRITE_CALENDAR", "CAMERA", "READ_CONTACTS",
                "WRITE_CONTACTS", "GET_ACCOUNTS", "ACCESS_FINE_LOCATION", "ACCESS_COARSE_LOCATION", "ACCESS_BACKGROUND_LOCATION",
                "ACCESS_MEDIA_LOCATION", "RECORD_AUDIO", "READ_PHONE_STATE", "READ_PHONE_NUMBERS", "CALL_PHONE",
                "ANSWER_PHONE_CALLS", "READ_CALL_LOG", "WRITE_CALL_LOG", "ADD_VOICEMAIL", "USE_SIP", "BODY_SENSORS",
                "ACTIVITY_RECOGNITION", "SEND_SMS", "RECEIVE_SMS", "READ_SMS", "RECEIVE_WAP_PUSH", "RECEIVE_MMS",
                "READ_EXTERNAL_STORAGE", "WRITE_EXTERNAL_STORAGE", "READ_MEDIA_IMAGES", "READ_MEDIA_VIDEO", "READ_MEDIA_AUDIO",
                "POST_NOTIFICATIONS", "NEARBY_WIFI_DEVICES", "BLUETOOTH_SCAN", "BLUETOOTH_CONNECT", "BLUETOOTH_ADVERTISE");
        List<String> granted = new ArrayList<>();
        try {
            String[] requested = app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions;
            for (String permission : requested == null ? new String[0] : requested) {
                if (!runtime.contains(permission.substring(permission.lastIndexOf('.') + 1))) {
                    granted.add(permission);
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            log("! " + e);
        }
        shadowOf(app).grantPermissions(granted.toArray(new String[0]));
        log("installed with " + String.join(", ", granted));
    }

    /**
     * A location fix, as an emulator's fix comes: location on, the GPS and network providers enabled, the fix each
     * provider's last and handed to the listeners that the app registered with them.
     */
    private void location(double latitude, double longitude) {
        ShadowLocationManager manager = shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE));
        manager.setLocationEnabled(true);
        for (String provider : new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
            manager.setProviderEnabled(provider, true);
            Location fix = new Location(provider);
            fix.setLatitude(latitude);
            fix.setLongitude(longitude);
            fix.setAccuracy(provider.equals(LocationManager.GPS_PROVIDER) ? 5 : 30);
            fix.setTime(System.currentTimeMillis());
            fix.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
            manager.simulateLocation(fix);
        }
        log("location " + latitude + ", " + longitude + " (gps, network)");
    }

    /** A worker as WorkManager runs it: made by the default worker factory, started on a background thread. */
    private void work(String className, String pairs) throws Exception {
        Data.Builder input = new Data.Builder();
        for (String pair : pairs.trim().split("\\s+")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                input.putString(pair.substring(0, eq), pair.substring(eq + 1));
            }
        }
        java.util.concurrent.ExecutorService executor = Executors.newCachedThreadPool(); // a Worker runs doWork on it while startWork is awaited
        WorkerParameters parameters = WorkParameters.of(input.build(), executor);
        ListenableWorker worker = WorkerFactory.getDefaultWorkerFactory().createWorkerWithDefaultFallback(app, className, parameters);
        if (worker == null) {
            log("! no worker " + className);
            executor.shutdown();
            return;
        }
        log("-> work " + className);
        Future<ListenableWorker.Result> result = executor.submit(() -> worker.startWork().get(30, TimeUnit.SECONDS));
        long end = System.currentTimeMillis() + 30_000;
        while (!result.isDone() && System.currentTimeMillis() < end) {
            settle(100);
        }
        executor.shutdown();
        log("   result: " + (result.isDone() ? String.valueOf(result.get()) : "not done in 30 s"));
    }

    /**
     * A view of the top dialog, else of the top screen, by its id name, the app's or the framework's (or, for a tap, by
     * its text); {@code a/b} names the view with the id b inside the view with the id a.
     */
    View find(String idOrText) {
        for (View root : roots()) {
            View found = withIds(root, idOrText.split("/"));
            if (found == null) {
                found = withText(root, idOrText);
            }
            if (found != null) {
                return found;
            }
        }
        throw new IllegalArgumentException("no view '" + idOrText + "' on " + (topDialog() != null ? "the dialog or " : "") + (top() == null ? "no screen" : top().getClass().getName()));
    }

    /** The top dialog's window, then the top screen's. */
    private List<View> roots() {
        List<View> roots = new ArrayList<>();
        Dialog dialog = topDialog();
        if (dialog != null && dialog.getWindow() != null) {
            roots.add(dialog.getWindow().getDecorView());
        }
        if (top() != null) {
            roots.add(top().getWindow().getDecorView());
        }
        return roots;
    }

    /** The view found by each id name in turn, inside the one before; an id name is the app's, else the framework's. */
    private View withIds(View root, String[] names) {
        View found = root;
        for (String name : names) {
            View inner = null;
            for (String idPackage : new String[]{app.getPackageName(), "android"}) {
                int id = app.getResources().getIdentifier(name, "id", idPackage);
                if (inner == null && id != 0) {
                    inner = found.findViewById(id);
                }
            }
            if (inner == null) {
                return null;
            }
            found = inner;
        }
        return found;
    }

    /** The view that has focus on the top dialog, else on the top screen. */
    private View focused() {
        for (View root : roots()) {
            if (root.findFocus() != null) {
                return root.findFocus();
            }
        }
        return null;
    }

    private static View withText(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            View clickable = view;
            while (!clickable.isClickable() && clickable.getParent() instanceof View) {
                clickable = (View) clickable.getParent();
            }
            return clickable.isClickable() ? clickable : view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = withText(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private Dialog topDialog() {
        List<Dialog> dialogs = ShadowDialog.getShownDialogs();
        for (int i = dialogs.size() - 1; i >= 0; i--) {
            if (dialogs.get(i).isShowing()) {
                return dialogs.get(i);
            }
        }
        return null;
    }

    /** The top screen, and the dialogs and toasts that came since the last look. */
    void showTop() {
        List<Toast> toasts = shadowOf(app).getShownToasts();
        for (int i = toastsSeen; i < toasts.size(); i++) {
            Toast toast = toasts.get(i);
            log("toast: " + (toast.getView() != null ? texts(toast.getView()) : ReflectionHelpers.<String>getField(shadowOf(toast), "text")));
        }
        toastsSeen = toasts.size();
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing() && dialogsSeen.add(dialog) && dialog.getWindow() != null) {
                log("dialog " + dialog.getClass().getName());
                tree(dialog.getWindow().getDecorView(), 1);
                picture(dialog.getWindow().getDecorView(), "dialog");
            }
        }
        Activity top = top();
        if (top == null) {
            log("(no screen is open)");
        } else {
            show(top, "now on " + top.getClass().getName());
        }
    }

    private void show(Activity activity, String title) {
        log(title);
        View content = activity.getWindow().getDecorView();
        tree(content, 1);
        picture(content, activity.getClass().getSimpleName());
    }

    private void picture(View view, String name) {
        if (out == null) {
            return;
        }
        if (view.getWidth() <= 0 || view.getHeight() <= 0) {
            log("   (not laid out: no picture)");
            return;
        }
        File file = new File(out, String.format("%03d-%s.png", ++pictures, name));
        try (FileOutputStream stream = new FileOutputStream(file)) {
            Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
            view.draw(new Canvas(bitmap));
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
            log("   picture: " + file.getPath());
        } catch (Throwable e) {
            log("! picture " + file + ": " + e);
        }
    }

    void tree(View view, int depth) {
        StringBuilder line = new StringBuilder();
        for (int i = 0; i < depth; i++) {
            line.append("  ");
        }
        line.append(describe(view));
        log(line.toString());
        if (view.getVisibility() != View.GONE && view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                tree(group.getChildAt(i), depth + 1);
            }
        }
    }

    String describe(View view) {
        StringBuilder line = new StringBuilder(view.getClass().getSimpleName().isEmpty() ? view.getClass().getName() : view.getClass().getSimpleName());
        if (view.getId() != View.NO_ID && (view.getId() >>> 24) == 0) {
            line.append(" #").append(view.getId());
        } else if (view.getId() != View.NO_ID) {
            try {
                line.append(" #").append(view.getResources().getResourceEntryName(view.getId()));
            } catch (RuntimeException e) {
                line.append(" #").append(view.getId());
            }
        }
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            if (text.getText() != null && text.getText().length() > 0) {
                line.append(" \"").append(text.getText()).append('"');
            }
            if (text.getHint() != null && text.getHint().length() > 0) {
                line.append(" hint=\"").append(text.getHint()).append('"');
            }
            if (text.getError() != null) {
                line.append(" error=\"").append(text.getError()).append('"');
            }
        }
        if (view instanceof CompoundButton) {
            line.append(((CompoundButton) view).isChecked() ? " [checked]" : " [unchecked]");
        }
        if (view.getContentDescription() != null && view.getContentDescription().length() > 0) {
            line.append(" desc=\"").append(view.getContentDescription()).append('"');
        }
        if (view.getVisibility() == View.GONE) {
            line.append(" [gone]");
        } else if (view.getVisibility() == View.INVISIBLE) {
            line.append(" [invisible]");
        }
        if (!view.isEnabled()) {
            line.append(" [disabled]");
        }
        line.append(' ').append(view.getWidth()).append('x').append(view.getHeight());
        return line.toString();
    }

    private static String texts(View view) {
        if (view instanceof TextView) {
            return String.valueOf(((TextView) view).getText());
        }
        StringBuilder all = new StringBuilder();
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                String text = texts(group.getChildAt(i));
                if (!text.isEmpty()) {
                    all.append(all.length() > 0 ? " / " : "").append(text);
                }
            }
        }
        return all.toString();
    }

    private static String extrasOf(Intent intent) {
        StringBuilder text = new StringBuilder();
        if (intent.getData() != null) {
            text.append("data=").append(intent.getData()).append(' ');
        }
        if (intent.getExtras() != null) {
            for (String key : intent.getExtras().keySet()) {
                text.append(key).append('=').append(intent.getExtras().get(key)).append(' ');
            }
        }
        return text.toString().trim();
    }

    static String stackOf(Throwable e) {
        java.io.StringWriter text = new java.io.StringWriter();
        e.printStackTrace(new java.io.PrintWriter(text));
        String[] lines = text.toString().split("\n");
        StringBuilder shortText = new StringBuilder();
        for (int i = 0; i < lines.length && i < 25; i++) {
            shortText.append(lines[i]).append('\n');
        }
        return shortText.toString().trim();
    }

    /** WorkManager's parameters for one run (no database, no foreground or progress updates). */
    private static final class WorkParameters {
        static WorkerParameters of(Data input, java.util.concurrent.Executor executor) {
            return new WorkerParameters(UUID.randomUUID(), input, Collections.emptyList(), new WorkerParameters.RuntimeExtras(), 0,
                    executor, null, WorkerFactory.getDefaultWorkerFactory(), null, null);
        }
    }
}
