/*
 * Activity subclass over LoginSignUpBaseActivity that copies the optional fromSource extra into
 * the inherited field and notifies listeners whenever a content view is set. The extra is read
 * before super.onCreate, while this instance's notifier is installed, and the previous notifier is
 * restored afterwards. setIntent repeats the read, so a new intent replaces the value.
 */
package com.dalveren.app.ui.auth2.login.v2;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

public final class LoginSignUpActivity_ extends LoginSignUpBaseActivity
  implements org.androidannotations.api.view.HasViews
{

  public static final int DEFAULT_VALUE = 0;
  public final org.androidannotations.api.view.OnViewChangedNotifier onViewChangedNotifier = new org.androidannotations.api.view.OnViewChangedNotifier();

  @Override
  public final void onCreate(android.os.Bundle savedInstanceState) {
    org.androidannotations.api.view.OnViewChangedNotifier previousNotifier = org.androidannotations.api.view.OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier);
    {
      Bundle extras_ = getIntent().getExtras();
      // A missing bundle or missing key leaves fromSource at its current value.
      if (extras_!= null) {
        if (extras_.containsKey("fromSource")) {
          fromSource= extras_.getString("fromSource");
        }
      }
    }
    super.onCreate(savedInstanceState);
    org.androidannotations.api.view.OnViewChangedNotifier.replaceNotifier(previousNotifier);
  }

  @Override
  public final void setContentView(int layoutResID) {
    super.setContentView(layoutResID);
    // Listeners are notified only after the superclass attaches the view, so lookups through
    // internalFindViewById can find the new children.
    onViewChangedNotifier.notifyViewChanged(this);
  }

  @Override
  public final void setIntent(Intent newIntent) {
    super.setIntent(newIntent);
    {
      // getIntent here returns the intent just passed to super.setIntent, so the value comes from
      // the new intent.
      Bundle extras_ = getIntent().getExtras();
      if (extras_!= null) {
        if (extras_.containsKey("fromSource")) {
          fromSource= extras_.getString("fromSource");
        }
      }
    }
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
  public final <T extends View>T internalFindViewById(int id) {
    return ((T)(findViewById(id)));
  }
}
