/*
 * A login activity that reads the fromSource extra from its intent and connects AndroidAnnotations
 * view binding, plus a builder for starting it. Each setContentView call notifies the activity's
 * notifier, so registered listeners can look up views through internalFindViewById. During
 * onCreate that notifier is made the current one, so listeners registered while the superclass
 * creates the page attach to it.
 */
package com.dalveren.app.ui.auth2.login;

import android.app.Activity;
import android.content.Context;
import androidx.core.app.ActivityCompat;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class LoginActivity_ extends LoginActivityBase
    implements HasViews {

  public static final int DEFAULT_VALUE = 0;

  public final OnViewChangedNotifier viewNotifier = new OnViewChangedNotifier();

  @Override
  public final void onCreate(Bundle savedInstanceState) {
    // replaceNotifier returns the notifier that was current, and it is put back once
    // super.onCreate returns.
    OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(viewNotifier);
    Bundle extras_ = getIntent().getExtras();
    // fromSource is read before super.onCreate, so it is already set while the page is created. If
    // the key is absent, the field keeps its earlier value.
    if (extras_ != null && extras_.containsKey("fromSource")) {
      fromSource = extras_.getString("fromSource");
    }
    super.onCreate(savedInstanceState);
    OnViewChangedNotifier.replaceNotifier(previousNotifier);
  }

  @Override
  public final void setContentView(int layoutResID) {
    super.setContentView(layoutResID);
    viewNotifier.notifyViewChanged(this);
  }

  @Override
  public void setContentView(View view) {
    super.setContentView(view);
    viewNotifier.notifyViewChanged(this);
  }

  @Override
  public final void setContentView(View view, ViewGroup.LayoutParams params) {
    super.setContentView(view, params);
    viewNotifier.notifyViewChanged(this);
  }

  @Override
  public final void setIntent(Intent newIntent) {
    super.setIntent(newIntent);
    // A new intent replaces fromSource only when it carries the key.
    Bundle extras_ = getIntent().getExtras();
    if (extras_ != null && extras_.containsKey("fromSource")) {
      fromSource = extras_.getString("fromSource");
    }
  }

  @Override
  public final <T extends View> T internalFindViewById(int id) {
    return findViewById(id);
  }

  /**
   * The intent builder that AndroidAnnotations generates for this activity: extras go on the
   * intent, and startForResult starts it for a result from an Activity context.
   */
  public static IntentBuilder_ intent(Context context) {
    return new IntentBuilder_(context);
  }

  public static class IntentBuilder_ extends ActivityIntentBuilder<IntentBuilder_> {
    public IntentBuilder_(Context context) {
      super(context, LoginActivity_.class);
    }

    @Override
    public PostActivityStarter startForResult(int requestCode) {
      // Only an Activity context can receive a result. Any other context starts the activity
      // plainly, and the request code is not used.
      if (context instanceof Activity) {
        ActivityCompat.startActivityForResult((Activity) context, intent, requestCode, lastOptions);
      } else {
        context.startActivity(intent, lastOptions);
      }
      return new PostActivityStarter(context);
    }
  }
}
