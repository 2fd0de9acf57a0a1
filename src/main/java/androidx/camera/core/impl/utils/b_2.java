package androidx.camera.core.impl.utils;

import android.content.Context;
import android.content.res.Resources;
import android.util.Log;

import java.io.File;

/**
 * The app's shared static helpers under their short name: a cached Resources, dp and px
 * conversions, the screen height, argument and null checks, file removal and a debug log.
 */
public final class b_2 {

    /**
     * Resources cached by callers on first use (filled from the SDK context), then reused.
     */
    public static Resources a_5;

    private b_2() {
    }

    /**
     * Converts dp to pixels with the context's density, rounded to the nearest pixel.
     */
    public static int m(Context context, float dp) {
        return (int) (context.getResources().getDisplayMetrics().density * dp + 0.5f);
    }

    /**
     * Converts pixels to dp with the system density, rounded to the nearest dp.
     */
    public static int t(int px) {
        return (int) (px / Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }

    /**
     * Height of the screen in pixels.
     */
    public static int o() {
        return Resources.getSystem().getDisplayMetrics().heightPixels;
    }

    /**
     * Whether an asset pack session's status update from status to incoming is to be dropped: the
     * session has already ended (4 completed, 5 failed, 6 canceled), or incoming would move it back
     * along pending (1), downloading (2), transferring (3).
     */
    public static boolean e(int status, int incoming) {
        if (status == 4 || status == 5 || status == 6) {
            return true;
        }
        return incoming >= 1 && incoming <= 3 && status >= 1 && status <= 3 && incoming < status;
    }

    /**
     * Throws IllegalStateException when the condition does not hold.
     */
    public static void i(boolean expression) {
        if (!expression) {
            throw new IllegalStateException();
        }
    }

    /**
     * Returns reference, or throws NullPointerException with the message when it is null.
     */
    public static <T> T k(T reference, Object errorMessage) {
        if (reference == null) {
            throw new NullPointerException(String.valueOf(errorMessage));
        }
        return reference;
    }

    /**
     * Removes the file or the directory at path with everything under it. A missing path is left
     * as it is.
     */
    public static boolean l(String path) {
        if (path == null) {
            return false;
        }
        return delete(new File(path));
    }

    private static boolean delete(File file) {
        if (!file.exists()) {
            return false;
        }
        File[] children = file.isDirectory() ? file.listFiles() : null;
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        return file.delete();
    }

    /** The upload SDK's info log. */
    public static void x(String message) {
        Log.i("UploadSDK", message);
    }

    public static void y(String tag, String message) {
        Log.d(tag, message);
    }

    public static void y(String tag, String message, Throwable throwable) {
        Log.d(tag, message, throwable);
    }
}
