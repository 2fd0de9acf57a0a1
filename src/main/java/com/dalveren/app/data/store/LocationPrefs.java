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
}
