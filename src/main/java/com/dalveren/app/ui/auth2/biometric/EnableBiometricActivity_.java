/*
 * Extends BiometricLoginActivity with androidannotations view wiring. Listeners registered during
 * onCreate go to this activity's own notifier, and each setContentView tells them that the views
 * are ready.
 */
package com.dalveren.app.ui.auth2.biometric;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class EnableBiometricActivity_ extends BiometricLoginActivity
        implements HasViews {

    public final OnViewChangedNotifier viewRegistry = new OnViewChangedNotifier();

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // The global notifier is swapped only for the span of super.onCreate, so registrations
        // made there land on viewRegistry. The previous notifier is put back afterwards.
        OnViewChangedNotifier previousViewRegistry = OnViewChangedNotifier.replaceNotifier(viewRegistry);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousViewRegistry);
    }

    @Override
    public final void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        viewRegistry.notifyViewChanged(this);
    }

    @Override
    public final void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        viewRegistry.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        viewRegistry.notifyViewChanged(this);
    }

    @Override
    public final <T extends View> T internalFindViewById(int id) {
        // The HasViews lookup that notified listeners use. It is plain findViewById, so a missing
        // id gives null.
        return findViewById(id);
    }
}
