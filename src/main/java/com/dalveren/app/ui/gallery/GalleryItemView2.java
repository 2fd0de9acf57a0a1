/*
 * Fills a GalleryItemView from gallery_item_view_layout. On the first onFinishInflate it inflates
 * the layout and notifies its listener. onViewChanged then binds the thumbnail, the checkbox, the
 * video duration container and text, and the disable overlay. The constructor installs this view's
 * notifier only while it registers itself, then puts the previous notifier back.
 */
package com.dalveren.app.ui.gallery;

import android.content.Context;
import android.view.View;

import com.beeasy.toppay.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class GalleryItemView2 extends GalleryItemView implements HasViews, OnViewChangedListener {

    /**
     * Set on the first inflate, so a repeated onFinishInflate does not inflate the layout twice.
     */
    public boolean initialized = false;

    public final OnViewChangedNotifier viewHelper = new OnViewChangedNotifier();

    public GalleryItemView2(final Context context, final boolean hideCheckBox) {
        super(context, hideCheckBox);
        final OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(viewHelper);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public final void onFinishInflate() {
        if (!initialized) {
            initialized = true;
            inflate(getContext(), R.layout.gallery_item_view_layout, this);
            viewHelper.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    @Override
    public final void onViewChanged(final HasViews hasViews) {
        // The image and checkbox ids come from com.facebook.R, not the app's R. Each lookup gives
        // null if the inflated layout lacks that id.
        thumbnail = hasViews.internalFindViewById(com.facebook.R.id.image);
        checkBox = hasViews.internalFindViewById(com.facebook.R.id.checkbox);
        durationContainer = hasViews.internalFindViewById(R.id.video_details);
        durationText = hasViews.internalFindViewById(R.id.video_duration);
        overlay = hasViews.internalFindViewById(R.id.disableOverlay);
    }

    @Override
    public final <T extends View> T internalFindViewById(final int id) {
        return (T) findViewById(id);
    }
}
