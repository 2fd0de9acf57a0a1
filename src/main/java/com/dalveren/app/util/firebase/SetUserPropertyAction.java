/*
 * Holds a name and value pair and, when run, passes both into the application's FirebaseAnalytics
 * instance, with null and false as the other two arguments.
 */
package com.dalveren.app.util.firebase;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.dalveren.app.application.ShopeeApplication;

public final class SetUserPropertyAction implements FirebaseAction {
    public final String name;
    public final String value;

    public SetUserPropertyAction(String str, String str2) {
        this.name = str;
        this.value = str2;
    }

    @Override // com.dalveren.app.util.firebase.FirebaseAction
    public final void run() {
        FirebaseAnalytics.getInstance(ShopeeApplication.getInstance()).a.zzN(null, this.name, this.value, false);
    }
}
