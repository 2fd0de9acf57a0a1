/*
 * On a long tap, stores the page's inner image view in the browser view's longPressedImage, so a
 * later saveImage call knows which picture to store. It then sends onImageLongClick through the
 * browser's event dispatcher.
 */
package com.dalveren.app.react.view.mediabrowserview;

import android.view.View;

import com.ixtefen.android.uikit.image.touch.TouchImageView;
import com.dalveren.app.react.view.mediabrowserview.event.ImageLongClickEvent;

import java.lang.ref.WeakReference;

public final class ImageLongTapListener implements View.OnLongClickListener {
    public final MediaBrowserView2.BrowserAdapter adapter;
    public final TouchImageView imageView;

    @Override
    public final boolean onLongClick(final View v) {
        adapter.outer.longPressedImage = new WeakReference<>(imageView.getActualImageView());
        MediaBrowserView2.dispatcherOf(adapter.outer)
                .dispatchEvent(new ImageLongClickEvent(adapter.outer.getId()));
        // Returning false reports the long click as not consumed, per the OnLongClickListener
        // contract.
        return false;
    }

    public ImageLongTapListener(MediaBrowserView2.BrowserAdapter adapter, TouchImageView imageView) {
        this.adapter = adapter;
        this.imageView = imageView;
    }
}
