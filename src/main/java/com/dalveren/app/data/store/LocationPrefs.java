package com.dalveren.app.data.store;

import android.content.SharedPreferences;

public final class LocationPrefs extends androidx.transition.q {
    public SharedPreferences preferences;

    /**
     * Keeps the given SharedPreferences in a public field that can be reassigned.
     */
    public LocationPrefs(SharedPreferences sharedPreferences) {
        this.preferences = sharedPreferences;
    }

    /** The debug machine that serves the dynamic engine's templates ("" when none is set). */
    public String getDuDebugIp() {
        return preferences.getString("du_debug_ip", "");
    }

    /** Whether the dynamic engine takes its templates from the debug machine. */
    public boolean getDuDebugSwitch() {
        return preferences.getBoolean("du_debug_switch", false);
    }
}
