/*
 * Activity subclass that fills videoUrl from the "videoURL" intent extra and notifies its view
 * listeners whenever content is set. onCreate reads the extra under this activity's notifier
 * before the superclass runs, and setIntent reads it again when a new intent arrives.
 */
package com.dalveren.app.ui.video.trim;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

public final class VideoTrimActivity_ extends VideoTrimActivityBase implements org.androidannotations.api.view.HasViews
{

    public VideoTrimActivity_() {
        viewHelper = new org.androidannotations.api.view.OnViewChangedNotifier();
    }

    public final org.androidannotations.api.view.OnViewChangedNotifier viewHelper;

    @Override
    public void onCreate(final Bundle bundle) {
        final org.androidannotations.api.view.OnViewChangedNotifier previousNotifier = org.androidannotations.api.view.OnViewChangedNotifier.replaceNotifier(viewHelper);
        // Reading the extras before super.onCreate makes videoUrl available to any code that runs
        // during the superclass's creation.
        this.init_();
        super.onCreate(bundle);
        org.androidannotations.api.view.OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public void setContentView(final int contentView) {
        super.setContentView(contentView);
        // Each setContentView variant notifies the registered listeners after the content is set,
        // so they can look up their views.
        viewHelper.notifyViewChanged(this);
    }

    @Override
    public void setContentView(final View contentView) {
        super.setContentView(contentView);
        viewHelper.notifyViewChanged(this);
    }

    @Override
    public void setContentView(final View view, final ViewGroup.LayoutParams layoutParams) {
        super.setContentView(view, layoutParams);
        viewHelper.notifyViewChanged(this);
    }

    @Override
    public <T extends android.view.View> T internalFindViewById(final int n) {
        return (T)findViewById(n);
    }

    @Override
    public void setIntent(final Intent intent) {
        super.setIntent(intent);
        this.init_();
    }

    private void init_() {
        final Bundle extras = this.getIntent().getExtras();
        // Without the extra, videoUrl keeps its previous value, which is null on first creation.
        if (extras != null && extras.containsKey("videoURL")) {
            videoUrl = extras.getString("videoURL");
        }
    }
}
