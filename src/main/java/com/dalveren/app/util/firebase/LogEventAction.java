/*
 * A FirebaseAction that, when run, logs an analytics event with its parameter bundle through the
 * FirebaseAnalytics instance for the application.
 */
package com.dalveren.app.util.firebase;

import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.dalveren.app.application.ShopeeApplication;

public final class LogEventAction implements FirebaseAction {
    public final String eventName;
    /**
     * The Bundle is kept by reference, so changes made to it before run are included in the event.
     */
    public final Bundle params;

    public LogEventAction(String str, Bundle bundle) {
        this.eventName = str;
        this.params = bundle;
    }

    @Override // com.dalveren.app.util.firebase.FirebaseAction
    public final void run() {
        FirebaseAnalytics.getInstance(ShopeeApplication.getInstance()).a.zzx(this.eventName, this.params);
    }
}
