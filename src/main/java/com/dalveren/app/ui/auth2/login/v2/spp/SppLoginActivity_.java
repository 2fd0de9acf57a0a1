/*
 * Extends SppLoginActivity to fill its fromSource, authCode and authClientId fields from the
 * launching intent's extras and to tell a view-change notifier whenever content is set. onCreate
 * loads the extras before the base class runs, with this instance's notifier made current, and
 * every setContentView variant notifies it after the base call so listeners see the new views.
 */
package com.dalveren.app.ui.auth2.login.v2.spp;

import android.content.Intent;
import android.os.BaseBundle;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class SppLoginActivity_ extends SppLoginActivity implements HasViews {
    public final OnViewChangedNotifier viewInjector;

    public SppLoginActivity_() {
        this.viewInjector = new OnViewChangedNotifier();
    }

    /**
     * Only keys present in the extras overwrite a field; a missing key or a null bundle leaves
     * earlier values as they are.
     */
    public final void loadExtras() {
        BaseBundle extras = getIntent().getExtras();
        if (extras != null) {
            if (extras.containsKey("fromSource")) {
                this.fromSource = extras.getString("fromSource");
            }
            if (extras.containsKey("authCode")) {
                this.authCode = extras.getString("authCode");
            }
            if (extras.containsKey("authClientId")) {
                this.authClientId = extras.getString("authClientId");
            }
        }
    }

    @Override
    public final void onCreate(Bundle bundle) {
        // This activity's notifier is current only while extras are loaded and the base class creates its views
        OnViewChangedNotifier notifier = this.viewInjector;
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(notifier);
        loadExtras();
        super.onCreate(bundle);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public final void setContentView(int i) {
        super.setContentView(i);
        this.viewInjector.notifyViewChanged(this);
    }

    @Override
    public final void setIntent(Intent intent) {
        // Extras are reloaded after the intent is replaced, so fields take values from the new
        // intent's extras where present.
        super.setIntent(intent);
        loadExtras();
    }

    @Override
    public final void setContentView(View view, ViewGroup.LayoutParams layoutParams) {
        super.setContentView(view, layoutParams);
        this.viewInjector.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        this.viewInjector.notifyViewChanged(this);
    }

    @Override
    public final <T extends View> T internalFindViewById(int i) {
        // Lets the notifier's listeners look up views through the activity's own findViewById.
        return findViewById(i);
    }
}
