package androidx.appcompat;

/**
 * The app's own holder class that its shrinker placed in androidx.appcompat's package (it is no part
 * of AppCompat). Its other members are those that the code of several parts uses.
 */
public final class g implements com.dalveren.app.util.datapoint.base.common.TriggerAction {
    /**
     * Reset to 0 at start-up beside a_2.y (the remote drawable bundle's version): the local
     * drawable bundle's loaded version, 0 until one is loaded.
     */
    public static volatile int J;

    /** The log tag of the named class (the pay SDK's log calls pass it to ExceptionForwarder.g). */
    public static String B(String className) {
        return className;
    }

    /** Success action of the SignUp device-info sync (a TriggerAction): it only logs. */
    @Override
    public void execute(int i) {
        com.ixtefen.android.appkit.logging.AppLogger.log("SyncManager SignUp device info success");
    }
}
