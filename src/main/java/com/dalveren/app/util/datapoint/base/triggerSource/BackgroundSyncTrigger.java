package com.dalveren.app.util.datapoint.base.triggerSource;

import com.dalveren.app.data.store.PreferencesStore;
import com.dalveren.app.util.datapoint.base.common.TriggerCondition;
import auth.session.AuthSession;

/**
 * The background sync's filter for one kind of device info: passes for a signed-in session once
 * intervalSeconds have gone by since the time its success action stored under timestampKey in
 * DataPointSync's store.
 */
public final class BackgroundSyncTrigger implements TriggerCondition {
    public final String timestampKey;
    public final long intervalSeconds;

    public BackgroundSyncTrigger(String timestampKey, long intervalSeconds) {
        this.timestampKey = timestampKey;
        this.intervalSeconds = intervalSeconds;
    }

    @Override
    public final boolean shouldTrigger(int i) {
        if (!AuthSession.isAuthenticated()) {
            return false;
        }
        PreferencesStore preferencesStore = DataPointSync.dataStore;
        long lastTs;
        synchronized (preferencesStore) {
            lastTs = preferencesStore.preferences.getLong(timestampKey, 0L);
        }
        return (long) i - lastTs >= intervalSeconds;
    }
}
