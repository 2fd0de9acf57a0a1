package androidx.activity;

import com.dalveren.autotracker.interfaces.AutoTrackPage;

/**
 * The auto-tracking state of a page host that tracks nothing beyond what the activity callbacks
 * record (HomeActivity starts with it).
 */
public final class k implements AutoTrackPage {

    /**
     * Safe mode's RN reset outside the ToPay app. Nothing in this build shows what that app resets, so it only logs.
     */
    public static void o() {
        android.util.Log.i("SafeMode", "RN reset requested outside the ToPay app: nothing to reset in this build");
    }
}
