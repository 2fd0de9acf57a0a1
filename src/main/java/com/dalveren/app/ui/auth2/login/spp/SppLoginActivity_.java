/*
 * Activity subclass that copies three optional string extras, fromSource, authCode and
 * authClientId, from its intent into inherited fields. It also notifies listeners whenever a
 * content view is set. onCreate installs this instance's notifier while the superclass creates the
 * page, then restores the previous notifier. Every setContentView variant calls notifyViewChanged
 * once the view is attached, and setIntent reloads the extras.
 */
package com.dalveren.app.ui.auth2.login.spp;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

public final class SppLoginActivity_ extends SppLoginActivity
  implements org.androidannotations.api.view.HasViews
{

  public final org.androidannotations.api.view.OnViewChangedNotifier onViewChangedNotifier = new org.androidannotations.api.view.OnViewChangedNotifier();

  public final void loadIntentExtras()
  {
    android.os.Bundle bundle = getIntent().getExtras();
    // With no bundle, all three fields keep their current values; a key missing from the bundle
    // likewise leaves its field unchanged.
    if (bundle == null) {
      return;
    }
    if (bundle.containsKey("fromSource")) {
      fromSource = bundle.getString("fromSource");
    }
    if (bundle.containsKey("authCode")) {
      authCode = bundle.getString("authCode");
    }
    if (bundle.containsKey("authClientId")) {
      authClientId = bundle.getString("authClientId");
    }
  }

  @Override
  public final void onCreate(android.os.Bundle savedInstanceState)
  {
    org.androidannotations.api.view.OnViewChangedNotifier previousNotifier = org.androidannotations.api.view.OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier);
    // Extras are read before super.onCreate, so the superclass already sees fromSource, authCode
    // and authClientId while it builds the page.
    loadIntentExtras();
    super.onCreate(savedInstanceState);
    org.androidannotations.api.view.OnViewChangedNotifier.replaceNotifier(previousNotifier);
  }

  @Override
  public final void setContentView(int layoutResID) {
    super.setContentView(layoutResID);
    onViewChangedNotifier.notifyViewChanged(this);
  }

  @Override
  public final void setIntent(Intent newIntent) {
    super.setIntent(newIntent);
    // Without this reload, an intent delivered later would leave the fields holding the previous
    // intent's extras.
    loadIntentExtras();
  }

  @Override
  public final void setContentView(View view, ViewGroup.LayoutParams params) {
    super.setContentView(view, params);
    onViewChangedNotifier.notifyViewChanged(this);
  }

  @Override
  public void setContentView(View view) {
    super.setContentView(view);
    onViewChangedNotifier.notifyViewChanged(this);
  }

  @Override
  public final <T extends View> T internalFindViewById(int id) {
    return (T) findViewById(id);
  }
}
