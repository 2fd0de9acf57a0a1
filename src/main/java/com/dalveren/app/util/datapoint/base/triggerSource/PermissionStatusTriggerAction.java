/*
 * Records a permission status sync in DataPointGate's store: i goes under
 * last_device_info_permission_status_ts, then the derived permission string is stored.
 */
package com.dalveren.app.util.datapoint.base.triggerSource;

import com.dalveren.app.data.store.PreferencesStore;
import com.dalveren.app.util.datapoint.base.common.TriggerAction;
import com.dalveren.app.util.datapoint.deviceinfo.collectors.PermissionDeviceInfo;

public final class PermissionStatusTriggerAction implements TriggerAction {
    public final PermissionDeviceInfo deviceInfo;

    public PermissionStatusTriggerAction(PermissionDeviceInfo permissionDeviceInfo) {
        this.deviceInfo = permissionDeviceInfo;
    }

    @Override // com.dalveren.app.util.datapoint.base.common.TriggerAction
    public final void execute(int i) {
        PreferencesStore preferencesStore = DataPointGate.dataStore;
        long j = (long) i;
        synchronized (preferencesStore) {
            // This timestamp key differs from last_device_info_PS_ts, which the fallback action
            // and the DataPointSync filter use. The JSON key below is shared with the fallback
            // action.
            preferencesStore.preferences.edit().putLong("last_device_info_permission_status_ts", j).apply();
        }
        String s = androidx.browser.a_2.s(this.deviceInfo.getPermissionList().toString());
        synchronized (preferencesStore) {
            preferencesStore.preferences.edit().putString("last_device_info_PS_p1_json", s).apply();
        }
    }
}
