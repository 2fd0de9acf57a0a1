package com.dalveren.app.util.datapoint.base.triggerSource;

import com.dalveren.app.data.store.PreferencesStore;
import com.dalveren.app.util.datapoint.base.common.TriggerAction;

/**
 * The background sync's success action for one kind of device info: stores the run's time under
 * timestampKey in DataPointSync's store, where its BackgroundSyncTrigger reads it.
 */
public final class BackgroundSyncAction implements TriggerAction {
    public final String timestampKey;

    public BackgroundSyncAction(String timestampKey) {
        this.timestampKey = timestampKey;
    }

    @Override
    public final void execute(int i) {
        PreferencesStore preferencesStore = DataPointSync.dataStore;
        synchronized (preferencesStore) {
            preferencesStore.preferences.edit().putLong(timestampKey, (long) i).apply();
        }
    }
}
