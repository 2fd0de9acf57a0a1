// The app's own class that its shrinker placed in Glide's engine package (no part of Glide): the
// background device-info sync's low-frequency filter, which the user components also hand out
// (getImageEngine) and the network monitor keeps.
package com.bumptech.glide.load.engine;

import auth.session.AuthSession;

import com.dalveren.app.data.store.PreferencesStore;
import com.dalveren.app.util.datapoint.base.common.TriggerCondition;
import com.dalveren.app.util.datapoint.base.triggerSource.DataPointSync;

/**
 * Passes for a signed-in session when a day has gone by since the last background low-frequency
 * sync, whose time LfFallbackAction stores as "last_device_info_LF_ts".
 */
public final class LfTriggerCondition implements TriggerCondition {
    @Override
    public final boolean shouldTrigger(int i) {
        if (!AuthSession.isAuthenticated()) {
            return false;
        }
        PreferencesStore preferencesStore = DataPointSync.dataStore;
        long lastTs;
        synchronized (preferencesStore) {
            lastTs = preferencesStore.preferences.getLong("last_device_info_LF_ts", 0L);
        }
        return (long) i - lastTs >= 86400;
    }
}
