package com.dalveren.app.util.datapoint.base.triggerSource;

import auth.session.AuthSession;

import com.dalveren.app.data.store.PreferencesStore;
import com.dalveren.app.util.datapoint.base.common.TriggerCondition;
import com.dalveren.app.util.datapoint.deviceinfo.collectors.MiddleFrequencyDeviceInfo;

/**
 * Passes for a signed-in session when a day has gone by since the last launch sync, or sooner when
 * the collected data differs from what the last sync stored.
 */
public final class MiddleFrequencyTrigger implements TriggerCondition {
    public final MiddleFrequencyDeviceInfo deviceInfo;

    public MiddleFrequencyTrigger(MiddleFrequencyDeviceInfo deviceInfo) {
        this.deviceInfo = deviceInfo;
    }

    @Override // com.dalveren.app.util.datapoint.base.common.TriggerCondition
    public final boolean shouldTrigger(int i) {
        if (!AuthSession.isAuthenticated()) {
            return false;
        }
        long j = (long) i;
        PreferencesStore preferencesStore = DataPointGate.dataStore;
        long lastTs;
        String lastJson;
        synchronized (preferencesStore) {
            lastTs = preferencesStore.sharedPreferences.getLong("last_device_info_MF_launch_ts", 0L);
            lastJson = preferencesStore.sharedPreferences.getString("last_device_info_MF_json", null);
        }
        if (j - lastTs >= 86400) {
            return true;
        }
        return !this.deviceInfo.getDeviceStateJson().equals(lastJson);
    }
}
