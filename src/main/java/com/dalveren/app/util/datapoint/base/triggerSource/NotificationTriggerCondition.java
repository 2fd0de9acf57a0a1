/*
 * Allows the notification sync once at least 86400 has passed since last_notification_info_ts and
 * the session is authenticated.
 */
package com.dalveren.app.util.datapoint.base.triggerSource;

import auth.session.AuthSession;

import com.dalveren.app.data.store.PreferencesStore;
import com.dalveren.app.ui.auth2.spp.SppAuthManager2;
import com.dalveren.app.util.datapoint.base.common.TriggerCondition;

public final class NotificationTriggerCondition implements TriggerCondition {
    @Override // com.dalveren.app.util.datapoint.base.common.TriggerCondition
    public final boolean shouldTrigger(int i) {
        long j = (long) i;
        PreferencesStore preferencesStore = DataPointGate.dataStore;
        long lastNotificationInfoTs;
        synchronized (preferencesStore) {
            lastNotificationInfoTs = preferencesStore.preferences.getLong("last_notification_info_ts", 0L);
        }
        // A missing key reads as 0, so any i of 86400 or more passes. With a stored 100000, i =
        // 186399 fails and 186400 passes. The session is queried only when the gap is met.
        if (j - lastNotificationInfoTs >= 86400) {
            kotlin.Lazy<SppAuthManager2> gVar = SppAuthManager2.instanceLazy;
            if (AuthSession.isAuthenticated()) {
                return true;
            }
        }
        return false;
    }
}
