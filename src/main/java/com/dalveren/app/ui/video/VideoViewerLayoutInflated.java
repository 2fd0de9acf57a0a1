/*
 * Inflates the viewer layout with its top bar, wires up the back button, toolbar and video viewer
 * once those views exist, and starts preparing the video from the stored URL. The constructor
 * registers this view with its own notifier and loads both slide animations. onFinishInflate
 * inflates the layout once and then notifies, which calls onViewChanged to look up the child views
 * and attach listeners. The TopBarStatusListener installed there later reads the toolbar and the
 * animations set up here.
 */
package com.dalveren.app.ui.video;

import android.content.Context;
import android.view.View;
import android.view.animation.AnimationUtils;

import com.beeasy.toppay.R;

public final class VideoViewerLayoutInflated extends VideoViewerLayout implements org.androidannotations.api.view.HasViews, org.androidannotations.api.view.OnViewChangedListener
{
    public boolean inflated = false;

    public VideoViewerLayoutInflated(final Context context, final String s) {
        super(context, s);
        viewHelper = new org.androidannotations.api.view.OnViewChangedNotifier();
        // Make this view's notifier current while registering it
        final org.androidannotations.api.view.OnViewChangedNotifier previousNotifier = org.androidannotations.api.view.OnViewChangedNotifier.replaceNotifier(viewHelper);
        org.androidannotations.api.view.OnViewChangedNotifier.registerOnViewChangedListener(this);
        slideOutAnimation = AnimationUtils.loadAnimation(this.getContext(), R.anim.slide_out_from_top);
        slideInAnimation = AnimationUtils.loadAnimation(this.getContext(), R.anim.slide_in_from_up);
        // Restoring the previous notifier keeps later registrations elsewhere from being routed to
        // this view's helper.
        org.androidannotations.api.view.OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public final org.androidannotations.api.view.OnViewChangedNotifier viewHelper;

    @Override
    public void onFinishInflate() {
        // The flag keeps a repeated onFinishInflate call from inflating the layout into this view
        // a second time.
        if (!inflated) {
            inflated = true;
            inflate(getContext(), R.layout.video_viewer_layout_with_topbar, this);
            viewHelper.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    @Override
    public <T extends android.view.View> T internalFindViewById(final int n) {
        return (T)findViewById(n);
    }

    @Override
    public void onViewChanged(final org.androidannotations.api.view.HasViews hasViews) {
        backButton = hasViews.internalFindViewById(R.id.back_button);
        videoViewer = hasViews.internalFindViewById(R.id.video_viewer);
        toolbar = hasViews.internalFindViewById(R.id.video_player_toolbar);
        if (backButton != null) {
            backButton.setOnClickListener(new android.view.View.OnClickListener() {
                @Override
                public void onClick(final View view) {
                    // activity must be assigned before the button is tapped, otherwise this throws
                    // NullPointerException.
                    activity.onBackPressed();
                }
            });
        }
        // videoViewer is used without a null check, so the inflated layout must contain a view
        // with the video_viewer id.
        videoViewer.videoPath = url;
        videoViewer.prepare(-1, false);
        videoViewer.setTopBarStatusListener(new TopBarStatusListener(this));
    }
}
