/*
 * A FirebaseAction that, when run, reports the current screen to FirebaseAnalytics for the stored
 * Activity and screen name.
 */
package com.dalveren.app.util.firebase;

import android.app.Activity;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.dalveren.app.application.ShopeeApplication;

public final class SetCurrentScreenAction implements FirebaseAction {
    public final Activity activity;
    public final String screenClass;
    public final String screenName;

    public SetCurrentScreenAction(Activity activity2, String str) {
        this.activity = activity2;
        this.screenName = str;
        // The constructor takes no class, so screenClass is always null when passed to
        // setCurrentScreen.
        this.screenClass = null;
    }

    @Override // com.dalveren.app.util.firebase.FirebaseAction
    public final void run() {
        FirebaseAnalytics.getInstance(ShopeeApplication.getInstance()).setCurrentScreen(this.activity, this.screenName, this.screenClass);
    }
}
