package com.dalveren.app.data.store;

import android.content.SharedPreferences;

public final class StoragePrefs extends common.base.store.BaseStore {
    public SharedPreferences preferences;

    /**
     * Keeps the given SharedPreferences in a public field that can be reassigned.
     */
    public StoragePrefs(SharedPreferences sharedPreferences) {
        super(3);
        this.preferences = sharedPreferences;
    }
}
