/*
 * Success callback for the permission status task in DataPointSync. It stores i under
 * last_device_info_PS_ts, then a string derived from the permission list under
 * last_device_info_PS_p1_json.
 */
package com.dalveren.app.util.datapoint.base.triggerSource;

import com.dalveren.app.data.store.PreferencesStore;
import com.dalveren.app.util.datapoint.base.common.TriggerAction;
import com.dalveren.app.util.datapoint.deviceinfo.collectors.PermissionDeviceInfo;

public final class PermissionStatusFallbackAction implements TriggerAction {
    public final PermissionDeviceInfo deviceInfo;

    public PermissionStatusFallbackAction(PermissionDeviceInfo permissionDeviceInfo) {
        this.deviceInfo = permissionDeviceInfo;
    }

    @Override // com.dalveren.app.util.datapoint.base.common.TriggerAction
    public final void execute(int i) {
        PreferencesStore preferencesStore = DataPointSync.dataStore;
        long j = (long) i;
        synchronized (preferencesStore) {
            preferencesStore.preferences.edit().putLong("last_device_info_PS_ts", j).apply();
        }
        // The list's toString output goes through a_2.s. PermissionStatusTriggerAction stores a
        // value built the same way under the same key, so the later write wins.
        String s = androidx.browser.a_2.s(this.deviceInfo.getPermissionList().toString());
        synchronized (preferencesStore) {
            preferencesStore.preferences.edit().putString("last_device_info_PS_p1_json", s).apply();
        }
    }
}
