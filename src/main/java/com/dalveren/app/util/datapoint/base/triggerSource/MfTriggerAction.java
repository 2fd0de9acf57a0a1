/*
 * Records a middle-frequency launch sync in DataPointGate's store: i goes under
 * last_device_info_MF_launch_ts, then the device state JSON is stored.
 */
package com.dalveren.app.util.datapoint.base.triggerSource;

import com.dalveren.app.data.store.PreferencesStore;
import com.dalveren.app.util.datapoint.base.common.TriggerAction;
import com.dalveren.app.util.datapoint.deviceinfo.collectors.MiddleFrequencyDeviceInfo;

public final class MfTriggerAction implements TriggerAction {
    public final MiddleFrequencyDeviceInfo deviceInfo;

    public MfTriggerAction(MiddleFrequencyDeviceInfo middleFrequencyDeviceInfo) {
        this.deviceInfo = middleFrequencyDeviceInfo;
    }

    @Override // com.dalveren.app.util.datapoint.base.common.TriggerAction
    public final void execute(int i) {
        PreferencesStore preferencesStore = DataPointGate.dataStore;
        long j = (long) i;
        synchronized (preferencesStore) {
            preferencesStore.preferences.edit().putLong("last_device_info_MF_launch_ts", j).apply();
        }
        // Fetched after the timestamp is saved, so a throw here leaves the new timestamp beside
        // the old JSON. This action shares its JSON key with MfFallbackAction.
        String deviceStateJson = this.deviceInfo.getDeviceStateJson();
        synchronized (preferencesStore) {
            preferencesStore.preferences.edit().putString("last_device_info_MF_json", deviceStateJson).apply();
        }
    }
}
