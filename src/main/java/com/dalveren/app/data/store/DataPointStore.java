package com.dalveren.app.data.store;

import android.content.SharedPreferences;

/**
 * The data point store: the app's "data_point_store" preferences.
 */
public final class DataPointStore {
    public final SharedPreferences preferences;

    public DataPointStore(SharedPreferences preferences) {
        this.preferences = preferences;
    }
}
