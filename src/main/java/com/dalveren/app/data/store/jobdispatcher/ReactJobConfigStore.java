package com.dalveren.app.data.store.jobdispatcher;

import android.content.SharedPreferences;

import com.dalveren.app.data.store.SettingConfigStore;

import dagger.Lazy;

/**
 * The per-user store of the React Native jobs' dispatch config: its own preferences
 * ("react_job_config_store_<user id>") and the setting config store, resolved on first use.
 */
public final class ReactJobConfigStore {
    public final SharedPreferences preferences;
    public final Lazy<SettingConfigStore> settingConfigStore;

    public ReactJobConfigStore(SharedPreferences preferences, Lazy<SettingConfigStore> settingConfigStore) {
        this.preferences = preferences;
        this.settingConfigStore = settingConfigStore;
    }
}
