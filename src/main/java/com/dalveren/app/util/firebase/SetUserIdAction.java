/*
 * Holds a user id string and, when run, passes it into the FirebaseAnalytics instance obtained
 * from the application.
 */
package com.dalveren.app.util.firebase;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.dalveren.app.application.ShopeeApplication;

public final class SetUserIdAction implements FirebaseAction {
    public final String userId;

    public SetUserIdAction(String str) {
        this.userId = str;
    }

    @Override // com.dalveren.app.util.firebase.FirebaseAction
    public final void run() {
        FirebaseAnalytics.getInstance(ShopeeApplication.getInstance()).a.zzM(this.userId);
    }
}
