package com.dalveren.app.ui.video;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import org.androidannotations.api.view.a_2;
import org.androidannotations.api.view.c;

public final class VideoViewerActivity_ extends BaseVideoViewerActivity implements a_2 {
    public static final int NO_ID = 0;
    public final c viewNotifier = new c();

    public VideoViewerActivity_() {
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // The shared static c.b points at this activity's notifier only while super.onCreate runs,
        // then goes back to its earlier value, so nested creations leave it as they found it.
        c previousNotifier = c.b;
        c.b = viewNotifier;
        // Extras are read before super.onCreate so videoUrl is already set when it runs; a missing
        // key leaves the field untouched.
        Bundle extras_ = getIntent().getExtras();
        if (extras_ != null) {
            if (extras_.containsKey("videoURL")) {
                videoUrl = extras_.getString("videoURL");
            }
        }
        super.onCreate(savedInstanceState);
        c.b = previousNotifier;
    }

    @Override
    public final void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        viewNotifier.a(this);
    }

    @Override
    public final void setIntent(Intent newIntent) {
        // Re-reads the URL from the new intent; without the key the earlier URL stays.
        super.setIntent(newIntent);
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
        viewNotifier.a(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        viewNotifier.a(this);
    }

    @Override
    public final <T extends View> T g(int id) {
        return ((T) findViewById(id));
    }
}
