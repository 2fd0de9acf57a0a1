/*
 * Carries a boolean given at construction and, when run, passes it into the FirebaseAnalytics
 * instance obtained for the application.
 */
package com.dalveren.app.util.firebase;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.dalveren.app.application.ShopeeApplication;

public final class SetAnalyticsEnabledAction implements FirebaseAction {
    public final boolean enabled;

    public SetAnalyticsEnabledAction(boolean z) {
        this.enabled = z;
    }

    @Override // com.dalveren.app.util.firebase.FirebaseAction
    public final void run() {
        FirebaseAnalytics.getInstance(ShopeeApplication.getInstance()).a.zzK(this.enabled);
    }
}
