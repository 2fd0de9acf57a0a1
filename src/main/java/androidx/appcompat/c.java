// The app's own helper class that its shrinker placed in androidx.appcompat's package (it is no
// part of AppCompat): i(json, type) parses with Gson and gives null for empty or unparsable input;
// l() tells whether Google Play services can be used (GCM push, GMS location); h holds the
// application (RegionDiffApi.initSdk stores it before the login SDK starts); m(activity,
// finishCurrent) goes back to the login page when activation is cancelled; an instance is the login
// device-info sync's success action. T to c0 are the attribute arrays (R.styleable) of the design
// kit's views, which the shrinker also placed here.
package androidx.appcompat;

import android.app.ActivityThread;
import android.content.Context;
import android.text.TextUtils;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;

import com.google.gson.Gson;

public final class c implements com.dalveren.app.util.datapoint.base.common.TriggerAction {

    private static final Gson GSON = new Gson();

    /** The running application; null until RegionDiffApi.initSdk has run. */
    public static android.app.Application h;

    public c() {
    }

    /** The design kit views' attribute arrays, read by index in their constructors. */
    public static final int[] T = com.beeasy.toppay.R.styleable.PButton;
    public static final int[] U = com.beeasy.toppay.R.styleable.PChip;
    public static final int[] V = com.beeasy.toppay.R.styleable.PDefaultLoader;
    public static final int[] W = com.beeasy.toppay.R.styleable.PDropdownChip;
    public static final int[] X = com.beeasy.toppay.R.styleable.PInput;
    public static final int[] Y = com.beeasy.toppay.R.styleable.ListItemView;
    public static final int[] a0 = com.beeasy.toppay.R.styleable.PSpinnerLoader;
    public static final int[] b0 = com.beeasy.toppay.R.styleable.PTips;
    public static final int[] c0 = com.beeasy.toppay.R.styleable.TopBarView;

    /** Whether Google Play services are available to this app. */
    public static boolean l() {
        Context context = ActivityThread.currentApplication();
        return context != null
                && GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(context)
                        == ConnectionResult.SUCCESS;
    }

    public static Object i(String json, Class<?> type) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            return GSON.fromJson(json, type);
        } catch (Throwable t) {
            return null;
        }
    }

    /** Success action of the Login device-info sync (a TriggerAction): it only logs. */
    @Override
    public void execute(int i) {
        com.ixtefen.android.appkit.logging.AppLogger.log("SyncManager Login device info success");
    }

    /**
     * Back to the login page after the user cancelled activation (not in guest mode): opens the
     * login screen of com.renreren.login by its class name (as RenrerenLoginServiceImpl.openLoginPage
     * does) and finishes activity when finishCurrent is set.
     */
    public static void m(android.app.Activity activity, boolean finishCurrent) {
        android.content.Intent intent = new android.content.Intent();
        intent.setClassName(activity, "com.renreren.login.ui.activity.LoginActivity");
        // CLEAR_TOP reuses a login screen already in the task and closes the ones above it.
        intent.addFlags(android.content.Intent.FLAG_ACTIVITY_CLEAR_TOP);
        activity.startActivity(intent);
        if (finishCurrent) {
            activity.finish();
        }
    }
}
