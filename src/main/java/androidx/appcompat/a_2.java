// The app's own helper class that its shrinker placed in androidx.appcompat's package (it is no
// part of AppCompat): the app's shared thread pools (background, I/O, network), the directories
// a root check looks in for binaries, and the drawable bundle's remote base, local base and
// versions that image views read, and the FullLoad monitor config with its sampling check; and
// the login pages' tracking (the phone number's params, login errors, the "is this your account"
// page's enter and popup taps).
package androidx.appcompat;

import com.dalveren.core.servicerouter.ServiceRouter;
import com.google.gson.JsonObject;
import com.ixbevo.merge_common.services.EventTracker;
import com.dalveren.luban.ccms.CcmsApmConfig;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Random;
import java.util.Set;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import kotlin.jvm.functions.Function1;

public final class a_2 {

    /** Remote base URL of the drawable bundle. */
    public static volatile String w;

    /** Local base directory of the drawable bundle. */
    public static volatile String x;

    /** Version of the drawable bundle that the remote side holds. */
    public static volatile int y;

    /** Version of the drawable bundle on disk. */
    public static volatile int z;

    /** The FullLoad monitor config in force, set when the FullLoad task is sampled in. */
    public static volatile CcmsApmConfig.FullLoadMonitor v;

    private static final String[] SU_PATHS = {
            "/data/local/", "/data/local/bin/", "/data/local/xbin/", "/sbin/", "/su/bin/",
            "/system/bin/", "/system/bin/.ext/", "/system/bin/failsafe/", "/system/sd/xbin/",
            "/system/usr/we-need-root/", "/system/xbin/", "/cache/", "/data/", "/dev/"
    };

    private static volatile ThreadPoolExecutor background;
    private static volatile ThreadPoolExecutor io;
    private static volatile ThreadPoolExecutor network;

    private a_2() {
    }

    /** The background (computation) pool: one thread a core. */
    public static ThreadPoolExecutor d() {
        if (background == null) {
            synchronized (a_2.class) {
                if (background == null) {
                    int cores = Math.max(2, Runtime.getRuntime().availableProcessors());
                    background = pool("bg", cores);
                }
            }
        }
        return background;
    }

    /** The I/O pool: disk and other blocking work. */
    public static ThreadPoolExecutor i() {
        if (io == null) {
            synchronized (a_2.class) {
                if (io == null) {
                    io = pool("io", 8);
                }
            }
        }
        return io;
    }

    /** The network pool. */
    public static ThreadPoolExecutor n() {
        if (network == null) {
            synchronized (a_2.class) {
                if (network == null) {
                    network = pool("net", 8);
                }
            }
        }
        return network;
    }

    /** Directories where a root check looks for binaries: the known su places and PATH. */
    public static String[] h() {
        Set<String> paths = new LinkedHashSet<>();
        for (String p : SU_PATHS) {
            paths.add(p);
        }
        String env = System.getenv("PATH");
        if (env != null) {
            for (String dir : env.split(File.pathSeparator)) {
                if (!dir.isEmpty()) {
                    paths.add(dir.endsWith("/") ? dir : dir + "/");
                }
            }
        }
        List<String> list = new ArrayList<>(paths);
        return list.toArray(new String[0]);
    }

    /**
     * Whether a FullLoad feature is sampled in: the selector reads its rate (percent) from the
     * config in force; 100 or more always passes, 0 or less (or no config, no rate) never does.
     */
    public static boolean x(Function1<? super CcmsApmConfig.FullLoadMonitor, Integer> selector) {
        CcmsApmConfig.FullLoadMonitor config = v;
        if (config == null) {
            return false;
        }
        Integer rate = selector.invoke(config);
        if (rate == null) {
            return false;
        }
        return rate >= 100 || (rate > 0 && new Random().nextInt(100) < rate);
    }

    /**
     * The login pages' tracking params: the phone number the page holds (country code first on
     * the enter-phone-number page, as handed over on the OTP page).
     */
    public static JsonObject f(String phoneNumber) {
        JsonObject params = new JsonObject();
        params.addProperty("phone_number", phoneNumber);
        return params;
    }

    /** Tracks a failed login on the enter-phone-number page: the phone's params, code and message. */
    public static void q(int code, String phoneNumber, String message) {
        trackLoginError(code, message, phoneNumber);
    }

    /** Tracks a failed login on the OTP page, as q does (the arguments come in this order there). */
    public static void r(int code, String message, String phoneNumber) {
        trackLoginError(code, message, phoneNumber);
    }

    /** Tracks a button tap on a popup of the "is this your account" page. */
    public static void o(JsonObject params) {
        EventTracker tracker = ServiceRouter.getInstance().getService(EventTracker.class);
        if (tracker != null) {
            tracker.trackSession(params, "button", "popup", "shopee_pay_is_this_your_account");
        }
    }

    /** Tracks entering the "is this your account" page. */
    public static void p(JsonObject params) {
        EventTracker tracker = ServiceRouter.getInstance().getService(EventTracker.class);
        if (tracker != null) {
            tracker.trackPageView(params, "shopee_pay_is_this_your_account");
        }
    }

    private static void trackLoginError(int code, String message, String phoneNumber) {
        EventTracker tracker = ServiceRouter.getInstance().getService(EventTracker.class);
        if (tracker == null) {
            return;
        }
        JsonObject params = f(phoneNumber);
        params.addProperty("error_code", code);
        params.addProperty("error_message", message);
        tracker.trackError(params);
    }

    private static ThreadPoolExecutor pool(String name, int threads) {
        AtomicInteger count = new AtomicInteger();
        ThreadFactory factory = r -> {
            Thread t = new Thread(r, name + "-" + count.incrementAndGet());
            t.setDaemon(true);
            return t;
        };
        // With an unbounded queue only core threads ever run; they time out, so idle pools release
        // their threads.
        ThreadPoolExecutor executor = new ThreadPoolExecutor(threads, threads, 30L, TimeUnit.SECONDS,
                new LinkedBlockingQueue<>(), factory);
        executor.allowCoreThreadTimeOut(true);
        return executor;
    }
}
