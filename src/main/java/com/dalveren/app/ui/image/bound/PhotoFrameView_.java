/*
 * A CropOverlayView that inflates and binds its own children. The constructor registers this view
 * with its own notifier, and onFinishInflate inflates camera_cropping_view_layout into the view
 * once, then fires that notifier. The notifier calls onViewChanged, which fills croppingView,
 * topBar and bottomBar.
 */
package com.dalveren.app.ui.image.bound;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.beeasy.toppay.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class PhotoFrameView_ extends CropOverlayView implements HasViews, OnViewChangedListener {
    public final OnViewChangedNotifier inflateHelper = new OnViewChangedNotifier();
    public boolean viewInjected = false;

    public PhotoFrameView_(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        // The global notifier is swapped out only for the registration, so this listener goes to
        // this view's notifier; the previous notifier is then put back.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(inflateHelper);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public void onFinishInflate() {
        // The flag stops a second onFinishInflate call from inflating the layout again and adding
        // duplicate children.
        if (!viewInjected) {
            viewInjected = true;
            inflate(getContext(), R.layout.camera_cropping_view_layout, this);
            inflateHelper.notifyViewChanged(this);
        }
        // The parent's onFinishInflate runs only after the child fields have been bound.
        super.onFinishInflate();
    }

    @Override
    public void onViewChanged(HasViews finder) {
        croppingView = finder.internalFindViewById(R.id.cropping_view);
        topBar = finder.internalFindViewById(R.id.cropping_view_top_space);
        bottomBar = finder.internalFindViewById(R.id.cropping_view_bottom_space);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }
}
