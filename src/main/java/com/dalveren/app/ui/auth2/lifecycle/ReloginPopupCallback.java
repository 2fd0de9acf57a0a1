/*
 * Dialog callback for a relogin prompt. The positive button clears the session, sets
 * LoginStoreHolder.initialized to true and sends a still-alive current activity to the login
 * screen. The negative button only resets the login state.
 */
package com.dalveren.app.ui.auth2.lifecycle;

import android.app.Activity;

import com.dalveren.app.manager.LoginStoreHolder;
import com.dalveren.app.ui.dialog.DialogHelper;
import com.dalveren.app.util.Navigator;

import java.lang.ref.Reference;

public final class ReloginPopupCallback implements DialogHelper.DialogCallback {
    @Override
    public final void onPositive() {
        LoginLifecycle.clearUserSession();
        LoginStoreHolder.initialized = true;
        Reference<?> activityRef = LoginLifecycle.currentActivity;
        if (activityRef != null) {
            Activity activity = (Activity) activityRef.get();
            if (activity != null) {
                // Skipped when the activity reference is null or cleared, though the session is
                // still cleared.
                new Navigator(activity).navigateToLogin();
            }
        }
    }

    @Override
    public final void onNegative() {
        LoginLifecycle.resetLoginState();
    }
}
