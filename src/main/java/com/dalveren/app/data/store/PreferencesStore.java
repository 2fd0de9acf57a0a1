/*
 * Pairs common.BasePreferences with a SharedPreferences it keeps in a public field, and adds no
 * reads or writes of its own.
 */
package com.dalveren.app.data.store;

import android.content.SharedPreferences;

public final class PreferencesStore extends common.BasePreferences {
    public SharedPreferences preferences;

    public PreferencesStore(SharedPreferences sharedPreferences) {
        this.preferences = sharedPreferences;
    }
}
