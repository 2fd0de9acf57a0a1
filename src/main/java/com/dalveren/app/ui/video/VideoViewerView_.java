/*
 * A VideoViewerView that wires itself up. Both constructors load the slide-in and slide-out
 * animations and register this view with its own notifier. onFinishInflate inflates
 * video_viewer_layout into the view once and fires that notifier, and onViewChanged then binds the
 * player view, seek bar, time labels, controls and mute button fields by id.
 */
package com.dalveren.app.ui.video;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AnimationUtils;

import com.beeasy.toppay.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class VideoViewerView_ extends VideoViewerView implements HasViews, OnViewChangedListener {
    /**
     * Guards against inflating the layout twice if onFinishInflate runs again.
     */
    public boolean inflated = false;
    public final OnViewChangedNotifier viewNotifier = new OnViewChangedNotifier();

    /**
     * Built in code, the view has no children and its child fields stay unset until
     * onFinishInflate is called on it.
     */
    public VideoViewerView_(Context context) {
        super(context);
        init_();
    }

    public final void init_() {
        // Same save-and-restore of the current notifier as in activity creation, covering only the work
        // in between.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(viewNotifier);
        // Registration goes to whichever notifier is current, which is viewNotifier only between
        // the two replaceNotifier calls.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        slideInAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.slide_in_from_bottom);
        slideOutAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.slide_out_from_bottom);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public final void onFinishInflate() {
        if (!inflated) {
            inflated = true;
            View.inflate(getContext(), R.layout.video_viewer_layout, this);
            // notifyViewChanged calls onViewChanged, so the child fields are set before
            // super.onFinishInflate runs.
            viewNotifier.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    @Override
    public final void onViewChanged(HasViews finder) {
        // findViewById returns null for an id absent from the inflated layout, leaving that field
        // null.
        playerView = finder.internalFindViewById(R.id.player_view);
        seekBar = finder.internalFindViewById(R.id.video_seekbar);
        currentTime = finder.internalFindViewById(R.id.current_time);
        lengthView = finder.internalFindViewById(R.id.length);
        controlView = finder.internalFindViewById(R.id.control);
        controlsLayout = finder.internalFindViewById(R.id.video_player_controls);
        muteButton = finder.internalFindViewById(R.id.btn_mute);
    }

    public VideoViewerView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    @Override
    public final <T extends View> T internalFindViewById(int id) {
        return ((T) findViewById(id));
    }
}
