/*
 * BrowserAdapter.loadImage installs this plain View click handler on each image page. Every click
 * sends the same onImageClick event as ImageTapListener, keyed by the browser view's id.
 */
package com.dalveren.app.react.view.mediabrowserview;

import android.view.View;

import com.dalveren.app.react.view.mediabrowserview.event.ImageClickEvent;

public final class ViewClickListener implements View.OnClickListener {
    public final MediaBrowserView2.BrowserAdapter adapter;

    @Override
    public final void onClick(final View v) {
        MediaBrowserView2.dispatcherOf(adapter.outer)
                .dispatchEvent(new ImageClickEvent(adapter.outer.getId()));
    }

    public ViewClickListener(MediaBrowserView2.BrowserAdapter adapter) {
        this.adapter = adapter;
    }
}
