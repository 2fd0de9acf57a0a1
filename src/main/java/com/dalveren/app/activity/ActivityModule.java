/*
 * Carries one activity and the Attachable that goes with it; the BaseActivity constructor uses the
 * same object for both roles.
 */
package com.dalveren.app.activity;

import android.app.Activity;

import com.dalveren.app.ui.base.BaseActivity;
import com.dalveren.app.util.Attachable;

public final class ActivityModule {
    public final Activity activity;
    public final Attachable helper;

    public ActivityModule(BaseActivity activity) {
        this.activity = activity;
        this.helper = activity;
    }

    public ActivityModule(Activity activity, Attachable helper) {
        this.activity = activity;
        this.helper = helper;
    }
}
