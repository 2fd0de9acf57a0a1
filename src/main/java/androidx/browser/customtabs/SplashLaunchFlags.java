// The app's own launch flags that its shrinker placed in androidx.browser.customtabs (no part of
// AndroidX Browser). HomeActivity sets b when it is created; ProxyActivity reads b to tell a cold
// start (no home yet: it shows its own splash and sets c) from a deep link into a running app
// (it takes the deep-link splash theme and clears c). HomeActivity shows its fake splash screen
// while c is set.
package androidx.browser.customtabs;

public final class SplashLaunchFlags implements com.dalveren.app.util.datapoint.base.common.TriggerAction {

    /** True once HomeActivity was created in this process. */
    public static boolean b;

    /** True while the splash ProxyActivity showed on a cold start is the one on screen. */
    public static boolean c;

    /** Success action of the SignUp device-info sync (a TriggerAction): it only logs. */
    @Override
    public void execute(int i) {
        com.ixtefen.android.appkit.logging.AppLogger.log("SyncManager SignUp device info success");
    }
}
