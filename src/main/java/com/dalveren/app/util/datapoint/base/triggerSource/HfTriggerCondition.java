/*
 * Allows the high-frequency sync only when at least 7200 has passed since the stored HF launch
 * timestamp and the session is authenticated.
 */
package com.dalveren.app.util.datapoint.base.triggerSource;

import auth.session.AuthSession;

import com.dalveren.app.data.store.PreferencesStore;
import com.dalveren.app.ui.auth2.spp.SppAuthManager2;
import com.dalveren.app.util.datapoint.base.common.TriggerCondition;

public final class HfTriggerCondition implements TriggerCondition {
    @Override // com.dalveren.app.util.datapoint.base.common.TriggerCondition
    public final boolean shouldTrigger(int i) {
        long j = (long) i;
        PreferencesStore preferencesStore = DataPointGate.dataStore;
        long lastLaunchTs;
        synchronized (preferencesStore) {
            lastLaunchTs = preferencesStore.preferences.getLong("last_device_info_HF_launch_ts", 0L);
        }
        // A missing key reads as 0. With a stored 1000, i = 8000 gives 7000 and fails, while i =
        // 8200 gives exactly 7200 and passes. The session is queried even when this check fails.
        boolean intervalElapsed = j - lastLaunchTs >= 7200;
        kotlin.Lazy<SppAuthManager2> gVar = SppAuthManager2.instanceLazy;
        boolean authenticated = AuthSession.isAuthenticated();
        return intervalElapsed && authenticated;
    }
}
