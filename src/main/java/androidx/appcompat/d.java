package androidx.appcompat;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import java.io.Closeable;
import java.util.Locale;
import java.util.regex.Pattern;

/**
 * The app's small static helpers (the shrinker put them in this package under a short name): log
 * lines, dp to px, closing a reader, decoding a base64 image, fatal-error rethrow for the rx
 * adapters, and the host checks of httpdns (a domain name, an IP literal).
 */
public final class d {
    private static final Pattern IPV4 = Pattern.compile(
            "^((25[0-5]|2[0-4]\\d|1\\d\\d|[1-9]?\\d)\\.){3}(25[0-5]|2[0-4]\\d|1\\d\\d|[1-9]?\\d)$");
    private static final Pattern IPV6 = Pattern.compile("^[0-9a-fA-F:.]*:[0-9a-fA-F:.]*$");
    private static final Pattern DOMAIN = Pattern.compile(
            "^([a-zA-Z0-9_]([a-zA-Z0-9_-]{0,61}[a-zA-Z0-9_])?\\.)+[a-zA-Z][a-zA-Z0-9-]{0,61}$");

    /** The thread pool handed in by the code-scanner view managers; null when none was given. */
    public static java.util.concurrent.ExecutorService n;

    private d() {
    }

    /** Closes the resource; with a cause, a failure to close is added to it as suppressed. */
    public static void b(Closeable closeable, Throwable cause) {
        if (closeable == null) {
            return;
        }
        if (cause == null) {
            try {
                closeable.close();
            } catch (Exception e) {
                Log.w("Closeables", "close failed", e);
            }
            return;
        }
        try {
            closeable.close();
        } catch (Throwable t) {
            cause.addSuppressed(t);
        }
    }

    /** dp to px, rounded. */
    public static int c(Context context, float dp) {
        float density = context.getResources().getDisplayMetrics().density;
        return (int) (dp * density + 0.5f);
    }

    /** Decodes a base64 image (an optional data: prefix is dropped); null when it is no image. */
    public static Bitmap d(String base64) {
        if (TextUtils.isEmpty(base64)) {
            return null;
        }
        String data = base64;
        int comma = data.indexOf(',');
        if (data.startsWith("data:") && comma > 0) {
            data = data.substring(comma + 1);
        }
        try {
            byte[] bytes = Base64.decode(data, Base64.DEFAULT);
            return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    /** Info log line. */
    public static void e(String tag, String msg) {
        Log.i(tag, msg);
    }

    /** A time segment as two digits: 5 gives "05". */
    public static String e(long value) {
        return String.format(Locale.US, "%02d", value);
    }

    /** Error log line with its throwable. */
    public static void h(String tag, String msg, Throwable t) {
        Log.e(tag, msg, t);
    }

    /** Warning log line. */
    public static void k(String tag, String msg) {
        Log.w(tag, msg);
    }

    /** Whether the text is a domain name (not empty, not an IP literal). */
    public static boolean l(String host) {
        if (TextUtils.isEmpty(host) || m(host)) {
            return false;
        }
        return DOMAIN.matcher(host).matches();
    }

    /** Whether the text is an IPv4 or IPv6 literal. */
    public static boolean m(String host) {
        if (TextUtils.isEmpty(host)) {
            return false;
        }
        return IPV4.matcher(host).matches() || IPV6.matcher(host).matches();
    }

    /** Rethrows the throwables no one may swallow (VirtualMachineError, ThreadDeath, LinkageError). */
    public static void q(Throwable t) {
        io.reactivex.exceptions.Exceptions.throwIfFatal(t);
    }
    /**
     * Logs a finished login: the account's user id and the login method. LoginProcessor calls it
     * once the user info is stored (no store) and again once the services started (with the
     * device's saved-login store, which nothing shows this step writing to).
     */
    public static void p(com.dalveren.protocol.action.ResponseCommon data, int loginMethod, Object store) {
        Log.i("LoginRecord", "login userid=" + (data == null ? null : data.userid)
                + " method=" + loginMethod + " store=" + (store != null));
    }
}
