package androidx.appcompat;

/**
 * The app's web view usage switches (the shrinker put them in this package under a short name).
 */
public final class WebViewUsageSwitches implements com.dalveren.app.util.datapoint.base.common.TriggerAction {
    /**
     * android_webview_used_collect_toggle: while on, every web view load is logged and counted
     * (LifecycleEventCounter) before it runs. HomePresenterInitRunnable sets it from the feature
     * toggle.
     */
    public static boolean p;

    /**
     * Read (and its value left unused) by the image monitor where a load has no recorded info.
     */
    public static boolean q;

    /** Extras of an SDK_LINK login intent, parked until the login page can open the link screen. */
    public static android.os.Bundle n_2;

    /** Two callers make one (a load target, a task's completion marker); it holds no state of its own. */
    public WebViewUsageSwitches() {
    }

    /** Success action of the SignUp device-info sync (a TriggerAction): it only logs. */
    @Override
    public void execute(int i) {
        com.ixtefen.android.appkit.logging.AppLogger.log("SyncManager SignUp device info success");
    }
}
