/*
 * Success callback for the MF task in DataPointSync. It stores i under last_device_info_MF_ts, the
 * key that task's filter is given, then the device state JSON.
 */
package com.dalveren.app.util.datapoint.base.triggerSource;

import com.dalveren.app.data.store.PreferencesStore;
import com.dalveren.app.util.datapoint.base.common.TriggerAction;
import com.dalveren.app.util.datapoint.deviceinfo.collectors.MiddleFrequencyDeviceInfo;

public final class MfFallbackAction implements TriggerAction {
    public final MiddleFrequencyDeviceInfo deviceInfo;

    public MfFallbackAction(MiddleFrequencyDeviceInfo middleFrequencyDeviceInfo) {
        this.deviceInfo = middleFrequencyDeviceInfo;
    }

    @Override // com.dalveren.app.util.datapoint.base.common.TriggerAction
    public final void execute(int i) {
        PreferencesStore preferencesStore = DataPointSync.dataStore;
        long j = (long) i;
        synchronized (preferencesStore) {
            preferencesStore.preferences.edit().putLong("last_device_info_MF_ts", j).apply();
        }
        // MfTriggerAction writes the same last_device_info_MF_json key, so the later of the two
        // wins. Each write locks the store separately.
        String deviceStateJson = this.deviceInfo.getDeviceStateJson();
        synchronized (preferencesStore) {
            preferencesStore.preferences.edit().putString("last_device_info_MF_json", deviceStateJson).apply();
        }
    }
}
