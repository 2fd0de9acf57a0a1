package com.dalveren.app.ui.common;

import android.content.Context;
import android.widget.FrameLayout;
import com.dalveren.app.tracking.TabTracker;

/**
 * A view that reports its tab's tracking and draws the screen's shadow; the home screen's component (HomeComponent.inject) fills both fields.
 */
public class TrackingView extends FrameLayout {
    public TabTracker tracker;

    public ShadowView shadowView;

    public TrackingView(Context context) {
        super(context);
    }
}
