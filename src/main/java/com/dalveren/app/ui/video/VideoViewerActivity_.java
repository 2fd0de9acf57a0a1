/*
 * Fills videoUrl from the intent's "videoURL" extra, once in onCreate before base creation and
 * again whenever setIntent is called. After every setContentView overload it notifies its
 * OnViewChangedNotifier so registered listeners can look up views through internalFindViewById.
 */
package com.dalveren.app.ui.video;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class VideoViewerActivity_ extends BaseVideoViewerActivity implements HasViews {
    public static final int NO_ID = 0;
    public final OnViewChangedNotifier viewNotifier = new OnViewChangedNotifier();

    public VideoViewerActivity_() {
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // The current notifier is this activity's notifier only while super.onCreate runs,
        // then goes back to its earlier value, so nested creations leave it as they found it.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(viewNotifier);
        // With no extras or no "videoURL" key, videoUrl keeps its previous value, null on first
        // creation; reading it before super.onCreate sets it before the base class's creation
        // steps run.
        Bundle extras_ = getIntent().getExtras();
        if (extras_ != null) {
            if (extras_.containsKey("videoURL")) {
                videoUrl = extras_.getString("videoURL");
            }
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
    public final void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        // getIntent now returns newIntent; only the field is updated here and nothing is rebuilt.
        Bundle extras_ = getIntent().getExtras();
        if (extras_ != null) {
            if (extras_.containsKey("videoURL")) {
                videoUrl = extras_.getString("videoURL");
            }
        }
    }

    @Override
    public final void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        viewNotifier.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        viewNotifier.notifyViewChanged(this);
    }

    @Override
    public final <T extends View> T internalFindViewById(int id) {
        // Unchecked cast: T is whatever type the caller assigns to, so a view of a different type
        // fails with ClassCastException at the caller's assignment.
        return ((T) findViewById(id));
    }
}
