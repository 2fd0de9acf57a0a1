// The app's own helper class that its shrinker placed in androidx.appcompat's package (it is no
// part of AppCompat): hands a throwable that the engine caught to its exception callback.
package androidx.appcompat;

import com.dalveren.leego.js.core.exception.ExceptionCallback;

public final class ExceptionForwarder {

    private ExceptionForwarder() {
    }

    /** Logs a warning under the tag. */
    public static void g(String tag, String message) {
        android.util.Log.w(tag, message);
    }

    /**
     * Passes throwable on to callback as an exception (an Error is wrapped); a null callback drops
     * it.
     */
    public static void l(Throwable throwable, ExceptionCallback callback) {
        if (callback == null) {
            return;
        }
        callback.onException(throwable instanceof Exception ? (Exception) throwable : new Exception(throwable));
    }
}
