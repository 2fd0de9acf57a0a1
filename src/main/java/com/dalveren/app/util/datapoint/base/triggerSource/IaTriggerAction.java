/*
 * Records an installed-apps launch. It stores i under two timestamp keys, then fetches the
 * installed apps JSON and stores it, each write being its own locked edit on DataPointGate's
 * store.
 */
package com.dalveren.app.util.datapoint.base.triggerSource;

import com.dalveren.app.data.store.PreferencesStore;
import com.dalveren.app.util.datapoint.base.common.TriggerAction;
import com.dalveren.app.util.datapoint.deviceinfo.collectors.InstalledAppsDeviceInfo;

public final class IaTriggerAction implements TriggerAction {
    public final InstalledAppsDeviceInfo deviceInfo;

    public IaTriggerAction(InstalledAppsDeviceInfo installedAppsDeviceInfo) {
        this.deviceInfo = installedAppsDeviceInfo;
    }

    @Override // com.dalveren.app.util.datapoint.base.common.TriggerAction
    public final void execute(int i) {
        PreferencesStore preferencesStore = DataPointGate.dataStore;
        long j = (long) i;
        synchronized (preferencesStore) {
            preferencesStore.preferences.edit().putLong("last_device_info_IA_launch_ts", j).apply();
        }
        synchronized (preferencesStore) {
            preferencesStore.preferences.edit().putLong("last_device_info_IA_when_inactive_launch_ts", j).apply();
        }
        // Fetched only after both timestamps are written, so if this throws, the new timestamps
        // stay while the old JSON remains.
        String installedAppsJson = this.deviceInfo.getInstalledAppsJson();
        synchronized (preferencesStore) {
            preferencesStore.preferences.edit().putString("last_device_info_apps_json", installedAppsJson).apply();
        }
    }
}
