// The app's own helper class that its shrinker placed in Play Core's package (it is no part of
// Play Core): null-safe emptiness and text checks, the HTTP method body rule, dp to px, root check,
// asset fonts, message formatting, opening the dialer, B(activity, finishCurrent), which goes back
// to the login page when activation is cancelled, and two shared settings; an instance is the sz
// HTTP layer's per-call tracker (a ResponseMarker) and the login device-info sync's success action.
package com.google.android.play.core.assetpacks;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.util.TypedValue;
import android.widget.TextView;

import java.io.File;
import java.util.Collection;
import java.util.Locale;
import java.util.Map;

public final class d1 implements com.dalveren.sz.szhttp.ResponseMarker, com.dalveren.app.util.datapoint.base.common.TriggerAction {

    /** Upload domain of the video cloud uploader, when the server gave one. */
    public static String g;

    /** Set once the scanner's first-frame metric has been sent. */
    public static boolean j_2;

    private static final String[] SU_PATHS = {
            "/system/bin/su", "/system/xbin/su", "/sbin/su", "/system/sd/xbin/su",
            "/system/bin/failsafe/su", "/data/local/su", "/data/local/bin/su", "/data/local/xbin/su",
            "/su/bin/su", "/system/app/Superuser.apk"
    };

    /**
     * A call tracker that records nothing: the release build inlined its calls to nothing (sz's
     * ResultCall keeps only the request and error reads around them).
     */
    public d1() {
    }

    @Override
    public void requestEnqueue(okhttp3.Request request) {
    }

    @Override
    public void responseValidate() {
    }

    @Override
    public void error(int responseCode, int errorCode, String errorMessage) {
    }

    /** Message with its arguments put in (%s style). */
    public static String A(String message, Object... args) {
        if (args == null || args.length == 0) {
            return message;
        }
        return String.format(Locale.US, message, args);
    }

    /** Text of a value; "" for null. */
    public static String C(Object value) {
        return value == null ? "" : value.toString();
    }

    /**
     * Opens the dialer with the phone number filled in (the user places the call). An empty number
     * does nothing, and so does a device without a dialer.
     */
    public static void f(Context context, String phone) {
        if (context == null || phone == null || phone.isEmpty()) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // no dialer on this device
        }
    }

    /** Whether a request of this HTTP method may carry a body. */
    public static boolean D(String method) {
        if (method == null) {
            return false;
        }
        String m = method.toUpperCase(Locale.US);
        return !(m.equals("GET") || m.equals("HEAD"));
    }

    /** Sets the text view's typeface from a font file under assets/fonts (or assets). */
    public static void b(TextView view, String fontFile) {
        if (view == null || fontFile == null) {
            return;
        }
        Context context = view.getContext();
        try {
            view.setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/" + fontFile));
        } catch (RuntimeException e) {
            try {
                view.setTypeface(Typeface.createFromAsset(context.getAssets(), fontFile));
            } catch (RuntimeException ignored) {
                // font not bundled: the view keeps its typeface
            }
        }
    }

    /** dp to px, rounded. */
    public static int t(Context context, float dp) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                context.getResources().getDisplayMetrics()));
    }

    /** Whether the device looks rooted: a su binary or Superuser app is present. */
    public static boolean x() {
        for (String path : SU_PATHS) {
            if (new File(path).exists()) {
                return true;
            }
        }
        String tags = android.os.Build.TAGS;
        return tags != null && tags.contains("test-keys");
    }

    /** True for a null or empty collection. */
    public static boolean y(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }

    /** True for a null or empty map. */
    public static boolean z(Map<?, ?> map) {
        return map == null || map.isEmpty();
    }

    /** True for a null or empty collection. */
    public static boolean z(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }

    /** Success action of the Login device-info sync (a TriggerAction): it only logs. */
    @Override
    public void execute(int i) {
        com.ixtefen.android.appkit.logging.AppLogger.log("SyncManager Login device info success");
    }

    /**
     * Back to the login page after the user cancelled activation (not in guest mode): opens the
     * login screen of com.renreren.login.v2 by its class name (as LoginApiV2Impl.openLoginPage does)
     * and finishes activity when finishCurrent is set.
     */
    public static void B(Activity activity, boolean finishCurrent) {
        Intent intent = new Intent();
        intent.setClassName(activity, "com.renreren.login.v2.ui.activity.LoginActivity");
        // CLEAR_TOP reuses a login screen already in the task and closes the ones above it.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        activity.startActivity(intent);
        if (finishCurrent) {
            activity.finish();
        }
    }
}
