/*
 * Extends the activity so that it reads actionType from the launching intent and notifies view
 * listeners whenever content is set. Extras are read before the base onCreate and again whenever
 * the intent is replaced.
 */
package com.dalveren.app.ui.actionbox;

import android.content.Intent;
import android.os.BaseBundle;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ActionBoxActivity_ extends ActionBoxActivity implements HasViews {
    public static final int DEFAULT_VALUE;
    public final OnViewChangedNotifier viewNotifier = new OnViewChangedNotifier();

    static {
        DEFAULT_VALUE = 0;
    }

    public final void readIntentExtras() {
        BaseBundle extras_ = getIntent().getExtras();
        if (extras_ != null) {
            if (extras_.containsKey("actionType")) {
                // The stored type changes only when the key is present; otherwise the current
                // value, 51 by default, stays.
                this.actionType = ((Integer) extras_.getInt("actionType"));
            }
            if (extras_.containsKey("pageId")) {
                extras_.getString("pageId");
            }
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // Views created during onCreate report to this activity's notifier
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(this.viewNotifier);
        // Read before super.onCreate so that page creation in the base class sees the intent's
        // type.
        this.readIntentExtras();
        super.onCreate(savedInstanceState);
        // Restores the notifier that was active before, so later views are not routed to this
        // activity.
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public final void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        viewNotifier.notifyViewChanged(this);
    }

    @Override
    public final void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        // Keeps actionType in step with the replacement intent.
        readIntentExtras();
    }

    @Override
    public final void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        viewNotifier.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        viewNotifier.notifyViewChanged(this);
    }

    @Override
    public final <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }
}
