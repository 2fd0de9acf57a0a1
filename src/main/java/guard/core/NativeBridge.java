/*
 * Java side of the native library. Loading this class loads the library and starts the periodic
 * check scheduler. Every other method is a native entry used across the package: strings by
 * numeric id (vmr), TLS checks, interceptor work, lifecycle hooks and scheduler delays.
 */
package guard.core;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.net.http.X509TrustManagerExtensions;
import android.view.MotionEvent;

import com.dalveren.app.asm.fix.loadlibrary.RelinkerLoader;

import java.io.IOException;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSocketFactory;

public class NativeBridge {
    static {
        // The library must load before CheckScheduler.start, because the scheduler reads its
        // delays from native kkhvpi and qyeoz.
        loadLibrary("cwnmdbful");
        CheckScheduler.start();
    }

    /**
     * Loads the native library, falling back to the app's loader when the
     * system load fails and the fallback is enabled.
     */
    @SuppressLint("LogNotTimber")
    public static void loadLibrary(String libName) {
        try {
            System.loadLibrary(libName);
        }
        catch (Throwable err) {
            // When the system loader throws and the fallback flag is set, RelinkerLoader loads the
            // library instead. Otherwise the original error is rethrown, which fails class
            // initialisation.
            if (RelinkerLoader.useRelinker) {
                RelinkerLoader.loadLibrary(libName);
                return;
            }
            throw err;
        }
    }

    public static native void zks(int codeId);

    public static native void qvbn();

    /**
     * qfmlf and kuqei back the trust manager's client and server checks and reject a chain by
     * throwing CertificateException.
     */
    public static native void qfmlf(X509Certificate[] chain, String authType, String host, X509TrustManagerExtensions trustExt) throws CertificateException;

    public static native void kuqei(X509Certificate[] chain, String authType, String host, X509TrustManagerExtensions trustExt) throws CertificateException;

    public static native X509Certificate[] wdtxlu();

    public static native void ckary(HttpsURLConnection connection);

    /**
     * Runs an OkHttp chain in native code; NativeInterceptor casts the returned object to
     * Response.
     */
    public static native Object blexk(Object chain) throws IOException;

    public static native void juqbyu();

    public static native boolean ynr();

    public static native String ewqs();

    /**
     * Returns a string by numeric id; callers use it for class, method, service and intent names
     * and for dialog text.
     */
    public static native String vmr(int codeId);

    public static native void esuwu(Class<?> type, int first, int second);

    public static native void exoca(String first, String second);

    public static native byte[] zfi(byte[] data);

    public static native byte[] ltwab();

    public static native byte[] jrq(String value);

    /**
     * kkhvpi gives the initial delay and qyeoz the repeat delay, both in milliseconds, for the
     * scheduled check.
     */
    public static native int kkhvpi();

    public static native int qyeoz();

    public static native X509TrustManagerExtensions xtscvw();

    public static native void xnhgaf();

    public static native boolean xkfrku();

    public static native void xrwvva(Activity activity);

    public static native int bxgzxu();

    public static native void tzulq();

    public static native String[] pls();

    public static native String[] krje();

    public static native boolean mypnfk();

    public static native SSLSocketFactory nleb(String hostName);

    public static native boolean bkh(MotionEvent motionEvent);
}
