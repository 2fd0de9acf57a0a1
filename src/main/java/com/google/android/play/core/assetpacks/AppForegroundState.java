// The app's own helper class that its shrinker placed in Play Core's package (it is no part of
// Play Core): a, whether the app is in the foreground (the MMS feature provider sets it on each
// foreground and background change; network reports read it). The home screen's React host and
// the plugin bridge's asset pack factory make instances of it.
package com.google.android.play.core.assetpacks;

public final class AppForegroundState {

    /** Whether the app is in the foreground. */
    public static boolean a;

    public AppForegroundState() {
    }
}
