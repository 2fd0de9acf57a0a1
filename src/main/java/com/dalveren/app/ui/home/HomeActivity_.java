package com.dalveren.app.ui.home;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * The generated home screen that intents start: reads the intent extras into HomeActivity's fields
 * and notifies view listeners after every setContentView.
 */
public final class HomeActivity_ extends HomeActivity implements HasViews {
    public final OnViewChangedNotifier viewNotifier = new OnViewChangedNotifier();

    public final void readIntentExtras() {
        Bundle extras_ = getIntent().getExtras();
        if (extras_ != null) {
            if (extras_.containsKey("tabId")) {
                setHomePageId(extras_.getString("tabId"));
            }
            if (extras_.containsKey("httpURL")) {
                setVneIdUrl(extras_.getString("httpURL"));
            }
            if (extras_.containsKey("resetLocale")) {
                setShouldInitApp(extras_.getBoolean("resetLocale"));
            }
            if (extras_.containsKey("finishHomeActivityAfterRedirect")) {
                setFinishIfNotRoot(extras_.getBoolean("finishHomeActivityAfterRedirect"));
            }
            if (extras_.containsKey("from_source_tag")) {
                setSourcePage(extras_.getString("from_source_tag"));
            }
            if (extras_.containsKey("appRLPushParams")) {
                setJumpParamsJson(extras_.getString("appRLPushParams"));
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(this.viewNotifier);
        // Extras are read before super.onCreate so that onCreateContent sees them.
        readIntentExtras();
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        viewNotifier.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        viewNotifier.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        viewNotifier.notifyViewChanged(this);
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        // A new intent (onNewIntent) changes the fields only for the keys its extras carry.
        readIntentExtras();
    }

    @Override
    public final <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }
}
