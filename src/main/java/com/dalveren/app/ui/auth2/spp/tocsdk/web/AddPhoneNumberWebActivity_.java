/*
 * Subclass of the add-phone web activity that copies intent extras into inherited fields and
 * notifies view listeners after each content change. Extras are read before super.onCreate and
 * again on every setIntent, so the parent sees the login response and request code of the current
 * intent. Each setContentView variant calls the base method first, then notifies the view helper.
 * The static intent builder starts the activity for a result when given an Activity, otherwise as
 * a plain start.
 */
package com.dalveren.app.ui.auth2.spp.tocsdk.web;

import android.app.Activity;
import android.content.Context;
import androidx.core.app.ActivityCompat;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.dalveren.protocol.action.ResponseCommon;

public final class AddPhoneNumberWebActivity_ extends AddPhoneNumberWebActivity
        implements org.androidannotations.api.view.HasViews {

    public static final int defaultFlags;

    public final org.androidannotations.api.view.OnViewChangedNotifier viewHelper = new org.androidannotations.api.view.OnViewChangedNotifier();

    static {
        defaultFlags = 0;
    }

    public final void loadExtras() {
        // With no extras bundle, or a missing key, the matching field keeps its current value.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            if (extras.containsKey("loginResponse")) {
                responseCommon = (ResponseCommon) extras.getSerializable("loginResponse");
            }
            if (extras.containsKey("requestCode")) {
                requestCode = extras.getInt("requestCode");
            }
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // The view helper is made the current notifier only for the span of onCreate and the
        // previous one is restored afterwards, so listeners registered during super.onCreate
        // attach to this activity's helper.
        org.androidannotations.api.view.OnViewChangedNotifier previousViewHelper = org.androidannotations.api.view.OnViewChangedNotifier.replaceNotifier(viewHelper);
        // Extras load before super.onCreate so the parent's creation code can already use them.
        loadExtras();
        super.onCreate(savedInstanceState);
        org.androidannotations.api.view.OnViewChangedNotifier.replaceNotifier(previousViewHelper);
    }

    @Override
    public final void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        viewHelper.notifyViewChanged(this);
    }

    @Override
    public final void setIntent(Intent intent) {
        super.setIntent(intent);
        // Reloading here lets a new intent replace the login response and request code.
        loadExtras();
    }

    @Override
    public final void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        viewHelper.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        viewHelper.notifyViewChanged(this);
    }

    @Override
    public final <T extends View> T internalFindViewById(int viewId) {
        // Lets the view helper look views up through this activity.
        return findViewById(viewId);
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
            super(context, AddPhoneNumberWebActivity_.class);
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // A non-Activity context cannot receive a result, so it falls back to startActivity
            // and the request code is dropped.
            if (context instanceof Activity) {
                ActivityCompat.startActivityForResult((Activity) context, intent, requestCode, lastOptions);
            } else {
                context.startActivity(intent, lastOptions);
            }
            return new PostActivityStarter(context);
        }
    }
}
