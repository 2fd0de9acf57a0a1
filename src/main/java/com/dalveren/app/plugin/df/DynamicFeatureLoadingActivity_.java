/*
 * Extends DynamicFeatureLoadingActivity by copying intent extras into inherited fields before the
 * parent's onCreate runs and again whenever setIntent supplies a new intent. After every
 * setContentView variant it notifies viewInjector so registered view listeners can bind to the new
 * content.
 */
package com.dalveren.app.plugin.df;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class DynamicFeatureLoadingActivity_
        extends DynamicFeatureLoadingActivity
           implements HasViews {

    public static final int NO_FLAG = 0;
    public final OnViewChangedNotifier viewInjector = new OnViewChangedNotifier();

    /**
     * Keys missing from the extras, or a null extras bundle, leave the current field values as
     * they are; note that "loadingUI" is read into retryCount and "hideCancelButton" into
     * allowCellular.
     */
    public final void parseIntentExtras() {
        Intent intent = this.getIntent();
        Bundle extras = intent.getExtras();
        if (extras != null) {
            if (extras.containsKey("moduleNames")) {
                moduleNames = extras.getStringArrayList("moduleNames");
            }

             if (extras.containsKey("bundleNames")) {
                 bundleNames = extras.getStringArrayList("bundleNames");
             }

             if (extras.containsKey("downloadType")) {
                 downloadType = extras.getInt("downloadType");
             }

              if (extras.containsKey("loadingUI")) {
                  retryCount = extras.getInt("loadingUI");
              }

               if (extras.containsKey("hideCancelButton")) {
                   allowCellular = extras.getBoolean("hideCancelButton");
               }

        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // replaceNotifier installs viewInjector and returns the previous notifier, which is
        // restored once super.onCreate finishes, so registrations made during the parent's
        // creation go to this activity's notifier.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(viewInjector);
        // Extras are parsed before super.onCreate so the parent already sees the intent values
        // when it builds its UI.
        parseIntentExtras();
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public final void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Notifying after super.setContentView ensures the new views exist when listeners look
        // them up.
        viewInjector.notifyViewChanged(this);
    }

    @Override
    public final void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        // Re-parsing keeps fields in step with the new intent; keys absent from it keep their
        // earlier values.
        parseIntentExtras();
    }

    @Override
    public final <T extends View> T internalFindViewById(int id) {
        return this.findViewById(id);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        viewInjector.notifyViewChanged(this);
    }

    @Override
    public final void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        viewInjector.notifyViewChanged(this);
    }
}
