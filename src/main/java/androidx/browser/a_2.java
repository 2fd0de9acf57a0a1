// The app's own helper class that its shrinker placed in androidx.browser's package (it is no part
// of AndroidX Browser): hex digests (MD5 of bytes and strings, a digest as hex), the check of a
// downloaded file against its hash, dp to px (with the dynamic UI's auto scale), the shared
// executors of the config centre, the launch label of a provider call, the upload timestamp,
// the first-frame tag of player views, the intent that opens a native page with its props.
package androidx.browser;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewParent;

import com.google.gson.JsonObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.ScheduledExecutorService;

public final class a_2 implements com.dalveren.app.util.datapoint.base.common.TriggerAction {

    /** Tag key of a view's loaded time: 0L means reset, -1L ignored, else an uptimeMillis stamp. */
    private static final int VIEW_LOADED_TAG = 50331647;

    /** Design width (dp) that auto-scaled sizes are written for. */
    private static final float DESIGN_WIDTH_DP = 360f;

    /** Props of a native page opened by {@link #u}, as a JSON string extra. */
    public static final String EXTRA_PROPS = "props";

    /** The config centre's shared worker pool (CcmsConfig creates it on first use). */
    public static ExecutorService i;

    /** The config centre's single scheduled thread (CcmsManager creates it on first use). */
    public static ScheduledExecutorService j;

    /** Live chat's polling domain: the base URL of the chat client, set by ChatBotPresenter. */
    public static String a_5;

    /** The fixed IV that AesCryptor decrypts values written before the IV was stored with the data (12 zero bytes). */
    public static final byte[] h_3 = new byte[12];

    public a_2() {
    }

    /** MD5 of the bytes, as lower-case hex. */
    public static String B(byte[] bytes) {
        return C(digest("MD5", bytes));
    }

    /** A digest as lower-case hex, two characters a byte. */
    public static String C(byte[] digest) {
        StringBuilder sb = new StringBuilder(digest.length * 2);
        for (byte b : digest) {
            sb.append(Character.forDigit((b >> 4) & 0xf, 16));
            sb.append(Character.forDigit(b & 0xf, 16));
        }
        return sb.toString();
    }

    /** Whether the file exists and its MD5 equals the expected hash (case ignored). */
    public static boolean F(File file, String strongHashing) {
        if (file == null || !file.isFile() || TextUtils.isEmpty(strongHashing)) {
            return false;
        }
        try (InputStream in = new FileInputStream(file)) {
            MessageDigest md = MessageDigest.getInstance("MD5");
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) != -1) {
                md.update(buf, 0, n);
            }
            return strongHashing.equalsIgnoreCase(C(md.digest()));
        } catch (IOException | NoSuchAlgorithmException e) {
            return false;
        }
    }

    /**
     * The SZ tracker's environment, made on its first report: the app context, the kit's defaults,
     * and a reporter over the tracking database that uploads to the tracking endpoint (the setting
     * sztracking.url, this machine by default).
     */
    public static com.dalveren.sz.sztrackingkit.TrackingEnvironment g(android.content.Context context) {
        com.dalveren.sz.sztrackingkit.TrackingEnvironment environment = new com.dalveren.sz.sztrackingkit.TrackingEnvironment();
        environment.context = context.getApplicationContext();
        environment.config = new com.dalveren.sz.sztrackingkit.entity.TrackingDefaults();
        environment.httpClient = new okhttp3.OkHttpClient();
        com.dalveren.sz.sztrackingkit.TrackingReporter reporter = new com.dalveren.sz.sztrackingkit.TrackingReporter(
                new com.dalveren.sz.sztrackingkit.db.TrackingDatabase(environment.context, null),
                new com.dalveren.sz.sztrackingkit.net.SZTrackingHttpUploader(
                        System.getProperty("sztracking.url", "http://localhost/sztracking/upload"), environment.httpClient));
        reporter.cacheLimit = environment.config.cacheLimit;
        reporter.keepCount = environment.config.keepCount;
        reporter.batchSize = environment.config.batchSize;
        environment.reporter = reporter;
        return environment;
    }

    /** dp to px; with autoScale the size follows the screen width against the design width. */
    public static int h(float dp, boolean autoScale) {
        DisplayMetrics dm = Resources.getSystem().getDisplayMetrics();
        float px = autoScale
                ? dp * dm.widthPixels / DESIGN_WIDTH_DP
                : dp * dm.density;
        return Math.round(px);
    }

    /** dp to px on the screen's density. */
    public static int i(int dp) {
        return h(dp, false);
    }

    /** Null-safe equality. */
    public static boolean j(Object a, Object b) {
        return a == null ? b == null : a.equals(b);
    }

    /** The view that holds the loaded-time tag: the view itself or its nearest ancestor. */
    public static View k(View view) {
        View v = view;
        while (v != null) {
            if (v.getTag(VIEW_LOADED_TAG) != null) {
                return v;
            }
            ViewParent parent = v.getParent();
            v = parent instanceof View ? (View) parent : null;
        }
        return null;
    }

    /** Label of a component call: the component's class name and the method. */
    public static String n(Object component, String method) {
        return component.getClass().getName() + "#" + method;
    }

    /** The current time in seconds, as the upload signature's timestamp. */
    public static String o() {
        return String.valueOf(System.currentTimeMillis() / 1000L);
    }

    /** Resets the view's loaded-time tag, so the next first frame stamps it. */
    public static void q(View view) {
        if (view != null) {
            view.setTag(VIEW_LOADED_TAG, 0L);
        }
    }

    /** MD5 of the string's UTF-8 bytes, as lower-case hex. */
    public static String s(String text) {
        return B(text.getBytes(StandardCharsets.UTF_8));
    }

    /** A dp size written as text to px; the default when there is none or it is no number. */
    public static int t(int def, String dpString, boolean autoScale) {
        if (TextUtils.isEmpty(dpString)) {
            return def;
        }
        String s = dpString.trim();
        if (s.endsWith("dp")) {
            s = s.substring(0, s.length() - 2).trim();
        } else if (s.endsWith("px")) {
            try {
                return Math.round(Float.parseFloat(s.substring(0, s.length() - 2).trim()));
            } catch (NumberFormatException e) {
                return def;
            }
        }
        try {
            return h(Float.parseFloat(s), autoScale);
        } catch (NumberFormatException e) {
            return def;
        }
    }

    /** The intent that opens a native page, its props passed as a JSON string. */
    public static Intent u(Activity activity, Class<?> activityClass, JsonObject props) {
        Intent intent = new Intent(activity, activityClass);
        if (props != null) {
            intent.putExtra(EXTRA_PROPS, props.toString());
        }
        return intent;
    }

    private static byte[] digest(String algorithm, byte[] bytes) {
        try {
            return MessageDigest.getInstance(algorithm).digest(bytes);
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Success action of the SignUp device-info sync (a TriggerAction): it only logs. */
    @Override
    public void execute(int i) {
        com.ixtefen.android.appkit.logging.AppLogger.log("SyncManager SignUp device info success");
    }
}
