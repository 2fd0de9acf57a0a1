/*
 * BrowserAdapter.loadImage sets this tap handler on each image page through setImageOnTapListener.
 * Every tap sends a payload-free onImageClick event tagged with the browser view's React id.
 */
package com.dalveren.app.react.view.mediabrowserview;

import android.view.View;

import com.dalveren.app.react.view.mediabrowserview.event.ImageClickEvent;

public final class ImageTapListener implements View.OnClickListener {
    public final MediaBrowserView2.BrowserAdapter adapter;

    @Override
    public final void onClick(final View v) {
        MediaBrowserView2.dispatcherOf(adapter.outer)
                .dispatchEvent(new ImageClickEvent(adapter.outer.getId()));
    }

    public ImageTapListener(MediaBrowserView2.BrowserAdapter adapter) {
        this.adapter = adapter;
    }
}
