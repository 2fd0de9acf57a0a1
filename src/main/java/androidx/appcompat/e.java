package androidx.appcompat;

import com.dalveren.luban.common.utils.context.ContextCallback;

/**
 * The app's launch-monitor switches (the shrinker put them in this package under a short name):
 * ShopeeApplication sets each from LaunchConfigStore at start-up, and Tracer records a category's
 * spans only while its switch is on. An instance is also the APM config's default connect-env
 * callback (LuBanSDK.Config), which has nothing to connect when the context is ready.
 */
public final class e implements ContextCallback, com.dalveren.app.util.datapoint.base.common.TriggerAction {
    /** launch_monitor_provider_enable */
    public static boolean f_3;
    /** launch_monitor_service_enable */
    public static boolean g_3;
    /** launch_monitor_broadcast_enable */
    public static boolean h_3;
    /** launch_monitor_message_enable */
    public static boolean i;
    /** launch_monitor_runnable_enable */
    public static boolean j;
    /** launch_monitor_lifecycle_enable */
    public static boolean k;
    /** set once the switches above have been read */
    public static boolean l;

    /** elapsedRealtime at which the application's attachBaseContext began (the launch start). */
    public static long m;

    /**
     * elapsedRealtime of the home screen's onCreate; the home LCP report measures from it once and
     * resets it to 0.
     */
    public static long n_2;

    /** elapsedRealtime at which the home view's first layout started. */
    public static long o;

    /**
     * elapsedRealtime of the home page's first-frame callback; the first-frame report measures
     * from it once and resets it to 0.
     */
    public static long p;

    /** The PowerManager the network event listener caches to read power-save mode for its reports. */
    public static android.os.PowerManager q;

    /**
     * Called once the application's onCreate has built the user component; nothing shows further
     * work for it, so it only logs the time since the launch start (m).
     */
    public static void p() {
        android.util.Log.i("LaunchMonitor", "application created after "
                + (android.os.SystemClock.elapsedRealtime() - m) + " ms");
    }

    @Override
    public void onReady() {
    }

    /** Success action of the Login device-info sync (a TriggerAction): it only logs. */
    @Override
    public void execute(int i) {
        com.ixtefen.android.appkit.logging.AppLogger.log("SyncManager Login device info success");
    }

    /**
     * The access key of the log-upload service, signed into each of its requests. Nothing in the
     * tree gives the key: this is the placeholder that ChunkUploader's part request sends.
     */
    public static String k() {
        return "YOUR_ACCESS_KEY";
    }

    /**
     * The secret key that signs the log-upload requests. Nothing in the tree gives it: this is the
     * placeholder that ChunkUploader's part request signs with.
     */
    public static String l() {
        return "YOUR_SECRET_KEY";
    }

    /**
     * An upload certificate's token or access key, decrypted with the user's key (the media upload
     * certificates' check): AES as the picture upload SDK decrypts its certificates; null when it
     * cannot be decrypted with that key.
     */
    public static String e(String encrypted, String key) {
        if (encrypted == null || key == null) {
            return null;
        }
        try {
            return com.dalveren.sz.picuploadsdk.utils.AesDecryptUtil.decrypt(encrypted, key);
        } catch (Exception ex) {
            return null;
        }
    }

    /** The attributes of the login loading cloud (CoinCloudLoadingView): normal, dark and symbol colour. */
    public static final int[] c_4 = com.beeasy.toppay.R.styleable.CoinCloudLoadingView;
}
