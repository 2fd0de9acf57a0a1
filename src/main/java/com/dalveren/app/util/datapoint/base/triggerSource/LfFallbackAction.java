/*
 * Success callback for the LF task in DataPointSync. It stores i under last_device_info_LF_ts,
 * then the collector's environment JSON, in DataPointSync's store.
 */
package com.dalveren.app.util.datapoint.base.triggerSource;

import com.dalveren.app.data.store.PreferencesStore;
import com.dalveren.app.util.datapoint.base.common.TriggerAction;
import com.dalveren.app.util.datapoint.deviceinfo.collectors.LowFrequencyDeviceInfo;

public final class LfFallbackAction implements TriggerAction {
    public final LowFrequencyDeviceInfo deviceInfo;

    public LfFallbackAction(LowFrequencyDeviceInfo lowFrequencyDeviceInfo) {
        this.deviceInfo = lowFrequencyDeviceInfo;
    }

    @Override // com.dalveren.app.util.datapoint.base.common.TriggerAction
    public final void execute(int i) {
        PreferencesStore preferencesStore = DataPointSync.dataStore;
        long j = (long) i;
        synchronized (preferencesStore) {
            preferencesStore.preferences.edit().putLong("last_device_info_LF_ts", j).apply();
        }
        // LfTriggerAction writes the same LF_p1_json key, so whichever action runs last leaves its
        // JSON; the timestamp keys of the two differ.
        String environmentJson = this.deviceInfo.getEnvironmentJson();
        synchronized (preferencesStore) {
            preferencesStore.preferences.edit().putString("last_device_info_LF_p1_json", environmentJson).apply();
        }
    }
}
