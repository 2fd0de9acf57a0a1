/*
 * Activity subclass that fills the browser's fields from intent extras and passes content-view
 * changes on to its view injector. onCreate loads extras before the superclass runs, and setIntent
 * reloads them, so the fields follow the latest intent. Each setContentView variant then notifies
 * the injector's listeners, which look views up through internalFindViewById.
 */
package com.dalveren.app.ui.image;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ImageBrowserActivity_ extends ImageBrowserActivity2 implements HasViews {
    public static final int DEFAULT_MODE = 0;
    public final OnViewChangedNotifier viewInjector = new OnViewChangedNotifier();

    /**
     * A field is overwritten only when its key is in the bundle, so an intent without that key
     * keeps the earlier value; with no extras at all nothing changes. Each key is read into the
     * field set in its own branch.
     */
    public final void loadIntentExtras() {
        Bundle extras = this.getIntent().getExtras();
        if (extras != null) {
            if (extras.containsKey("imageList")) {
                extras.getStringArrayList("imageList");
            }

            if (extras.containsKey("mediaList")) {
                this.mediaList = extras.getParcelableArrayList("mediaList");
            }

            if (extras.containsKey("singleMode")) {
                this.showIndicator = extras.getBoolean("singleMode");
            }

            if (extras.containsKey("currentIndex")) {
                this.initialPosition = extras.getInt("currentIndex");
            }

            if (extras.containsKey("isMuted")) {
                this.showNavigation = extras.getBoolean("isMuted");
            }

            if (extras.containsKey("backButtonTintColor")) {
                this.maxCount = extras.getInt("backButtonTintColor");
            }

            if (extras.containsKey("disableRatioLimit")) {
                this.allowSave = extras.getBoolean("disableRatioLimit");
            }
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // Make this activity's notifier current while the superclass initialises
        OnViewChangedNotifier previousValue = OnViewChangedNotifier.replaceNotifier(this.viewInjector);
        // Extras are loaded first so that the superclass set-up already sees this intent's values.
        this.loadIntentExtras();
        super.onCreate(savedInstanceState);
        // The previous notifier is restored so views created elsewhere afterwards do not register
        // with this activity's injector.
        OnViewChangedNotifier.replaceNotifier(previousValue);
    }

    @Override
    public final void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Listeners can find child views only once the layout is set, so notification comes after
        // the call to super.
        this.viewInjector.notifyViewChanged(this);
    }

    @Override
    public final void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        this.loadIntentExtras();
    }

    @Override
    public final void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        this.viewInjector.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        this.viewInjector.notifyViewChanged(this);
    }

    @Override
    public final <T extends View> T internalFindViewById(int resId) {
        return this.findViewById(resId);
    }
}
